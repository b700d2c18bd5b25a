/*
 * Shows the volunteer registration choice screen, where each of the two rows opens its own
 * registration activity through BaseActivity.turnToActivity. Both rows pass true as the second
 * argument, and what that flag does is decided in BaseActivity.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ZyzZhuCeXzActivity extends BaseActivity{

	private LinearLayout ll_zy1;
	private LinearLayout ll_zy2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zyzzhucexz);
		setBarTitle("志愿者注册");
		setLeftButtonEnable();
		initview();
	}

	private void initview() {
		ll_zy1 = (LinearLayout) findViewById(R.id.ll_zy1);
		ll_zy2 = (LinearLayout) findViewById(R.id.ll_zy2);
		ll_zy1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				turnToActivity(ZyzZhuCeActivity1.class, true);
			}
		});
		ll_zy2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToActivity(ZyzZhuCeActivity2.class, true);
			}
		});
	}
}
