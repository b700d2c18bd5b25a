/*
 * Shows one goods item: on creation it fetches the item detail, its supplier and the first review
 * page over HTTP, then fills text views, an image carousel and a paged review list. Each request
 * carries a token made by passing a fixed prefix plus the current millisecond timestamp through
 * md5, along with stored login values. The exchange button checks login, fetches the user's
 * points, and either opens an SMS-verified order popup or orders directly. A 1011 reply leads to a
 * top-up order paid through the WeChat SDK, and a later local "wx.pay" broadcast sends the order
 * again.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdapterpingjiasp;
import com.zalranex.hengqin.adapter.MyAdAdapters;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.Buzu;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPingInfo;
import com.zalranex.hengqin.entry.Shangpingpj;
import com.zalranex.hengqin.entry.SjInfo;
import com.zalranex.hengqin.entry.ZhiFujuan;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;
import com.zalranex.hengqin.view.XListView.IXListViewListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is registered as a click listener for its own onClick; every other control gets an
 * anonymous listener in initview.
 */
public class ShangPingInfoActivity extends BaseActivity implements
		OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangpinginfo);
		setBarTitle("商品详情");
		setLeftButtonEnable();
		// The WeChat API is created and registered with APP_ID here, before any top-up flow can
		// call sendReq on msgApi.
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		msgApi.registerApp(APP_ID);
		// initview must run before the three requests, because their callbacks write into the
		// views, the review adapter and the carousel lists it creates.
		initview();
		getinfo();
		getshangjia();
		// Reviews start at page 1; getpinjia reads p when building its URL, and its callback
		// clears the list only when p is 1.
		p = 1;
		getpinjia();
		// Any local broadcast with action "wx.pay" triggers paydh; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("wx.pay");
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		// Removing every pending message stops the carousel loop, which otherwise re-posts itself
		// every five seconds.
		taggletHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Ignores the intent's contents and always calls paydh.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			paydh();
		}
	};
	/**
	 * Places the order for goods_ids with verify=0 and an empty code, then shows the server's
	 * message whatever the code is. goods_ids is assigned in the exchange flows before they send
	 * their own order.
	 */
	private void paydh() {
		RequestParams params = new RequestParams();
		// Each request builds its signature the same way: the token and the timestamp parameter
		// are computed from the same millisecond string, so they are sent as a pair.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		HttpUtils http = new HttpUtils();
		// Login token, uid and phone are read from SharePreferenceUtil separately for each
		// parameter.
		http.send(HttpMethod.GET,
				"http://shop-api.example:7080/Order/add" + "?token=" + md5
						+ "&timestamp=" + times + "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid="
						+ new SharePreferenceUtil(mContext).getUid() + "&mobile="
						+ new SharePreferenceUtil(mContext).getPhone()+"&goods_id="+goods_ids+"&verify=0&code=",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The progress dialog opened here is closed in both onSuccess and
						// onFailure.
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.e("add", responseInfo.result);
						// A body that is not the expected JSON is swallowed, so the user only sees
						// the dialog close.
						try {
							RetBase ret = JSON.parseObject(responseInfo.result,
									RetBase.class);
							int code = ret.getCode();
							Toast.makeText(mContext, ret.getMsg(), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
					}
				});
	}
	/**
	 * Accumulated reviews behind the list adapter; page 1 replaces the contents and later pages
	 * append to them.
	 */
	List<Shangpingpj>list=new ArrayList<Shangpingpj>();
	/**
	 * Loads review page p for the goods id from the Intent extra "id" and updates list, adapter
	 * and the list's pull states; callers set p before calling.
	 */
	private void getpinjia() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, "http://shop-api.example:7080/User/listComment" + "?token="
				+ md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid()+"&goods_id="+getIntent().getStringExtra("id")+"&page="+p, params,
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
						Log.e("pingjiainfo", responseInfo.result);
						try {
							RetBase jiegou = JSON.parseObject(
									responseInfo.result, RetBase.class);
							int code = jiegou.getCode();
							// Only code 1000 carries a review page; any other code resets the list
							// when on page 1 and shows the server message.
							if (code == 1000) {
								Ad ad = JSON.parseObject(jiegou.getData(),
										Ad.class);
								// The list field is a JSON array string; more than 10 characters
								// is taken as having entries, so a short value such as an empty
								// array goes to the branch that only resets on page 1.
								if(ad.getList().length()>10){
									tv_wu.setVisibility(View.GONE);
									if (p == 1) {
										list.clear();
									}
									List<Shangpingpj> lingshi = new ArrayList<Shangpingpj>();
									lingshi.addAll(JSON.parseArray(ad.getList(),
											Shangpingpj.class));
									// Exactly 15 items keeps pull-to-load enabled and a shorter
									// page, for example 7 items, turns it off, so 15 acts as the
									// full page size.
									if (lingshi.size() == 15) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								}else{
									// An empty first page swaps in a fresh adapter over the
									// cleared list; an empty later page only stops further
									// loading.
									if(p==1){
										list.clear();
					 					adapter=new ListAdapterpingjiasp(list,mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
									}else{
										xlv_list.setPullLoadEnable(false);
									}
								}
							}else{
								if(p<=1){
									list.clear();
				 					adapter=new ListAdapterpingjiasp(list,mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
								Toast.makeText(mContext, jiegou.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoing the increment lets the next load-more ask for the same page
						// again: p is 3, the request fails, p drops to 2, and the next pull raises
						// it back to 3.
						if (p > 1) {
							p--;
						}
					}
				});
	}
	/**
	 * Detail of the shown item, null until the detail request succeeds; both exchange flows read
	 * its score and id.
	 */
	ShangPingInfo sp;
	String times;
	/**
	 * Fetches the detail for the Intent extra "id", fills name, score and content, and builds the
	 * carousel pages and dots from the album paths.
	 */
	private void getinfo() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, "http://shop-api.example:7080/Goods/detail" + "?token="
				+ md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid()+"&id="+getIntent().getStringExtra("id"), params,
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
						Log.e("detail", responseInfo.result);
						try {
							RetBase jiegou = JSON.parseObject(
									responseInfo.result, RetBase.class);
							int code = jiegou.getCode();
							if (code == 1000) {
								sp=JSON.parseObject(jiegou.getData(), ShangPingInfo.class);
								tv_name.setText(sp.getGoods_name());
								// The item's score goes into the price view; the exchange flow
								// compares this same value with the user's points.
								tv_price.setText(sp.getScore());
								tv_con.setText(sp.getContent());
								// With no album paths the pager adapter and dots are never set, so
								// the carousel stays empty.
								if(sp.getAlbum_path()!=null&&sp.getAlbum_path().length>0){
									mImageViews.clear();
									four_Layout.removeAllViews();
									String[]pic=sp.getAlbum_path();
									for (int i = 0; i < pic.length; i++) {
										// Each path becomes an Ad whose id is its index in the
										// album.
										Ad a=new Ad();
										a.setPath(pic[i]);
										a.setId(i+"");
										adList.add(a);
									}
									// Two extra pages frame the real ones for wrap-around: 3
									// pictures give 5 pages, 0 to 4, where 1 to 3 are real and 0
									// and 4 are mapped back in onPageSelected.
									int lenth = adList.size()+2;
									for (int i = 0; i < lenth; i++) {
										view1 = View.inflate(mContext,
												R.layout.linshiview1, null);
										views1.add(view1);
									}
									mPager.setAdapter(new MyAdAdapters(mContext, adList,
											views1));
									// Starts on page 1, the first real picture, rather than the
									// extra page 0.
									mPager.setCurrentItem(1);
									// initDot sizes its loop by views1, so it must run after the
									// pages are inflated.
									initDot();
								}
								
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * Fetches supplier info for the Intent extra "uid" and fills the three supplier views with a
	 * label prefix, joining region and address into one line; errors and non-1000 codes leave the
	 * views unchanged.
	 */
	private void getshangjia() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, "http://shop-api.example:7080/Suppliers/info" + "?token="
				+ md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid()+"&suppliers_id="+getIntent().getStringExtra("uid"), params,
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
						Log.e("sjinfo", responseInfo.result);
						try {
							RetBase jiegou = JSON.parseObject(
									responseInfo.result, RetBase.class);
							int code = jiegou.getCode();
							if (code == 1000) {
								SjInfo sj=JSON.parseObject(jiegou.getData(), SjInfo.class);
								tv_sj1.setText("商家名称："+sj.getNickname());
								tv_sj2.setText("商家地址："+sj.getRegion_info()+sj.getAddress());
								tv_sj3.setText("商家电话："+sj.getMobile());
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * Prompts a guest to log in; the single item opens the login screen and finishes the
	 * activities held in HomeActivityTwo.home, ShangQuanActivity.sq and
	 * JiFenShangChengActivity.jifen, then this one. Only sq is checked for null, so this path
	 * expects home and jifen to exist.
	 */
	public void showPicturePicker(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("你现在还是游客身份，请先登录");
		builder.setItems(new String[] { "确定，去登录" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// 去登录
							Intent in = new Intent(context,
									ShiMinLoginActivity.class);
							startActivity(in);
							HomeActivityTwo.home.finish();
							if (ShangQuanActivity.sq != null) ShangQuanActivity.sq.finish();
							JiFenShangChengActivity.jifen.finish();
							finish();
							break;
						}
					}
				});
		builder.create().show();
	}
	private TextView tv_sj1;
	private TextView tv_sj2;
	private TextView tv_sj3;
	/**
	 * Review adapter over list; a new instance replaces it when page 1 comes back empty.
	 */
	ListAdapterpingjiasp adapter;
	/**
	 * Looks up every view, wires the review list, exchange button, tab rows and carousel listener,
	 * and creates the lists the detail callback fills.
	 */
	private void initview() {
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter=new ListAdapterpingjiasp(list,mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1; the header and footer are stopped before the reload
				// is sent, so neither waits for the response.
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getpinjia();
			}
			@Override
			public void onLoadMore() {
				// p is raised before the call so getpinjia asks for the next page; its failure
				// callback lowers it again.
				p++;
				getpinjia();
				xlv_list.stopLoadMore();
			}
		});
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		tv_sj1 = (TextView) findViewById(R.id.tv_sj1);
		tv_sj2 = (TextView) findViewById(R.id.tv_sj2);
		tv_sj3 = (TextView) findViewById(R.id.tv_sj3);
		tv_con = (TextView) findViewById(R.id.tv_con);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
		bt_duihuan = (Button) findViewById(R.id.bt_duihuan);
		bt_duihuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A stored value shorter than two characters counts as a guest, which gets the
				// login prompt and no request.
				if (new SharePreferenceUtil(mContext).getIsBaocun().length() < 2) {
					showPicturePicker(mContext);
				}else{
					String times = new Date().getTime() + "";
					String md5 = md5("YOUR_TOKEN_SALT" + times);
					RequestParams params = new RequestParams();
					HttpUtils http = new HttpUtils();
					// Fetches the user's point record with type 1 and page 1; its score is the
					// balance compared with the item's score below.
					http.send(HttpMethod.GET, "http://shop-api.example:7080/User/score" + "?token="
							+ md5 + "&timestamp=" + times + "&user_token="
							+ new SharePreferenceUtil(mContext).getIsLogin()
							+ "&uid=" + new SharePreferenceUtil(mContext).getUid()+"&type="+1+"&page="+1, params,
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
							Log.e("jifen", responseInfo.result);
							try {
								RetBase jiegou = JSON.parseObject(
										responseInfo.result, RetBase.class);
								int code = jiegou.getCode();
								if (code == 1000) {
									Ad ad=JSON.parseObject(jiegou.getData(), Ad.class);
									// Both scores are parsed as ints; a non-numeric value, or sp
									// still null because the detail has not loaded, throws into
									// the outer catch, which logs and shows a generic error toast.
									int zong=Integer.parseInt(ad.getScore());
									int xz=Integer.parseInt(sp.getScore());
									// Enough points opens the SMS-verified popup; otherwise the
									// order is sent unverified and the server's code decides what
									// follows.
									if(zong>=xz){
										View contentView = LayoutInflater.from(
												ShangPingInfoActivity.this.mContext).inflate(
												R.layout.pop_duihuan, null);
										// Full-screen, focusable popup; the final reference lets
										// the close, send and confirm listeners dismiss it.
										final PopupWindow popupWindow = new PopupWindow(contentView,
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT, true);
										ImageView iv_off = (ImageView) contentView
												.findViewById(R.id.iv_off);
										TextView tv_tishi = (TextView) contentView
												.findViewById(R.id.tv_tishi);
										final EditText et_sms = (EditText) contentView
												.findViewById(R.id.et_sms);
										final TextView tv_time = (TextView) contentView
												.findViewById(R.id.tv_time);
										Button bt_yes = (Button) contentView
												.findViewById(R.id.bt_yes);
										tv_tishi
												.setText("我们将向你"
														+ new SharePreferenceUtil(mContext)
																.getPhone() + "的手机号发送一条验证短信");
										iv_off.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												popupWindow.dismiss();
											}
										});
										// Tapping the timer text requests an SMS to the stored
										// phone; only a 1000 reply starts the countdown that
										// disables the text.
										tv_time.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												RequestParams params = new RequestParams();
												String times = new Date().getTime() + "";
												String md5 = md5(
														"YOUR_TOKEN_SALT"
																+ times);
												HttpUtils http = new HttpUtils();

												http.send(
														HttpMethod.GET,
														"http://shop-api.example:7080/Index/sms"
																+ "?token=" + md5 + "&timestamp="
																+ times + "&mobile="
																+ new SharePreferenceUtil(
																		mContext).getPhone() + "&type="
																+ 1, params,
														new RequestCallBack<String>() {
															@Override
															public void onStart() {
																showRoundProcessDialog(mContext);
															}

															@Override
															public void onLoading(long total,
																	long current,
																	boolean isUploading) {
															}

															@Override
															public void onSuccess(
																	ResponseInfo<String> responseInfo) {
																dissRoundProcessDialog();
																Log.e("sms", responseInfo.result);
																try {
																	RetBase jiegou = JSON
																			.parseObject(
																					responseInfo.result,
																					RetBase.class);
																	int code = jiegou.getCode();
																	if (code == 1000) {
																		// 60000 ms in total with a 1000 ms tick, so the
																		// label changes once per second for a minute.
																		MyCount mc = new MyCount(
																				60000, 1000,
																				tv_time);
																		mc.start();
																	}
																	Toast.makeText(mContext,
																			jiegou.getMsg(), Toast.LENGTH_SHORT)
																			.show();
																} catch (Exception e) {
																}
															}

															@Override
															public void onFailure(
																	HttpException error,
																	String msg) {
																dissRoundProcessDialog();
																Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
															}
														});

											}
										});
										bt_yes.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												// An empty code is rejected locally and no request
												// is sent.
												if (et_sms.getText().toString().isEmpty()) {
													Toast.makeText(mContext, "请先填写验证码", Toast.LENGTH_SHORT).show();
												}else{
													RequestParams params = new RequestParams();
													String times = new Date().getTime() + "";
													String md5 = md5("YOUR_TOKEN_SALT"
															+ times);
													// Stored so that a later "wx.pay" broadcast sends
													// the order for this same item through paydh.
													goods_ids=sp.getId();
													HttpUtils http = new HttpUtils();
													// Unlike the other order calls, this one sends
													// verify=1 together with the typed code.
													http.send(HttpMethod.GET,
															"http://shop-api.example:7080/Order/add" + "?token="
																	+ md5 + "&timestamp=" + times + "&user_token="
																	+ new SharePreferenceUtil(mContext).getIsLogin()
																	+ "&uid="
																	+ new SharePreferenceUtil(mContext).getUid() 
																	+ "&mobile="
																	+ new SharePreferenceUtil(mContext).getPhone()+"&code="+et_sms.getText().toString()+"&goods_id="+sp.getId()+
																	"&verify=1", params,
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
										public void onSuccess(ResponseInfo<String> responseInfo) {
											dissRoundProcessDialog();
											Log.e("add", responseInfo.result);
											try {
												RetBase ret = JSON.parseObject(responseInfo.result,
														RetBase.class);
												int code = ret.getCode();
												if(code==1000){
													Toast.makeText(mContext, ret.getMsg(), Toast.LENGTH_SHORT).show();
													popupWindow.dismiss();
												}else if(code==1011){
													popupWindow.dismiss();
													  final  Buzu bz=JSON.parseObject(ret.getData(), Buzu.class);
													AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
													builder.setTitle("积分不足，是否需要补充积分");
													// Item 0 creates the top-up order; item 1 falls to
													// default and does nothing, and setCancelable(false)
													// forces a choice.
													builder.setItems(new String[]{"      确定","      取消"}, new DialogInterface.OnClickListener() {
														
														@Override
														public void onClick(DialogInterface dialog, int which) {
															switch (which) {
															case 0:
																String times = new Date().getTime() + "";
																String md5 = md5("YOUR_TOKEN_SALT"
																		+ times);
																RequestParams params = new RequestParams();
																// Posted as body fields; pay, type and trade_type
																// are fixed, and only the signature, login values
																// and total_fee vary.
																params.addBodyParameter("token", md5);
																params.addBodyParameter("timestamp",times);
																params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
																params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
																params.addBodyParameter("pay", "Wxpay");
																params.addBodyParameter("type", "5");
																params.addBodyParameter("trade_type","APP");
																params.addBodyParameter("total_fee", bz.getScore()+"");
																HttpUtils http=new HttpUtils();
																http.send(HttpMethod.POST, "http://shop-api.example:7080/member_order/createorder?", params, new RequestCallBack<String>() {
																	@Override
																	public void onStart() {
																		showRoundProcessDialog(mContext);
																	}
																	
																	@Override
																	public void onLoading(long total, long current, boolean isUploading) {
																	}
																	
																	@Override
																	public void onSuccess(
																			ResponseInfo<String> responseInfo) {
																		Log.e("list", responseInfo.result);
																		dissRoundProcessDialog();
																		try {
																			RetBase ret = JSON.parseObject(responseInfo.result,
																					RetBase.class);
																			int code=ret.getCode();
																			if (code == 1000) {
																				Log.e("list", ret.getData());
																				ZhiFujuan zf=JSON.parseObject(ret.getData(), ZhiFujuan.class);
																				// The payment request is built from the server's
																				// prepay data; "Sign=WXPay" is the fixed package
																				// value the WeChat SDK uses for app payments.
																				final PayReq request = new PayReq();
																				request.appId = APP_ID;
																				request.partnerId = zf.getMch_id();
																				request.prepayId = zf.getPrepay_id();
																				request.packageValue = "Sign=WXPay";
																				request.nonceStr = zf.getNonce_str();
																				request.timeStamp =zf.getTimestamp();
																				request.sign =zf.getSign();
																				// This callback ends after handing the request to
																				// the SDK; the order itself is sent again only when
																				// a "wx.pay" broadcast reaches paydh.
																				msgApi.sendReq(request);
																			}
																		} catch (Exception e) {
																			// Any failure while reading the prepay data is
																			// reported as a failed payment.
																			showToask("支付失败");
																		}
																	}
																	
																	@Override
																	public void onFailure(HttpException error,
																			String msg) {
																		dissRoundProcessDialog();
																		Log.e("login", msg);
																	}
																});
																break;

															default:
																break;
															}
														}
													});
													builder.setCancelable(false);
													builder.create().show();
												}else{
													Toast.makeText(mContext, ret.getMsg(), Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
											}
										}

										@Override
										public void onFailure(HttpException error, String msg) {
											dissRoundProcessDialog();
											Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
										}
									});
												}
											}
											
										});
										popupWindow.setBackgroundDrawable(new BitmapDrawable());
										// 设置此参数获得焦点，否则无法点击
										popupWindow.setFocusable(true);
										// 设置点击窗口外边窗口消失
										popupWindow.setOutsideTouchable(true);
										// tv_sj1 only supplies the window token; with full-screen
										// size the bottom-right gravity covers the whole screen.
										popupWindow.showAtLocation(tv_sj1, Gravity.BOTTOM
												| Gravity.RIGHT, 0, 0);
									}else{
										// Short of points: no popup is shown, and the order is
										// still sent with verify=0 and an empty code; the same
										// 1000, 1011 and other-code handling follows.
										RequestParams params = new RequestParams();
										String times = new Date().getTime() + "";
										String md5 = md5("YOUR_TOKEN_SALT"
												+ times);
										// Set here as well, so paydh can resend this item after a
										// top-up.
										goods_ids=sp.getId();
										HttpUtils http = new HttpUtils();
										http.send(HttpMethod.GET,
												"http://shop-api.example:7080/Order/add" + "?token="
														+ md5 + "&timestamp=" + times + "&user_token="
														+ new SharePreferenceUtil(mContext).getIsLogin()
														+ "&uid="
														+ new SharePreferenceUtil(mContext).getUid() 
														+ "&mobile="
														+ new SharePreferenceUtil(mContext).getPhone()+"&code="+"&goods_id="+sp.getId()+
														"&verify=0", params,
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
								public void onSuccess(ResponseInfo<String> responseInfo) {
									dissRoundProcessDialog();
									Log.e("add", responseInfo.result);
									try {
										RetBase ret = JSON.parseObject(responseInfo.result,
												RetBase.class);
										int code = ret.getCode();
										if(code==1000){
											Toast.makeText(mContext, ret.getMsg(), Toast.LENGTH_SHORT).show();
										}else if(code==1011){
											// Same top-up path as in the popup flow, minus a popup
											// to dismiss.
											final  Buzu bz=JSON.parseObject(ret.getData(), Buzu.class);
											AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
											builder.setTitle("积分不足，是否需要补充积分");
											builder.setItems(new String[]{"      确定","      取消"}, new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													switch (which) {
													case 0:
														String times = new Date().getTime() + "";
														String md5 = md5("YOUR_TOKEN_SALT"
																+ times);
														RequestParams params = new RequestParams();
														params.addBodyParameter("token", md5);
														params.addBodyParameter("timestamp",times);
														params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
														params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
														params.addBodyParameter("pay", "Wxpay");
														params.addBodyParameter("type", "5");
														params.addBodyParameter("trade_type","APP");
														params.addBodyParameter("total_fee", bz.getScore()+"");
														HttpUtils http=new HttpUtils();
														http.send(HttpMethod.POST, "http://shop-api.example:7080/member_order/createorder?", params, new RequestCallBack<String>() {
															@Override
															public void onStart() {
																showRoundProcessDialog(mContext);
															}
															
															@Override
															public void onLoading(long total, long current, boolean isUploading) {
															}
															
															@Override
															public void onSuccess(
																	ResponseInfo<String> responseInfo) {
																Log.e("list", responseInfo.result);
																dissRoundProcessDialog();
																try {
																	RetBase ret = JSON.parseObject(responseInfo.result,
																			RetBase.class);
																	int code=ret.getCode();
																	if (code == 1000) {
																		Log.e("list", ret.getData());
																		ZhiFujuan zf=JSON.parseObject(ret.getData(), ZhiFujuan.class);
																		final PayReq request = new PayReq();
																		request.appId = APP_ID;
																		request.partnerId = zf.getMch_id();
																		request.prepayId = zf.getPrepay_id();
																		request.packageValue = "Sign=WXPay";
																		request.nonceStr = zf.getNonce_str();
																		request.timeStamp =zf.getTimestamp();
																		request.sign =zf.getSign();
																		msgApi.sendReq(request);
																	}
																} catch (Exception e) {
																	showToask("支付失败");
																}
															}
															
															@Override
															public void onFailure(HttpException error,
																	String msg) {
																dissRoundProcessDialog();
																Log.e("login", msg);
															}
														});
														break;
						
													default:
														break;
													}
												}
											});
											builder.setCancelable(false);
											builder.create().show();
										}else{
											Toast.makeText(mContext, ret.getMsg(), Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									dissRoundProcessDialog();
									Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
								}
							});
									}
								} else {
									// A non-1000 code from the point lookup shows its message and
									// ends the exchange.
									Toast.makeText(mContext, jiegou.getMsg(), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								// Catches failures in the point-lookup handling, including score
								// parsing and an unloaded sp.
								Log.e("jifen", "exchange", e);
								Toast.makeText(mContext, "数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				}
			}
		});
		// The three tab rows are mutually exclusive: each highlights its own label, shows its
		// underline and panel, and hides the other two.
		rl1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				tv1.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv2.setTextColor(getResources().getColor(R.color.black));
				tv3.setTextColor(getResources().getColor(R.color.black));
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
			}
		});
		rl2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				tv2.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv1.setTextColor(getResources().getColor(R.color.black));
				tv3.setTextColor(getResources().getColor(R.color.black));
				v2.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll1.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
			}
		});
		rl3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				tv3.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv2.setTextColor(getResources().getColor(R.color.black));
				tv1.setTextColor(getResources().getColor(R.color.black));
				v3.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.INVISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.GONE);
				ll1.setVisibility(View.GONE);
			}
		});
		// These lists must exist before the detail callback adds pages, ads and dots to them.
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		this.mPager = (ViewPager) findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);
		// The first carousel tick comes after 4 seconds; each tick then re-posts itself every 5
		// seconds.
		taggletHandler.sleep(4000);
		this.mPager.setOnPageChangeListener(mPageChangeListener);
	}
	private TextView tv_con;
	private Button bt_duihuan;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private View v1;
	private View v2;
	private View v3;
	private XListView xlv_list;
	private TextView tv_wu;
	/**
	 * WeChat app id used for registration and for every PayReq.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID";
	IWXAPI msgApi;
	/**
	 * Formats an epoch time given in seconds as year-month-day hour:minute; "90" becomes 90000 ms
	 * before formatting, an empty string returns empty, and a non-numeric one throws
	 * NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getStrTime(String time) {
		String re_StrTime = null;
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000L));
		}
		return re_StrTime;
	}
	/**
	 * Returns 0 only when src contains both dest and ce, and 1 otherwise; for example src "abc"
	 * with "a" and "z" returns 1.
	 */
	public int indexOfString(String src, String dest, String ce) {
		int a = 0;
		int b = 0;
		if (src.indexOf(dest) != -1) {
			a = 1;
		}
		if (src.indexOf(ce) != -1) {
			b = 1;
		}
		if (a == 1 && b == 1) {
			return 0;
		} else {
			return 1;
		}
	}
	private View view1;
	/**
	 * Pager pages, including the two extra wrap pages at both ends.
	 */
	private ArrayList<View> views1;
	private LinearLayout four_Layout;
	/**
	 * Adds one 8dp dot per carousel page to four_Layout and keeps it in mImageViews at the page's
	 * index. The first and last dots are hidden because their pages are the extra wrap pages; page
	 * 1 starts blue and the rest white.
	 */
	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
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
				m.setBackgroundResource(R.drawable.dot_blue);
			} else if (i > 1 && i < views1.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			} else {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			setwidth(m, 8);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}
	/**
	 * Sets height and width to the same converted size, making the dot square; the view must
	 * already have layout params.
	 */
	private void setwidth(ImageView view, int width) {
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = dip2px(mContext, width);
		laParams.width = dip2px(mContext, width);
		view.setLayoutParams(laParams);
	}
	/**
	 * Rounds to the nearest pixel: 8dp at density 2.0 gives 16.0 plus 0.5, cut to 16.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_four:
			break;
		}
	}
	/**
	 * Dots indexed like the pager pages, so dot i belongs to page i.
	 */
	private List<ImageView> mImageViews;
	/**
	 * Real carousel entries; the page count is always this size plus 2.
	 */
	private List<Ad> adList;
	private TextView tv_name;
	private TextView tv_price;
	private ViewPager mPager;
	/**
	 * Carousel page to show on the next tick; starts at 1, the first real page, and is rewritten
	 * by both the page listener and the handler.
	 */
	private int currentItem = 1;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	/**
	 * Current 1-based review page.
	 */
	int p = 1;
	/**
	 * Countdown on the SMS send label, started after a successful SMS request.
	 */
	public class MyCount extends CountDownTimer {
		private TextView tv_yan;
		public MyCount(long millisInFuture, long countDownInterval, TextView v) {
			super(millisInFuture, countDownInterval);
			tv_yan = v;
		}

		@Override
		public void onFinish() {
			// Re-enables sending once the full time has passed.
			tv_yan.setEnabled(true);
			tv_yan.setText("发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_yan.setEnabled(false);
			// Integer division truncates, so 59400 ms left shows 59 seconds.
			tv_yan.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	/**
	 * Keeps the pager on real pages and colours the dot of the selected page.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {

			// Wrap the extra first/last pages around to the real ones
			if (position == 0) {
				// With 3 pictures the extra page 0 maps to 3, the last real page, and page 4 maps
				// to 1.
				position = adList.size();
			} else if (position == adList.size() + 1) {
				position = 1;
			}
			int currenPosition = 0;
			if (position != position) {
				currenPosition = position;
			} else {
				currenPosition = position;
			}
			currentItem = currenPosition;

			// Jumping without animation hides the switch from an extra page to its real twin; when
			// the position changes, this listener runs again on a real page, which needs no remap.
			mPager.setCurrentItem(currentItem, false);
			// The selected page's dot turns red and every other dot white, the hidden first and
			// last included.
			for (int i = 0; i < mImageViews.size(); i++) {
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
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	/**
	 * Drives the carousel auto-advance; created with the activity so initview can start it.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();
	/**
	 * Goods id for paydh; null until an exchange flow copies it from sp.
	 */
	String goods_ids = null;

	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(5000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem = currentItem + 1;
			}
		}
		/**
		 * Drops any pending tick before posting one after delayMillis, so at most one tick is
		 * queued.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
