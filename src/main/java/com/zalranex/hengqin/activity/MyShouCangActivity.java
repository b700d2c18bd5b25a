/*
 * Shows the logged-in user's collected items in a pull-to-refresh list that is fetched page by
 * page with a POST request. onResume and pull-to-refresh reset page to 1 and call getlist, while
 * load-more increments page first. getlist signs the request with the current time and sends the
 * stored user token and uid. Its callback parses the reply into FaLvList entries and updates the
 * shared list that the adapter displays. The page field decides what happens to the list: page 1
 * replaces it, later pages append to it, and a failed request steps page back.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterfalvshou;
import com.zalranex.hengqin.entry.FaLvList;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyShouCangActivity extends BaseActivity {
	private XListView xlv_list;
	private ImageView iv_wu;
	private RelativeLayout rl_all;
	ListAdapterfalvshou adapter;
	/**
	 * One-based page number sent to the server; it is only ever reset to 1, incremented by
	 * load-more, or decremented after a failed later page.
	 */
	int page = 1;
	/**
	 * Backing list handed to the adapter; it is cleared and filled in place and then followed by
	 * notifyDataSetChanged.
	 */
	List<FaLvList> list = new ArrayList<FaLvList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodeshoucang);
		setBarTitle("我的收藏");
		setLeftButtonEnable();
		initview();

	}

	/**
	 * Reloads from the first page every time the screen returns to the foreground, so earlier
	 * appended pages are dropped.
	 */
	protected void onResume() {
		super.onResume();
		page = 1;
		getlist();
	}

	private void initview() {
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterfalvshou(list, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more stays off until a response brings a full page of 10 items.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onFailure undoes this so a later
				// load-more asks for the same page again.
				page++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});

	}

	private void getlist() {
		// Restores the visible-list state first, because the empty-result branch of an earlier
		// call may have hidden the list and shown iv_wu.
		iv_wu.setVisibility(View.GONE);
		xlv_list.setVisibility(View.VISIBLE);
		rl_all.setBackgroundColor(getResources().getColor(R.color.main_bg));
		// Millisecond timestamp as a string; it is sent both on its own and inside the token built
		// by the md5 helper.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_KEY" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",
				new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("page", page + "");
		// Page size 10, matching the lingshi.size() == 10 check that decides whether more pages
		// exist.
		params.addBodyParameter("limit", "10");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080//lawreg/getusercollect?",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("list", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Logs the data string in chunks of 1000 characters; for example, a
							// length of 2500 logs [0,1000), [1000,2000) and [2000,2500).
							int maxLogSize = 1000;
							for (int i = 0; base.getData() != null && i <= base.getData().length()
									/ maxLogSize; i++) {
								int start = i * maxLogSize;
								int end = (i + 1) * maxLogSize;
								end = end > base.getData().length() ? base
										.getData().length() : end;
								Log.e("list",
										base.getData().substring(start, end));
							}
							// Only code 1000 is handled as success; any other code goes to the
							// else branch below.
							if (base.getCode() == 1000) {

								// A data string of 10 characters or fewer, such as an empty JSON
								// array, is treated as "no items" rather than parsed.
								if (base.getData().length() > 10) {
									if (page == 1) {
										list.clear();
									}
									List<FaLvList> lingshi = new ArrayList<FaLvList>();
									lingshi.addAll(JSON.parseArray(base
											.getData(), FaLvList.class));
									// Exactly 10 items means another page may exist; any other
									// count marks this as the last page.
									if (lingshi.size() == 10) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								} else {

									// An empty first page rebuilds the adapter on the cleared
									// list, shows the iv_wu placeholder on a white background and
									// hides the list.
									if (page == 1) {
										list.clear();
										adapter = new ListAdapterfalvshou(
												list, mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										iv_wu.setVisibility(View.VISIBLE);
										rl_all.setBackgroundColor(getResources()
												.getColor(R.color.white));
										xlv_list.setVisibility(View.GONE);
									} else {
										// An empty later page keeps the items already shown and
										// only stops further load-more.
										xlv_list.setPullLoadEnable(false);
									}

								}

							} else {
								// On a non-success code, only the first page clears the list;
								// later pages leave existing items untouched.
								if (page <= 1) {

									list.clear();
									adapter = new ListAdapterfalvshou(list,
											mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);

								}
							}

						} catch (Exception e) {

						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Rolls back the load-more increment so page never drops below 1.
						if (page > 1) {
							page--;
						}
						dissRoundProcessDialog();
						Log.e("login", msg);
					}
				});
	}
}
