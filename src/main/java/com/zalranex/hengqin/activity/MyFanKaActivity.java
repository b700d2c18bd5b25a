/*
 * Shows the canteen the user is bound to and lets them unbind it. getshitang runs on every
 * onResume and either shows the canteen name with an unbind button or shows the iv_wu image with a
 * button that opens BangdingShiTangActivity. jiebang posts the unbind and, on success, switches
 * the screen to the unbound state itself without fetching again. Both requests send the md5 token,
 * timestamp, user_token and uid as POST body parameters.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShiTang;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class MyFanKaActivity extends BaseActivity {
	private TextView tv_shitang;
	/**
	 * Image shown when no binding is displayed: no canteen in the reply, an unreadable reply, a
	 * network failure, or after a successful unbind.
	 */
	private ImageView iv_wu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shitang);
		setBarTitle("我的食堂");
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume instead of onCreate picks up a binding made on the bind screen once
		// the user returns here.
		getshitang();
	}

	private void initview() {
		tv_shitang = (TextView) findViewById(R.id.tv_shitang);
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
	}

	private void getshitang() {
		// Hidden first, so it reappears only if this request finds no binding or fails.
		iv_wu.setVisibility(View.GONE);
		String times = new Date().getTime() + "";
		// Token is the md5 of the salt string joined with the millisecond timestamp, and the same
		// timestamp is sent with it.
		String kiss = md5("YOUR_API_SALT"
				+ times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", kiss);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",
				new SharePreferenceUtil(mContext).getUid());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080//canteen/getcanteenbind?", params,
				new RequestCallBack<String>() {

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
						Log.e("myshitang", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								// Data that is null or 10 characters or fewer is treated as no
								// canteen bound.
								if (base.getData() == null || base.getData().length()<=10) {
									iv_wu.setVisibility(View.VISIBLE);
									setRightButtonEnable();
									setRightButton("去绑定", new OnClickListener() {

										@Override
										public void onClick(View v) {
											turnToActivity(
													BangdingShiTangActivity.class,
													false);
										}
									});
								} else {
									// st is final so the unbind button's listener can send this
									// canteen's id later.
									final ShiTang st = JSON.parseObject(
											base.getData(), ShiTang.class);
									tv_shitang.setText("我的食堂：" + st.getName());
									setRightButtonEnable();
									setRightButton("解除绑定", new OnClickListener() {

										@Override
										public void onClick(View v) {
											jiebang(st.getCanteen_id());
										}
									});
								}

							}
						} catch (Exception e) {
							Log.e("myshitang", "parse error", e);
							iv_wu.setVisibility(View.VISIBLE);
							Toast.makeText(MyFanKaActivity.this, "获取食堂信息失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("shitang", msg);
						dissRoundProcessDialog();
						// A network failure shows the image but leaves the right button as it was.
						iv_wu.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Posts canteen_id to the unbind endpoint with the same signed parameters as getshitang.
	 */
	private void jiebang(String id) {
		String times = new Date().getTime() + "";
		String kiss = md5("YOUR_API_SALT"
				+ times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", kiss);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",
				new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("canteen_id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080//canteen/unbind?", params,
				new RequestCallBack<String>() {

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
						Log.e("shitang", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Only code 1000 changes the screen, setting the same unbound state as
							// the no-data branch of getshitang; any other code leaves the screen
							// unchanged and shows no message.
							if (base.getCode() == 1000) {
								iv_wu.setVisibility(View.VISIBLE);
								tv_shitang.setText("");
								setRightButtonEnable();
								setRightButton("去绑定", new OnClickListener() {

									@Override
									public void onClick(View v) {
										turnToActivity(
												BangdingShiTangActivity.class,
												false);
									}
								});
							}
						} catch (Exception e) {
							Log.e("shitang", "parse error", e);
							Toast.makeText(MyFanKaActivity.this, "解除绑定结果获取失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("shitang", msg);
						dissRoundProcessDialog();
						Toast.makeText(MyFanKaActivity.this, "网络错误，解除绑定失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
