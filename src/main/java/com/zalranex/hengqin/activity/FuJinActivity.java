/*
 * Nearby-merchants screen. A location client started in onCreate delivers fixes, and each fix
 * requests the first page of nearby suppliers, signed with a salted MD5 token. The reply is parsed
 * into merchant entries and laid out in two columns, and each card opens the merchant detail
 * screen by uid. The client is stopped in onDestroy.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.SjInfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;
import java.util.List;

/**
 * 附近商家：按定位取商家，两列展示，点开商户详情
 */
public class FuJinActivity extends BaseActivity {
	private LinearLayout ll_left, ll_right;
	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fujin);
		setBarTitle("附近商家");
		setLeftButtonEnable();
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Called on every fix the client reports, and each call reloads the list, so the
				// columns are rebuilt rather than appended to.
				getlist(location.getLatitude() + "", location.getLongitude() + "");
			}
		});
		mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	private void getlist(String lat, String lon) {
		// The token is the MD5 of a fixed salt and this millisecond timestamp, and the same
		// timestamp is sent alongside it.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SALT" + times);
		// Only page 1 is ever requested, with the coordinates from the latest fix.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://shop-api.example:7080/Suppliers/nearBy?token=" + md5
				+ "&timestamp=" + times + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid() + "&longitude=" + lon + "&latitude=" + lat
				+ "&page=1", new RequestParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("nearBy", responseInfo.result);
				try {
					RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
					if (rb.getCode() != 1000) {
						showToask(rb.getMsg());
						return;
					}
					// The data field holds an object whose list field is itself a JSON string, so
					// it is parsed twice; any parse failure lands in the catch below.
					List<SjInfo> list = JSON.parseArray(JSON.parseObject(rb.getData(), Ad.class).getList(), SjInfo.class);
					// The columns are cleared only after a successful parse, so a bad reply keeps
					// the previous cards.
					ll_left.removeAllViews();
					ll_right.removeAllViews();
					// Even indexes go to the left column and odd ones to the right; for example,
					// five merchants give three on the left and two on the right.
					for (int i = 0; i < list.size(); i++) {
						// Declared final so the click listener can capture this merchant.
						final SjInfo sj = list.get(i);
						View v = View.inflate(mContext, R.layout.shanghu_item, null);
						((TextView) v.findViewById(R.id.tv_name)).setText(sj.getNickname());
						Glide.with(mContext).load("http://shop-api.example:7080" + sj.getCover_id_path())
								.into((ImageView) v.findViewById(R.id.iv_shang));
						v.findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent in = new Intent(mContext, ShangHuInfoActivity.class);
								in.putExtra("uid", sj.getUid());
								startActivity(in);
							}
						});
						(i % 2 == 0 ? ll_left : ll_right).addView(v);
					}
				} catch (Exception e) {
					Log.e("nearBy", "parse error", e);
					showToask("加载失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("nearBy", "request error: " + msg, error);
				showToask("加载失败");
			}
		});
	}
}
