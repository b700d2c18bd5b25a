/*
 * Labour-security page with an auto-scrolling banner and two entries that open ZhengWuWebActivity
 * as type 8 or 9. The banner pager holds one page per ad plus one extra page at each end. Its page
 * listener and a Handler that ticks every 2000 ms share currentItem. When a listener jump lands on
 * an end page, it moves to the matching real page without animation. One dot is built per pager
 * view, and the two end dots are hidden.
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.adapter.MyAdAdapter1;
import com.zalranex.hengqin.adapter.MyAdAdapter3;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaoZhangActivity extends BaseActivity {
	/**
	 * 当前轮播页
	 */
	private int currentItem = 1;

	private RelativeLayout rl_banner;
	/**
	 * 滚动轮播的资源
	 */
	private List<Ad> adList;

	private List<ImageView> mImageViews;
	private View view1;
	/**
	 * One inflated view per pager page, ads + 2. initDot also uses its size to decide how many
	 * dots to draw.
	 */
	private ArrayList<View> views1;
	private ViewPager mPager; // 顶部广告轮循
	private LinearLayout four_Layout;
	private LinearLayout ll_tingche, ll_jiaofei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baozhang);
		setBarTitle("劳动保障");
		setLeftButtonEnable();
		initview();
		getlunbo();
	}

	/**
	 * Builds the banner from two bundled drawables through MyAdAdapter3, using the same page-count
	 * and start-page rules as getlunbo.
	 */
	private void initdata() {
		mImageViews.clear();
		four_Layout.removeAllViews();

		List<Ad> adList = new ArrayList<Ad>();
		Ad ads = new Ad();
		ads.setPathid(R.drawable.banner_tc1);
		Ad ads1 = new Ad();
		ads1.setPathid(R.drawable.banner_tc2);
		

		adList.add(ads);
		adList.add(ads1);

		// Two extra pages for wrap-around: 2 ads give 4 pages, indices 0 to 3.
		int couts = adList.size() + 2;
		for (int i = 0; i < couts; i++) {
			view1 = View.inflate(mContext, R.layout.linshiview, null);
			views1.add(view1);
		}

		mPager.setAdapter(new MyAdAdapter3(mContext, adList, views1));
		mPager.setCurrentItem(adList.size());
		initDot();
	}

	/**
	 * The dialog has one item, so which is always 0. It opens the login screen and finishes both
	 * the home screen and this one.
	 */
	public void showPicturePicker(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("你现在还是游客身份，请先登录");

		builder.setItems(new String[] { "确定，去登录" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:

					Intent in = new Intent(context,
							ShiMinLoginActivity.class);
					startActivity(in);
					HomeActivityTwo.home.finish();
					finish();
					break;

				default:
					break;
				}
			}
		});
		builder.create().show();
	}

	private void getlunbo() {

		String time = new Date().getTime() + "";
		String myMd5LowerCase = md5("TOKEN_SALT_PLACEHOLDER" + time);

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.GET, "http://portal.example:7080/"
				+ "Index/ldbzAd" + "?token=" + myMd5LowerCase + "&timestamp="
				+ time + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid(), params,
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
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								// Only data longer than 10 characters rebuilds the banner; shorter
								// payloads keep the current pages.
								if (base.getData().length()>10) {
									mImageViews.clear();
									four_Layout.removeAllViews();

									// Reassigned before the adapter is set, because the page
									// listener reads adList.size() for its wrap bounds.
									adList = JSON.parseArray(base.getData(),
											Ad.class);

									// INVISIBLE hides the dot row for a single ad but keeps its
									// space in the layout.
									if (adList.size() == 1) {
										four_Layout.setVisibility(View.INVISIBLE);
									}

									int couts = adList.size() + 2;
									for (int i = 0; i < couts; i++) {
										view1 = View.inflate(mContext,
												R.layout.linshiview, null);
										views1.add(view1);
									}

									mPager.setAdapter(new MyAdAdapter1(
											mContext, adList, views1));
									// Starts on page adList.size(), the last real ad: page 2 when
									// there are 2 ads.
									mPager.setCurrentItem(adList.size());
									initDot();
								}

							} else if (base.getCode() == 1001) {
								new SharePreferenceUtil(mContext).setIsBaocun("");

							}
						} catch (Exception e) {
							Log.e("ad", "parse banner data failed", e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void initview() {
		rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);

		views1 = new ArrayList<View>();

		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);

		// Scheduled before any pages exist. The first tick, 2 s later, calls setCurrentItem(1).
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);

		ll_tingche = (LinearLayout) findViewById(R.id.ll_tingche);
		ll_jiaofei = (LinearLayout) findViewById(R.id.ll_jiaofei);

		ll_tingche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, ZhengWuWebActivity.class);
				in.putExtra("type", "8");
				in.putExtra("name", "劳动投诉");
				startActivity(in);
			}
		});

		ll_jiaofei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, ZhengWuWebActivity.class);
				in.putExtra("type", "9");
				in.putExtra("name", "用工系统");
				startActivity(in);
			}
		});

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		setwidth2(rl_banner, width);
	}

	private void setwidth2(RelativeLayout view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		// Divides first, then multiplies, so the height is 44 per full 100 px of width: 1080 px
		// gives (1080 / 100) × 44 = 10 × 44 = 440 px.
		laParams.height = (width / 100) * 44;
		laParams.width = width;

		view.setLayoutParams(laParams);
	}

	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
		// For 4 views the dots are hidden, red, white, hidden, so dot index lines up with page
		// index.
		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView m = new ImageView(mContext);
			if (i == 0) {
				m.setVisibility(View.GONE);
			} else if (i == 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views1.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			} else {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}

	private android.support.v4.view.ViewPager.OnPageChangeListener mPageChangeListener = new android.support.v4.view.ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// 首尾两页为占位页，滑到时跳回对应的真实页
			int currentitem = arg0;
			// With 2 ads (pages 0 to 3), page 0 maps to 2 and page 3 maps to 1; real pages map to
			// themselves.
			if (arg0 == 0) {
				currentitem = adList.size();
			} else if (arg0 == adList.size() + 1) {
				currentitem = 1;
			}

			// Both branches leave currentItem equal to currentitem. User swipes therefore also
			// move the auto-scroll position.
			if (arg0 != currentitem) {
				currentItem = currentitem;
			} else {
				currentItem = arg0;
			}

			// Jumps without animation, so the move off an end page is not seen. On a real page
			// this reselects the same page.
			mPager.setCurrentItem(currentItem, false);
			// Colours the dot whose index equals the page index red and all others white.
			for (int i = 0; i < mImageViews.size(); i++) {
				if (i == currentItem) {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				} else {
					mImageViews.get(i)
							.setBackgroundResource(R.drawable.dot_white);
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

	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Shows currentItem, then advances it. Once currentItem reaches views1.size(), it
			// resets to 1 on the next tick.
			mPager.setCurrentItem(currentItem);
			// Rescheduled on every tick. sleep removes any pending message 0 first, so only one
			// tick is ever queued.
			taggletHandler.sleep(2000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	TaggleHandler taggletHandler = new TaggleHandler();

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler does not reach the pager after the activity is
		// destroyed.
		taggletHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
