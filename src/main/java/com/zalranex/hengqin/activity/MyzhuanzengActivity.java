/*
 * Starts a points transfer: the user enters an 11-digit mobile number, which is checked against
 * the server before the transfer screen opens. A text watcher turns the button on only at exactly
 * 11 characters, and the click handler checks the length again before calling getinfo. getinfo
 * sends a signed GET request with the user token, uid and number. On code 1000 it parses the
 * returned Ousers and starts ZhuanzengActivity with it as the "data" extra. The static zz field is
 * set to the instance in onCreate, so other classes can reach this screen through it.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.Ousers;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class MyzhuanzengActivity extends BaseActivity {
	private EditText et_phone;
	private Button bt_login;
	/**
	 * Static handle to the screen, assigned in onCreate; it points to the most recently created
	 * instance until another one replaces it.
	 */
	public static MyzhuanzengActivity zz = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanzeng);
		zz = this;
		setBarTitle("积分转赠");
		setLeftButtonEnable();
		initview();

	}

	private void initview() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rejects empty input or input shorter than 11 characters; longer input passes
				// this check, but the watcher disables the button at any length other than 11.
				if (et_phone.getText().toString().isEmpty()
						|| et_phone.getText().toString().length() < 11) {
					showToask("请先输入正确的手机号！");
				}else{
					getinfo(et_phone.getText().toString());
				}

			}
		});
		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enables the button and switches its background only when the text is exactly 11
				// characters long.
				if (et_phone.getText().toString().length() == 11) {
					bt_login.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
					bt_login.setEnabled(true);
				} else {
					bt_login.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
					bt_login.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable edit) {

			}
		});

	}

	private void getinfo(String phone) {
		// Millisecond timestamp, sent both as timestamp and inside the token built by the md5
		// helper.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_SIGN_KEY" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// The phone number is appended to the query as typed, after the token, timestamp, user
		// token and uid.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/User/checkMobile?token=" + md5
				+ "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&mobile=" + phone,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("huoqupingjia", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								// The parsed user is passed as an Intent extra, so Ousers must be
								// Serializable or Parcelable for this putExtra call to compile.
								Ousers ou=JSON.parseObject(base.getData(), Ousers.class);
								Intent in = new Intent(mContext,ZhuanzengActivity.class);
								in.putExtra("data", ou);
								startActivity(in);

							} else {
								showToask(base.getMsg());
							}
						} catch (Exception e) {
							// A reply that cannot be parsed only shows a toast; the dialog has
							// already been dismissed above.
							showToask("数据解析失败");
						}

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The progress dialog opened in onStart is closed on failure as well as on
						// success.
						dissRoundProcessDialog();
						showToask("网络请求失败");
					}
				});
	}

}
