package com.zalranex.hengqin.activity;

/**
 * 校园报案：与报案同一表单和提交（BaoAnActivity）
 */
public class SchoolBaoAnActivity extends BaoAnActivity {
}
