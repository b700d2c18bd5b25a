/*
 * Shows a merchant screen with two entry rows and a looping ad banner filled from a GET request.
 * getlunbo gives the pager adList.size()+2 placeholder pages, page 0 and the last one being
 * wrap-around copies. It then calls initDot, which adds one dot per page and hides the two copy
 * dots. mPageChangeListener jumps silently from a copy to its real page and recolours the dots,
 * while TaggleHandler advances the pager on a timer. currentItem is the state those two share.
 * showPicturePicker offers a login prompt that, when accepted, opens the login screen and closes
 * both this screen and the home screen.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.MyAdAdapter1;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShangQuanActivity extends BaseActivity{
	private ViewPager mPager;
	private List<Ad> adList;
	private ArrayList<View> views1;
	private List<ImageView> mImageViews;
	private View view1;
	private LinearLayout four_Layout;
	private RelativeLayout rl_1;
	private RelativeLayout rl_2;
	private RelativeLayout rl_banner;
	/**
	 * Page the banner is on or will move to next; 1 is the first real ad because page 0 is a copy.
	 */
	private int currentItem = 1;
	/**
	 * Created with the activity; onDestroy clears its queue so no delayed tick reaches the pager
	 * after the screen is gone.
	 */
	TaggleHandler taggletHandler=new TaggleHandler();
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
			int id = index;

			// the first and last pages are wrap-around copies
			if (index == 0) {
				// With 3 ads the pages are 0 to 4: selecting 0 maps to 3 and selecting 4 maps to
				// 1, while pages 1 to 3 keep their own index.
				id = adList.size();
			} else if (index == adList.size() + 1) {
				id = 1;
			}
			if (index != id) {
				currentItem = id;
			} else {
				currentItem = index;
			}
			// The jump runs without animation, so moving from a copy to its real page is not
			// visible to the user.
			mPager.setCurrentItem(currentItem, false);

			// Dot i matches page i, so dot 0 and the last dot, which are hidden, never turn red.
			for (int i = 0, j = mImageViews.size(); i < j; i++) {
				if (i == currentItem) {
					mImageViews.get(i).setBackgroundResource(
							R.drawable.dot_red);
				} else {
					mImageViews.get(i).setBackgroundResource(
							R.drawable.dot_white);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangquan);
		setBarTitle("诚信商圈");
		setLeftButtonEnable();
		initview();
		// Exposes this instance through a static field.
		sq=this;
		getlunbo();
	}
	@Override
	protected void onDestroy() {
		taggletHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public static ShangQuanActivity sq;
	private void getlunbo(){
		long time=new Date().getTime();
		String timestamp=time+"";
		String token="<API_SALT>"+timestamp;
		String newstoken=md5(token);
		
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Index/publicwelfareAd?"+"token="+newstoken+"&timestamp="+timestamp+
				"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid(), params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("ad", responseInfo.result);
						try {
							RetBase rb=JSON.parseObject(responseInfo.result, RetBase.class);
							if(rb.getCode()==1000){
								// A data string of 10 characters or fewer is treated as no ads,
								// and the banner is left as it was.
								if(rb.getData().length()>10){
									mImageViews.clear();
									four_Layout.removeAllViews();
									adList=JSON.parseArray(rb.getData(), Ad.class);
									// Two extra pages hold the wrap-around copies; for example, 3
									// ads give 5 placeholder views.
									int len=adList.size()+2;
									for(int i=0;i<len;i++){
										view1 = View.inflate(mContext, R.layout.linshiview, null);
										views1.add(view1);
									}
									mPager.setAdapter(new MyAdAdapter1(mContext, adList,views1));
									// Starts on page 1, the first real ad, so a backward swipe
									// lands on the copy at page 0.
									mPager.setCurrentItem(1);
									initDot();
								}
							}else if(rb.getCode()==1001){
								new SharePreferenceUtil(mContext).setIsBaocun("");
							}
						} catch (Exception e) {
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	public void showPicturePicker(final Context context) { 
		AlertDialog.Builder builder = new AlertDialog.Builder(context); 
		builder.setTitle("你现在还是游客身份，请先登录"); 
		builder.setItems(new String[]{"确定，去登录"}, new DialogInterface.OnClickListener() { 
		@Override
		public void onClick(DialogInterface dialog, int which) { 
		switch (which) { 

		case 0: 
		{ 
			Intent in=new Intent(context,ShiMinLoginActivity.class);
			startActivity(in);
			// Finishes the home screen through its static home field and then this one, leaving
			// the login screen on top.
			HomeActivityTwo.home.finish();
			finish();
		} 
		break; 
		} 

		} 
		}); 
		builder.create().show(); 
		}
	private void initview(){
		rl_1=(RelativeLayout) findViewById(R.id.rl_1);
		rl_2=(RelativeLayout) findViewById(R.id.rl_2);
		rl_banner=(RelativeLayout) findViewById(R.id.rl_banner);
		rl_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToActivity(JiFenShangChengActivity.class, false);
			}
		});
		rl_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToActivity(SjZhuCeActivity.class, false);
			}
		});
		views1=new ArrayList<View>();
		mImageViews=new ArrayList<ImageView>();
		adList=new ArrayList<Ad>();
		mPager = (ViewPager) findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);
		// The first automatic move comes two seconds after setup, even before any ads arrive;
		// after that, each tick schedules the next one.
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		setwidth2(rl_banner, width);
	}
	private void setwidth2(RelativeLayout view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		// The division runs before the multiplication, so the ratio is applied to whole hundreds;
		// e.g. width 1080 gives 1080/100 = 10, times 47 = 470 rather than 507.
		laParams.height = width / 100 * 47;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}
	private void initDot() {
		// Replaces the list so that dot indexes line up with page indexes starting at 0.
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);

			ImageView dot = new ImageView(mContext);
			// Dot 1 starts red to match the pager's starting page, and the dots for the two copy
			// pages are GONE, so one dot per ad is visible.
			if (i == 0) {
				dot.setVisibility(View.GONE);
			} else if (i == 1) {
				dot.setVisibility(View.VISIBLE);
				dot.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views1.size() - 1) {
				dot.setVisibility(View.VISIBLE);
				dot.setBackgroundResource(R.drawable.dot_white);
			} else {
				dot.setVisibility(View.GONE);
			}
			dot.setLayoutParams(params);
			four_Layout.addView(dot);
			mImageViews.add(dot);
		}
	}
	// advances the banner on a timer
	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Shows the page chosen on the previous tick, then picks the next one; once
			// currentItem reaches views1.size(), it resets to 1.
			mPager.setCurrentItem(currentItem);
			// Rescheduled before the index changes; sleep first removes any pending what-0
			// message, so only one tick is ever queued.
			taggletHandler.sleep(5000);
			if(currentItem>=views1.size() ){
				currentItem = 1;
			}else{
				currentItem++;	
			} 
		}
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};
}
