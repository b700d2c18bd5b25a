/*
 * Shows a screen with four tappable rows that open other screens, above a pull-to-refresh list
 * filled page by page from a POST request. getlist sends the stored login token and uid, page p
 * and a limit of 10, plus a token derived from a salt and the current timestamp. Its callback
 * unwraps a nested RetBase envelope, then replaces or appends entries in the shared list and
 * toggles pull-to-load. The page counter p is shared: refresh resets it to 1, load-more increments
 * it, and failed or unparsable responses step it back.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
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
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdapterxuanchuan;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.XuanChuanList;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaFaLvActivity extends BaseActivity {
	private ImageView iv_wu;
	private RelativeLayout rl_1, rl_2, rl_3, rl_4;
	private XListView xlv_list;
	/**
	 * Current 1-based page; when the response for page 1 arrives, the list is cleared instead of
	 * appended to.
	 */
	int p = 1;
	/**
	 * Backing list handed to the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, except when an empty first page installs a new adapter.
	 */
	List<XuanChuanList> list = new ArrayList<XuanChuanList>();
	ListAdapterxuanchuan adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dafalv);
		setBarTitle("大法律中心");
		setLeftButtonEnable();
		initview();
		getlist();
	}

	private void initview() {
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
		rl_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToActivity(PingAnHengQinActivity.class, false);
			}
		});
		rl_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows 2 and 3 open the same web screen and differ only in the "type" and "name"
				// extras.
				Intent in = new Intent(mContext, ZhengWuWebActivity.class);
				in.putExtra("type", "2");
				in.putExtra("name", "信访上报");
				startActivity(in);
			}
		});
		rl_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, ZhengWuWebActivity.class);
				in.putExtra("type", "3");
				in.putExtra("name", "案件查询");
				startActivity(in);
			}
		});
		rl_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToActivity(FaLvFuWuActivity.class, false);
			}
		});
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterxuanchuan(list, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more starts off and is switched on only after a full page of 10 entries arrives.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the callback clear the list before adding the fresh
				// results.
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				// The page is incremented before the request; onFailure and the parse-error path
				// decrement it again so the next attempt asks for the same page.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});
	}

	private void getlist() {
		// The empty-state image is hidden for every request and shown again only when page 1 comes
		// back without entries.
		iv_wu.setVisibility(View.GONE);
		String times = new Date().getTime() + "";
		// The timestamp string is both hashed into the token and sent as its own parameter.
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext)
				.getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext)
				.getUid());
		params.addBodyParameter("page", p + "");
		// The page size here must match the size check that enables load-more.
		params.addBodyParameter("limit", "10");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://portal.example:7080/safty/saftyarticle?", params,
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
						Log.e("list", responseInfo.result);
						dissRoundProcessDialog();

						try {
							// The outer response carries its payload in data as a JSON string,
							// which is parsed again as a second RetBase below.
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							// log the payload in chunks of at most 1000 characters
							int maxLogSize = 1000;
									// Runs length/1000 + 1 times; for a 2500-character payload it
									// logs [0,1000), [1000,2000) and [2000,2500), with end clamped
									// to the length.
									for (int i = 0; i <= base
											.getData() .length()/ maxLogSize; i++) {
										int start = i * maxLogSize;
										int end = (i + 1) * maxLogSize;
										end = end > base.getData().length() ? base .getData().length() : end;
										Log.e("list", base.getData() .substring(start, end));
									}
							if (base.getCode() == 1000) {
								RetBase ret = JSON.parseObject(
										base.getData(), RetBase.class);
								// This checks the length of the inner JSON text, not an item
								// count, so a short string such as an empty array is treated as no
								// entries.
								if (ret.getData().length() > 10) {

									if (p == 1) {
										list.clear();
									}
									List<XuanChuanList> lingshi = new ArrayList<XuanChuanList>();
									lingshi.addAll(JSON.parseArray(
											ret.getData(), XuanChuanList.class));
									// Exactly 10 items suggests more pages may exist; fewer means
									// this was the last page.
									if (lingshi.size() == 10) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();

								} else {
									// An empty first page swaps in a new adapter over the cleared
									// list and shows the empty image; an empty later page only
									// disables load-more, and p keeps its incremented value.
									if (p == 1) {
										list.clear();
										adapter = new ListAdapterxuanchuan(
												list, mContext);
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
								// For any code other than 1000, only the first page clears the
								// list; later pages leave the shown entries untouched.
								if (p <= 1) {
									list.clear();
									adapter = new ListAdapterxuanchuan(
											list, mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
							}

						} catch (Exception e) {
							Log.e("list", "parse failed", e);
							if (p > 1) {
								p--;
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login", msg);
						dissRoundProcessDialog();
						if (p > 1) {
							p--;
						}

					}
				});
	}

}
