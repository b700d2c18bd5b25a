/*
 * Runs citizen sign-up: on create it fetches the registration agreement, then the user requests an
 * SMS code, fills in the form, ticks the agreement and submits. The phone watcher and a 60-second
 * MyCount gate the code button, and the agreement toggle enables or disables the submit button.
 * Each request is a GET whose token is md5 over a fixed key plus a millisecond timestamp, and that
 * timestamp is kept in the shared times field and sent alongside the token. A successful
 * registration saves the returned user through SharePreferenceUtil, closes the login screen if it
 * is open, and moves to HomeActivityTwo.
 */
package com.zalranex.hengqin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.User;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZhuCeActivity extends BaseActivity {
	private Button bt_login,tv_yan;
	private EditText et_name,et_phone,et_yan,et_password,et_password1,et_yaoqing;
	private ProgressDialog progressDialog;
	/**
	 * Counts down 60 seconds in one-second ticks. It is started only when the SMS request returns
	 * code 1000.
	 */
	MyCount myCount = new MyCount(60 * 1000, 1000);
	private ImageView iv_xiyi,iv_pass_see;
	/**
	 * Starts unticked, and is flipped only by the iv_xiyi click handler, which also enables or
	 * disables bt_login to match.
	 */
	private boolean isxieyi=false;
	/**
	 * Of these, only url2 is read: the submit handler sets it to the encoded nickname fragment
	 * just before zhuce appends it to the request.
	 */
	String url1="",url2="",url3="",url4="",url5="",url6="",url7="",url8="",url9="",url10="",url11="",url12="",url13="",url14="",url15="";
	Ad ad;
	/**
	 * times is overwritten by every request builder before it is used in a URL. mobile is set only
	 * after an SMS code is sent.
	 */
	String times,mobile;
	private TextView tv_xiyi;
	boolean issee=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		setBarTitle("市民注册");
		setLeftButtonEnable();
		initview();
		getxiyi();
	}
	

	private void initview(){
		Button bt_qy=(Button) findViewById(R.id.bt_qy);
		// Opens QuanyiActivity with the string extra id "3".
		bt_qy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in =new Intent(mContext, QuanyiActivity.class);
				in.putExtra("id", "3");
				startActivity(in);
				
			}
		});
		
		iv_pass_see=(ImageView) findViewById(R.id.iv_pass_see);
		et_name=(EditText) findViewById(R.id.et_name);
		et_yaoqing=(EditText) findViewById(R.id.et_yaoqing);
		tv_xiyi=(TextView) findViewById(R.id.tv_xiyi);
		tv_xiyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// the text is only set once the agreement has been loaded
				if(!tv_xiyi.getText().toString().isEmpty()){
					Intent in=new Intent(mContext, XieYiActivty.class);
					in.putExtra("title", ad.getTitle());
					in.putExtra("con", ad.getContent());
					startActivity(in);
				}
			}
		});
		iv_xiyi=(ImageView) findViewById(R.id.iv_xiyi);
		iv_xiyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Toggles the agreement state, swapping the tick image and the submit button's
				// background and enabled state together so they never disagree.
				if(isxieyi){
					isxieyi=false;
					iv_xiyi.setBackgroundResource(R.drawable.jizhumima_no);
					bt_login.setBackgroundResource(R.drawable.btn_nui_no);
					bt_login.setEnabled(false);
				}else{
					isxieyi=true;
					iv_xiyi.setBackgroundResource(R.drawable.jizhumima_yes);
					bt_login.setBackgroundResource(R.drawable.btn_nui_selsctor);
					bt_login.setEnabled(true);
				}
			}
		});
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_yan=(EditText) findViewById(R.id.et_yan);
		et_password=(EditText) findViewById(R.id.et_password);
		et_password1=(EditText) findViewById(R.id.et_password1);
		
		tv_yan=(Button) findViewById(R.id.tv_yan);
		bt_login=(Button) findViewById(R.id.bt_login);
		
		et_phone.addTextChangedListener(new TextWatcher()  
		{ 
		    
		    @Override  
		    public void onTextChanged(CharSequence s, int start, int before,  
		            int count)  
		    {  
		        //CharSequence s ：表示的是要输入的内容    
		        // int start ：表示的是从第几个字符开始    
		        //int before ：是指替换长度，一般为0，如果不为0表示选中后要被替换的长度    
		        //int count ：是指当前要输入的字符的长度  
		    	if(et_phone.getText().toString().length()==11){
		    		tv_yan.setBackgroundResource(R.drawable.btn_nui_yanzhengma_yes);
		    		tv_yan.setEnabled(true);
		    	}else{
		    		tv_yan.setBackgroundResource(R.drawable.btn_nui_yanzhengma);
		    		tv_yan.setEnabled(false);
		    	}
			    } 
		  
		    @Override  
		    public void beforeTextChanged(CharSequence s, int start, int count,  
		            int after)  
		    {  
		        //CharSequence s ：表示的是要输入的内容    
		        // int start ：表示的是从第几个字符开始    
		        //int after ：如果s中start-finish的字符替换的话，要替换为新的字符的长度    
		        //int count ：选中要替换的长度，如果count为0，表示选中后再输入，不是替换  
		    } 
		  
		    @Override  
		    public void afterTextChanged(Editable s)  
		    {  
		      
		    }  
		}); 
		bt_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in this order and only the first failure is shown: empty phone, bad
				// phone format, empty code, either password empty, passwords differing, empty
				// nickname.
				if(et_phone.getText().toString().isEmpty()){
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				}else if(!isMobileNO(et_phone.getText().toString().trim())){
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				}else if(et_yan.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写验证码！", Toast.LENGTH_SHORT).show();
				}else if(et_password.getText().toString().isEmpty()||et_password1.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写密码！", Toast.LENGTH_SHORT).show();
				}else if(!et_password.getText().toString().equals(et_password1.getText().toString())){
					Toast.makeText(mContext, "前后密码不一致！", Toast.LENGTH_SHORT).show();
				}else if(et_name.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写昵称！", Toast.LENGTH_SHORT).show();
				}else{
					
					// Uri.encode percent-escapes the nickname so spaces or Chinese characters
					// survive inside the query string.
					url2="&nickname="+Uri.encode(et_name.getText().toString());
					if(!isxieyi){
						showToask("请先同意用户协议！");
					}else{
						zhuce();
					}
				}
				
			}
		});
		
		tv_yan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(et_phone.getText().toString().isEmpty()){
					Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				}else if(!isMobileNO(et_phone.getText().toString().trim())){
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
				}else{
					getsms();
				}
				
			}
		});
		iv_pass_see.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(issee){
					issee=false;
					iv_pass_see.setBackgroundResource(R.drawable.pass_no1);
					
					// Changing the transformation method moves the cursor, so each field's
					// selection is set back to the end of its text.
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().toString().length());
					
					et_password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_password1.setSelection(et_password1.getText().toString().length());
				}else{
					issee=true;
					iv_pass_see.setBackgroundResource(R.drawable.pass_no2);
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().toString().length());
					
					et_password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_password1.setSelection(et_password1.getText().toString().length());
				}
				
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from writing into tv_yan once the activity is gone.
		myCount.cancel();
		super.onDestroy();
	}

	
	/**
	 * Requires the whole string to be 11 digits, starting with 1 and followed by a digit from 3 to
	 * 9. For example "13800000000" matches, but "12800000000" and a 10-digit number do not. Null
	 * or empty input returns false before matching.
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3-9]\\d{9}";
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
		}

	}

	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button with the retry caption so a new code can be requested.
			tv_yan.setEnabled(true);
			tv_yan.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is re-disabled on every tick. The label uses integer division, so 59,400
			// ms left shows "59秒".
			tv_yan.setEnabled(false);
			tv_yan.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone and returns seconds
	 * since the epoch as a string. For example, 5,000 ms after the epoch gives "5". Unparseable
	 * text returns null.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime() / 1000;
			re_time = String.valueOf(l);
		} catch (ParseException e) {
		}
		return re_time;
	}
	// refreshes times; type 0 returns the timestamp itself, otherwise the signed token
	private String getnewmd5(int type){
		times=new Date().getTime()+"";
		String str="YOUR_API_SECRET" + times;
		String md5=md5(str);
		
		if(type==0){
			md5=times;
		}
		return md5;
	}
	private void zhuce(){
		// The invite-code parameter is added only when the field is non-empty, and it is
		// URL-encoded like the nickname.
		String yaoqing="";
		if(!et_yaoqing.getText().toString().isEmpty()){
			yaoqing="&user_code="+Uri.encode(et_yaoqing.getText().toString());
		}
		times=new Date().getTime()+"";
		String str="YOUR_API_SECRET" + times;
		String md5=md5(str);
		RequestParams params = new RequestParams();
		Log.e("sssssssss", "http://api.example:7080/register?token=" + md5 + "&timestamp=" + times + "&mobile=" + mobile +"&code="+et_yan.getText().toString()+ "&group=5"+"&password=***"+url2);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:7080/Index/register?token=" + md5 + "&timestamp=" + times + "&mobile=" + et_phone.getText().toString() +"&code="+et_yan.getText().toString()+ "&group=5"+"&password="+Uri.encode(et_password.getText().toString())+url2+yaoqing,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("register", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Appending "" turns the code into a string, so the 1000 check works
							// whatever type getCode returns.
							String code = base.getCode() + "";
							if (code.equals("1000")) {
								// The data payload is parsed as a User, and its mobile, id and
								// user_token are saved for later logins. The role is saved as "5".
								User u = JSON.parseObject(base.getData(),
										User.class);
								new SharePreferenceUtil(mContext).setPhone(u.getMobile());
								new SharePreferenceUtil(mContext).setUid(u.getId());
								new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
								new SharePreferenceUtil(mContext).setIsBaocun("sssss");
								
								new SharePreferenceUtil(mContext).setLatt("5");
								
								// Closes the login activity through its static reference if it
								// still exists, so pressing back from the home screen does not
								// return to it.
								if (ShiMinLoginActivity.smlogin != null) {
									ShiMinLoginActivity.smlogin.finish();
								}
								Intent in = new Intent(mContext, HomeActivityTwo.class);
								startActivity(in);
								finish();

								if (ShiMinLoginActivity.smlogin != null) {
									ShiMinLoginActivity.smlogin.finish();
								}

							}
							// The server message is shown on success and failure alike. Any parse
							// exception is swallowed, so a malformed reply gives no toast.
							showToask(base.getMsg());
						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("error+msg", error.toString() + msg);
						// Only network failures reach here. Server-side rejections arrive in
						// onSuccess with a code other than 1000.
						showToask("提交失败，请检查网络后重试！");
					}
				});
	}


	
	private void getxiyi() {
		times = new Date().getTime() + "";
		String str = "YOUR_API_SECRET" + times;
		String md5 = md5(str);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.GET,
				"http://api.example:7080/Article/register?token="
						+ md5 + "&timestamp=" + times,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.e("xieyi", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(
									responseInfo.result, RetBase.class);
							String code = base.getCode() + "";
							// The agreement caption is set only on code 1000, and ad is assigned
							// at the same time, so the tv_xiyi click handler has a title and
							// content to pass on.
							if (code.equals("1000")) {
								ad = JSON.parseObject(base.getData(),
										Ad.class);
								tv_xiyi.setText("注册协议");
							}

						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load leaves the caption unset, so tapping tv_xiyi does nothing.
						Log.e("xieyi", msg);
					}
				});

	}

	private void getsms() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://api.example:7080/Index/sms?token="+getnewmd5(1)+"&timestamp="+times+"&mobile="+et_phone.getText().toString(),
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Shows the progress dialog for the duration of the request. Both
						// onSuccess and onFailure dismiss it.
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dissRoundProcessDialog();
						Log.e("sms", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
							String code = base.getCode() + "";
							if (code.equals("1000")) {
								// The countdown starts only on code 1000, so a rejected number
								// leaves the button usable. The phone is stored in mobile at the
								// same moment.
								myCount.start();
								mobile=et_phone.getText().toString();
								
							} 
							showToask(base.getMsg());
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						Log.e("sms", msg);
					}
				});
	}
	
}
