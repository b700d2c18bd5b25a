/*
 * Shows the volunteer-service menu with two rows. The first row opens HuoDongActivity. The second
 * row checks the user's stored role and either shows a toast or opens the volunteer recruitment
 * screen.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalranex.hengqin.utils.SharePreferenceUtil;

public class ZhiYuanFuWuActivity extends BaseActivity {
	private RelativeLayout rl_1,rl_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhiyuanzhefuwu);
		setBarTitle("志愿服务");
		setLeftButtonEnable();
		initview();
	}
	
	private void initview(){
		
		rl_1=(RelativeLayout) findViewById(R.id.rl_1);
		rl_2=(RelativeLayout) findViewById(R.id.rl_2);
		rl_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToActivity(HuoDongActivity.class,false);
			}
		});
		
		rl_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharePreferenceUtil sh = new SharePreferenceUtil(mContext);
				// The registration screen stores "5" here after sign-up, so a newly registered
				// user passes this check and reaches the recruitment page.
				String id=sh.getLatt();
				// "6" marks a user who already is a volunteer
				if(id .equals("6")){
					Toast.makeText(mContext, "你已经是志愿者！", Toast.LENGTH_SHORT).show();
				}else{
					Intent in = new Intent(mContext, ZhiYuanZheFuWuActivity.class);
					startActivity(in);
				}
			}
		});
	}
}
