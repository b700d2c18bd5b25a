/*
 * Lists the user's coupons of two kinds, chosen by two tabs, with pull-to-refresh and load-more
 * paging. Each tab row sets type to "0" or "1", highlights itself, resets page to 1 and calls
 * getjifen. getjifen sends a GET request whose query carries the signed timestamp, the stored user
 * token and uid, type and page. The callback reads the response data as an Ad whose list string
 * holds a JSON array of YouHuiQuan. The list, page and type fields are shared between the tab
 * handlers, the list listener and the callback, so each request uses whatever values they hold
 * when it is sent.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapteryouhuiquan;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.YouHuiQuan;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyYouHuiQuanActivity extends BaseActivity {
	private RelativeLayout rl1, rl2;
	private TextView tv1, tv2;
	private View v1, v2;
	private XListView xlv_list;
	private ImageView iv_wu;
	ListAdapteryouhuiquan adapter;
	List<YouHuiQuan> list = new ArrayList<YouHuiQuan>();
	/**
	 * Coupon kind sent as the type query value; "0" belongs to the first tab, which is also the
	 * initial selection.
	 */
	String type = "0";
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuiquan);
		setBarTitle("我的优惠券");
		setLeftButtonEnable();
		initview();
		// Loads the first tab's page 1 right after the views exist, since getjifen touches iv_wu
		// and the adapter.
		page = 1;
		getjifen();

	}

	private void initview() {
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the first tab as selected by color and underline; INVISIBLE keeps the
				// other underline's space, so the layout does not shift.
				tv1.setTextColor(getResources().getColor(R.color.top));
				tv2.setTextColor(getResources().getColor(R.color.black));
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				type = "0";
				// Switching tabs resets to page 1 so that the new kind replaces the old list
				// instead of being appended to it.
				page = 1;
				getjifen();

			}
		});
		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv2.setTextColor(getResources().getColor(R.color.top));
				tv1.setTextColor(getResources().getColor(R.color.black));
				v2.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				type = "1";
				page = 1;
				getjifen();
			}
		});
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapteryouhuiquan(list, mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getjifen();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFailure steps it back if the request
				// fails.
				page++;
				getjifen();
				xlv_list.stopLoadMore();
			}
		});

	}

	private void getjifen() {
		iv_wu.setVisibility(View.GONE);
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_KEY" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Every value travels in the query string; the params object is sent empty.
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://api.example:7080/User/order?token=" + md5 + "&timestamp="
						+ times + "&user_token="
						+ new SharePreferenceUtil(mContext).getIsLogin()
						+ "&uid=" + new SharePreferenceUtil(mContext).getUid()
						+ "&type=" + type + "&page=" + page, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("order", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								// The data field is itself a JSON object, and its list field holds
								// the coupon array as a string.
								Ad ad = JSON.parseObject(base.getData(),
										Ad.class);
								// A list string of 10 characters or fewer, such as an empty array,
								// counts as no coupons.
								if (ad.getList().length() > 10) {
									if (page == 1) {
										list.clear();
									}
									List<YouHuiQuan> lingshi = new ArrayList<YouHuiQuan>();
									lingshi.addAll(JSON.parseArray(
											ad.getList(), YouHuiQuan.class));
									// Exactly 15 items keeps load-more enabled; any other count is
									// treated as the last page.
									if (lingshi.size() == 15) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								} else {
									if (page == 1) {
										list.clear();
										adapter = new ListAdapteryouhuiquan(
												list, mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										// The empty state shows iv_wu but leaves xlv_list visible;
										// getjifen hides iv_wu again on the next call.
										iv_wu.setVisibility(View.VISIBLE);
									} else {
										xlv_list.setPullLoadEnable(false);
									}

								}

							} else {
								// On a non-success code, only a first-page request clears the
								// list, but the server's msg is shown as a toast in either case.
								if (page <= 1) {
									list.clear();
									adapter = new ListAdapteryouhuiquan(list,
											mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
								Toast.makeText(mContext, base.getMsg(),
										Toast.LENGTH_SHORT).show();

							}

						} catch (Exception e) {
							// Any failure while parsing, including a missing data or list field,
							// shows a generic load-failure toast and leaves the list as it was.
							Toast.makeText(mContext, "数据加载失败",
									Toast.LENGTH_SHORT).show();

						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the load-more increment so that page stays at least 1.
						if (page > 1) {
							page--;
						}
						Toast.makeText(mContext, "网络连接失败",
								Toast.LENGTH_SHORT).show();

					}
				});
	}

}
