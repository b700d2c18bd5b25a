/*
 * Hosts two fragments in a swipeable pager under two tab headers. Tapping the header rl_z or rl_y
 * jumps to page 0 or page 1. Each page selection then comes back through onPageSelected into
 * check, which recolours the header texts and swaps which indicator view is visible. The static
 * field home exposes the running instance and is cleared when that instance is destroyed.
 */
package com.zalranex.hengqin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalranex.hengqin.adapter.MyViewAdapter;
import com.zalranex.hengqin.frament.PingAnZhiShuFrament;
import com.zalranex.hengqin.frament.XuanChuanFrament;
import com.zalranex.hengqin.view.MyViewPager1;

import java.util.ArrayList;
import java.util.List;

public class PingAnHengQinActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Set in onCreate. onDestroy clears it only while it still points to this instance, so a newer
	 * instance that has already replaced it keeps its reference.
	 */
	public static PingAnHengQinActivity home;
	Context con;

	private TextView tv_z;
	private RelativeLayout rl_y;
	private View v1;
	private RelativeLayout rl_z;
	private TextView tv_y;
	private View v2;
	private Button left_button;
	/**
	 * 可滑动的ViewPager
	 */
	private MyViewPager1 viewPager;

	/**
	 * 数据源：Fragment集合
	 */
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_pinganhengqin);
		con = PingAnHengQinActivity.this;
		home = PingAnHengQinActivity.this;
		initView();
	}

	private void initView() {

		rl_y = (RelativeLayout) findViewById(R.id.rl_y);
		tv_z = (TextView) findViewById(R.id.tv_z);
		v1 = findViewById(R.id.v1);
		rl_z = (RelativeLayout) findViewById(R.id.rl_z);
		tv_y = (TextView) findViewById(R.id.tv_y);
		v2 = findViewById(R.id.v2);
		rl_z.setOnClickListener(this);
		rl_y.setOnClickListener(this);

		FragmentManager fragmentManager = getSupportFragmentManager();
		viewPager = (MyViewPager1) findViewById(R.id.myviewpager);
		fragments = new ArrayList<Fragment>();
		// The list index is the page position. onClick (rl_z→0, rl_y→1) and check (0 and 1) both
		// depend on this order.
		fragments.add(new XuanChuanFrament());// 0
		fragments.add(new PingAnZhiShuFrament());// 1

		MyViewAdapter myViewAdapter = new MyViewAdapter(fragmentManager,
				fragments);
		viewPager.setAdapter(myViewAdapter);
		viewPager.setOnPageChangeListener(this);
		// A limit of 2 keeps both pages attached, so switching tabs does not recreate either
		// fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);

		left_button = (Button) findViewById(R.id.left_button);
		left_button.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (home == this) {
			home = null;
		}
		super.onDestroy();
	}

	/**
	 * Starts the given intent first, then finishes this activity only when isfinish is true.
	 */
	public void turnToActivityForIntent(Intent intent, boolean isfinish) {
		startActivity(intent);
		finishWithAnim(isfinish);
	}

	public void finishWithAnim(boolean isfinish) {
		if (isfinish)
			finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_button:
			finish();
			break;
		case R.id.rl_z:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_y:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;

		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		check(arg0);
	}

	/**
	 * Index 0 highlights tv_z with v1, and index 1 highlights tv_y with v2; the other header gets
	 * the hui colour and its indicator becomes INVISIBLE, which keeps its space. Any other index
	 * leaves the headers unchanged.
	 */
	private void check(int index) {

		switch (index) {
		case 0:
			tv_z.setTextColor(getResources().getColor(R.color.top));
			tv_y.setTextColor(getResources().getColor(R.color.hui));
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_y.setTextColor(getResources().getColor(R.color.top));
			tv_z.setTextColor(getResources().getColor(R.color.hui));
			v2.setVisibility(View.VISIBLE);
			v1.setVisibility(View.INVISIBLE);
			break;
		default:

			break;
		}
	}

}
