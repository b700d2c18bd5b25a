/*
 * Shows the smart-parking entry screen. A looping banner ViewPager gets its ads from an HTTP
 * request, and a row of dots tracks the banner page. Two buttons open TingCheActivity with type
 * "1" (pay) or "2" (find a space) when the saved login value is present, and offer a login dialog
 * otherwise. The banner keeps guard pages at positions 0 and size+1, which the page listener
 * redirects to the real last and first ads so the loop looks seamless. A Handler reposts itself
 * every 2000 ms to advance currentItem.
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
import com.zalranex.hengqin.adapter.MyAdAdapter3;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TingCheNewActivity extends BaseActivity {
	private ViewPager mPager;
	private List<ImageView> mImageViews;
	private View view1;
	private LinearLayout four_Layout;
	private LinearLayout ll_tingche;
	private LinearLayout ll_jiaofei;
	private RelativeLayout rl_banner;
	private ArrayList<View> views1; 
	private List<Ad> adList;
	/**
	 * Pager position of the shown ad. Real ads sit at 1..adList.size(), so 1 is the first ad.
	 */
	private int currentItem = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tingchenew);
		setBarTitle("智慧停车");
		setLeftButtonEnable();
		initview();
		getlunbo();
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			// With two ads the pager has positions 0..3. Landing on 0 jumps to 2, the last ad, and
			// landing on 3 jumps to 1, the first ad. smoothScroll is false, so the jump is not
			// animated. The repeated callback for the real position then leaves the position
			// unchanged.
			int newPosition = position;
			if (position == 0) { // 首页
				newPosition = adList.size(); // 则将值更新到轮播图的倒数第二张
			} else if (position == adList.size() + 1) { // 尾页
				newPosition = 1; // 则将值更新到轮播图第一张
			}

			// 根据条件判断不符合来重新配置新位置
			if (position != newPosition) {
				// 修改当前页面
				currentItem = newPosition;
			} else { // position符合条件，无需修改
				currentItem = position;
			}

			// 重新配置当前页面
			mPager.setCurrentItem(currentItem, false);

			// Dot indices match pager positions, so the highlighted dot is the one at currentItem.
			// Dots 0 and the last one are the hidden guard dots built in initDot.
			for (int i = 0; i < mImageViews.size(); i++) {
				if (i == currentItem) {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				} else {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_white);
				}
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	/**
	 * Builds a banner from two local drawables with MyAdAdapter3. Page views and dots are sized
	 * the same way as in getlunbo: two ads plus two guard pages.
	 */
	private void initdata(){
		mImageViews.clear();
		four_Layout.removeAllViews();
		List<Ad> adList=new ArrayList<Ad>();
		Ad ad=new Ad();
		ad.setPathid(R.drawable.banner_tc1);
		Ad ad1=new Ad();
		ad1.setPathid(R.drawable.banner_tc2);
		adList.add(ad);
		adList.add(ad1);
		for (int i = 0; i < adList.size() + 2; i++) {
			view1 = View.inflate(mContext, R.layout.linshiview, null);
			views1.add(view1);
		}
		mPager.setAdapter(new MyAdAdapter3(mContext, adList, views1));// 为viewpager设置适配器
		mPager.setCurrentItem(adList.size()); // 设置viewpager的当前页面
		initDot();
	}
	
	/**
	 * initview queues the first tick. onDestroy removes every pending message so no tick runs
	 * after the activity is gone.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();

	@Override
	protected void onDestroy() {
		taggletHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Each tick shows currentItem with animation, queues the next tick 2000 ms later, and
			// then advances currentItem. currentItem wraps to 1 once it reaches views1.size().
			// Scrolling onto the trailing guard page lets onPageSelected redirect to the first ad.
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(2000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		public void sleep(long delayMillis) {
			// Removing any pending message 0 first keeps only one tick queued, so repeated calls
			// never speed up the rotation.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
	

	/**
	 * Offers a single "go to login" item. Choosing it opens ShiMinLoginActivity and finishes both
	 * this screen and the activity held in HomeActivityTwo.home.
	 */
	public void showPicturePicker(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你现在还是游客身份，请先登录");

		builder.setItems(new CharSequence[] { "确定，去登录" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
								
								Intent in=new Intent(context,ShiMinLoginActivity.class);
								startActivity(in);
								HomeActivityTwo.home.finish();
								TingCheNewActivity.this.finish();
							break;
                      

						}
					}
				});

		builder.create().show();
	}
	/**
	 * Sends the current millisecond time along with a token, which is md5 over a fixed salt plus
	 * that time. The saved login value and the uid are sent too. On code 1000 with data longer
	 * than 10 characters, the data is parsed as a list of Ad and the pager and dots are rebuilt.
	 * Code 1001 stores an empty string through setIsBaocun, the value the buttons test. Network
	 * failures are ignored, and parse errors are only logged.
	 */
	private void getlunbo() {
		String time=new Date().getTime()+"";
		String token="YOUR_TOKEN_SALT"+time;
		 token=md5(token);
		 
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://portal.example:7080/Index/parkAd?token="+token+"&timestamp="+time+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid(), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("ad", responseInfo.result);
						try {
							RetBase retBase = JSON.parseObject(responseInfo.result, RetBase.class);
							if(retBase.getCode()==1000){
								if(retBase.getData().length()>10){
									mImageViews.clear();
									four_Layout.removeAllViews();
									adList=JSON.parseArray(retBase.getData(), Ad.class);
									// With a single ad the dots become INVISIBLE, which keeps the
									// space they take in the layout.
									if(adList.size()==1){
										four_Layout.setVisibility(View.INVISIBLE);
									}
									// Adds page views for the ads plus the two guard pages at
									// positions 0 and size+1.
									for (int i = 0; i < adList.size() + 2; i++) {
										view1 = View.inflate(mContext, R.layout.linshiview, null);
										views1.add(view1);
									}
									mPager.setAdapter(new MyAdAdapter1(mContext, adList, views1));// 为viewpager设置适配器
									// Starts at position size, which is the last real ad; with 3
									// ads that is position 3.
									mPager.setCurrentItem(adList.size()); // 设置viewpager的当前页面
									initDot();
								}

                                
									
								
								
							}else if(retBase.getCode()==1001){
 								new SharePreferenceUtil(mContext).setIsBaocun("");
 							}
 							
 							
						} catch (Exception e) {
							Log.e("ad", "parse failed", e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}

	private void initview(){
		rl_banner=(RelativeLayout) findViewById(R.id.rl_banner);
		views1 = new ArrayList<View>(); 
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);
		// Starts the 2000 ms rotation. The first ticks can come before getlunbo has installed an
		// adapter.
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);
		
		  ll_tingche=(LinearLayout) findViewById(R.id.ll_tingche);//停车缴费
		  ll_jiaofei=(LinearLayout) findViewById(R.id.ll_jiaofei);//查询车位
		  ll_tingche.setOnClickListener(new View.OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			// A saved value shorter than two characters counts as not logged in, so
	        			// the login dialog opens instead of the pay page.
	        			if(new SharePreferenceUtil(mContext)
						.getIsBaocun().length()<2){
        					showPicturePicker(mContext);
        				}else{
		        			Intent in=new Intent(mContext,TingCheActivity.class);
		        			in.putExtra("type", "1");
		        			in.putExtra("name", "停车缴费");
		        			startActivity(in);
        				}
	        		}
        		});
		  ll_jiaofei.setOnClickListener(new View.OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			if(new SharePreferenceUtil(mContext)
						.getIsBaocun().length()<2){
        					showPicturePicker(mContext);
        				}else{
	        			Intent in=new Intent(mContext,TingCheActivity.class);
	        			in.putExtra("type", "2");
	        			in.putExtra("name", "查询车位");
	        			startActivity(in);
        				}
	        		}
		  		});
		  	DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = dm.widthPixels;// 宽度
			setwidth2(rl_banner , width);
	}
	/**
	 * The banner fills the screen width, and its height is 44% of that width. For example, 1080 px
	 * wide gives 475 px high, because integer division drops the fraction.
	 */
	private void setwidth2(RelativeLayout view, int t) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = t * 44 / 100;
		laParams.width = t;
		view.setLayoutParams(laParams);
	}
	/**
	 * Creates one dot per page view so dot indices line up with pager positions. Dot 0 and the
	 * last dot stay GONE for the guard pages, dot 1 starts blue and the rest white. Each dot is 8
	 * dp square with 12 px side margins.
	 */
	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(12, 0, 12, 0);

			ImageView m = new ImageView(mContext);
			if (i==0) {
				m.setVisibility(View.GONE);
			} else {
				if (i == 1) {
					m.setVisibility(View.VISIBLE);
					m.setBackgroundResource(R.drawable.dot_blue);
				} else {
					if (i > 1 && i < views1.size() - 1) {
						m.setVisibility(View.VISIBLE);
						m.setBackgroundResource(R.drawable.dot_white);
					} else {
						m.setVisibility(View.GONE);
					}
				}
			}
			m.setLayoutParams(params);
			setwidth(m, 8);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}
	
	private void setwidth(ImageView view, int t) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = dip2px(mContext, t);
		laParams.width = dip2px(mContext, t);
		view.setLayoutParams(laParams);
	}
	/**
	 * Multiplies by display density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel. For example, 8 dp at density 2.75 is 22.0, plus 0.5 gives 22.5, which truncates to 22
	 * px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
