/*
 * Shows one merchant's detail page. The Intent's "uid" extra is the supplier id, and onCreate
 * fires four separate asynchronous GET requests: supplier info, two paged goods lists (type 0 and
 * type 1) and the ad banner. Each request is signed with an md5 token built from a fixed prefix
 * plus the current millisecond timestamp, and the timestamp is sent alongside. Goods JSON is
 * inflated into two-column grids whose redeem buttons chain a points check, an SMS-code popup and
 * an order submission. The banner ViewPager has one padding page at each end; TaggleHandler and
 * mPageChangeListener both read and write currentItem to auto-advance and wrap it.
 */
package com.zalranex.hengqin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterxiangqing;
import com.zalranex.hengqin.adapter.MyAdAdapters;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.GuangGao;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPing;
import com.zalranex.hengqin.entry.SjInfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyListview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShangHuInfoActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Banner entries built from the ad response. Their count decides where onPageSelected wraps,
	 * and each response appends to this list rather than replacing it.
	 */
	private List<Ad> adList;
	/**
	 * Container that initDot fills with one indicator dot per banner page.
	 */
	private LinearLayout four_Layout;

	/**
	 * Indicator dots indexed by pager position, so index 0 and the last index belong to the hidden
	 * padding pages. initDot swaps in a new list each time it runs.
	 */
	private List<ImageView> mImageViews;
	private ViewPager mPager;

	/**
	 * One inflated page per pager position, always adList.size()+2 entries after a banner load, so
	 * the first and last entries pad the real pages for wraparound.
	 */
	private ArrayList<View> views1;
	private View view1;

	/**
	 * Pager position shared by the auto-advance handler and the page listener. It starts at 1
	 * because position 0 is a padding page.
	 */
	private int currentItem = 1;

	/**
	 * Screen width in pixels, captured in onCreate and used to size every goods cell.
	 */
	int width;
	int height;
	String times;

	private ImageView iv_m;
	private TextView tv_m;
	private TextView tv_m1;
	/**
	 * Page number for the type 0 goods request. onCreate resets it to 1 and each tap on tv_m
	 * increments it before refetching.
	 */
	int p = 1;
	/**
	 * Page number for the type 1 goods request, advanced by tv_m1 in the same way as p.
	 */
	int p1 = 1;
	/**
	 * Running total of type 0 goods across all loaded pages. It is cleared only when page 1 is
	 * loaded.
	 */
	List<ShangPing> list = new ArrayList<ShangPing>();
	/**
	 * Running total of type 1 goods, kept the same way as list.
	 */
	List<ShangPing> list1 = new ArrayList<ShangPing>();
	private LinearLayout ll_left;
	private LinearLayout ll_right;
	private RelativeLayout rl_top;
	private LinearLayout ll_left1;
	private LinearLayout ll_right1;
	private TextView tv_name;
	private TextView tv_dizhi;
	private TextView tv_tel;
	private TextView tv_wu;
	/**
	 * Adapter for mlv_list, built over listxq in initview; getshangjia refills listxq and then
	 * notifies it.
	 */
	ListAdapterxiangqing adapters;
	/**
	 * Supplier pictures, one Ad per picture path, with ids "0", "1", ... in array order.
	 */
	List<Ad> listxq = new ArrayList<Ad>();
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private View v1;
	private View v2;
	private View v3;
	private MyListview mlv_list;

	/**
	 * Views and adapters are bound before any request starts, because every callback writes into
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shanghuinfo);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		setBarTitle("商户详情");
		setLeftButtonEnable();
		// Must run before the fetches below: their callbacks use the views, adapters and banner
		// lists that initview assigns.
		initview();
		getshangjia();
		// Resetting both page counters to 1 makes the first goods responses take the
		// clear-then-fill branch instead of appending.
		p = 1;
		p1 = 1;
		getshangping();
		getshangping1();
		getguanggao();

	}

	/**
	 * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
	 * cast, which rounds positive values to the nearest pixel. For example, 30dp at density 3.0
	 * gives 90.5, so 90; 15dp at 1.5 gives 23.0, so 23.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Writes only the width into the view's existing LayoutParams; the height argument is not
	 * applied, so the height stays as laid out. The view must already carry LayoutParams.
	 */
	private void setwidth2(LinearLayout view, int width, int height) {
		LayoutParams laParams = view.getLayoutParams();
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

	/**
	 * Makes the view a square of the given pixel size by setting both dimensions on its current
	 * LayoutParams.
	 */
	private void setwidth(ImageView view, int width) {
		LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

	/**
	 * Loads the banner ads for this supplier. A long enough data payload becomes pager pages plus
	 * dots; a short one, or any parse error, shows the static iv_m image and hides the banner
	 * block.
	 */
	private void getguanggao() {
		// The same millisecond timestamp is hashed into the token and also sent as its own
		// parameter, so both values in one request always match.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// The supplier id is the Intent's serializable "uid" extra, concatenated into the query as
		// a string. The login token and uid come from SharePreferenceUtil on every call.
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://shop-api.example:7080/Ad/listAd?token=" + md5 + "&timestamp=" + times
						+ "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid="
						+ new SharePreferenceUtil(mContext).getUid()
						+ "&suppliers_id="
						+ getIntent().getSerializableExtra("uid"), params,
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
						Log.e("listAd", responseInfo.result);
						try {
							// The response is an envelope whose code 1000 marks success; any other
							// code only shows the server's msg through showToask.
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								if (base.getData() != null) {
									// A data string of 10 characters or fewer, such as "[]",
									// counts as no ads and falls through to the placeholder image.
									if (base.getData().length() > 10) {
										List<GuangGao> lists = new ArrayList<GuangGao>();
										lists.addAll(JSON.parseArray(base
												.getData(), GuangGao.class));
										// Dots from an earlier load are removed before new ones
										// are added, so the indicator row matches the new page
										// set.
										mImageViews.clear();
										four_Layout.removeAllViews();
										// Each GuangGao becomes an Ad that keeps only its path,
										// with its index as id, in server order.
										for (int i = 0; i < lists.size(); i++) {
											Ad ad = new Ad();
											ad.setPath(lists.get(i).getPath());
											ad.setId(i + "");
											adList.add(ad);
										}
										// Inflates two more pages than there are ads. For example,
										// 3 ads give 5 pages: position 0 and position 4 are the
										// wraparound pads around real positions 1 to 3.
										for (int i = 0; i < adList.size() + 2; i++) {
											view1 = View
													.inflate(
															mContext,
															R.layout.linshiview1,
															null);
											views1.add(view1);

										}
										// The adapter gets both the ad data and the pre-inflated
										// page views.
										mPager.setAdapter(new MyAdAdapters(
												mContext, adList, views1));
										// Starts on position 1, the first real ad, so a swipe
										// backwards lands on padding page 0 and triggers the wrap.
										mPager.setCurrentItem(1);
										// Must come after views1 is filled, because the dot count
										// and the hidden end dots are derived from views1.size().
										initDot();
									} else {
										// No-ads case: shows a bundled drawable in iv_m and hides
										// the banner area rl_top.
										iv_m.setVisibility(View.VISIBLE);
										Glide.with(mContext)
												.load(R.drawable.shangjia_shangping_m)
												.into(iv_m);
										rl_top.setVisibility(View.GONE);
									}
								}

							} else {
								showToask(base.getMsg());
							}
						} catch (Exception e) {
							iv_m.setVisibility(View.VISIBLE);
							Glide.with(mContext)
									.load(R.drawable.shangjia_shangping_m)
									.into(iv_m);
							rl_top.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure is only logged; the banner area keeps whatever state
						// it already had.
						Log.e("error+msg",
								error.toString() + msg);
					}
				});

	}

	/**
	 * Fetches page p1 of type 1 goods and lays them out in ll_left1/ll_right1. Page 1 replaces the
	 * grid, later pages append, and tv_m1 is shown only when a full page of 16 arrives.
	 */
	private void getshangping1() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://shop-api.example:7080/Goods/my?token=" + md5 + "&timestamp=" + times
						+ "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid="
						+ new SharePreferenceUtil(mContext).getUid()
						+ "&type=1&page=" + p1 + "&suppliers_id="
						+ getIntent().getSerializableExtra("uid"), params,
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
						Log.e("yhqlist", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// On success the data is parsed as an Ad whose getList returns the
							// goods array as a JSON string.
							if (base.getCode() == 1000) {
								Ad ad = JSON.parseObject(base.getData(),
										Ad.class);
								// Same length test as the banner: a list string of 10 characters
								// or fewer is treated as empty.
								if (ad.getList().length() > 10) {
									// Only the first page clears the columns and list1; later
									// pages keep earlier cells and append below them.
									if (p1 == 1) {
										ll_left1.removeAllViews();
										ll_right1.removeAllViews();
										list1.clear();
									}
									// listlinshi holds just this page's items, so the loop adds
									// only new cells, while list1 keeps the total. The array is
									// parsed twice, so the two lists hold separate objects.
									List<ShangPing> listlinshi = new ArrayList<ShangPing>();
									list1.addAll(JSON.parseArray(ad.getList(),
											ShangPing.class));
									listlinshi.addAll(JSON.parseArray(ad.getList(),
											ShangPing.class));

									// Even indices go to the left column and odd ones to the
									// right, so items 0, 2, 4 sit beside 1, 3, 5 and the grid
									// reads row by row.
									for (int i = 0; i < listlinshi.size(); i++) {
										// Final so the click listeners below can capture this
										// item's id, uid and score.
										final ShangPing sp = listlinshi.get(i);
										if (i % 2 == 0) {
											View view = View
													.inflate(
															mContext,
															R.layout.shangping_item,
															null);
											ImageView iv_icon = (ImageView) view
													.findViewById(R.id.iv_shang);
											TextView tv_name = (TextView) view
													.findViewById(R.id.tv_name);
											
											TextView tv_price=(TextView) view
											.findViewById(R.id.tv_price);
											LinearLayout ll_all = (LinearLayout) view
													.findViewById(R.id.ll_all);
											final Button tv_news = (Button) view
													.findViewById(R.id.tv_news);
											// Image side = (screen width − 30dp) / 2 − 15dp. On a
											// 1080px screen at density 3.0: (1080 − 90) / 2 = 495,
											// minus 45 gives a 450px square.
											setwidth(
													iv_icon,
													(width - dip2px(mContext, 30)) / 2
															- dip2px(mContext,
																	15));
											// Sets the cell width to half of (screen width −
											// 30dp), 495px in the same example; setwidth2 does not
											// use the third argument.
											setwidth2(
													ll_all,
													(width - dip2px(mContext, 30)) / 2,
													(width - dip2px(mContext, 30))
															/ 2
															+ dip2px(mContext, 50));
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 "+sp.getScore());
											// The cover path from the item is appended to the
											// server's base address to form the image URL that
											// Glide loads.
											Glide.with(mContext).load("http://shop-api.example:7080"+sp.getCover_id_path())
											.into(iv_icon);
											

											// Tapping the cell opens ShangPingInfoActivity with
											// this item's "id" and "uid" extras.
											ll_all.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													Intent in=new Intent(mContext,ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});
											// The redeem button first asks the server for the
											// user's current points, then decides whether to offer
											// the redemption popup.
											tv_news.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													String times=new Date().getTime()+"";
													String md5 = md5 ("YOUR_API_SALT"+times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/User/score?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type=1&page="+1, params,new RequestCallBack<String>() {

														@Override
														public void onStart() {
															
														}

														@Override
														public void onLoading(long total,
																long current, boolean isUploading) {
															
														}

														@Override
														public void onSuccess(
																ResponseInfo<String> responseInfo) {
															Log.e("jifen", responseInfo.result);
															try {
																RetBase base=
																		JSON.parseObject(responseInfo.result, RetBase.class);
																if(base.getCode()==1000){
																	Ad ad=JSON.parseObject(base.getData(), Ad.class);
																	  // Both the user's points and the item's price arrive
																	  // as strings and are parsed as ints; a non-numeric
																	  // value throws into the catch, which shows the
																	  // data-error toast.
																	  int zong=Integer.parseInt(ad.getScore());
																	  int xz=Integer.parseInt(sp.getScore());
																	  // Redemption needs points at least equal to the
																	  // price. For example, 300 available against a price
																	  // of 300 proceeds, while 299 gets the
																	  // insufficient-points toast.
																	  if(zong>=xz){
																		  //显示对话框
																		  View contentView = LayoutInflater
																					.from(mContext).inflate(
																							R.layout.pop_duihuan, null);
																			// A full-window focusable popup, so key and touch
																			// input go to the verification form while it is
																			// open.
																			final PopupWindow popupWindow = new PopupWindow(
																					contentView,
																					LayoutParams.MATCH_PARENT,
																					LayoutParams.MATCH_PARENT, true);

																			ImageView iv_off = (ImageView) contentView
																					.findViewById(R.id.iv_off);
																			TextView tv_tishi=(TextView) contentView.findViewById(R.id.tv_tishi); 
																			final EditText et_sms = (EditText) contentView
																					.findViewById(R.id.et_sms);
																			final TextView tv_time = (TextView) contentView
																					.findViewById(R.id.tv_time);
																			Button bt_yes = (Button) contentView
																					.findViewById(R.id.bt_yes);
																			// The prompt embeds the phone number stored in
																			// SharePreferenceUtil, the same number the SMS and
																			// order requests send.
																			tv_tishi.setText("我们将向你"+new SharePreferenceUtil(mContext).getPhone()+"的手机号发送一条验证短信");
																			iv_off.setOnClickListener(new OnClickListener() {

																				@Override
																				public void onClick(View v) {
																					popupWindow
																							.dismiss();
																				}
																			});
																			// Tapping the timer text requests an SMS code for
																			// the stored phone; a successful reply starts a
																			// 60-second MyCount that disables this view until it
																			// finishes.
																			tv_time.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					RequestParams params = new RequestParams();
																					String times=new Date().getTime()+"";
																					String md5 = md5 ("YOUR_API_SALT"+times);
																					HttpUtils http=new HttpUtils();
																					http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/sms?token="+md5+"&timestamp="+times+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&type="+1, params,new RequestCallBack<String>() {

																						@Override
																						public void onStart() {
																							// The progress dialog opens when the request starts
																							// and is dismissed in both onSuccess and onFailure.
																							showRoundProcessDialog(mContext);
																						}

																						@Override
																						public void onLoading(
																								long total,
																								long current,
																								boolean isUploading) {
																							
																						}

																						@Override
																						public void onSuccess(
																								ResponseInfo<String> responseInfo) {
																							dissRoundProcessDialog();
																							Log.e("sms", responseInfo.result);
																							try {
																								RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																								if(base.getCode()==1000){
																									// 1*60*1000 = 60000ms with a 1000ms tick, so the
																									// label counts down in whole seconds before
																									// re-enabling.
																									MyCount myCount=new MyCount(1*60*1000, 1000, tv_time);
																									myCount.start();
																								}
																								// In this copy the server message is shown whether
																								// the code request succeeded or failed.
																								Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																							} catch (Exception e) {
																							}
																						}

																						@Override
																						public void onFailure(
																								HttpException error, String msg) {
																							dissRoundProcessDialog();
																							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
																						}
																					});
																				}
																			});
																			// Confirm refuses an empty code with a toast.
																			// Otherwise it posts the order with the user token,
																			// uid, phone, typed code and this item's id.
																			bt_yes.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					if(et_sms.getText().toString().isEmpty()){
																						Toast.makeText(mContext, "请先填写验证码", Toast.LENGTH_SHORT).show();
																					}else {
																						RequestParams params = new RequestParams();
																						String times=new Date().getTime()+"";
																						String md5 = md5 ("YOUR_API_SALT"+times);
																						HttpUtils http=new HttpUtils();
																						http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()
																								+"&uid="+ new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()
																								+"&code="+et_sms.getText().toString()+"&goods_id="+sp.getId() , params,new RequestCallBack<String>() {

																									@Override
																									public void onStart() {
																										showRoundProcessDialog(mContext);
																									}

																									@Override
																									public void onLoading(
																											long total,
																											long current,
																											boolean isUploading) {
																										
																									}

																									@Override
																									public void onSuccess(
																											ResponseInfo<String> responseInfo) {
																										dissRoundProcessDialog();
																										Log.e("add", responseInfo.result);
																										try {
																											RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																											if(base.getCode()==1000){
																												// The popup closes only on code 1000; on any other
																												// code it stays open with the entered code, so the
																												// user can retry.
																												popupWindow.dismiss();
																											}
																											Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																										} catch (Exception e) {
																										}
																									}

																									@Override
																									public void onFailure(
																											HttpException error, String msg) {
																										dissRoundProcessDialog();
																										Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
																									}
																								});
																					}
																				}
																			});
																			// PopupWindow needs a non-null background for
																			// outside touches to dismiss it on older platform
																			// versions, which is why an empty BitmapDrawable is
																			// set.
																			popupWindow
																					.setBackgroundDrawable(new BitmapDrawable());
																			popupWindow
																					.setFocusable(true);
																			popupWindow
																					.setOutsideTouchable(true);
																			// Anchored to the button's window at bottom-right;
																			// with MATCH_PARENT size it covers the whole window.
																			popupWindow
																					.showAtLocation(tv_news, Gravity.BOTTOM
																							| Gravity.RIGHT, 0, 0);
																	  }else {
																		  Toast.makeText(mContext, "当前积分不足！", Toast.LENGTH_SHORT).show();
																	  }
																}else {
																	Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																}
															} catch (Exception e) {
																// Reached when the envelope, the points data or
																// either score fails to parse.
																Toast.makeText(mContext, "积分数据有误", Toast.LENGTH_SHORT).show();
															}
														}

														@Override
														public void onFailure(
																HttpException error, String msg) {
															
														}
													});
												}
											});
											// The finished even-index cell is appended to the left
											// column.
											ll_left1.addView(view);
										} else {
											// Odd-index cell, built the same way as the left one
											// but appended to ll_right1.
											View view = View
													.inflate(
															mContext,
															R.layout.shangping_item,
															null);
											ImageView iv_icon = (ImageView) view
													.findViewById(R.id.iv_shang);
											TextView tv_name = (TextView) view
													.findViewById(R.id.tv_name);
											
											TextView tv_price=(TextView) view
											.findViewById(R.id.tv_price);
											LinearLayout ll_all = (LinearLayout) view
													.findViewById(R.id.ll_all);
											final Button tv_news = (Button) view
													.findViewById(R.id.tv_news);
											setwidth(
													iv_icon,
													(width - dip2px(mContext, 30)) / 2
															- dip2px(mContext,
																	15));
											setwidth2(
													ll_all,
													(width - dip2px(mContext, 30)) / 2,
													(width - dip2px(mContext, 30))
															/ 2
															+ dip2px(mContext, 50));
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 "+sp.getScore());
											Glide.with(mContext).load("http://shop-api.example:7080"+sp.getCover_id_path())
											.into(iv_icon);
											

											ll_all.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													Intent in=new Intent(mContext,ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});
											// Same redeem flow as the left cell, except in its SMS
											// step below: the toast appears only when the code is
											// not 1000, and network failures only close the
											// progress dialog.
											tv_news.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													String times=new Date().getTime()+"";
													String md5 = md5 ("YOUR_API_SALT"+times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/User/score?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type=1&page="+1, params,new RequestCallBack<String>() {

														@Override
														public void onStart() {
															
														}

														@Override
														public void onLoading(long total,
																long current, boolean isUploading) {
															
														}

														@Override
														public void onSuccess(
																ResponseInfo<String> responseInfo) {
															Log.e("jifen", responseInfo.result);
															try {
																RetBase base=
																		JSON.parseObject(responseInfo.result, RetBase.class);
																if(base.getCode()==1000){
																	Ad ad=JSON.parseObject(base.getData(), Ad.class);
																	  int zong=Integer.parseInt(ad.getScore());
																	  int xz=Integer.parseInt(sp.getScore());
																	  if(zong>=xz){
																		  //显示对话框
																		  View contentView = LayoutInflater
																					.from(mContext).inflate(
																							R.layout.pop_duihuan, null);
																			final PopupWindow popupWindow = new PopupWindow(
																					contentView,
																					LayoutParams.MATCH_PARENT,
																					LayoutParams.MATCH_PARENT, true);

																			ImageView iv_off = (ImageView) contentView
																					.findViewById(R.id.iv_off);
																			TextView tv_tishi=(TextView) contentView.findViewById(R.id.tv_tishi); 
																			final EditText et_sms = (EditText) contentView
																					.findViewById(R.id.et_sms);
																			final TextView tv_time = (TextView) contentView
																					.findViewById(R.id.tv_time);
																			Button bt_yes = (Button) contentView
																					.findViewById(R.id.bt_yes);
																			tv_tishi.setText("我们将向你"+new SharePreferenceUtil(mContext).getPhone()+"的手机号发送一条验证短信");
																			iv_off.setOnClickListener(new OnClickListener() {

																				@Override
																				public void onClick(View v) {
																					popupWindow
																							.dismiss();
																				}
																			});
																			tv_time.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					RequestParams params = new RequestParams();
																					String times=new Date().getTime()+"";
																					String md5 = md5 ("YOUR_API_SALT"+times);
																					HttpUtils http=new HttpUtils();
																					http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/sms?token="+md5+"&timestamp="+times+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&type="+1, params,new RequestCallBack<String>() {

																						@Override
																						public void onStart() {
																							showRoundProcessDialog(mContext);
																						}

																						@Override
																						public void onLoading(
																								long total,
																								long current,
																								boolean isUploading) {
																							
																						}

																						@Override
																						public void onSuccess(
																								ResponseInfo<String> responseInfo) {
																							dissRoundProcessDialog();
																							Log.e("sms", responseInfo.result);
																							try {
																								RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																								if(base.getCode()==1000){
																									MyCount myCount=new MyCount(1*60*1000, 1000, tv_time);
																									myCount.start();
																								}else {
																									// Here the toast is shown only when the code request
																									// is rejected.
																									Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																								}
																							} catch (Exception e) {
																							}
																						}

																						@Override
																						public void onFailure(
																								HttpException error, String msg) {
																							dissRoundProcessDialog();
																							
																						}
																					});
																				}
																			});
																			bt_yes.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					if(et_sms.getText().toString().isEmpty()){
																						Toast.makeText(mContext, "请先填写验证码", Toast.LENGTH_SHORT).show();
																					}else {
																						RequestParams params = new RequestParams();
																						String times=new Date().getTime()+"";
																						String md5 = md5 ("YOUR_API_SALT"+times);
																						HttpUtils http=new HttpUtils();
																						http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()
																								+"&uid="+ new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()
																								+"&code="+et_sms.getText().toString()+"&goods_id="+sp.getId() , params,new RequestCallBack<String>() {

																									@Override
																									public void onStart() {
																										showRoundProcessDialog(mContext);
																									}

																									@Override
																									public void onLoading(
																											long total,
																											long current,
																											boolean isUploading) {
																										
																									}

																									@Override
																									public void onSuccess(
																											ResponseInfo<String> responseInfo) {
																										dissRoundProcessDialog();
																										Log.e("add", responseInfo.result);
																										try {
																											RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																											if(base.getCode()==1000){
																												popupWindow.dismiss();
																											}
																											Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																										} catch (Exception e) {
																										}
																									}

																									@Override
																									public void onFailure(
																											HttpException error, String msg) {
																										dissRoundProcessDialog();
																										
																									}
																								});
																					}
																				}
																			});
																			popupWindow
																					.setBackgroundDrawable(new BitmapDrawable());
																			popupWindow
																					.setFocusable(true);
																			popupWindow
																					.setOutsideTouchable(true);
																			popupWindow
																					.showAtLocation(tv_news, Gravity.BOTTOM
																							| Gravity.RIGHT, 0, 0);
																	  }else {
																		  Toast.makeText(mContext, "当前积分不足！", Toast.LENGTH_SHORT).show();
																	  }
																}else {
																	Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																}
															} catch (Exception e) {
															}
														}

														@Override
														public void onFailure(
																HttpException error, String msg) {
															
														}
													});
												}
											});
											// The finished odd-index cell is appended to the right
											// column.
											ll_right1.addView(view);
										}
									}
									// Exactly 16 items is treated as a full page, so more may
									// follow and tv_m1 is shown. Any smaller count is taken as the
									// last page and hides it.
									if(listlinshi.size()==16){
										tv_m1.setVisibility(View.VISIBLE);
									}else {
										tv_m1.setVisibility(View.INVISIBLE);
									}
								} else {
									// An empty list on page 1 clears the grid; on any page the
									// more button is hidden.
									if (p1 == 1) {
										ll_left1.removeAllViews();
										ll_right1.removeAllViews();
										list1.clear();
									}
									tv_m1.setVisibility(View.INVISIBLE);
								}
							} else {
								// A non-1000 code clears the type 1 grid only when the first page
								// was requested; later pages keep what is shown.
								if (p1 == 1) {
									ll_left1.removeAllViews();
									ll_right1.removeAllViews();
									list1.clear();
								}
							}
						} catch (Exception e) {
							// Any parse failure in this response shows a load-failed toast.
							showToask("数据加载失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/**
	 * Fetches page p of type 0 goods into ll_left/ll_right and list, with the same cell building
	 * and redeem chain as getshangping1. Parse errors here are silently ignored.
	 */
	private void getshangping() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://shop-api.example:7080/Goods/my?token=" + md5 + "&timestamp=" + times
						+ "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid="
						+ new SharePreferenceUtil(mContext).getUid()
						+ "&type=0&page=" + p + "&suppliers_id="
						+ getIntent().getSerializableExtra("uid"), params,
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
						Log.e("splist", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								Ad ad = JSON.parseObject(base.getData(),
										Ad.class);
								// Same 10-character threshold as the other list loaders for
								// deciding that the list has items.
								if (ad.getList().length() > 10) {
									if (p == 1) {
										ll_left.removeAllViews();
										ll_right.removeAllViews();
										list.clear();
									}
									// Only this page's items are inflated; list keeps the
									// accumulated total for all pages.
									List<ShangPing> listlinshi = new ArrayList<ShangPing>();
									list.addAll(JSON.parseArray(ad.getList(),
											ShangPing.class));
									listlinshi.addAll(JSON.parseArray(ad.getList(),
											ShangPing.class));
									for (int i = 0; i < listlinshi.size(); i++) {
										final ShangPing sp = listlinshi.get(i);
										// Alternates columns exactly as in getshangping1: even
										// indices left, odd indices right.
										if (i % 2 == 0) {
											View view = View
													.inflate(
															mContext,
															R.layout.shangping_item,
															null);
											ImageView iv_icon = (ImageView) view
													.findViewById(R.id.iv_shang);
											TextView tv_name = (TextView) view
													.findViewById(R.id.tv_name);
											
											TextView tv_price=(TextView) view
											.findViewById(R.id.tv_price);
											LinearLayout ll_all = (LinearLayout) view
													.findViewById(R.id.ll_all);
											final Button tv_news = (Button) view
													.findViewById(R.id.tv_news);
											// Same image sizing formula as the type 1 grid, so
											// both tabs show identical cell dimensions.
											setwidth(
													iv_icon,
													(width - dip2px(mContext, 30)) / 2
															- dip2px(mContext,
																	15));
											setwidth2(
													ll_all,
													(width - dip2px(mContext, 30)) / 2,
													(width - dip2px(mContext, 30))
															/ 2
															+ dip2px(mContext, 50));
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 "+sp.getScore());
											Glide.with(mContext).load("http://shop-api.example:7080"+sp.getCover_id_path())
											.into(iv_icon);
											

											ll_all.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													Intent in=new Intent(mContext,ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});
											// Redeem flow identical to the type 1 grid: points
											// check, SMS popup, then order submission.
											tv_news.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													String times=new Date().getTime()+"";
													String md5 = md5 ("YOUR_API_SALT"+times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/User/score?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type=1&page="+1, params,new RequestCallBack<String>() {

														@Override
														public void onStart() {
															
														}

														@Override
														public void onLoading(long total,
																long current, boolean isUploading) {
															
														}

														@Override
														public void onSuccess(
																ResponseInfo<String> responseInfo) {
															Log.e("jifen", responseInfo.result);
															try {
																RetBase base=
																		JSON.parseObject(responseInfo.result, RetBase.class);
																if(base.getCode()==1000){
																	Ad ad=JSON.parseObject(base.getData(), Ad.class);
																	  int zong=Integer.parseInt(ad.getScore());
																	  int xz=Integer.parseInt(sp.getScore());
																	  // The item is redeemable when the user's points are
																	  // at least the item's price; the check happens
																	  // before any popup is built.
																	  if(zong>=xz){
																		  //显示对话框
																		  View contentView = LayoutInflater
																					.from(mContext).inflate(
																							R.layout.pop_duihuan, null);
																			final PopupWindow popupWindow = new PopupWindow(
																					contentView,
																					LayoutParams.MATCH_PARENT,
																					LayoutParams.MATCH_PARENT, true);

																			ImageView iv_off = (ImageView) contentView
																					.findViewById(R.id.iv_off);
																			TextView tv_tishi=(TextView) contentView.findViewById(R.id.tv_tishi); 
																			final EditText et_sms = (EditText) contentView
																					.findViewById(R.id.et_sms);
																			final TextView tv_time = (TextView) contentView
																					.findViewById(R.id.tv_time);
																			Button bt_yes = (Button) contentView
																					.findViewById(R.id.bt_yes);
																			tv_tishi.setText("我们将向你"+new SharePreferenceUtil(mContext).getPhone()+"的手机号发送一条验证短信");
																			iv_off.setOnClickListener(new OnClickListener() {

																				@Override
																				public void onClick(View v) {
																					popupWindow
																							.dismiss();
																				}
																			});
																			tv_time.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					RequestParams params = new RequestParams();
																					String times=new Date().getTime()+"";
																					String md5 = md5 ("YOUR_API_SALT"+times);
																					HttpUtils http=new HttpUtils();
																					http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/sms?token="+md5+"&timestamp="+times+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&type="+1, params,new RequestCallBack<String>() {

																						@Override
																						public void onStart() {
																							showRoundProcessDialog(mContext);
																						}

																						@Override
																						public void onLoading(
																								long total,
																								long current,
																								boolean isUploading) {
																							
																						}

																						@Override
																						public void onSuccess(
																								ResponseInfo<String> responseInfo) {
																							dissRoundProcessDialog();
																							Log.e("sms", responseInfo.result);
																							try {
																								RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																								if(base.getCode()==1000){
																									MyCount myCount=new MyCount(1*60*1000, 1000, tv_time);
																									myCount.start();
																								}
																								// Shows the server message after the code request
																								// whatever the result code was.
																								Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																							} catch (Exception e) {
																							}
																						}

																						@Override
																						public void onFailure(
																								HttpException error, String msg) {
																							dissRoundProcessDialog();
																							
																						}
																					});
																				}
																			});
																			bt_yes.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					if(et_sms.getText().toString().isEmpty()){
																						Toast.makeText(mContext, "请先填写验证码", Toast.LENGTH_SHORT).show();
																					}else {
																						RequestParams params = new RequestParams();
																						String times=new Date().getTime()+"";
																						String md5 = md5 ("YOUR_API_SALT"+times);
																						HttpUtils http=new HttpUtils();
																						http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()
																								+"&uid="+ new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()
																								+"&code="+et_sms.getText().toString()+"&goods_id="+sp.getId() , params,new RequestCallBack<String>() {

																									@Override
																									public void onStart() {
																										showRoundProcessDialog(mContext);
																									}

																									@Override
																									public void onLoading(
																											long total,
																											long current,
																											boolean isUploading) {
																										
																									}

																									@Override
																									public void onSuccess(
																											ResponseInfo<String> responseInfo) {
																										dissRoundProcessDialog();
																										Log.e("add", responseInfo.result);
																										try {
																											RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																											if(base.getCode()==1000){
																												// A successful order closes the popup; the server
																												// message is toasted in every case.
																												popupWindow.dismiss();
																											}
																											Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																										} catch (Exception e) {
																										}
																									}

																									@Override
																									public void onFailure(
																											HttpException error, String msg) {
																										dissRoundProcessDialog();
																										
																									}
																								});
																					}
																				}
																			});
																			popupWindow
																					.setBackgroundDrawable(new BitmapDrawable());
																			popupWindow
																					.setFocusable(true);
																			popupWindow
																					.setOutsideTouchable(true);
																			popupWindow
																					.showAtLocation(tv_news, Gravity.BOTTOM
																							| Gravity.RIGHT, 0, 0);
																	  }else {
																		  Toast.makeText(mContext, "当前积分不足！", Toast.LENGTH_SHORT).show();
																	  }
																}else {
																	Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																}
															} catch (Exception e) {
															}
														}

														@Override
														public void onFailure(
																HttpException error, String msg) {
															
														}
													});
												}
											});
											// The even-index type 0 cell goes into the left
											// column.
											ll_left.addView(view);
										} else {
											// Odd-index type 0 cell, built the same way and
											// appended to ll_right.
											View view = View
													.inflate(
															mContext,
															R.layout.shangping_item,
															null);
											ImageView iv_icon = (ImageView) view
													.findViewById(R.id.iv_shang);
											TextView tv_name = (TextView) view
													.findViewById(R.id.tv_name);
											
											TextView tv_price=(TextView) view
											.findViewById(R.id.tv_price);
											LinearLayout ll_all = (LinearLayout) view
													.findViewById(R.id.ll_all);
											final Button tv_news = (Button) view
													.findViewById(R.id.tv_news);
											setwidth(
													iv_icon,
													(width - dip2px(mContext, 30)) / 2
															- dip2px(mContext,
																	15));
											setwidth2(
													ll_all,
													(width - dip2px(mContext, 30)) / 2,
													(width - dip2px(mContext, 30))
															/ 2
															+ dip2px(mContext, 50));
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 "+sp.getScore());
											Glide.with(mContext).load("http://shop-api.example:7080"+sp.getCover_id_path())
											.into(iv_icon);
											

											ll_all.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													Intent in=new Intent(mContext,ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});
											tv_news.setOnClickListener(new OnClickListener() {
												
												@Override
												public void onClick(View v) {
													String times=new Date().getTime()+"";
													String md5 = md5 ("YOUR_API_SALT"+times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/User/score?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type=1&page="+1, params,new RequestCallBack<String>() {

														@Override
														public void onStart() {
															
														}

														@Override
														public void onLoading(long total,
																long current, boolean isUploading) {
															
														}

														@Override
														public void onSuccess(
																ResponseInfo<String> responseInfo) {
															Log.e("jifen", responseInfo.result);
															try {
																RetBase base=
																		JSON.parseObject(responseInfo.result, RetBase.class);
																if(base.getCode()==1000){
																	Ad ad=JSON.parseObject(base.getData(), Ad.class);
																	  int zong=Integer.parseInt(ad.getScore());
																	  int xz=Integer.parseInt(sp.getScore());
																	  if(zong>=xz){
																		  //显示对话框
																		  View contentView = LayoutInflater
																					.from(mContext).inflate(
																							R.layout.pop_duihuan, null);
																			final PopupWindow popupWindow = new PopupWindow(
																					contentView,
																					LayoutParams.MATCH_PARENT,
																					LayoutParams.MATCH_PARENT, true);

																			ImageView iv_off = (ImageView) contentView
																					.findViewById(R.id.iv_off);
																			TextView tv_tishi=(TextView) contentView.findViewById(R.id.tv_tishi); 
																			final EditText et_sms = (EditText) contentView
																					.findViewById(R.id.et_sms);
																			final TextView tv_time = (TextView) contentView
																					.findViewById(R.id.tv_time);
																			Button bt_yes = (Button) contentView
																					.findViewById(R.id.bt_yes);
																			tv_tishi.setText("我们将向你"+new SharePreferenceUtil(mContext).getPhone()+"的手机号发送一条验证短信");
																			iv_off.setOnClickListener(new OnClickListener() {

																				@Override
																				public void onClick(View v) {
																					popupWindow
																							.dismiss();
																				}
																			});
																			tv_time.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					RequestParams params = new RequestParams();
																					String times=new Date().getTime()+"";
																					String md5 = md5 ("YOUR_API_SALT"+times);
																					HttpUtils http=new HttpUtils();
																					http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/sms?token="+md5+"&timestamp="+times+"&mobile="+new SharePreferenceUtil(mContext).getPhone()+"&type="+1, params,new RequestCallBack<String>() {

																						@Override
																						public void onStart() {
																							showRoundProcessDialog(mContext);
																						}

																						@Override
																						public void onLoading(
																								long total,
																								long current,
																								boolean isUploading) {
																							
																						}

																						@Override
																						public void onSuccess(
																								ResponseInfo<String> responseInfo) {
																							dissRoundProcessDialog();
																							Log.e("sms", responseInfo.result);
																							try {
																								RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																								if(base.getCode()==1000){
																									MyCount myCount=new MyCount(1*60*1000, 1000, tv_time);
																									myCount.start();
																								}else {
																									// As in the right column of the other grid, a toast
																									// appears only when the SMS request is rejected.
																									Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																								}
																							} catch (Exception e) {
																							}
																						}

																						@Override
																						public void onFailure(
																								HttpException error, String msg) {
																							dissRoundProcessDialog();
																							
																						}
																					});
																				}
																			});
																			bt_yes.setOnClickListener(new OnClickListener() {
																				
																				@Override
																				public void onClick(View arg0) {
																					if(et_sms.getText().toString().isEmpty()){
																						Toast.makeText(mContext, "请先填写验证码", Toast.LENGTH_SHORT).show();
																					}else {
																						RequestParams params = new RequestParams();
																						String times=new Date().getTime()+"";
																						String md5 = md5 ("YOUR_API_SALT"+times);
																						HttpUtils http=new HttpUtils();
																						http.send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/Order/add?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()
																								+"&uid="+ new SharePreferenceUtil(mContext).getUid()+"&mobile="+new SharePreferenceUtil(mContext).getPhone()
																								+"&code="+et_sms.getText().toString()+"&goods_id="+sp.getId() , params,new RequestCallBack<String>() {

																									@Override
																									public void onStart() {
																										showRoundProcessDialog(mContext);
																									}

																									@Override
																									public void onLoading(
																											long total,
																											long current,
																											boolean isUploading) {
																										
																									}

																									@Override
																									public void onSuccess(
																											ResponseInfo<String> responseInfo) {
																										dissRoundProcessDialog();
																										Log.e("add", responseInfo.result);
																										try {
																											RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
																											if(base.getCode()==1000){
																												popupWindow.dismiss();
																											}
																											Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																										} catch (Exception e) {
																										}
																									}

																									@Override
																									public void onFailure(
																											HttpException error, String msg) {
																										dissRoundProcessDialog();
																										
																									}
																								});
																					}
																				}
																			});
																			popupWindow
																					.setBackgroundDrawable(new BitmapDrawable());
																			popupWindow
																					.setFocusable(true);
																			popupWindow
																					.setOutsideTouchable(true);
																			popupWindow
																					.showAtLocation(tv_news, Gravity.BOTTOM
																							| Gravity.RIGHT, 0, 0);
																	  }else {
																		  Toast.makeText(mContext, "当前积分不足！", Toast.LENGTH_SHORT).show();
																	  }
																}else {
																	Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
																}
															} catch (Exception e) {
															}
														}

														@Override
														public void onFailure(
																HttpException error, String msg) {
															
														}
													});
												}
											});
											// The odd-index type 0 cell goes into the right
											// column.
											ll_right.addView(view);
										}
									}
									// A 16-item page shows tv_m; a shorter non-empty page leaves
									// its visibility unchanged.
									if(listlinshi.size()==16){
										tv_m.setVisibility(View.VISIBLE);
									}
								} else {
									// Empty type 0 list: the first page clears the grid, and the
									// more button is hidden.
									if (p == 1) {
										ll_left.removeAllViews();
										ll_right.removeAllViews();
										list.clear();
									}
									tv_m.setVisibility(View.INVISIBLE);
								}
							} else {
								// A non-1000 code clears the type 0 grid only on the first page.
								if (p == 1) {
									ll_left.removeAllViews();
									ll_right.removeAllViews();
									list.clear();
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
	 * Loads the supplier header (name, address, phone, detail text) and its picture list, which
	 * feeds mlv_list through adapters.
	 */
	private void getshangjia() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://shop-api.example:7080/Suppliers/info?token=" + md5 + "&timestamp=" + times
						+ "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid=" + new SharePreferenceUtil(mContext).getUid()+"&suppliers_id="
						+ getIntent().getSerializableExtra("uid"), params,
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
						Log.e("sjinfo",
								responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								SjInfo sj = JSON.parseObject(
										base.getData(), SjInfo.class);
								tv_name.setText(sj.getNickname());
								// The address shown is the region text directly followed by the
								// street address, with no separator.
								tv_dizhi.setText("商家地址："+sj.getRegion_info()+sj.getAddress());
								tv_tel.setText("商家电话："+sj.getMobile());
								tv_wu.setText(sj.getDetail());
								// An empty picture array leaves listxq and the list view as they
								// were. A null array throws and is swallowed by the catch.
								if (sj.getPicture_path().length>0) {
									listxq.clear();
									String[] pic = sj.getPicture_path();
									for (int i = 0; i < pic.length; i++) {
										Ad ad=new Ad();
										ad.setPath(pic[i]);
										ad.setId(i+"");
										listxq.add(ad);
									}
									// adapters was constructed over listxq in initview, so
									// refilling that list and notifying updates the visible
									// pictures.
									adapters.notifyDataSetChanged();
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
	 * Binds the header, the two goods grids with their more buttons, the three tab headers and the
	 * banner containers, then schedules the first auto-advance.
	 */
	private void initview() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_m = (ImageView) findViewById(R.id.iv_m);
		mlv_list = (MyListview) findViewById(R.id.mlv_list);
		// The picture adapter is created over the still-empty listxq so getshangjia can fill it
		// later.
		adapters=new ListAdapterxiangqing(listxq, mContext);
		mlv_list.setAdapter(adapters);
		
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		tv_m = (TextView) findViewById(R.id.tv_m);
		// Each tap moves to the next type 0 page; because p is then above 1, the response appends
		// instead of clearing.
		tv_m.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p++;
				getshangping();
			}
		});

		ll_left1 = (LinearLayout) findViewById(R.id.ll_left1);
		ll_right1 = (LinearLayout) findViewById(R.id.ll_right1);

		tv_m1 = (TextView) findViewById(R.id.tv_m1);
		// Same paging for type 1 goods, driven by p1.
		tv_m1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p1++;
				getshangping1();
			}
		});
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		rl3 = (RelativeLayout) findViewById(R.id.rl3);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
		
		// The three tab headers are exclusive: the tapped one gets the highlight colour and
		// underline, and only its matching panel among ll1 to ll3 stays visible.
		rl1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tv1.setTextColor(getResources().getColor(
						R.color.anjian_px_yes));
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
			public void onClick(View arg0) {
				tv2.setTextColor(getResources().getColor(
						R.color.anjian_px_yes));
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
			public void onClick(View arg0) {
				tv3.setTextColor(getResources().getColor(
						R.color.anjian_px_yes));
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
		// The banner lists are allocated here, before the banner callback can use them.
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) findViewById(R.id.ll_add_four);
		// The first automatic page change comes 4 seconds after startup; after that TaggleHandler
		// reschedules every 5 seconds.
		taggletHandler.sleep(4000);
		mPager.setOnPageChangeListener(mPageChangeListener);
	}

	/**
	 * Turns a seconds-since-epoch string into "yyyy-MM-dd hh:mm" (12-hour hours) by multiplying by
	 * 1000 for milliseconds. An empty string returns empty, and a non-numeric string throws
	 * NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getStrTime(String time) {
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
			// 例如：cc_time=1291778220
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000L));
		}
		return re_StrTime;
	}

	/**
	 * Builds one dot per page in views1, hiding the first and last because they are padding pages.
	 * For example, 5 pages show dots 1 to 3, with dot 1 blue and the rest white.
	 */
	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels (12px each side), while the dot size below is converted from
			// 8dp.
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
			} else if (i == views1.size() - 1) {
				m.setVisibility(View.GONE);

			}
			m.setLayoutParams(params);
			// Turns each dot into an 8dp square through the ImageView overload.
			setwidth2(m, 8);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}

	/**
	 * Unlike the LinearLayout overload, takes its size in dp and converts it with dip2px before
	 * setting both width and height.
	 */
	private void setwidth2(ImageView view, int width) {
		LayoutParams laParams = view.getLayoutParams();
		laParams.height = dip2px(mContext, width);
		laParams.width = dip2px(mContext, width);
		view.setLayoutParams(laParams);
	}

	private OnPageChangeListener mPageChangeListener = new OnPageChangeListener() {

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}


		// Wraps the padding pages onto real ones: position 0 jumps to the last real ad and
		// position adList.size()+1 jumps to 1. For example, with 3 ads, reaching 4 jumps to 1 and
		// reaching 0 jumps to 3, without animation.
		public void onPageSelected(int arg0) {
			int pageIndex = arg0;
			if (arg0 == 0) {
				pageIndex = adList.size();
			} else if (arg0 == adList.size() + 1) {
				pageIndex = 1;
			}
			if (arg0 != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = arg0;
			}
			// Calling setCurrentItem with the current position again is harmless; after a wrap it
			// moves the pager instantly to the real page.
			mPager.setCurrentItem(currentItem, false);

			// Recolours the indicator: the dot at currentItem turns red and every other dot turns
			// white, including the hidden padding dots.
			for (int i = 0; i < mImageViews.size(); i++) {
				if (i == currentItem) {
					mImageViews.get(i).setBackgroundResource(R.drawable.dot_red);
				} else {
					mImageViews.get(i).setBackgroundResource(
							R.drawable.dot_white);
				}
			}
		}
	};

	/**
	 * Created while the activity is constructed, so it posts to the main looper that mPager runs
	 * on.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();

	@Override
	protected void onDestroy() {
		// Drops all pending ticks so the handler stops moving the pager after the activity is
		// gone.
		taggletHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// setCurrentItem can trigger onPageSelected, which may rewrite currentItem before the
			// increment below runs.
			mPager.setCurrentItem(currentItem);// 切换当前显示的图片
			taggletHandler.sleep(5000);
			// Once currentItem reaches views1.size() it resets to 1, the first real ad; otherwise
			// it advances by one.
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		/**
		 * Removing any pending message of what 0 first keeps at most one tick queued, however
		 * often sleep is called.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	/**
	 * Returns 0 when both dest and ce occur somewhere in src, and 1 otherwise. For example, src
	 * "abc" with dest "a" and ce "c" gives 0, but ce "z" gives 1.
	 */
	public int indexOfString(String src, String dest, String ce) {
		int flag = 1;
		int a = 0;
		int b = 0;
		// dest是否在src中
		if ((src.indexOf(dest)) != -1) {
			a = 1;
		}
		// ce是否在src中
		if ((src.indexOf(ce)) != -1) {
			b = 1;
		}
		if (a == 1 && b == 1) {
			flag = 0;
		}
		return flag;
	}

	/**
	 * Countdown bound to one TextView. While it runs, the view is disabled and shows the remaining
	 * seconds; on finish it is enabled again and shows the send label.
	 */
	public class MyCount extends CountDownTimer

	{
		private TextView tv_yan;

		public MyCount(long millisInFuture, long countDownInterval, TextView v) {
			super(millisInFuture, countDownInterval);
			tv_yan = v;
		}

		@Override
		public void onFinish() {
			tv_yan.setEnabled(true);
			tv_yan.setText("发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_yan.setEnabled(false);
			// Integer division drops the milliseconds, so 45999ms remaining shows as 45 seconds.
			tv_yan.setText(millisUntilFinished / 1000+"秒");

		}
	}

	/**
	 * Every id falls to the default branch, so clicks delivered here change nothing; the listeners
	 * set in initview and on each goods cell do the real work.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
