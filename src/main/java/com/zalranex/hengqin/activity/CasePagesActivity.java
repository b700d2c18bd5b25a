/*
 * Shared paged case list. create() sets up the pull-to-refresh list and requests the category
 * tree. On success it stores that tree, builds the subclass adapter and calls onCategories, which
 * decides when to fetch. getlist() builds each page URL from the host, the path, the signed auth
 * parameters and the subclass's page() text, then merges the result into the shared list according
 * to page number p.
 */
package com.zalranex.hengqin.activity;

import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分页案件列表（案情实景、抢单共用）：行的分类名取自 SP 中的分类树，先取分类再建列表，再按页取案件
 */
public abstract class CasePagesActivity extends BaseActivity {
	private final String host;
	private final String path;
	private XListView xlv_list;
	private ImageView iv_wu;
	private BaseAdapter adapter;
	/**
	 * Rows shared with the subclass adapter; page 1 replaces them and later pages append to them.
	 */
	List<AnJianInFo> list = new ArrayList<AnJianInFo>();
	/**
	 * Current page, starting at 1. Refresh resets it and load-more increments it before the
	 * request; failed loads past page 1 step it back.
	 */
	int p = 1;

	CasePagesActivity(String host, String path) {
		this.host = host;
		this.path = path;
	}

	/** The rows' adapter over list, made once the categories are in. */
	abstract BaseAdapter newAdapter();

	/** What follows the categories: the first page, or finding the device first. */
	abstract void onCategories();

	/** The list's own parameters for page p, after the common ones. */
	abstract String page();

	/** Shows the layout (with xlv_list and iv_wu) under the title and loads the categories. */
	void create(int layout, String title) {
		setContentView(layout);
		setBarTitle(title);
		setLeftButtonEnable();
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		// Load-more starts off and is enabled only when a page returns exactly 10 rows.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				p++;
				xlv_list.stopLoadMore();
				getlist();
			}
		});
		getfenlei();
	}

	/**
	 * Recomputed for every request: the token is the MD5 of a fixed salt plus the current
	 * milliseconds, sent together with that same timestamp and the stored login token and uid.
	 */
	private String auth() {
		String times = new Date().getTime() + "";
		return "token=" + md5("YOUR_TOKEN_SALT" + times) + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid=" + new SharePreferenceUtil(mContext).getUid();
	}

	private void getfenlei() {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, host + "/Case/category?" + auth(), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							if (rb.getCode() == 1000) {
								new SharePreferenceUtil(mContext).setLongi(rb.getData());
								// The adapter is created only here, so no rows can show until the
								// categories succeed; on an error code or a failed request the
								// list stays without an adapter.
								adapter = newAdapter();
								xlv_list.setAdapter(adapter);
								onCategories();
							} else {
								showToask(rb.getMsg());
							}
						} catch (Exception e) {
							showToask("分类加载失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToask(msg);
					}
				});
	}

	void getlist() {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, host + path + "?" + auth() + page(), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(path, responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							List<AnJianInFo> lingshi = new ArrayList<AnJianInFo>();
							if (rb.getCode() == 1000) {
								Ad ad = JSON.parseObject(rb.getData(), Ad.class);
								// A list string of 10 characters or fewer is treated as empty, so
								// a short or empty JSON array adds no rows.
								if (ad.getList() != null && ad.getList().length() > 10) {
									lingshi.addAll(JSON.parseArray(ad.getList(), AnJianInFo.class));
								}
							} else {
								showToask(rb.getMsg());
							}
							// This clears on page 1 even when the code is an error, so a failed
							// refresh leaves the list empty.
							if (p == 1) {
								list.clear();
							}
							list.addAll(lingshi);
							// On a server error past page 1, p is stepped back so the next
							// load-more asks for the same page again; for example, a failing p=3
							// returns to 2.
							if (rb.getCode() != 1000 && p > 1) {
								p--;
							}
							// A full page of 10 means more may follow; for example, 7 rows turns
							// load-more off.
							xlv_list.setPullLoadEnable(lingshi.size() == 10);
							iv_wu.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							if (p > 1) {
								p--;
							}
							iv_wu.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
							showToask("数据解析失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						if (p > 1) {
							p--;
						}
					}
				});
	}
}
