/*
 * Hosts the rating list fragment ZhiLiangFrament inside layout_content, with a back button that
 * closes the activity.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalranex.hengqin.frament.ZhiLiangFrament;

/**
 * 综合评价：承载质量评价列表 ZhiLiangFrament
 */
public class ZongHePinJiaActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zonghe);
		findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// On recreation the fragment manager restores the fragment that was already added, so
		// adding it only on a fresh start avoids stacking a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.layout_content, new ZhiLiangFrament()).commit();
		}
	}
}
