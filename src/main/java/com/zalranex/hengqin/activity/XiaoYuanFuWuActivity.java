/*
 * Shows schools in a pull-to-refresh list, with a grid of school categories above it. onCreate
 * builds the views, then gettype fetches the categories, fills the grid, puts the first category's
 * name in the header and calls getlist for page 1. getlist posts the page number p with a limit of
 * 10, then replaces or appends results and decides whether load-more stays enabled. The callbacks
 * share p, list and adapter: refresh resets p to 1, load-more raises it, and a failed request
 * rolls it back. Tapping a category opens XiaoYuanFuWuAdrActivity with that category's type id.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterschool;
import com.zalranex.hengqin.adapter.ListAdapterxxtype;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.School;
import com.zalranex.hengqin.entry.XXtype;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.MyGridView;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 校园服务
 * 
 */
public class XiaoYuanFuWuActivity extends BaseActivity {
	/**
	 * Assigned in onCreate, so it points to the most recently created instance of this screen.
	 */
	public static XiaoYuanFuWuActivity fuwu;
	private TextView tv_type;
	private MyGridView mgv_type;
	ListAdapterxxtype adaptertype;
	List<XXtype> lists = new ArrayList<XXtype>();
	/**
	 * Page number sent to the server, starting at 1; reset by refresh and by a category load,
	 * raised by load-more, lowered again after a failure when above 1.
	 */
	int p = 1;
	List<School> list = new ArrayList<School>();
	ListAdapterschool adapter;
	private XListView xlv_list;
	/**
	 * Holds the first category's type id once categories load.
	 */
	String id = "";
	private ImageView iv_wu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoyuanfuwu);
		setBarTitle("校园服务");
		setLeftButtonEnable();
		setRightButtonEnable2();
		setRightButton2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToActivity(XiaoYuanFuWuSouActivity.class, false);
			}
		});
		// initview must run before gettype, because the response callback uses adaptertype and
		// tv_type.
		initview();
		fuwu = this;
		gettype();
	}

	private void gettype() {
		String time = new Date().getTime() + "";
		// The token is an MD5 of a fixed prefix followed by the millisecond time string, and that
		// same string is sent as "timestamp" so the two stay paired.
		String token = md5("API_SECRET_PLACEHOLDER" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/school/schooltype?", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("type", responseInfo.result);
				try {
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					// Only code 1000 is handled; any other code, or an unparsable body, leaves the
					// grid unchanged.
					if (base.getCode() == 1000) {
						Log.e("type", base.getData());
						lists.clear();
						lists.addAll(JSON.parseArray(base.getData(), XXtype.class));
						// Passes true to setistype; the sibling screen passes false when it fills
						// the same adapter type with position entries.
						adaptertype.setistype(true);
						adaptertype.notifyDataSetChanged();
						// Resetting p before getlist makes the first list request ask for page 1,
						// which clears any earlier items.
						p = 1;
						if (lists.size() > 0) {
							id = lists.get(0).getType_id();
							tv_type.setText(lists.get(0).getTypename());
						}
						getlist();
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("type", msg);
			}
		});
	}

	private void initview() {
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		tv_type = (TextView) findViewById(R.id.tv_type);
		mgv_type = (MyGridView) findViewById(R.id.mgv_type);
		adaptertype = new ListAdapterxxtype(lists, mContext);
		mgv_type.setAdapter(adaptertype);
		mgv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(mContext, XiaoYuanFuWuAdrActivity.class);
				// The tapped category's type id travels as extra "id", which the next screen sends
				// as type_id.
				in.putExtra("id", lists.get(position).getType_id());
				startActivity(in);
			}
		});

		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterschool(list, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more starts disabled and is only enabled after a response returns a full page of 10
		// items.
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
				// p is raised before the request. If it fails, onFailure lowers it again, for
				// example 2 to 3 and back to 2.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});
	}

	private void getlist() {
		// The empty-state image is hidden here and shown again only when page 1 comes back with no
		// schools.
		iv_wu.setVisibility(View.GONE);
		String time = new Date().getTime() + "";
		String token = md5("API_SECRET_PLACEHOLDER" + time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", time);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("page", p + "");
		params.addBodyParameter("limit", "10");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/school/school?", params, new RequestCallBack<String>() {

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
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					// log the payload in chunks of at most maxLogSize characters
					int maxLogSize = 1000;
					// Splits long data into 1000-character log lines. A length of 2500 logs
					// 0–1000, 1000–2000 and 2000–2500; a length of exactly 2000 adds a final empty
					// chunk.
					for (int i = 0; base.getData() != null && i <= base.getData().length() / maxLogSize; i++) {
						int start = i * maxLogSize;
						int end = (i + 1) * maxLogSize;
						end = end > base.getData().length() ? base.getData().length() : end;
						Log.e("list", base.getData().substring(start, end));
					}
					if (base.getCode() == 1000) {
						// The data field holds a second envelope of the same shape, whose own data
						// field is the JSON array of schools.
						RetBase ret = JSON.parseObject(base.getData(), RetBase.class);

						// This tests the raw JSON string's length, not an item count, so a short
						// string such as "[]" counts as no results.
						if (ret.getData().length() > 10) {
							if (p == 1) {
								list.clear();
							}
							List<School> lingshi = new ArrayList<School>();
							lingshi.addAll(JSON.parseArray(ret.getData(), School.class));
							// Exactly 10 items, matching the limit, suggests another page may
							// exist; fewer means the end was reached.
							if (lingshi.size() == 10) {
								xlv_list.setPullLoadEnable(true);
							} else {
								xlv_list.setPullLoadEnable(false);
							}
							xlv_list.setPullRefreshEnable(true);
							list.addAll(lingshi);
							adapter.notifyDataSetChanged();
						} else {
							// An empty first page clears the list, installs a fresh adapter and
							// shows the empty image; an empty later page keeps the loaded items
							// and only stops load-more.
							if (p == 1) {
								list.clear();
								adapter = new ListAdapterschool(list, mContext);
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
						// For a non-1000 code, a later page keeps what is shown, while page 1 is
						// emptied; the server's message is toasted in both cases.
						if (p > 1) {
						} else {
							list.clear();
							adapter = new ListAdapterschool(list, mContext);
							xlv_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							xlv_list.setPullLoadEnable(false);
							xlv_list.setPullRefreshEnable(true);
						}
						Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Log.e("list", "parse error", e);
					// Rolling p back after a parse error makes the next load-more request the same
					// page again.
					if (p > 1) {
						p--;
					}
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (p > 1) {
					p--;
				}
				Log.e("login", msg);
				dissRoundProcessDialog();
			}
		});
	}
}
