/*
 * Fetches the logged-in user's record list with a signed POST, shows it in a list, and shows an
 * empty-state image when there is nothing to list. The adapter holds the same list object that the
 * response fills, so a refresh only needs the list changed and the adapter notified.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterjuanzenglishi;
import com.zalranex.hengqin.entry.JuanZenglishi;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyJuanZengActivity extends BaseActivity{
	ListView lv_list;
	List<JuanZenglishi> list=new ArrayList<JuanZenglishi>();
	ListAdapterjuanzenglishi adapter;
	private ImageView iv_wu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjuan);
		setBarTitle("捐赠记录");
		setLeftButtonEnable();
		initview();
		getlist();
	}
	private void initview(){
		iv_wu=(ImageView) findViewById(R.id.iv_wu);
		lv_list=(ListView) findViewById(R.id.lv_list);
		// The adapter keeps this list instance, so later updates must change it in place rather
		// than replace it.
		adapter=new ListAdapterjuanzenglishi(list, mContext);
		lv_list.setAdapter(adapter);
	}
	private void getlist(){
		// The empty-state image is hidden while loading; if the server returns a code other than
		// 1000, it stays hidden and the list is unchanged.
		iv_wu.setVisibility(View.GONE);
		String times=new Date().getTime()+"";
		String md5=md5("TOKEN_SALT_PLACEHOLDER"+times);
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://app-server.example:7080/user/presentrecord?", params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("list", responseInfo.result);
				try {
					RetBase rb=JSON.parseObject(responseInfo.result, RetBase.class);
					if (rb.getCode()==1000) {
						Log.e("list", rb.getData());
						// Clearing before adding stops rows from piling up if this method runs
						// again.
						list.clear();
						list.addAll(JSON.parseArray(rb.getData(), JuanZenglishi.class));
						adapter.notifyDataSetChanged();
						// The image is shown only when the server returned an empty array.
						if (list.size()>0) {
							iv_wu.setVisibility(View.GONE);
						}else {
							iv_wu.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// A response that cannot be parsed is logged and treated like an empty list.
					Log.e("list", "parse error", e);
					iv_wu.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is only logged; the list and the empty-state image stay as
				// they were.
				Log.e("login", msg);
			}
		});
	}
}
