/*
 * Lists the user's messages in a pull-to-refresh XListView, fetching them page by page from the
 * message list endpoint. The page counter p and the list shared with the adapter are the common
 * state: refresh resets p to 1 and replaces the list, load-more increments p and appends, and a
 * failed request steps p back. Tapping an item opens either the voucher screen with its order info
 * or WenZhangActivity1 with its id and title.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapternews;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.News;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XIaoXIActivity extends BaseActivity {

	
	ListAdapternews adapter;
	private ImageView iv_wu;
	private XListView xlv_list;
	/**
	 * Page to request next; 1 means the list is replaced rather than appended to.
	 */
	int p = 1;
	/**
	 * Same instance is handed to the adapter, so changes here show up after notifyDataSetChanged.
	 */
	List<News> list = new ArrayList<News>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoxi);
		setBarTitle("我的消息");
		setLeftButtonEnable();

		initview();
		getjifen();
	}

	private void initview() {
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapternews(list, mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one, so position 1 reads list index 0; items whose title
				// equals this fixed string go to PinZhengActivity instead of the message reader.
				if (list.get(position - 1).getTitle().equals("支付凭证")) {
					Intent in=new Intent(mContext, PinZhengActivity.class);
					in.putExtra("data", list.get(position - 1).getOrder_info());
					startActivity(in);
					}else{
						Intent in = new Intent(mContext, WenZhangActivity1.class);
						in.putExtra("id", list.get(position - 1).getId());
						in.putExtra("title", list.get(position - 1).getTitle());
						startActivity(in);
					}
				}
		});
		// Load-more stays off until a full page arrives in getjifen.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				p = 1;

				// The indicators are stopped right away, before the request completes, and the
				// refresh time is stamped now.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());

				getjifen();

			}

			@Override
			public void onLoadMore() {
				// p is advanced before the request so getjifen asks for the next page; onFailure
				// and the parse-error path step it back so a retry repeats that page.
				p++;

				getjifen();

				// getjifen only starts an asynchronous request, so this stops the footer
				// immediately rather than after the data arrives.
				xlv_list.stopLoadMore();
			}
		});
	}

	private void getjifen() {
		// Hides the empty-state image so it shows only after a first page that comes back empty.
		iv_wu.setVisibility(View.GONE);

		// request token: md5 of the shared salt followed by the current timestamp
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);

		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Message/lists" + "?token=" + md5
				+ "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&page=" + p,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Log.e("lists", responseInfo.result);

						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								Ad ad = JSON.parseObject(base.getData(),
										Ad.class);

								// The list is compared by its JSON text length, not item count:
								// "[]" has length 2, so 10 characters or fewer count as no
								// results.
								if (ad.getList().length() > 10) {

									if (p == 1) {
										list.clear();
									}
									List<News> lingshi = new ArrayList<News>();
									lingshi.addAll(JSON.parseArray(
											ad.getList(), News.class));

									// A page of exactly 15 items is taken as full and enables
									// load-more; 7 items, for example, disables it as the last
									// page.
									if (lingshi.size() == 15) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);

									list.addAll(lingshi);
									adapter.notifyDataSetChanged();

								} else {
									// An empty first page rebuilds the adapter on the cleared list
									// and shows the empty image; an empty later page only turns
									// load-more off and keeps p advanced.
									if (p == 1) {
										list.clear();
										adapter = new ListAdapternews(list,
												mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();

										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										iv_wu.setVisibility(View.VISIBLE);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
								}
							} else {
								// On a non-1000 code the first page is cleared and the server
								// message is toasted, but p is not stepped back here.
								if (p <= 1) {
									list.clear();
									adapter = new ListAdapternews(list,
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
							Log.e("lists", e.toString());
							// A malformed reply undoes the load-more increment so the same page
							// can be retried.
							if (p > 1) {
								p--;
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (p > 1) {
							p--;
						}
						Log.e("lists", error.toString() + msg);
					}
				});
	}

}
