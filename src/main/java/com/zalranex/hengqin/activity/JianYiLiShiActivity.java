/*
 * Fetches a paged history list for the logged-in user from the server, ten items per request, and
 * shows it in a pull-to-refresh list. The page number p is shared state. The list listener resets
 * it or bumps it, getlist sends it, and the callbacks read it to decide whether to replace or
 * append rows, and step it back when the network fails. The adapter is built on the list field,
 * and an empty first page resets the adapter and shows an empty-state image.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapteryjlishi;
import com.zalranex.hengqin.entry.JYlishi;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JianYiLiShiActivity extends BaseActivity {
	private XListView xlv_list;
	private ImageView iv_wu;
	int p = 1;

	List<JYlishi> list = new ArrayList<JYlishi>();
	ListAdapteryjlishi adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianyilishi);
		setBarTitle("历史建议");
		setLeftButtonEnable();
		initview();
		getlist();
	}

	private void initview() {
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapteryjlishi(list, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more stays off until a full page of ten items arrives.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the success handler clear the old rows before adding
				// new ones.
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				// If this request fails, onFailure steps p back so that the next attempt asks for
				// the same page.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});
	}

	private void getlist() {
		iv_wu.setVisibility(View.GONE);
		// Milliseconds since the epoch, sent as "timestamp" and also hashed into the token.
		String ts = new Date().getTime() + "";
		// request token: md5 of the signing key followed by the timestamp
		String str = "SIGN_KEY_PLACEHOLDER" + ts;
		String mytoken = md5(str);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", mytoken);
		params.addBodyParameter("timestamp", ts);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("page", p + "");
		params.addBodyParameter("limit", "10");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.service.example:7080/user/feedhistory?", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("jianyilist", responseInfo.result);
				dissRoundProcessDialog();
				try {
					// The data is wrapped twice: the outer object's data holds another object,
					// whose own data is the JSON array of items.
					RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);

					if (rb.getCode() == 1000) {
						RetBase lishi = JSON.parseObject(rb.getData(), RetBase.class);
						// More than ten characters counts as a non-empty array; an empty array
						// "[]" is only 2 characters long and falls to the else branch.
						if(lishi.getData().length()>10){
							if (p == 1) {
								list.clear();
							}
							List<JYlishi> liebiao = new ArrayList<JYlishi>();
							liebiao.addAll(JSON.parseArray(lishi.getData(), JYlishi.class));
							// Ten items matches the limit, so another page may exist: a count of
							// 10 enables load-more, while 7 marks this as the last page.
							if(liebiao.size()==10)
								xlv_list.setPullLoadEnable(true);
							else
								xlv_list.setPullLoadEnable(false);
							xlv_list.setPullRefreshEnable(true);
							list.addAll(liebiao);
							adapter.notifyDataSetChanged();
						}else{
							// An empty first page clears the list and shows the empty-state image;
							// an empty later page only stops loading and keeps the rows already
							// shown.
							if(p==1){
								list.clear();
								adapter = new ListAdapteryjlishi(list, mContext);
								xlv_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								xlv_list.setPullLoadEnable(false);
								xlv_list.setPullRefreshEnable(true);
								iv_wu.setVisibility(View.VISIBLE);
							}else{
								xlv_list.setPullLoadEnable(false);
							}
							
						}

					} else {
						// Any code other than 1000 clears the list only on the first page, then
						// shows the server's message in a toast.
						if (p <= 1) {
							list.clear();
							adapter = new ListAdapteryjlishi(list, mContext);
							xlv_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							xlv_list.setPullLoadEnable(false);
							xlv_list.setPullRefreshEnable(true);
						}
						Toast.makeText(mContext, rb.getMsg(), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Log.e("jianyilist", "parse error", e);
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				Log.e("login", msg);
				// Undo the load-more increment so that p stays at the last page actually loaded;
				// page 1 is never decremented.
				if (p > 1) {
					p--;
				}
			}
		});
	}

}
