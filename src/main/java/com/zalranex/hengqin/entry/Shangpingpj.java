package com.zalranex.hengqin.entry;

/** 商品评价：与案件评价同样的字段 */
public class Shangpingpj extends Pinglun {
}
