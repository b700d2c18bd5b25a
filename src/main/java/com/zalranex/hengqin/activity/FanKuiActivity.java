/*
 * Sends user feedback. The button rejects an empty text box, then setyijian issues a signed GET
 * with the text as a query parameter. On code 1000 the screen closes, and the server's message is
 * shown as a toast either way.
 */
package com.zalranex.hengqin.activity;

import android.net.Uri;
import android.os.Bundle;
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
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class FanKuiActivity extends BaseActivity {
	private Button bt_login;
	private EditText et_con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		setBarTitle("意见反馈");
		setLeftButtonEnable();
		initview();
	}

	private void initview() {
		bt_login = (Button) findViewById(R.id.bt_login);
		et_con = (EditText) findViewById(R.id.et_con);
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty string is rejected; whitespace-only input is sent.
				if (et_con.getText().toString().isEmpty()) {
					showToask("请输入内容！");
				}else{
					setyijian();
				}
			}
		});
	}

	private void setyijian() {
		String times = new Date().getTime() + "";
		String namestr = "YOUR_API_SIGN_SALT" + times;
		String sign = md5(namestr);
		// params stays empty; every value travels in the URL query instead.
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Uri.encode escapes the free text so spaces, Chinese characters or & in the feedback
		// cannot break the query; the token and ids are appended without encoding.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/User/feedback?token="+sign+"&timestamp="+times+
				"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+
				"&content="+Uri.encode(et_con.getText().toString()), params,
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
						Log.e("huoqupingjia", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// On success the screen closes and the server message is still shown;
							// on other codes it stays open with that message so the user can edit
							// and resend.
							if (base.getCode() == 1000) {
								finish();
							}
							showToask(base.getMsg());
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure keeps the screen and the typed text so the user can
						// send again.
						dissRoundProcessDialog();
						showToask("网络错误，请稍后重试！");
					}
				});
	}
}
