/*
 * Shows a paged list of city public-welfare activities under an auto-scrolling ad banner. onCreate
 * builds the views in initview, then starts getlist and getlunbo, two independent HTTP calls that
 * each sign their request with md5 of a fixed string plus the current millisecond timestamp. The
 * list keeps its page number in p, which the refresh and load-more callbacks change before calling
 * getlist. The banner fills views1, adList and mImageViews, which the page-change listener and
 * TaggleHandler then read to wrap the carousel and advance it every five seconds.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdaptergylist;
import com.zalranex.hengqin.adapter.MyAdAdapter1;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.GYlist;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChengShiGongYiActivity extends BaseActivity  {
	public static ChengShiGongYiActivity gongyi;
	private XListView xlv_list;
	ListAdaptergylist adapter;
	/**
	 * Page number sent as page in getlist; starts at 1, reset to 1 on refresh, raised on load-more
	 * and stepped back by onFailure when above 1.
	 */
	int p = 1;
	/**
	 * Backing list shared with adapter; getlist clears it for page 1 and appends later pages.
	 */
	List<GYlist> list = new ArrayList<GYlist>();
	private ViewPager mPager;// 页卡内容
	private List<Ad> adList;
	private ImageView iv_wu;
	private RelativeLayout rl_banner;
	private View view1;
	/**
	 * Pager pages: one inflated view per ad plus two extra end pages, so the pager can wrap.
	 */
	private ArrayList<View> views1;
	private LinearLayout four_Layout; // 底部小点图片
	private  List<ImageView> mImageViews;// 底部小点图片
	/**
	 * Pager position that the dots and auto-scroll treat as current; position 1 is the first ad
	 * because position 0 is a wrap page.
	 */
	private int currentItem = 1; // 当前页卡编号
	/**
	 * Drives auto-scroll; its first tick is queued in initview.
	 */
	ChengShiGongYiActivity.TaggleHandler taggletHandler = new ChengShiGongYiActivity.TaggleHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengshigongyi);
		setBarTitle("城市公益");
		setLeftButtonEnable();
		setRightButtonEnable2();
		setNoLine();
		setRightButton2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToActivity(ChengShiGongYiSouActivity.class, false);
			}
		});
		initview();
		gongyi = ChengShiGongYiActivity.this;
		getlist();
		getlunbo();
	}

	@Override
	protected void onDestroy() {
		// Drops queued ticks so the handler stops touching mPager once the activity is destroyed.
		taggletHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 轮播图
	private void getlunbo() {

				// The token is md5 of the fixed string followed by the millisecond timestamp, and
				// the same timestamp is sent with it.
				Date date = new Date();
				String times = date.getTime() + "";

				String lm = "YOUR_TOKEN_SALT";

				String md5 = lm + times;
				md5 = md5(md5);
				RequestParams rp = new RequestParams();
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET,
						"http://api.example:7080" + "/Index/publicwelfareAd?" + "token=" + md5 + "&timestamp="
								+ times + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
								+ new SharePreferenceUtil(mContext).getUid(), rp, new RequestCallBack<String>() {
							
							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Log.e("ad", arg0.result);
								try {
									RetBase retBase = JSON.parseObject(arg0.result,
											RetBase.class);
									// Code 1000 carries the ad array as a JSON string in data; a
									// data string of 10 characters or fewer counts as no ads and
									// leaves the banner unchanged.
									if (retBase.getCode() == 1000) {
										if (retBase.getData().length() > 10) {
											mImageViews.clear();
											four_Layout.removeAllViews();
											adList = JSON.parseArray(retBase.getData(),
													Ad.class);
											// With a single ad the dot row is hidden but still
											// takes its space.
											if (adList.size() == 1) {
												four_Layout.setVisibility(View.INVISIBLE);
											}
											// Two extra pages: 3 ads give 5 pages, positions 0 to
											// 4, where 0 and 4 are wrap pages.
											for (int i = 0; i < adList.size() + 2; i++) {
												view1 = View.inflate(mContext,
														R.layout.linshiview, null);
												views1.add(view1);
											}

											mPager.setAdapter(new MyAdAdapter1(mContext,
													adList, views1));// 填充ViewPager的数据适配器
											// Starts on the last ad's page: with 3 ads, position
											// 3.
											mPager.setCurrentItem(adList.size());
											initDot(); // 初始化底部小点
										}
									} else if (retBase.getCode() == 1001) {

										// Code 1001 clears the saved IsBaocun preference.
										new SharePreferenceUtil(mContext).setIsBaocun("");
									}

								} catch (Exception e) {
									Log.e("ad", "banner parse error", e);
								}

							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
							}
						});

	}

	private void initview() {
		iv_wu=(ImageView) findViewById(R.id.iv_wu);
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdaptergylist(list, mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and ends the pull animation at once, before the
				// request returns; the progress dialog covers the wait.
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();

			}

			@Override
			public void onLoadMore() {
				// The page advances before the request; onFailure steps it back so a retry asks
				// for the same page.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});

		rl_banner=(RelativeLayout) findViewById(R.id.rl_banner);
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);
		// First auto-scroll tick after 2 seconds; TaggleHandler then reschedules itself every 5
		// seconds.
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);
		DisplayMetrics dm=getResources().getDisplayMetrics();
		int width=dm.widthPixels;
		setwidth2(rl_banner, width);
	}

