/*
 * Shows a points-mall screen: an auto-scrolling ad carousel, two spinners that filter by category
 * and by goods or coupons, a sort toggle, all/redeemable tabs, and a two-column grid of goods
 * loaded one page at a time. Each request sends an MD5 of a fixed prefix plus the current
 * millisecond timestamp, together with that timestamp and, for most calls, the stored login token
 * and uid. The fields type, type1, order, urls and p hold the current query; each control changes
 * them, resets p to 1 and calls getlist, which clears the grid on page 1 and appends on later
 * pages. A goods item's button checks the user's score, then opens a popup that requests an SMS
 * code and places an order with it. A Handler moves the carousel every five seconds, and a
 * page-change listener turns the extra first and last pages into jumps to the real ads.
 */
package com.zalranex.hengqin.frament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.ShangPingInfoActivity;
import com.zalranex.hengqin.adapter.MyAdAdapter;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPing;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangChengFrament extends Fragment {

	/**
	 * Set in onAttach and used as the Context for inflating, preferences, toasts, Glide and the
	 * loading dialog.
	 */
	private Activity activity;
	/**
	 * Ads returned by getlunbo; onPageSelected uses its size to find the two wrap pages at
	 * positions 0 and size + 1.
	 */
	private List<Ad> adList;
	/**
	 * Indicator dots, one per pager page; initDot replaces this list, and onPageSelected indexes
	 * it by pager position.
	 */
	private List<ImageView> mImageViews;
	private ViewPager mPager;
	/**
	 * Next pager position the handler shows; it starts at 1 because position 0 is the wrap page
	 * before the first real ad.
	 */
	private int currentItem = 1;
	private LinearLayout four_Layout;
	private View view1;
	/**
	 * Placeholder pages handed to MyAdAdapter; getlunbo adds adList.size() + 2 entries, and both
	 * initDot and the handler size themselves from this list.
	 */
	private ArrayList<View> views1;
	private LinearLayout ll_left;
	private LinearLayout ll_right;
	/**
	 * Counts s_1 selection callbacks; only the value zero matters, since that first callback must
	 * not trigger a reload.
	 */
	int kongzhi = 0;
	/**
	 * Same counter for s_2, so the callback fired when its adapter is set does not reload the
	 * list.
	 */
	int kongzhi1 = 0;
	private Spinner s_1, s_2;
	int height;
	/**
	 * Category id sent as category_id; null means every category, and the parameter is then left
	 * out of the query.
	 */
	String type = null;
	/**
	 * Value sent as the type parameter: "0" when s_2 shows goods, "1" when it shows coupons.
	 */
	String type1 = "0";
	private RelativeLayout rl_paixu;
	private RelativeLayout rl_keduihuan;
	private LinearLayout ll_all;
	/**
	 * One-based page number for getlist; filter changes reset it to 1, load-more raises it, and a
	 * failed request lowers it again.
	 */
	int p = 1;
	/**
	 * Sort direction on score, either "desc" or "asc"; rl_paixu flips it.
	 */
	String order = "desc";
	private TextView tv_y;
	private TextView tv_z;
	private View v_z, v_y;
	private RelativeLayout rl_all;
	/**
	 * Endpoint path with its trailing "?", so getlist can append the query directly; the two tabs
	 * switch it between the all-goods and redeemable lists.
	 */
	private String urls = "Goods/lists?";
	/**
	 * Screen width in pixels, used to size each grid cell to half the usable width.
	 */
	int width;
	/**
	 * Load-more control; getlist shows it only after a page of exactly 16 items.
	 */
	private TextView tv_m;
	/**
	 * Every goods item loaded so far across pages; it is cleared whenever page 1 is applied.
	 */
	List<ShangPing> list = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// initview has to run before getlunbo and getfenlei, because their callbacks use mPager,
		// four_Layout and s_1, which it fills in. The goods list is loaded from
		// setUserVisibleHint, not here.
		View server_view = inflater.inflate(R.layout.shancghengfragment, null);
		initview(server_view);
		initData();
		getlunbo();
		getfenlei();

		return server_view;
	}

	@Override
	public void onDestroyView() {
		// Removes the pending auto-scroll message, so the handler does not move mPager after its
		// view is gone.
		taggletHandler.removeMessages(0);
		super.onDestroyView();
	}

	/**
	 * 当前界面显示时调用
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the list reloads from page 1 with the current
		// filters, sort and endpoint.
		if (isVisibleToUser) {
			p = 1;
			getlist();
		}
	}

	private void initview(View view) {
		rl_keduihuan = (RelativeLayout) view.findViewById(R.id.rl_keduihuan);
		rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
		tv_z = (TextView) view.findViewById(R.id.tv_z);
		tv_y = (TextView) view.findViewById(R.id.tv_y);
		v_z = view.findViewById(R.id.v_z);
		v_y = view.findViewById(R.id.v_y);

		ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
		ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
		rl_paixu = (RelativeLayout) view.findViewById(R.id.rl_paixu);
		// The sort toggle flips order between desc and asc, then reloads from page 1 so the grid
		// is rebuilt in the new order.
		rl_paixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (order.equals("desc")) {
					order = "asc";
				} else {
					order = "desc";
				}
				p = 1;
				getlist();
			}
		});
		s_1 = (Spinner) view.findViewById(R.id.s_1);
		s_2 = (Spinner) view.findViewById(R.id.s_2);
		// s_1 and s_2 must be assigned before this call, because initdataqingzeng sets the adapter
		// on s_2.
		initdataqingzeng();
		views1 = new ArrayList<View>();
		mImageViews = new ArrayList<ImageView>();
		adList = new ArrayList<Ad>();
		mPager = (ViewPager) view.findViewById(R.id.ad_vp);
		four_Layout = (LinearLayout) view.findViewById(R.id.ll_add_four);
		// Starts the carousel: the first move comes after 2 seconds, and each later one 5 seconds
		// after the one before.
		taggletHandler.sleep(2000);
		mPager.setOnPageChangeListener(mPageChangeListener);
		// 获取手机屏幕信息
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;

		// The "all" tab highlights the left label and its underline, switches to the all-goods
		// endpoint and reloads page 1.
		rl_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_z.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv_y.setTextColor(getResources().getColor(R.color.black));
				v_z.setVisibility(View.VISIBLE);
				v_y.setVisibility(View.INVISIBLE);
				urls = "Goods/lists?";
				p = 1;
				getlist();
			}
		});
		// The redeemable tab highlights the right label, switches the endpoint to Goods/enough?
		// and reloads page 1.
		rl_keduihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_y.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv_z.setTextColor(getResources().getColor(R.color.black));
				v_y.setVisibility(View.VISIBLE);
				v_z.setVisibility(View.INVISIBLE);
				urls = "Goods/enough?";
				p = 1;
				getlist();
			}
		});

		tv_m = (TextView) view.findViewById(R.id.tv_m);
		// Load-more raises p, so getlist appends instead of clearing; if the request fails,
		// onFailure lowers p again.
		tv_m.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p++;
				getlist();
			}
		});
	}

	/**
	 * Converts dp to pixels with rounding to nearest: 15 dp at density 1.5 gives 22.5 + 0.5 = 23
	 * px, and 30 dp at density 3.0 gives 90.5, truncated to 90 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 设置控件的宽度（height 未使用）
	 * 
	 * @param view
	 * @param width
	 * @param height
	 */
	private void setwidth2(LinearLayout view, int width, int height) {
		// Changes the view's existing LayoutParams in place. In this file it is only called on
		// ll_all, a child inside an inflated item, which therefore has params from the layout.
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

	/**
	 * 设置控件的宽度和高度
	 * 
	 * @param view
	 * @param width
	 */
	private void setwidth(ImageView view, int width) {
		// Gives the image equal width and height, so the goods picture is square.
		ViewGroup.LayoutParams laParams = view.getLayoutParams();
		laParams.height = width;
		laParams.width = width;
		view.setLayoutParams(laParams);
	}

	/**
	 * Fills s_2 with two fixed rows: position 0 is goods and position 1 is coupons. Each row is a
	 * one-entry map shown through R.id.textView1.
	 */
	private void initdataqingzeng() {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "商品");
		datas.add(map2);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text", "优惠券");
		datas.add(map);
		SimpleAdapter simpleAdaptera = new SimpleAdapter(activity, datas, R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		s_2.setAdapter(simpleAdaptera);
		s_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Spinner spinner = (Spinner) parent;
				try {
					// The selected row at position 0 gets the highlight colours, and any other row
					// gets black on white. The coupon branch below then highlights coupons as
					// well.
					if (position == 0) {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.home_b_no));// 字体颜色
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);// 字体大小，第一个参数是单位（sp），第二个是字体大小
						tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
					} else {
						TextView tv1 = (TextView) view;
						tv1.setTextColor(getResources().getColor(R.color.black));// 字体颜色
						tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);// 字体大小，第一个参数是单位（sp），第二个是字体大小
						tv1.setBackgroundColor(getResources().getColor(R.color.white));
					}
					// Skips the callback fired when the adapter is attached; every later selection
					// sets type1 and reloads page 1.
					if (kongzhi1 != 0) {
						// The item is the row's HashMap, whose toString is like "{text=商品}";
						// substring(6, length - 1) drops the six characters "{text=" and the
						// closing brace, leaving "商品".
						if (spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length() - 1).equals("商品")) {
							type1 = "0";
							p = 1;
							getlist();
						} else {
							TextView tv1 = (TextView) view;
							tv1.setTextColor(getResources().getColor(R.color.home_b_no));// 字体颜色
							tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);// 字体大小，第一个参数是单位（sp），第二个是字体大小
							tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
							type1 = "1";
							p = 1;
							getlist();
						}
					}
					kongzhi1++;
				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Builds the goods query from the shared state: the endpoint in urls, page p, optional
	 * category, type1 and the score sort. The result replaces the grid on page 1 and is appended
	 * otherwise.
	 */
	private void getlist() {
		String url = "";
		// The category parameter is added only when a specific category is chosen; null leaves it
		// out.
		if (type != null) {
			url = "&category_id=" + type;
		}
		String url2;
		if (order.equals("desc")) {
			url2 = "&sort=score%20desc";
		} else {
			url2 = "&sort=score%20asc";
		}
		// Millisecond timestamp; the MD5 token is computed from the fixed prefix plus this same
		// string, and both are sent together.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		Log.e("scurl", "http://shop.example:7080/" + urls + "token=" + md5 + "&timestamp=" + times + "&user_token=" + "***"
				+ "&uid=" + new SharePreferenceUtil(activity).getUid() + "&page=" + p + url + "&type=" + type1 + url2);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/" + urls + "token=" + md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(activity).getIsLogin() + "&uid=" + new SharePreferenceUtil(activity).getUid() + "&page=" + p + url + "&type=" + type1 + url2, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("sclist", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							// Code 1000 is the success case; its data field holds a JSON object
							// whose list field carries the goods array as a string.
							if (base.getCode() == 1000) {
								Ad ad = JSON.parseObject(base.getData(), Ad.class);
								// A list string of 10 characters or fewer, such as "[]", is
								// treated as an empty page and goes to the else branch below.
								if (ad.getList().length() > 10) {
									// Page 1 clears both columns and the accumulated list first;
									// later pages keep what is already shown.
									if (p == 1) {
										ll_left.removeAllViews();
										ll_right.removeAllViews();
										list.clear();
									}

									// listlinshi holds only this page's items, so views are built
									// just for the new goods, while list keeps the running total.
									List<ShangPing> listlinshi = new ArrayList<>();
									list.addAll(JSON.parseArray(ad.getList(), ShangPing.class));
									listlinshi.addAll(JSON.parseArray(ad.getList(), ShangPing.class));
									for (int i = 0; i < listlinshi.size(); i++) {
										final ShangPing sp = listlinshi.get(i);
										// Even indexes go to the left column and odd ones to the
										// right: items 0, 2, 4 on the left and 1, 3, 5 on the
										// right. Every page restarts at index 0.
										if (i % 2 == 0) {
											View view = View.inflate(activity, R.layout.shangping_item, null);
											ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_shang);

											TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
											TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
											LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
											final Button tv_news = (Button) view.findViewById(R.id.tv_news);

											// The cell width is (screen − 30 dp) / 2 and the image
											// side is 15 dp less. For example, 1080 px at density
											// 3: (1080 − 90) / 2 = 495 px cell and 495 − 45 = 450
											// px image.
											setwidth(iv_icon, (((width - dip2px(activity, 30)) / 2) - dip2px(activity, 15)));
											setwidth2(ll_all, ((width - dip2px(activity, 30)) / 2), (((width - dip2px(activity, 30)) / 2) + dip2px(activity, 50)));
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 " + sp.getScore());
											// The cover path from the server is appended to the
											// host string before Glide loads it into the cell's
											// image.
											Glide.with(activity).load("http://shop.example:7080" + sp.getCover_path()).into(iv_icon);
											// Tapping the cell opens ShangPingInfoActivity with
											// the goods id and uid as extras.
											ll_all.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent in = new Intent(activity, ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});

											// The exchange button first asks the server for the
											// user's current score, then compares it with this
											// item's price before showing the popup.
											tv_news.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String times = new Date().getTime() + "";
													String md5 = md5("YOUR_API_SALT" + times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													http.send(
															HttpRequest.HttpMethod.GET,
															"http://shop.example:7080/User/score?token=" + md5 + "&timestamp=" + times + "&user_token="
																	+ new SharePreferenceUtil(activity).getIsLogin() + "&uid=" + new SharePreferenceUtil(activity).getUid()
																	+ "&type=1&page=1", params, new RequestCallBack<String>() {

																@Override
																public void onStart() {
																}

																@Override
																public void onLoading(long total, long current, boolean isUploading) {
																}

																@Override
																public void onSuccess(ResponseInfo<String> responseInfo) {
																	Log.e("jifen", responseInfo.result);
																	try {
																		RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																		if (base.getCode() == 1000) {
																			Ad ad = JSON.parseObject(base.getData(), Ad.class);
																			// Both scores are parsed as ints; a non-numeric
																			// value throws NumberFormatException, the catch
																			// below takes it, and neither a popup nor a toast
																			// appears.
																			int zong = Integer.parseInt(ad.getScore());
																			int xz = Integer.parseInt(sp.getScore());
																			// An exactly equal score counts as enough; for
																			// example, 500 points can exchange a 500-point item.
																			if (zong >= xz) {
																				View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_duihuan, null);
																				// A width and height of -1 (MATCH_PARENT) make the
																				// popup fill the window; the true flag makes it
																				// focusable, so et_sms can take input.
																				final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
																				ImageView iv_off = (ImageView) contentView.findViewById(R.id.iv_off);
																				TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
																				final EditText et_sms = (EditText) contentView.findViewById(R.id.et_sms);
																				final TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);
																				Button bt_yes = (Button) contentView.findViewById(R.id.bt_yes);
																				tv_tishi.setText("我们将向你" + new SharePreferenceUtil(activity).getPhone() + "的手机号发送一条验证短信");
																				iv_off.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						popupWindow.dismiss();
																					}
																				});
																				// The send control requests an SMS code for the
																				// stored phone. On success, MyCount disables the
																				// control for 60 seconds.
																				tv_time.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						RequestParams params = new RequestParams();
																						String times = new Date().getTime() + "";
																						String md5 = md5("YOUR_API_SALT" + times);
																						HttpUtils http = new HttpUtils();
																						http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/sms?token=" + md5
																								+ "&timestamp=" + times + "&mobile=" + new SharePreferenceUtil(activity).getPhone()
																								+ "&type=1", params, new RequestCallBack<String>() {

																							@Override
																							public void onStart() {
																								showRoundProcessDialog(activity);
																							}

																							@Override
																							public void onLoading(long total, long current, boolean isUploading) {
																							}

																							@Override
																							public void onSuccess(ResponseInfo<String> responseInfo) {
																								dissRoundProcessDialog();
																								Log.e("sms", responseInfo.result);
																								try {
																									RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																									if (base.getCode() == 1000) {
																										// 60000 ms in total with a tick every 1000 ms, so
																										// the label counts down once per second.
																										MyCount myCount = new MyCount(60000, 1000, tv_time);
																										myCount.start();
																									}
																									// In this column the server message is shown after
																									// every parsed reply, success included.
																									Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																								} catch (Exception e) {
																								}
																							}

																							@Override
																							public void onFailure(HttpException error, String msg) {
																								dissRoundProcessDialog();
																							}
																						});
																					}
																				});
																				// An empty code is rejected locally. Otherwise the
																				// order is placed with the phone, the code and the
																				// goods id, and the popup closes only when the reply
																				// code is 1000.
																				bt_yes.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						if (et_sms.getText().toString().isEmpty()) {
																							Toast.makeText(activity, "请先填写验证码", Toast.LENGTH_SHORT).show();
																						} else {
																							RequestParams params = new RequestParams();
																							String times = new Date().getTime() + "";
																							String md5 = md5("YOUR_API_SALT" + times);
																							HttpUtils http = new HttpUtils();
																							http.send(
																									HttpRequest.HttpMethod.GET,
																									"http://shop.example:7080/Order/add?token=" + md5 + "&timestamp=" + times
																											+ "&user_token=" + new SharePreferenceUtil(activity).getIsLogin() + "&uid="
																											+ new SharePreferenceUtil(activity).getUid() + "&mobile="
																											+ new SharePreferenceUtil(activity).getPhone() + "&code="
																											+ et_sms.getText().toString() + "&goods_id=" + sp.getId(), params,
																									new RequestCallBack<String>() {

																										@Override
																										public void onStart() {
																											showRoundProcessDialog(activity);
																										}

																										@Override
																										public void onLoading(long total, long current, boolean isUploading) {
																										}

																										@Override
																										public void onSuccess(ResponseInfo<String> responseInfo) {
																											dissRoundProcessDialog();
																											Log.e("add", responseInfo.result);
																											try {
																												RetBase base = JSON.parseObject(responseInfo.result,
																														RetBase.class);
																												if (base.getCode() == 1000) {
																													popupWindow.dismiss();
																												}
																												Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																											} catch (Exception e) {
																											}
																										}

																										@Override
																										public void onFailure(HttpException error, String msg) {
																											dissRoundProcessDialog();
																										}
																									});
																						}
																					}
																				});
																				popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popupWindow设置一个背景才有效
																				popupWindow.setFocusable(true);
																				// Together with the background set above, this lets
																				// a touch outside the popup dismiss it.
																				popupWindow.setOutsideTouchable(true);
																				// tv_news only supplies the window to show in;
																				// because the popup fills the window, the
																				// bottom-right gravity has no visible effect.
																				popupWindow.showAtLocation(tv_news, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
																			} else {
																				Toast.makeText(activity, "当前积分不足！", Toast.LENGTH_SHORT).show();
																			}
																		} else {
																			Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																		}
																	} catch (Exception e) {
																	}
																}

																@Override
																public void onFailure(HttpException error, String msg) {
																}
															});
												}
											});
											ll_left.addView(view);

										} else {
											// Right-column item, built and wired exactly like the
											// left-column branch; only the parent column differs.
											View view = View.inflate(activity, R.layout.shangping_item, null);
											ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_shang);
											TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
											TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
											LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
											final Button tv_news = (Button) view.findViewById(R.id.tv_news);
											setwidth(iv_icon, (((width - dip2px(activity, 30)) / 2) - dip2px(activity, 15)));
											setwidth2(ll_all, ((width - dip2px(activity, 30)) / 2), (((width - dip2px(activity, 30)) / 2) + dip2px(activity, 50)));
											tv_name.setText(sp.getGoods_name());
											tv_price.setText("积分 " + sp.getScore());

											Glide.with(activity).load("http://shop.example:7080" + sp.getCover_path()).into(iv_icon);
											ll_all.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent in = new Intent(activity, ShangPingInfoActivity.class);
													in.putExtra("id", sp.getId());
													in.putExtra("uid", sp.getUid());
													startActivity(in);
												}
											});

											// Exchange flow for right-column items: check the
											// score, then the SMS popup, then place the order.
											tv_news.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													String times = new Date().getTime() + "";
													String md5 = md5("YOUR_API_SALT" + times);
													RequestParams params = new RequestParams();
													HttpUtils http = new HttpUtils();
													http.send(
															HttpRequest.HttpMethod.GET,
															"http://shop.example:7080/User/score?token=" + md5 + "&timestamp=" + times + "&user_token="
																	+ new SharePreferenceUtil(activity).getIsLogin() + "&uid=" + new SharePreferenceUtil(activity).getUid()
																	+ "&type=1&page=1", params, new RequestCallBack<String>() {

																@Override
																public void onStart() {
																}

																@Override
																public void onLoading(long total, long current, boolean isUploading) {
																}

																@Override
																public void onSuccess(ResponseInfo<String> responseInfo) {
																	Log.e("jifen", responseInfo.result);
																	try {
																		RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																		if (base.getCode() == 1000) {
																			Ad ad = JSON.parseObject(base.getData(), Ad.class);
																			int zong = Integer.parseInt(ad.getScore());
																			int xz = Integer.parseInt(sp.getScore());
																			if (zong >= xz) {
																				View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_duihuan, null);
																				final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1, true);
																				ImageView iv_off = (ImageView) contentView.findViewById(R.id.iv_off);
																				TextView tv_tishi = (TextView) contentView.findViewById(R.id.tv_tishi);
																				final EditText et_sms = (EditText) contentView.findViewById(R.id.et_sms);
																				final TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);
																				Button bt_yes = (Button) contentView.findViewById(R.id.bt_yes);
																				tv_tishi.setText("我们将向你" + new SharePreferenceUtil(activity).getPhone() + "的手机号发送一条验证短信");
																				iv_off.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						popupWindow.dismiss();
																					}
																				});
																				tv_time.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						RequestParams params = new RequestParams();
																						String times = new Date().getTime() + "";
																						String md5 = md5("YOUR_API_SALT" + times);
																						HttpUtils http = new HttpUtils();
																						http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/sms?token=" + md5
																								+ "&timestamp=" + times + "&mobile=" + new SharePreferenceUtil(activity).getPhone()
																								+ "&type=1", params, new RequestCallBack<String>() {

																							@Override
																							public void onStart() {
																								showRoundProcessDialog(activity);
																							}

																							@Override
																							public void onLoading(long total, long current, boolean isUploading) {
																							}

																							@Override
																							public void onSuccess(ResponseInfo<String> responseInfo) {
																								dissRoundProcessDialog();
																								Log.e("sms", responseInfo.result);
																								try {
																									RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
																									// Unlike the left column, the server message is
																									// toasted here only when sending the code fails.
																									if (base.getCode() == 1000) {
																										MyCount myCount = new MyCount(60000, 1000, tv_time);
																										myCount.start();
																									} else {
																										Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																									}

																								} catch (Exception e) {
																								}
																							}

																							@Override
																							public void onFailure(HttpException error, String msg) {
																								dissRoundProcessDialog();
																							}
																						});
																					}
																				});
																				bt_yes.setOnClickListener(new View.OnClickListener() {

																					@Override
																					public void onClick(View v) {
																						if (et_sms.getText().toString().isEmpty()) {
																							Toast.makeText(activity, "请先填写验证码", Toast.LENGTH_SHORT).show();
																						} else {

																							RequestParams params = new RequestParams();
																							String times = new Date().getTime() + "";
																							String md5 = md5("YOUR_API_SALT" + times);
																							HttpUtils http = new HttpUtils();
																							http.send(
																									HttpRequest.HttpMethod.GET,
																									"http://shop.example:7080/Order/add?token=" + md5 + "&timestamp=" + times
																											+ "&user_token=" + new SharePreferenceUtil(activity).getIsLogin() + "&uid="
																											+ new SharePreferenceUtil(activity).getUid() + "&mobile="
																											+ new SharePreferenceUtil(activity).getPhone() + "&code="
																											+ et_sms.getText().toString() + "&goods_id=" + sp.getId(), params,
																									new RequestCallBack<String>() {

																										@Override
																										public void onStart() {
																											showRoundProcessDialog(activity);
																										}

																										@Override
																										public void onLoading(long total, long current, boolean isUploading) {
																										}

																										@Override
																										public void onSuccess(ResponseInfo<String> responseInfo) {
																											dissRoundProcessDialog();
																											Log.e("add", responseInfo.result);
																											try {
																												RetBase base = JSON.parseObject(responseInfo.result,
																														RetBase.class);
																												if (base.getCode() == 1000) {
																													popupWindow.dismiss();
																												}
																												Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																											} catch (Exception e) {
																											}
																										}

																										@Override
																										public void onFailure(HttpException error, String msg) {
																											dissRoundProcessDialog();
																										}
																									});
																						}
																					}
																				});
																				popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popupWindow设置一个背景才有效
																				popupWindow.setFocusable(true);
																				popupWindow.setOutsideTouchable(true);
																				popupWindow.showAtLocation(tv_news, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
																			} else {
																				Toast.makeText(activity, "当前积分不足！", Toast.LENGTH_SHORT).show();
																			}

																		} else {
																			Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
																		}
																	} catch (Exception e) {
																	}
																}

																@Override
																public void onFailure(HttpException error, String msg) {
																}
															});

												}
											});
											ll_right.addView(view);

										}
									}
									// The code treats 16 items as a full page: exactly 16 shows
									// load-more, and any other count hides it.
									if (listlinshi.size() == 16) {
										tv_m.setVisibility(View.VISIBLE);
									} else {
										tv_m.setVisibility(View.INVISIBLE);
									}

								} else {
									// An empty result clears the grid only on page 1; an empty
									// later page keeps the shown goods and only hides load-more.
									if (p == 1) {
										ll_left.removeAllViews();
										ll_right.removeAllViews();
										list.clear();
									}
									tv_m.setVisibility(View.INVISIBLE);
								}

							} else if (base.getCode() == 1001) {
								Toast.makeText(activity, base.getMsg(), Toast.LENGTH_SHORT).show();
								new SharePreferenceUtil(activity).setIsBaocun("");
							} else {
								// Any other code empties the grid when it was a page-1 request.
								if (p == 1) {
									ll_left.removeAllViews();
									ll_right.removeAllViews();
									list.clear();
								}
							}
						} catch (Exception e) {
							Log.e("sclist", e.toString(), e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Rolls the page back so the next load-more asks for the same page again.
						// For example, a failed request for p = 3 sets p to 2, and the next tap
						// requests 3 again.
						if (p > 1) {
							p--;
						}
					}
				});
	}

	/**
	 * 转换时间
	 * 
	 * @param time
	 * @return
	 */
	public String getStrTime(String time) {
		String re_StrTime;
		// An empty string returns empty; anything else is read as seconds since the epoch and
		// multiplied by 1000. A non-numeric value throws NumberFormatException from Long.valueOf.
		if (time.equals("")) {
			re_StrTime = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long loc_time = Long.valueOf(time);
			re_StrTime = sdf.format(new Date(loc_time * 1000));
		}
		return re_StrTime;
	}

	/**
	 * 获取轮播图
	 */
	private void getlunbo() {
		// Loads the carousel ads and, on success, builds the pager pages and the indicator dots.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/shopAd?token=" + md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(activity).getIsLogin() + "&uid=" + new SharePreferenceUtil(activity).getUid(), params, new RequestCallBack<String>() {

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
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					if (base.getCode() == 1000) {
						// Data of 10 characters or fewer is ignored, so the current carousel stays
						// as it is.
						if (base.getData().length() > 10) {
							mImageViews.clear();
							four_Layout.removeAllViews();
							adList = JSON.parseArray(base.getData(), Ad.class);
							// Two extra pages around the real ads form the wrap positions 0 and
							// size + 1 that onPageSelected redirects.
							int length = adList.size() + 2;
							for (int i = 0; i < length; i++) {

								view1 = View.inflate(activity, R.layout.linshiview, null);
								views1.add(view1);
							}

							mPager.setAdapter(new MyAdAdapter(activity, adList, views1));
							// Starts on position adList.size(), the last real ad; for example,
							// with 3 ads the pages are 0 to 4 and the pager opens on 3.
							mPager.setCurrentItem(adList.size());
							initDot();

						}

					} else if (base.getCode() == 1001) {
						// Code 1001 clears the value saved through setIsBaocun, as getlist does.
						new SharePreferenceUtil(activity).setIsBaocun("");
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
	 * 获取商品的分类列表
	 */
	private void getfenlei() {
		// Loads the categories into s_1, with an "all" row first and one row per category title.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:7080/Goods/category?token=" + md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(activity).getIsLogin() + "&uid=" + new SharePreferenceUtil(activity).getUid(), params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("fenlei", responseInfo.result);
				try {
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					if (base.getCode() == 1000) {

						final List<Ad> list = new ArrayList<Ad>();
						list.addAll(JSON.parseArray(base.getData(), Ad.class));
						List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
						Map<String, Object> map2 = new HashMap<String, Object>();
						// Because this row comes first, spinner position i matches category list
						// index i − 1.
						map2.put("text", "全部分类");
						datas.add(map2);
						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("text", list.get(i).getTitle());
							datas.add(map);
						}

						SimpleAdapter simpleAdaptera = new SimpleAdapter(activity, datas, R.layout.activity_item, new String[] { "text" }, new int[] { R.id.textView1 });
						s_1.setAdapter(simpleAdaptera);
						s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								Spinner spinner = (Spinner) parent;
								if (position == 0) {
									TextView tv1 = (TextView) view;
									tv1.setTextColor(getResources().getColor(R.color.home_b_no));// 字体颜色
									tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);// 字体大小，第一个参数是单位（sp），第二个是字体大小

									tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
								} else {
									TextView tv1 = (TextView) view;
									tv1.setTextColor(getResources().getColor(R.color.black));// 字体颜色
									tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);// 字体大小，第一个参数是单位（sp），第二个是字体大小

									tv1.setBackgroundColor(getResources().getColor(R.color.white));
								}

								// 设置适配器时会自动回调一次，用 kongzhi 跳过首次回调
								if (kongzhi != 0) {
									// Strips "{text=" and the closing brace from the row map's
									// toString to compare the bare title, as s_2 does.
									if (spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length() - 1).equals("全部分类")) {

										type = null;
										p = 1;
										getlist();
									} else {
										TextView tv1 = (TextView) view;
										tv1.setTextColor(getResources().getColor(R.color.home_b_no));// 字体颜色
										tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);// 字体大小，第一个参数是单位（sp），第二个是字体大小
										tv1.setBackgroundColor(getResources().getColor(R.color.zhuti));
										String title = spinner.getItemAtPosition(position).toString().substring(6, spinner.getItemAtPosition(position).toString().length() - 1);
										// Finds the id by title without stopping early, so with
										// duplicate titles the last match wins; with no match,
										// type keeps its previous value.
										for (int i = 0; i < list.size(); i++) {
											if (title.equals(list.get(i).getTitle())) {
												type = list.get(i).getId();
											}
										}
										p = 1;
										getlist();
									}
								}

								kongzhi++;
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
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
	 * Builds one dot per pager page, so a dot's index equals its pager position.
	 */
	private void initDot() {
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < views1.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);

			ImageView m = new ImageView(activity);

			// The dots for the two wrap pages are GONE, and the first real page starts red. For
			// example, with 3 ads: 5 dots, 0 and 4 hidden, 1 red, 2 and 3 white.
			if (i == 0) {
				m.setVisibility(View.GONE);
			} else if (i == 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views1.size() - 1) {
				m.setVisibility(View.VISIBLE);
				m.setBackgroundResource(R.drawable.dot_white);
			} else if (i == views1.size() - 1) {
				m.setVisibility(View.GONE);
			}
			m.setLayoutParams(params);
			four_Layout.addView(m);
			mImageViews.add(m);
		}
	}

	private void initData() {
	}

	/**
	 * Drives the carousel auto-scroll; initview starts it and onDestroyView stops it.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();

	@SuppressLint("HandlerLeak")
	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Shows currentItem, schedules the next move in 5 seconds, then advances the index,
			// going back to 1 once it reaches views1.size().
			mPager.setCurrentItem(currentItem);
			// During setCurrentItem, onPageSelected may rewrite currentItem, so the increment
			// continues from the page the listener left, including one the user swiped to.
			taggletHandler.sleep(5000);
			if (currentItem >= views1.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		public void sleep(long delayMillis) {
			// Removes any pending message first, so only one auto-scroll message is ever queued,
			// however often this is called.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	/**
	 * Maps the wrap pages onto real ads: position 0 jumps to the last ad (adList.size()) and
	 * position size + 1 jumps to the first (1). For example, with 3 ads, 0 goes to 3 and 4 goes to
	 * 1.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			int pageIndex = position;
			if (position == 0) {
				pageIndex = adList.size();
			} else if (position == (adList.size() + 1)) {
				pageIndex = 1;
			}

			if (position != pageIndex) {
				currentItem = pageIndex;
			} else {
				currentItem = position;
			}
			// The jump is made without animation, so the move from a wrap page to its real page is
			// not seen as an extra scroll.
			mPager.setCurrentItem(currentItem, false);
			// Since the dot indexes match pager positions, the dot at currentItem turns red and
			// all the others white.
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
	 * md5加密
	 * 
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Turns the 16-byte digest into lowercase hex, two characters per byte and 32 in all.
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads values below 0x10 with a leading zero, so byte 0x0a gives "0a" rather than "a"
			// and each byte keeps a width of two.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 验证码倒计时
	 * 
	 */
	public class MyCount extends CountDownTimer {
		/**
		 * The SMS send control that this countdown disables and relabels.
		 */
		private TextView tv_yan;

		public MyCount(long millisInFuture, long countDownInterval, TextView v) {
			super(millisInFuture, countDownInterval);
			tv_yan = v;
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the control is clickable again and shows "发送".
			tv_yan.setEnabled(true);
			tv_yan.setText("发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_yan.setEnabled(false);
			// Shows whole seconds left using integer division; for example, 59999 ms left shows
			// "59秒". The control stays disabled while ticks continue.
			tv_yan.setText(String.valueOf((millisUntilFinished / 1000)) + "秒");
		}
	}

	/**
	 * Only the most recently shown loading dialog is kept, and dissRoundProcessDialog dismisses
	 * that one.
	 */
	private Dialog mDialog;

	public void showRoundProcessDialog(Context mContext) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Consumes HOME and SEARCH key events; BACK and every other key pass through to
				// the dialog's normal handling.
				if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		};
		mDialog = new Dialog(mContext, R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The content view is set after show() and uses the animated loading layout.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}

	public void dissRoundProcessDialog() {
		// The null check covers a dismiss call that comes before any dialog has been shown.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

}
