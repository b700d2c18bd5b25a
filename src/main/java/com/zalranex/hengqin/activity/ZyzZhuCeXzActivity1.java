/*
 * Uses the same layout and title as ZyzZhuCeXzActivity, but the two rows open ZyzZhuCeActivity11
 * and ZyzZhuCeActivity22. Each row passes along the "id" and "title" extras this screen was
 * started with. Because it calls startActivity and never finish, this screen stays on the back
 * stack.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ZyzZhuCeXzActivity1 extends BaseActivity {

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
				Intent it = new Intent(ZyzZhuCeXzActivity1.this, ZyzZhuCeActivity11.class);
				// The extras are read from this activity's own intent at click time. If an extra
				// is missing, null is passed on.
				it.putExtra("id", getIntent().getStringExtra("id"));
				it.putExtra("title", getIntent().getStringExtra("title"));
				startActivity(it);
			}
		});
		ll_zy2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(ZyzZhuCeXzActivity1.this, ZyzZhuCeActivity22.class);
				it.putExtra("id", getIntent().getStringExtra("id"));
				it.putExtra("title", getIntent().getStringExtra("title"));
				startActivity(it);
			}
		});
	}
}