//设置view的宽高
	private void setwidth2(RelativeLayout view,int width) {
			ViewGroup.LayoutParams laParams=view.getLayoutParams();
			// Integer division runs first: width 1080 gives 1080/100 = 10, then 10*44 = 440 px
			// rather than 475.
			laParams.height=width/100*44;
			laParams.width=width;
			view.setLayoutParams(laParams);
		}
	private void getlist() {
		iv_wu.setVisibility(View.GONE);
		Date date = new Date();
		String times = date.getTime() + "";

		String lm = "YOUR_TOKEN_SALT";

		String md5 = lm + times;
		md5 = md5(md5);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("token", md5);
		rp.addBodyParameter("timestamp",times);
		rp.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		rp.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		rp.addBodyParameter("page", p+"" );
		// Pages of 10; onSuccess enables load-more only when exactly 10 items come back.
		rp.addBodyParameter("limit", "10");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.example:7080" + "/common_activity/commonactivity?", rp,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}



					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("gongyilist", arg0.result);
						dissRoundProcessDialog();
						try {
							RetBase retBase = JSON.parseObject(arg0.result,
									RetBase.class);
							if(retBase.getCode()==1000){
								// The data of a 1000 response is itself a RetBase JSON whose own
								// data holds the item array.
								retBase = JSON.parseObject(retBase.getData(),
										RetBase.class);
								// A data string longer than 10 characters is taken as a non-empty
								// array.
								if(retBase.getData().length()>10){
									if(p==1){
										list.clear();
									}
									List<GYlist> lingshi = new ArrayList<GYlist>();
									lingshi.addAll(JSON.parseArray(retBase.getData(), GYlist.class));
									if(lingshi.size()==10){
										xlv_list.setPullLoadEnable(true);
									}else{
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								}else{
									// No items: on page 1 the list is emptied, a fresh adapter is
									// set and the empty image iv_wu shows; on later pages only
									// load-more is switched off.
									if(p==1){
										list.clear();
										adapter = new ListAdaptergylist(list, mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										iv_wu.setVisibility(View.VISIBLE);
									}else{
										xlv_list.setPullLoadEnable(false);
									}
								}
							}else{
								// Any other code: page 1 is reset the same way but without the
								// empty image, then the server message is toasted.
								if(p<=1){
									list.clear();
									adapter = new ListAdaptergylist(list, mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
								Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							Log.e("gongyilist", "list parse error", e);
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Undoes the increment from onLoadMore so the failed page is requested
						// again next time.
						if (p > 1) {
							p--;
						}
						dissRoundProcessDialog();
						Log.e("login", arg1);
					}
				});
	}

	// 初始化底部小点
	private void initDot() {
		// One dot per pager page; the first and last belong to wrap pages and are GONE, so 3 ads
		// build 5 dots and show 3, with dot 1 red.
		mImageViews = new ArrayList<ImageView>();
		for (int i1 = 0; i1 < views1.size(); i1++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView m = new ImageView(mContext);
			if (i1 == 0) {
				m.setVisibility(View.GONE);
			} else if (i1 == 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_red);
			} else if (i1 > 1 && i1 < views1.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			} else if (i1 == views1.size() - 1) {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			int index = position;
			// Wrap pages map back to real ones: with 3 ads, position 0 becomes 3 and position 4
			// becomes 1, and setCurrentItem without animation jumps there.
			if (position == 0) {
				index = adList.size();
			} else if (position == adList.size() + 1) {
				index = 1;
			}
			if (position != index) {
				currentItem = index;
			} else {
				currentItem = position;
			}
			mPager.setCurrentItem(currentItem, false);
			// Dot indices match pager positions, so dot j is red only when j equals currentItem.
			for (int j = 0; j < mImageViews.size(); j++) {
				if (j == currentItem) {
					mImageViews.get(j).setBackgroundResource(R.drawable.dot_red);
				} else {
					mImageViews.get(j).setBackgroundResource(R.drawable.dot_white);
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		public void handleMessage(Message paramMessage) {
			// Shows currentItem, queues the next tick in 5 seconds, then advances; once
			// currentItem reaches views1.size() it restarts at 1.
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(5000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		public void sleep(long delayMillis) {
			// Removing pending what-0 messages first keeps at most one tick queued, however often
			// sleep is called.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

}
