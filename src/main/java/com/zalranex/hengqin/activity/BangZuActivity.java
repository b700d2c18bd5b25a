/*
 * Shows a list of help articles fetched from the server and opens the tapped one in
 * WenZhangActivity. onCreate sets up the list and then requests the data. The GET request is
 * signed with the md5 of a fixed prefix plus the current timestamp, and sends the stored login
 * token and uid. A successful reply refills the shared list in place, then the adapter is told to
 * redraw.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.adapter.ListAdapterbangzhu;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BangZuActivity extends BaseActivity {

	ListAdapterbangzhu adapter;
	private ListView lv_list;
	/**
	 * Passed to the adapter when it is created and later refilled in place, never reassigned. The
	 * click handler reads it by row position, so it must hold what the rows show.
	 */
	List<Ad> list = new ArrayList<Ad>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangzu);
		setBarTitle("帮助");
		setLeftButtonEnable();
		initview();
		getfenlei();
	}

	private void initview() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new ListAdapterbangzhu(list, mContext);
		lv_list.setAdapter(adapter);

		lv_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(mContext, WenZhangActivity.class);
				// arg2 is the tapped row's position, used directly as the index into list for both
				// id and title.
				in.putExtra("id", list.get(arg2).getId());
				in.putExtra("title", list.get(arg2).getTitle());
				startActivity(in);
			}
		});
	}

	private void getfenlei() {

		// Milliseconds since the epoch as a decimal string. The same string is hashed into the
		// token and sent as timestamp, so both come from this one value.
		String time = new Date().getTime() + "";
		// 签名：md5(密钥 + 时间戳)
		String myMd5LowerCase = md5("TOKEN_SALT_PLACEHOLDER" + time);

		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();

		// Every parameter travels in the query string; params stays empty.
		http.send(HttpMethod.GET, "http://portal.example:7080/" + "Article/help"
				+ "?token=" + myMd5LowerCase + "&timestamp=" + time
				+ "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid="
				+ new SharePreferenceUtil(mContext).getUid(), params,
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
						Log.e("bangzu", responseInfo.result);

						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Only code 1000 touches the list. Any other code, or a parse
							// exception, leaves the rows as they were.
							if (base.getCode() == 1000) {
								// Clearing and then adding keeps the same list object the adapter
								// and click handler use.
								list.clear();
								list.addAll(JSON.parseArray(base.getData(),
										Ad.class));
								adapter.notifyDataSetChanged();

							}
						} catch (Exception e) {
							Log.e("bangzu", "parse help list failed", e);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

}
