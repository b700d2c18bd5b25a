/*
 * Shows a paged, pull-to-refresh list of index entries fetched from a server by HTTP POST.
 * Creating the view wires an XListView to an adapter over the shared list field and requests page
 * 1; refresh resets the page counter and load-more advances it, both then calling getlist. Each
 * request is signed with an MD5 token over a salt plus the current millisecond timestamp. The
 * asynchronous callback parses the JSON reply into ZhiShu items, replacing the list on page 1 and
 * appending on later pages, then notifies the adapter.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.adapter.ListAdapterzhishu;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZhiShu;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PingAnZhiShuFrament extends Fragment {

	/**
	 * Set in onAttach, which runs before onCreateView, so the adapter and the preference reads in
	 * getlist receive a non-null context.
	 */
	private Activity activity;

	private XListView xlv_list;

	/**
	 * One-based page to request next; load-more raises it, refresh and view creation reset it, and
	 * a failed request rolls it back.
	 */
	int p = 1;

	ListAdapterzhishu adapter;

	/**
	 * Backing data of the adapter, cleared and refilled by the request callback.
	 */
	List<ZhiShu> list = new ArrayList<ZhiShu>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View server_view = inflater.inflate(R.layout.pinganzhishufragment,
				null);
		initview(server_view);
		// Restarts at page 1 when the view is rebuilt, so a successful first reply clears rows
		// kept in the surviving list field.
		p = 1;
		getlist();
		return server_view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initview(View view) {
		xlv_list = (XListView) view.findViewById(R.id.xlv_list);
		adapter = new ListAdapterzhishu(list, activity);
		xlv_list.setAdapter(adapter);

		// Load-more stays off until a reply brings a full page of ten rows.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				// The counter advances before the request; onFailure undoes this if the request
				// fails.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});

	}

	public void turnToActivity(Class<?> classz, boolean isfinish) {
		Intent intent = new Intent(activity, classz);
		startActivity(intent);
	}

	/**
	 * 网络请求列表
	 */
	private void getlist() {
		String times = new Date().getTime() + "";
		// Captures the page at send time, so the callback knows which page it answers even if p
		// changes before the reply arrives.
		final int page = p;

		// token is the MD5 of the shared salt followed by the timestamp
		String md5 = md5("YOUR_TOKEN_SALT" + times);

		RequestParams params = new RequestParams();

		params.addBodyParameter("token", md5);

		params.addBodyParameter("timestamp", times);

		params.addBodyParameter("user_token", new SharePreferenceUtil(activity).getIsLogin());

		params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());

		params.addBodyParameter("page", p + "");

		params.addBodyParameter("limit", "10");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/safty/saftymark?",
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
						Log.e("zhishulist", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);

							if (base.getCode() == 1000) {
								// Compares the raw data string's length, not a row count, so a
								// short payload such as an empty JSON array counts as no rows.
								if (base.getData().length() > 10) {

									if (page == 1) {
										list.clear();
									}

									List<ZhiShu> lingshi = new ArrayList<ZhiShu>();
									lingshi.addAll(JSON.parseArray(
											base.getData(), ZhiShu.class));
									// Ten equals the requested limit, so more rows may follow; a
									// reply of, say, seven rows marks the last page and disables
									// load-more.
									if (lingshi.size() == 10) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								} else {
									// An empty first page installs a fresh adapter over the
									// cleared list so the view shows no rows.
									if (page == 1) {
										list.clear();
										adapter = new ListAdapterzhishu(list,
												activity);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
								}
							} else {
								// For any other result code, only a first-page request clears the
								// view; rows already shown for later pages are kept.
								if (page <= 1) {
									list.clear();
									adapter = new ListAdapterzhishu(list,
											activity);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
							}

						} catch (Exception e) {
							Log.e("zhishulist", "parse error", e);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("zhishu", msg);
						// If page 3 fails while p is still 3, p drops to 2 so the next load-more
						// asks for page 3 again; the equality check stops this from undoing a
						// refresh that reset p meanwhile.
						if (p == page && p > 1) {
							p--;
						}
					}
				});

	}

	/**
	 * Returns the 16-byte MD5 digest of the UTF-8 bytes as 32 lowercase hex characters.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10, so 0x0a becomes "0a" rather than "a" and the result keeps its
			// fixed length.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

}
