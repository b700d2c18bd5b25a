/*
 * Shows a paged list of comment statistics in a pull-to-refresh XListView. Page p is requested
 * with the same timestamp-signed token used by the profile page. Page 1 replaces the contents of
 * list, and later pages append to it. Load-more is switched on only when a page comes back with
 * exactly 15 items. A failed request or a parse error moves p back by one page.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.adapter.ListAdapterzhiliang;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZhiLiang;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZhiLiangFrament extends Fragment {
	private Activity activity;
	private XListView xlv_list;
	/**
	 * Current page, starting at 1: onRefresh resets it, onLoadMore raises it before sending, and a
	 * failure lowers it again so the next load-more asks for the same page.
	 */
	int p = 1;
	/**
	 * The adapter is built over this same list object, so changing it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	List<ZhiLiang> list = new ArrayList<ZhiLiang>();
	ListAdapterzhiliang adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View server_view = inflater.inflate(R.layout.zhiliangfragment, null);
		initview(server_view);
		// onCreateView can run again for the same fragment when its view is rebuilt, so p is reset
		// to fetch the first page.
		p = 1;
		getpaihangbang();
		return server_view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initview(View view) {
		xlv_list = (XListView) view.findViewById(R.id.xlv_list);
		adapter = new ListAdapterzhiliang(list, activity);
		xlv_list.setAdapter(adapter);
		// Load-more stays off until a response shows a full page.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				p = 1;
				// The refresh header is stopped at once; the list only changes later, when the
				// request returns.
				xlv_list.stopRefresh();// 停止下拉刷新
				xlv_list.stopLoadMore();// 停止上拉加载
				xlv_list.setRefreshTime(GetTime.getDate());// 刷新时间
				getpaihangbang();
			}

			@Override
			public void onLoadMore() {
				p++;
				getpaihangbang();
				// stopLoadMore runs right after sending, not when the data arrives.
				xlv_list.stopLoadMore();
			}
		});
	}
	public static String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes("UTF-8"));
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
	        for (byte aMessageDigest : messageDigest) {
	            if ((aMessageDigest & 0xff) < 0x10)
	                hexString.append("0");
	             hexString.append(Integer.toHexString(aMessageDigest & 0xFF));
	        }
	        return hexString.toString();
	        
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	}
	private void getpaihangbang() {
		final String times = new Date().getTime() + "";
		final String md5Str = "YOUR_API_SECRET" + times;
		final String token = md5(md5Str);
		// 请求参数
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://portal.example:7080/User/commentStatistics?token=" + token + "&timestamp=" + times
						+ "&user_token=" + new SharePreferenceUtil(activity).getIsLogin() + "&uid="
						+ new SharePreferenceUtil(activity).getUid() + "&page=" + p,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tongji", responseInfo.result);
						try {
							RetBase mRetBase = JSON.parseObject(responseInfo.result, RetBase.class);
							if (mRetBase.getCode() == 1000) {
								Ad ad = JSON.parseObject(mRetBase.getData(), Ad.class);
								// getList is a JSON string, and its length in characters decides
								// whether it holds items; an empty array "[]" is 2 characters long
								// and goes to the else branch.
								if (ad.getList().length() > 10) {
									if (p == 1) {
										list.clear();
									}
									List<ZhiLiang> lingshi = new ArrayList<>();
									lingshi.addAll(JSON.parseArray(ad.getList(), ZhiLiang.class));
									// A full page of 15 leaves room for another page, so load-more
									// is enabled; 9 items, or 16, turn it off.
									if (lingshi.size() == 15) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								} else {
									// An empty first page empties the list under a fresh adapter.
									// An empty later page only disables load-more, and p stays at
									// the page just asked for.
									if (p == 1) {
										list.clear();
										adapter = new ListAdapterzhiliang(list, activity);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
								}
							} else {
								// For any code other than 1000, the list is emptied only when on
								// the first page, while the server's message is shown in every
								// case.
								if (p <= 1) {
									list.clear();
									adapter = new ListAdapterzhiliang(list, activity);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
								Toast.makeText(activity, mRetBase.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.e("tongji", "parse error", e);
							// The page that failed to parse is not counted, so the next load-more
							// retries it.
							if (p > 1) {
								p--;
							}
							Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the list and the toasts stay untouched; only p
						// rolls back.
						if (p > 1) {
							p--;
						}
					}
				});
	}

}
