/*
 * Shows a pull-to-refresh, pageable list of cases that the user filters and sorts before each
 * reload. Every control (number and address search, date range, status and category pickers,
 * category spinner, sort headers) only updates shared fields such as page, type, xzzt, order, iszt
 * and issj and then calls getlist. getlist reads those fields and the input views, builds one GET
 * query, and merges the returned rows into the anjian list shown by adapter. Page 1 replaces the
 * list and later pages append to it, so any filter change must reset page to 1 before calling
 * getlist.
 */
package com.zalranex.hengqin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.adapter.ListAdapterAnJianliulan;
import com.zalranex.hengqin.adapter.ListViewAapaterfenlei;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.FenLei;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.DatePickDialogUtil;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;
import com.zalranex.hengqin.view.XListView.IXListViewListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnJianLiuLangActivity extends BaseActivity {

	private XListView xlv_list;
	/**
	 * Backing list shared with adapter; getlist clears it for page 1 and appends later pages, then
	 * notifies the adapter.
	 */
	List<AnJianInFo> anjian = new ArrayList<AnJianInFo>();
	ListAdapterAnJianliulan adapter;

	private TextView tv_time;
	private TextView tv_zt;

	private TextView tv_etime;
	private TextView tv_stime;
	private TextView tv_xzzt;

	private TextView tv_yes1;
	private TextView tv_yes2;

	private ImageView iv_zt;
	private ImageView iv_time;

	private RelativeLayout rl_paixu;
	private RelativeLayout rl_shaixuan;

	/**
	 * Sent unchanged as the belong query parameter on every request.
	 */
	private String belong = "2";

	/**
	 * Counts spinner selection callbacks; the first one, which the Spinner delivers when it sets
	 * its initial selection, only styles the row and does not reload.
	 */
	int kongzhi = 0;
	private Spinner s_1;
	/**
	 * Category id filter; null sends no category_id, and the spinner's "全部分类" sets "0" instead.
	 */
	String type = null;
	/**
	 * Sort code 1 to 4, mapped to a sort clause in getlist only while iszt or issj is true.
	 */
	String order = "1";
	/**
	 * Status id filter from the status popup; null means no status parameter.
	 */
	String xzzt = null;

	private EditText et_num;
	private EditText et_add;

	private TextView tv_xz;
	/**
	 * 1-based page number sent with each request; onFailure steps it back after a failed load-more
	 * so the same page is retried.
	 */
	int page = 1;
	boolean iszt = false;
	boolean issj = false;
	boolean isz = false;
	/**
	 * Static so it outlives this instance; onResume reloads only when it reads 2, and onCreate and
	 * onResume put it back to 1.
	 */
	public static int shuaxin = 1;
	/**
	 * Passed to every DatePickDialogUtil built for the start and end date fields.
	 */
	private String initEndDateTime = "2017-3-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anjianliulan);
		setBarTitle("案件浏览");
		setLeftButtonEnable();
		initview();
		// The first load runs with default filters, because no field has been changed yet.
		getlist();
		shuaxin = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears both sort flags and resets both headers to their unselected look before reloading
		// page 1, so the new list comes back unsorted.
		if(shuaxin==2){
			isz = false;
			iszt = false;
			issj = false;
			tv_zt.setTextColor(getResources().getColor(R.color.black));
			iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
			tv_time.setTextColor(getResources().getColor(R.color.black));
			iv_time.setBackgroundResource(R.drawable.zt_no_bg);
			page = 1;
			adapter.settype(1);
			getlist();
			shuaxin = 1;
			
		}
	}

	private void initview() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		iv_zt = (ImageView) findViewById(R.id.iv_zt);
		iv_time = (ImageView) findViewById(R.id.iv_time);
		tv_xzzt = (TextView) findViewById(R.id.tv_xzzt);
		tv_stime = (TextView) findViewById(R.id.tv_stime);
		tv_etime = (TextView) findViewById(R.id.tv_etime);
		et_num = (EditText) findViewById(R.id.et_num);
		et_add = (EditText) findViewById(R.id.et_add);
		tv_yes1 = (TextView) findViewById(R.id.tv_yes1);
		tv_yes2 = (TextView) findViewById(R.id.tv_yes2);
		tv_yes1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Searches only when the number field has text; getlist reads the field itself, so
				// nothing is passed here.
				if (!et_num.getText().toString().isEmpty()) {
					page = 1;
					getlist();
				}
			}
		});
		tv_yes2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!et_add.getText().toString().isEmpty()) {
					page = 1;
					getlist();
				}
			}
		});
		tv_stime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(
						AnJianLiuLangActivity.this, initEndDateTime);
				// Writes the picked date into tv_stime; getlist adds the range only once neither
				// date field still shows "选择时间".
				dateTimePicKDialog.dateTimePicKDialog(tv_stime, mContext, 1);
			}
		});
		tv_etime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickDialogUtil dateTimePicKDialog = new DatePickDialogUtil(
						AnJianLiuLangActivity.this, initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(tv_etime, mContext, 2);
			}
		});
		tv_xzzt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fixed status choices; index 0 clears the filter and the others send their id as
				// status.
				final List<FenLei> listflz = new ArrayList<FenLei>();
				FenLei fen = new FenLei();
				fen.setTitle("全部状态");
				fen.setId("0");
				listflz.add(fen);
				
				FenLei fen1 = new FenLei();
				fen1.setTitle("审核通过");
				fen1.setId("2");
				listflz.add(fen1);
				
				FenLei fen2 = new FenLei();
				fen2.setTitle("新发布");
				fen2.setId("4");
				listflz.add(fen2);
				
				FenLei fen3 = new FenLei();
				fen3.setTitle("处理中");
				fen3.setId("5");
				listflz.add(fen3);
				
				FenLei fen4 = new FenLei();
				fen4.setTitle("已处理");
				fen4.setId("7");
				listflz.add(fen4);
				
				FenLei fen5 = new FenLei();
				fen5.setTitle("结案");
				fen5.setId("8");
				listflz.add(fen5);
				
				FenLei fen6 = new FenLei();
				fen6.setTitle("关闭案件");
				fen6.setId("9");
				listflz.add(fen6);
				
					View contentView = LayoutInflater.from(mContext).inflate(
							R.layout.fenlei_item, null);
					final PopupWindow popupWindow = new PopupWindow(contentView,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, true);
					ListView lv_list = (ListView) contentView
							.findViewById(R.id.lv_list);
					ListViewAapaterfenlei adapterfen = new ListViewAapaterfenlei(
							mContext, listflz);
					lv_list.setAdapter(adapterfen);
					lv_list.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Position 0 is "全部状态", which removes the status filter instead of
							// sending id "0".
							if (position == 0) {
								xzzt = null;
							} else {
								xzzt = listflz.get(position).getId();
							}
							tv_xzzt.setText(listflz.get(position).getTitle());
							page = 1;
							getlist();

							popupWindow.dismiss();
						}
					});

					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// set所有属性是为了点击其它地方也能消失
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});

		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterAnJianliulan(anjian, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more starts off; onSuccess turns it on only after a page returns exactly 10 rows.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				// Ends the refresh indicator at once; progress is shown by the dialog that getlist
				// opens in onStart.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page before the request; onFailure undoes this if the request
				// fails.
				page++;
				getlist();
				xlv_list.stopLoadMore();

			}
		});
		s_1 = (Spinner) findViewById(R.id.s_1);
		// Fills the category spinner before tv_xz is wired; both set the same type field.
		initdataqingzeng();
		tv_xz = (TextView) findViewById(R.id.tv_xz);
		tv_xz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取分类数据
				List<FenLei> listfl = new ArrayList<FenLei>();
				final List<FenLei> listflz = new ArrayList<FenLei>();
				listfl.clear();
				FenLei fen = new FenLei();
				fen.setTitle("全部分类");
				listflz.clear();
				listflz.add(fen);
				// Categories come from a cached JSON array; only each entry's child array is
				// listed, and a child string of 10 characters or fewer is treated as empty.
				listfl.addAll(JSON.parseArray(new SharePreferenceUtil(mContext)
						.getLongi(), FenLei.class));
				for (int i = 0; i < listfl.size(); i++) {
					if (listfl.get(i).getChild() != null
							&& listfl.get(i).getChild().length() > 10) {
						listflz.addAll(JSON.parseArray(listfl.get(i).getChild(),
								FenLei.class));
					}
				}
					View contentView = LayoutInflater.from(mContext).inflate(
							R.layout.fenlei_item, null);
					final PopupWindow popupWindow = new PopupWindow(contentView,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, true);
					ListView lv_list = (ListView) contentView
							.findViewById(R.id.lv_list);
					ListViewAapaterfenlei adapterfen = new ListViewAapaterfenlei(
							mContext, listflz);
					lv_list.setAdapter(adapterfen);
					lv_list.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Row 0 is "全部分类", which clears type so no category_id is sent.
							if (position == 0) {
								type = null;
							} else {
								type = listflz.get(position).getId();
							}
							tv_xz.setText(listflz.get(position).getTitle());
							page = 1;
							getlist();

							popupWindow.dismiss();
						}
					});

					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// set所有属性是为了点击其它地方也能消失
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		rl_paixu = (RelativeLayout) findViewById(R.id.rl_paixu);
		rl_shaixuan = (RelativeLayout) findViewById(R.id.rl_shaixuan);
		// 按状态排序
		rl_paixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Status header toggle: turning it on sets order "2" and clears the time sort
				// flag, so at most one of iszt and issj is true after any header tap.
				if (iszt) {
					iszt = false;
					order = "1";
					tv_zt.setTextColor(getResources().getColor(R.color.black));
					iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
				} else {
					iszt = true;
					order = "2";
					tv_zt.setTextColor(getResources().getColor(
							R.color.anjian_px_yes));
					iv_zt.setBackgroundResource(R.drawable.zt_yes_bg);
					// 排序 时间号 设为不点击状态
					issj = false;
					tv_time.setTextColor(getResources().getColor(R.color.black));
					iv_time.setBackgroundResource(R.drawable.zt_no_bg);
				}
				page = 1;
				getlist();
			}
		});
		// 按时间排序
		rl_shaixuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Time header toggle: turning it on sets order "4" and clears the status flag;
				// turning it off sets order "3" with no flag set, so getlist sends no sort.
				if (issj) {
					issj = false;
					order = "3";
					tv_time.setTextColor(getResources().getColor(R.color.black));
					iv_time.setBackgroundResource(R.drawable.zt_no_bg);
				} else {
					issj = true;
					order = "4";
					tv_time.setTextColor(getResources().getColor(
							R.color.anjian_px_yes));
					iv_time.setBackgroundResource(R.drawable.zt_yes_bg);
					// 排序 状态 设为不点击状态
					iszt = false;
					tv_zt.setTextColor(getResources().getColor(R.color.black));
					iv_zt.setBackgroundResource(R.drawable.zt_no_bg);
				}
				page = 1;
				getlist();
			}
		});
	}

	// Percent-encodes user input so it cannot add or break query parameters
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Builds the query from the current filter state and sends it; each url part stays empty
	 * unless its filter is set, so the parts can always be joined in a fixed order.
	 */
	private void getlist() {
		String url6 = "";
		String url5 = "";
		String url4 = "";
		String url3 = "";
		String url2 = "";
		String url1 = "";
		if (!et_num.getText().toString().isEmpty()) {
			// Only the two free-text inputs are percent-encoded; the other values come from
			// pickers or fixed lists.
			url5 = "&case_sn=" + encodeParam(et_num.getText().toString());
		}
		if (!et_add.getText().toString().isEmpty()) {
			url6 = "&address=" + encodeParam(et_add.getText().toString());
		}
		// Both dates must be picked, since one date alone would give half a range.
		if (tv_etime.getText().toString().equals("选择时间")
				|| tv_stime.getText().toString().equals("选择时间")) {

		} else {
			url4 = "&start_time=" + tv_stime.getText().toString()
					+ "&end_time=" + tv_etime.getText().toString();
		}
		if (xzzt != null) {
			url3 = "&status=" + xzzt;
		}
		if (type != null) {
			url1 = "&category_id=" + type;
		}
		// For example, after one tap on the status header iszt is true and order is "2", so
		// "&sort=status%20asc" is sent.
		if (iszt || issj) {
			if (order.equals("1")) {
				url2 = "&sort=status%20desc";
			} else if (order.equals("2")) {
				url2 = "&sort=status%20asc";
			} else if (order.equals("3")) {
				url2 = "&sort=add_time%20desc";
			} else if (order.equals("4")) {
				url2 = "&sort=add_time%20asc";
			}
		}
		// The millisecond timestamp is sent as timestamp and also hashed with the fixed prefix
		// into token, so the two must come from the same value.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);

		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, "http://api.example:7080" + "/Case/my" + "?token=" + md5
				+ "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&belong="
				+ belong + "&page=" + page + url1 + url2 + url3 + url4 + url5
				+ url6, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("list", responseInfo.result);
				dissRoundProcessDialog();
				try {
					RetBase base = JSON.parseObject(responseInfo.result,
							RetBase.class);
					// Code 1000 is the only code handled as success; any other code empties a
					// first page and shows the server's message.
					if (base.getCode() == 1000) {
						Ad ad = JSON.parseObject(base.getData(), Ad.class);
						// The list is raw JSON text, so its length decides emptiness: "[]" has
						// length 2 and is treated as no rows.
						if (ad.getList().length() > 10) {

							// A first page replaces the current rows, while a later page is
							// appended after them.
							if (page == 1) {
								anjian.clear();
							}
							List<AnJianInFo> lingshi = new ArrayList<AnJianInFo>();
							lingshi.addAll(JSON.parseArray(ad.getList(),
									AnJianInFo.class));
							// Exactly 10 rows suggests another page exists; fewer means this was
							// the last, so load-more is turned off.
							if (lingshi.size() == 10) {
								xlv_list.setPullLoadEnable(true);
							} else {
								xlv_list.setPullLoadEnable(false);
							}
							xlv_list.setPullRefreshEnable(true);
							anjian.addAll(lingshi);
							adapter.notifyDataSetChanged();
						} else {
							// An empty first page clears the list and rebinds a fresh adapter; an
							// empty later page only turns off load-more and keeps the existing
							// rows.
							if (page == 1) {
								anjian.clear();
								adapter = new ListAdapterAnJianliulan(anjian,
										mContext);
								xlv_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								xlv_list.setPullLoadEnable(false);
								xlv_list.setPullRefreshEnable(true);
							}else{
								xlv_list.setPullLoadEnable(false);
							}
						}
					} else {

						if (page <= 1) {
							anjian.clear();
							adapter = new ListAdapterAnJianliulan(anjian,
									mContext);
							xlv_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							xlv_list.setPullLoadEnable(false);
							xlv_list.setPullRefreshEnable(true);
						}
						Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				// Page 1 is never decremented, so a failed refresh keeps page at 1.
				if (page > 1) {
					page--;
				}
				Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fills spinner s_1 from the cached dictionary's case_category object, whose keys become ids
	 * and whose values become titles.
	 */
	private void initdataqingzeng() {
		// 获取分类数据
		List<Ad> list1 = new ArrayList<Ad>();
		try {
			ZiDian zidian = JSON.parseObject(new SharePreferenceUtil(mContext)
					.getXingbie(), ZiDian.class);
		    // If parsing fails, list1 keeps the entries added so far and the spinner still shows
		    // "全部分类" first.
		    JSONObject obj=new JSONObject(zidian.getCase_category());
		    Iterator<String> it = obj.keys();
		    while(it.hasNext()){//遍历JSONObject
		    	String key = it.next().toString();
		    	String value = obj.getString(key);
		    	Ad xad = new Ad();
		    	xad.setId(key);
		    	xad.setTitle(value);
		    	list1.add(xad);
		    }
		} catch (Exception e) {
		}
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("text", "全部分类");
		datas.add(map2);
		for (int i = 0; i < list1.size(); i++) {
			map = new HashMap<String, Object>();
			Ad ad = list1.get(i);
			map.put("text", ad.getTitle());
			datas.add(map);
		}
		SimpleAdapter simpleAdaptera = new SimpleAdapter(mContext, datas,
				R.layout.activity_item, new String[] { "text" },
				new int[] { R.id.textView1 });
		s_1.setAdapter(simpleAdaptera);
		s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(android.widget.AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				Spinner spinner = (Spinner) arg0;
				// Position 0 ("全部分类") gets the highlighted style, and the other positions get
				// black text on white.
				if (arg2 == 0) {
					TextView tv = (TextView) arg1;
					tv.setTextColor(getResources().getColor(R.color.home_b_no));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv.setBackgroundColor(getResources().getColor(
							R.color.zhuti));
				} else {
					TextView tv = (TextView) arg1;
					tv.setTextColor(getResources().getColor(R.color.black));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					tv.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
				if (kongzhi != 0) {
					// Each item is a HashMap whose toString is "{text=…}", so substring(6,
					// length-1) takes the title: "{text=全部分类}" gives "全部分类".
					if (spinner
							.getItemAtPosition(arg2)
							.toString()
							.substring(
									6,
									spinner.getItemAtPosition(arg2).toString()
											.length() - 1).equals("全部分类")) {
						type = "0";

						page = 1;
						getlist();
					} else {
						TextView tv = (TextView) arg1;
						tv.setTextColor(getResources().getColor(
								R.color.home_b_no));
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						tv.setBackgroundColor(getResources().getColor(
								R.color.zhuti));
						String title = spinner
								.getItemAtPosition(arg2)
								.toString()
								.substring(
										6,
										spinner.getItemAtPosition(arg2)
												.toString().length() - 1);
						// Finds the id by title, not by position; if titles repeat, the last match
						// wins, and if none matches, type keeps its old value.
						for (int i = 0; i < list1.size(); i++) {
							if (title.equals(list1.get(i).getTitle())) {
								type = list1.get(i).getId();
							}
						}
						page = 1;
						getlist();
					}
				}
				// Counts every callback, including the first, so only selections after the first
				// one trigger reloads.
				kongzhi++;
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> arg0) {

			}
		});
	}
}
