/*
 * Lets a logged-in user change their password. Three fields take the current password and the new
 * one twice. The button's click handler checks that none is empty, then sends all three in one
 * signed GET request. On a success code it clears a stored preference, opens ShiMinLoginActivity,
 * and closes this screen and any of the four HomeActivity screens held in static fields. A text
 * watcher on the old-password field switches the button on or off as that field's length changes.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class XiuGaiMiMaActivity extends BaseActivity {
	/**
	 * Second entry of the new password, sent as renewpassword. et_password carries newpassword and
	 * et_old the current password.
	 */
	private EditText et_password1;
	private EditText et_password;
	private EditText et_old;
	private Button bt_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gaimi);
		setBarTitle("修改密码");
		setLeftButtonEnable();
		initview();
	}
	private void initview() {
		et_password1 = (EditText) findViewById(R.id.et_password1);
		et_old = (EditText) findViewById(R.id.et_old);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in the order old, new, repeat, and the first empty one picks
				// the toast. Both new-password fields share the same message. The two new entries
				// are not compared here; both are sent as typed.
				if(!et_old.getText().toString().isEmpty()){
					if(!et_password.getText().toString().isEmpty()){
						if(!et_password1.getText().toString().isEmpty()){
							updata();
						}else{
							Toast.makeText(mContext, "请先填写新密码！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "请先填写新密码！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(mContext, "请先填原密码！", Toast.LENGTH_SHORT).show();
				}
				
			}

		});
		et_old.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// length()>1 means a single character keeps the button disabled. Typing "a"
				// disables it with the plain background; "ab" enables it and swaps in the _yes
				// background.
				if(et_old.getText().toString().length()>1){
					bt_login.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
					bt_login.setEnabled(true);
				}else{
					bt_login.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
					bt_login.setEnabled(false);
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected void updata() {
		// Millisecond timestamp as text. It is sent as timestamp and also appended to the fixed
		// prefix to build the token, so both must come from this one value.
		String times=new Date().getTime()+"";
		String mm="YOUR_SIGN_SALT"+times;
		String md5 = md5(mm);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// Everything travels in the query string of a GET. The three password values go through
		// Uri.encode, so a password containing & or = cannot split the query. The token, timestamp
		// and ids are appended as they are.
		http.send(HttpRequest.HttpMethod.GET, "http://api.portal.example:7080/User/editPassword?" +
				"token="+md5
				+"&timestamp="+times
				+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()
				+"&uid="+new SharePreferenceUtil(mContext).getUid()
				+"&password="+Uri.encode(et_old.getText().toString())
				+"&newpassword="+Uri.encode(et_password.getText().toString())
				+"&renewpassword="+Uri.encode(et_password1.getText().toString()),
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("resetPassword", responseInfo.result );
						dissRoundProcessDialog();
						// Code 1000 is treated as success. Any other code skips the logout steps
						// below but still shows the server's message.
						RetBase date=JSON.parseObject(responseInfo.result, RetBase.class);
						if(date.getCode()==1000){
							new SharePreferenceUtil(mContext).setIsBaocun("");
							Intent in=new Intent(mContext,ShiMinLoginActivity.class);
							startActivity(in);
							// Each HomeActivity variant exposes a static home reference. Finishing
							// every non-null one, then this screen, leaves the newly started login
							// screen without those home screens behind it.
							if(HomeActivity.home!=null){
								HomeActivity.home.finish();
							}
							if(HomeActivity1.home!=null){
								HomeActivity1.home.finish();
							}
							if(HomeActivity2.home!=null){
								HomeActivity2.home.finish();
							}
							if(HomeActivity3.home!=null){
								HomeActivity3.home.finish();
							}
							finish();
						}
						// Runs for both outcomes, so the server's msg is the user's feedback
						// whether or not the code was 1000.
						Toast.makeText(mContext,date.getMsg(),Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						// A transport failure gets a fixed toast, and the progress dialog opened
						// in onStart is closed first.
						Toast.makeText(mContext, "修改失败，请检查网络！", Toast.LENGTH_SHORT).show();
					}
		});
	}
	//手机号验证
	public static boolean isMobileNO(String mobiles) {
		  // Eleven digits: a 1, then 3, 5 or 8, then nine more. "13812345678" matches;
		  // "12812345678" does not. TextUtils.isEmpty returns false for null or "" before any
		  // matching.
		  String telRegex = "[1][358]\\d{9}";
		  if (TextUtils.isEmpty(mobiles)) return false;
		  else return mobiles.matches(telRegex);
	 }

}
