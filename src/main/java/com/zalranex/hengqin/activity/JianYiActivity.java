/*
 * Reuses the feedback screen's form and submit. It retitles the bar and adds a right-hand button
 * that opens the suggestion history without closing this screen.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 建议：与意见反馈同一提交（User/feedback），右上角看历史建议
 */
public class JianYiActivity extends FanKuiActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle("我的建议");
		setRightButtonEnable();
		setRightButton("历史建议", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToActivity(JianYiLiShiActivity.class, false);
			}
		});
	}
}
