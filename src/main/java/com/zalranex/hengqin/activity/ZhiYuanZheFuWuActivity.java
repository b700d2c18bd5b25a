/*
 * Shows the volunteer recruitment page, whose two buttons both open ZyzZhuCeActivity1. They differ
 * only in the extras they send.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ZhiYuanZheFuWuActivity extends BaseActivity {
	private Button bt_sq1,bt_sq2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhiyuanzhezhaomu);
		setBarTitle("志愿者招募");
		setLeftButtonEnable();
		initview();
	}
	
	
	private void initview(){
		bt_sq1=(Button) findViewById(R.id.bt_sq1);
		bt_sq2=(Button) findViewById(R.id.bt_sq2);
		bt_sq1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both extras are strings. Here "type" is "0" and "name" is the screen caption.
				// The second button sends "1" with a different caption.
				Intent in = new Intent(mContext, ZyzZhuCeActivity1.class);
				in.putExtra("type", "0");
				in.putExtra("name", "成为专业志愿者");
				startActivity(in);
			}
		});
		bt_sq2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent in = new Intent(mContext, ZyzZhuCeActivity1.class);
				in.putExtra("type", "1");
				in.putExtra("name", "成为警察志愿者");
				startActivity(in);
			}
		});
	}
}
