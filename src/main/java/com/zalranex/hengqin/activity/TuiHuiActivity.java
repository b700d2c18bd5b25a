/*
 * Case return form. A non-empty reason is sent, together with the case id from the "id" extra, to
 * the cancel endpoint, signed with a salted MD5 token. On a success code it sets
 * MyAnJianActivity.shuaxin and AnJianLiuLangActivity.shuaxin to 2 and closes. The server message
 * is shown either way.
 */
package com.zalranex.hengqin.activity;

import android.net.Uri;
import android.os.Bundle;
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

/**
 * 案件退回：extra "id" 为案件 id，填写原因后 Case/cancel
 */
public class TuiHuiActivity extends BaseActivity {
	private EditText et_con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuihuo);
		setBarTitle("案件退回");
		setLeftButtonEnable();
		et_con = (EditText) findViewById(R.id.et_con);
		Button bt_tijiao = (Button) findViewById(R.id.bt_tijiao);
		bt_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty reason is rejected; a reason of spaces alone passes.
				if (et_con.getText().toString().isEmpty()) {
					showToask("请填写退回原因！");
				} else {
					settuihui();
				}
			}
		});
	}

	private void settuihui() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_API_SECRET" + times);
		// The reason is URL-encoded, while the case id is appended exactly as given.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Case/cancel?token=" + md5
				+ "&timestamp=" + times + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid() + "&case_id="
				+ getIntent().getStringExtra("id") + "&comment=" + Uri.encode(et_con.getText().toString()),
				new RequestParams(), new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								// The static flags are set before finish(), so they already hold 2
								// when this screen closes.
								MyAnJianActivity.shuaxin = 2;
								AnJianLiuLangActivity.shuaxin = 2;
								finish();
							}
							// Runs on both outcomes, so a failure code only shows the server
							// message and leaves the form open.
							showToask(base.getMsg());
						} catch (Exception e) {
							showToask("退回失败，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only closes the loading dialog, with no message.
						dissRoundProcessDialog();
					}
				});
	}
}
