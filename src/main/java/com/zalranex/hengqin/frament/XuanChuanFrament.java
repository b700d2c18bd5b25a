/*
 * Shows a category grid and a paged, pull-to-refresh list of articles, both fetched by POST
 * requests. When the view is created the categories are requested first. Their success handler
 * puts an all-categories entry at the front, selects it and calls getlist, so the first list load
 * waits for the categories. Category clicks, refresh and load-more each reset or advance the
 * shared page counter p and the selected id tpid before calling getlist, whose handler clears the
 * list on page 1 and appends on later pages. Each request is signed with an MD5 of a fixed prefix
 * plus the current millisecond timestamp.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.adapter.ListAdapterxuanchuan;
import com.zalranex.hengqin.adapter.ListAdapterxxtype;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.XXtype;
import com.zalranex.hengqin.entry.XuanChuanList;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.MyGridView;
import com.zalranex.hengqin.view.XListView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 宣传
 */
public class XuanChuanFrament extends Fragment {
	/**
	 * Set in onAttach and used as the context for the adapters, SharePreferenceUtil reads and
	 * intents.
	 */
	private Activity activity; // 上下文activity
	private ImageView iv_wu;
	private TextView tv_type; // 分类
	ListAdapterxxtype adaptertype; // 分类 配置器
	private MyGridView mgv_type; // 分类 列表
	List<XXtype> lists = new ArrayList<XXtype>(); // 分类集合
	private XListView xlv_list; // 宣传 列表
	ListAdapterxuanchuan adapter; // 宣传 配置器
	/**
	 * The 1-based page sent as page. It is reset to 1 on category change, refresh and category
	 * load, raised by load-more and stepped back if that request fails.
	 */
	int p = 1; // 宣传页数
	List<XuanChuanList> list = new ArrayList<XuanChuanList>();
	/**
	 * The selected category id, empty until the categories arrive. -1 marks the all-categories
	 * entry, for which no type_id is sent.
	 */
	String tpid = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, // 碎片的创建
			Bundle savedInstanceState) {
		/** 获取碎片布局 **/
		View server_view = inflater.inflate(R.layout.xuanchuanfragment, null);
		// Views and adapters must exist before gettype runs, because its callback fills lists and
		// calls getlist, which uses iv_wu, xlv_list and adapter.
		initview(server_view);
		gettype();
		return server_view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 初始化view
	 */
	private void initview(View view) {
		iv_wu = (ImageView) view.findViewById(R.id.iv_wu);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		mgv_type = (MyGridView) view.findViewById(R.id.mgv_type);
		adaptertype = new ListAdapterxxtype(lists, activity);
		mgv_type.setAdapter(adaptertype);
		mgv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// A new category starts again from page 1, so the response replaces the list
				// instead of appending to it.
				p = 1;
				tpid = lists.get(position).getType_id();
				tv_type.setText(lists.get(position).getTypename());
				adaptertype.setid(tpid);
				adaptertype.notifyDataSetChanged();
				getlist();
			}
		});
		xlv_list = (XListView) view.findViewById(R.id.xlv_list);
		adapter = new ListAdapterxuanchuan(list, activity);
		xlv_list.setAdapter(adapter);
		// Load-more stays off until a response returns a full page of 10 items.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				p = 1;
				// The refresh indicator is stopped at once, before the request finishes; with p at
				// 1, getlist then replaces the list.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();

			}

			@Override
			public void onLoadMore() {
				// p is advanced before the request, and onFailure steps it back, so the next
				// attempt asks for the same page.
				p = p + 1;
				getlist();
				xlv_list.stopLoadMore();
			}
		});
	}

	/**
	 * 绑定上下文跳转activity
	 */
	public void turnToActivity(Class<?> classz, boolean isfinish) {
		// Starts the given activity class with the host activity as context.
		Intent intent = new Intent(activity, classz);
		startActivity(intent);
	}

	/**
	 * 获取列表
	 */
	private void getlist() {
		// Hides the empty-state image; only an empty result on page 1 shows it again.
		iv_wu.setVisibility(View.GONE);
		String times = new Date().getTime() + "";
		// The server receives both token and timestamp. For example, at time 1234 the token is the
		// MD5 of the prefix followed by 1234.
		String token = md5("YOUR_TOKEN_SALT" + times);// 接口所用验证
		// 将所用参数设置为post传输
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);// token 验证 上面生成的token
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(activity).getIsLogin());// user_token 登录成功后返回 为空时为没登录
		params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
		params.addBodyParameter("page", p + "");// 页码
		params.addBodyParameter("limit", "10");// 每页显示数量
		// -1 is the all-categories entry added by gettype, so the type filter is left out; an
		// empty tpid is still sent.
		if (!tpid.equals("-1")) {
			params.addBodyParameter("type_id", tpid);
		}
		// 使用HTTPUtils上传数据
		HttpUtils http = new HttpUtils();
		// 上传地址
		String url = "http://portal.example:7080/safty/saftyarticle?";
		http.send(HttpRequest.HttpMethod.POST, url, params,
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
						Log.e("xuanchuanlist", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(// 解析json数据
									responseInfo.result, RetBase.class);
							int maxLogSize = 1000;
							// Logs the data in 1000-character chunks, clamping each end to the
							// length. For a length of 2500, i runs from 0 to 2 and prints 0-1000,
							// 1000-2000 and 2000-2500.
							for (int i = 0; base.getData() != null && i <= base.getData().length()
									/ maxLogSize; i++) {
								int start = i * maxLogSize;
								int end = (i + 1) * maxLogSize;
								end = end > base.getData().length() ? base
										.getData().length() : end;
								Log.e("list", base.getData().substring(start, end));
							}
							if (base.getCode() == 1000) { // 判断其状态是否出错
								// The outer data is itself a JSON object string whose data field
								// holds the item array, so the response is parsed twice.
								RetBase ret = JSON.parseObject(base.getData(),
										RetBase.class); // 再次解析json
								// Tests the length of the raw text, not the item count: an empty
								// array such as [] has 2 characters and goes to the else branch.
								if (ret.getData().length() > 10) {//进行数据判断
									if (p == 1) {
										list.clear();
									}
									List<XuanChuanList> lingshi = new ArrayList<XuanChuanList>();
									lingshi.addAll(JSON.parseArray(ret.getData(),//将json数据转化为数组
											XuanChuanList.class));
									// Exactly 10 items, the requested limit, means more pages may
									// exist, so load-more is enabled; fewer items mark the last
									// page.
									if (lingshi.size() == 10) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								} else {
									if (p == 1) {
										list.clear();
										// On an empty first page, a new adapter over the cleared
										// list is installed and the empty-state image is shown.
										adapter = new ListAdapterxuanchuan(
												list, activity);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										iv_wu.setVisibility(View.VISIBLE);
									} else {
										// An empty later page only turns off load-more; p keeps
										// its advanced value.
										xlv_list.setPullLoadEnable(false);
									}

								}
							} else {
								// A code other than 1000 on a later page changes nothing. On page
								// 1 the list is emptied and load-more is turned off.
								if (p > 1) {
								} else {
									list.clear();
									adapter = new ListAdapterxuanchuan(list,
											activity);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
							}
						} catch (Exception e) {
							// Any exception is only logged, including a null inner data field
							// reaching length(), so the list stays as it was.
							Log.e("xuanchuanlist", "parse error", e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the load-more increment; page 1 is never lowered to 0.
						if (p > 1) {
							p--;
						}
						// 上传失败后，回调该方法
						Log.e("login", msg);
					}
				});
	}

	/**
	 * 获取分类
	 */
	private void gettype() {
		String times = new Date().getTime() + "";
		String token = md5("YOUR_TOKEN_SALT" + times);// 接口所用验证
		// 将所用参数设置为post传输
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);// token 验证 上面生成的token
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(activity).getIsLogin());// user_token 登录成功后返回 为空时为没登录
		params.addBodyParameter("uid", new SharePreferenceUtil(activity).getUid());
		// 使用HTTPUtils上传数据
		HttpUtils http = new HttpUtils();
		// 上传地址
		String url = "http://portal.example:7080/safty/saftytype?";
		http.send(HttpRequest.HttpMethod.POST, url, params,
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
						Log.e("type", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(// 解析json数据
									responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) { // 判断其状态是否出错
								Log.e("type", base.getData());
								// Rebuilds the categories on each success, placing first an entry
								// whose id -1 means no type filter.
								lists.clear();
								XXtype xxt = new XXtype();
								xxt.setTypename("全部分类");
								xxt.setType_id("-1");
								lists.add(xxt);
								lists.addAll(JSON.parseArray(// 将json数据转化为数组
										base.getData(), XXtype.class));
								adaptertype.setistype(true);
								adaptertype.notifyDataSetChanged();
								p = 1;
								// On this path lists always holds the all-categories entry, so
								// tpid becomes -1 and the first list request is unfiltered.
								if (lists.size() > 0) {
									tpid = lists.get(0).getType_id();
									adaptertype.setid(tpid);
									adaptertype.notifyDataSetChanged();
								}
								getlist();
							}
						} catch (Exception e) {
							Log.e("type", "parse error", e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 上传失败后，回调该方法
						Log.e("type", msg);
					}
				});
	}

	/**
	 * 加密获得token
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			// Hashes the UTF-8 bytes of the input into a 16-byte MD5 digest.
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(
					"Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads single hex digits so every byte gives two characters: the byte 0x0A gives "a",
			// which becomes "0a". The result is 32 characters long.
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
