/*
 * Shows the user's sign-in history in a pull-to-refresh XListView, ten rows per page, with an
 * optional date filter taken from tv_time. The page counter p is shared by refresh, load-more, the
 * search button and the request callback. The list field is the single backing list for the
 * adapter, and each response either replaces it or appends to it. The reply is nested: the outer
 * RetBase's data is another RetBase JSON, whose own data is the row array.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterqiandao;
import com.zalranex.hengqin.entry.QianDao;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.DatePickDialogUtil;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QianDaoLishiActivity extends BaseActivity {

	ListAdapterqiandao adapter;

	private TextView tv_time;

	private Button bt_sou;

	private XListView xlv_list;

	private String initDateTime = "2018-10-1";

	/**
	 * One-based page number. Refresh and search reset it to 1, load-more increments it, and a
	 * failed request steps it back.
	 */
	int p = 1;

	List<QianDao> list = new ArrayList<QianDao>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_qiandaolishi);
		setBarTitle("签到历史");
		setLeftButtonEnable();

		initview();

		getlist();

	}

	private void initview() {

		xlv_list = (XListView) findViewById(R.id.xlv_list);

		adapter = new ListAdapterqiandao(list, mContext);
		xlv_list.setAdapter(adapter);

		// Load-more stays off until a response returns a full page of 10 rows.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);

		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				p = 1;
				// The list's own refresh header is closed at once; the round progress dialog shows
				// progress while getlist runs.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				p = p + 1;
				getlist();
				xlv_list.stopLoadMore();
			}
		});

		tv_time = (TextView) findViewById(R.id.tv_time);
		bt_sou = (Button) findViewById(R.id.bt_sou);

		tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DatePickDialogUtil datapick = new DatePickDialogUtil(
						QianDaoLishiActivity.this, initDateTime);
				datapick.dateTimePicKDialog(tv_time, mContext, 1);
			}
		});

		bt_sou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				p = 1;
				getlist();
			}
		});

	}

	private void getlist() {

		String times = new Date().getTime() + "";
		String md5 = md5("API_SIGN_SALT_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",
				new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("page", p + "");
		params.addBodyParameter("limit", "10");
		// Text of 6 characters or fewer, including an empty field, sends no add_time, so the
		// server gets no date filter.
		if (tv_time.getText().toString().length() > 6) {
			params.addBodyParameter("add_time", tv_time.getText().toString());
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://app-server.example:7080/user/membersign?",
				params, new RequestCallBack<String>() {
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
							RetBase ret = JSON.parseObject(responseInfo.result,
									RetBase.class);

							switch (ret.getCode()) {
							case 1000:
								RetBase ret1 = JSON.parseObject(ret.getData(),
										RetBase.class);

								// A data string of 10 characters or fewer, such as "[]", counts as
								// no rows.
								if (ret1.getData().length() > 10) {

									// Page 1 replaces the list, and later pages are appended to
									// it.
									if (p == 1) {
										list.clear();
									}

									List<QianDao> lingshi = new ArrayList<QianDao>();
									lingshi.addAll(JSON.parseArray(
											ret1.getData(), QianDao.class));

									// Exactly 10 rows, the requested limit, means another page may
									// exist, so load-more is enabled; fewer rows disable it.
									if (lingshi.size() == 10) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}

									xlv_list.setPullRefreshEnable(true);

									list.addAll(lingshi);

									adapter.notifyDataSetChanged();

								} else if (p == 1) {

									// An empty first page clears the list and attaches a fresh
									// adapter to it.
									list.clear();

									adapter = new ListAdapterqiandao(list,
											mContext);
									xlv_list.setAdapter(adapter);

									adapter.notifyDataSetChanged();

									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								} else {
									// An empty later page only disables load-more and leaves the
									// rows already loaded.
									xlv_list.setPullLoadEnable(false);
								}
								break;

							default:

								// A non-1000 code clears the list only for the first page; on
								// later pages the loaded rows stay.
								if (p <= 1) {
									list.clear();

									adapter = new ListAdapterqiandao(list, mContext);
									xlv_list.setAdapter(adapter);

									adapter.notifyDataSetChanged();

									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);

								}

								break;
							}

							// The server message is shown for every parsed response, whatever the
							// code.
							Toast.makeText(mContext, ret.getMsg(),
									Toast.LENGTH_SHORT).show();

						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Rolling back keeps the next load-more on the page that failed. For
						// example, if p becomes 3 and that request fails, p returns to 2, and the
						// next pull asks for page 3 again.
						if (p > 1) {
							p--;
						}
						Log.e("login", msg);
						dissRoundProcessDialog();
					}
				});

	}

}
