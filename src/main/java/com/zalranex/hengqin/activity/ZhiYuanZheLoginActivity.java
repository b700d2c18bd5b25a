/*
 * Signs a user into the server as group 6, either by phone and password or by a WeChat or QQ open
 * id. Each request goes out through xUtils with a token, which is the md5 of a salt plus the
 * current millisecond time. Replies are parsed with fastjson as RetBase, and code 1000 means
 * success. A successful login writes the user's id, token, group, phone and type through
 * SharePreferenceUtil, registers a JPush alias and tags, then chains getfenlei and getdatainfo,
 * which read those stored values back before opening HomeActivity3. When an open id is rejected, a
 * popup checks a phone number and either prefills the form with logintype set, so the next
 * password login carries the open id, or opens registration.
 */
package com.zalranex.hengqin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.activity.jpush.ExampleUtil;
import com.zalranex.hengqin.activity.wxapi.WXEntryActivity;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.User;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.entry.WeiXin;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class ZhiYuanZheLoginActivity extends Activity{
	private EditText et_phone;
	private EditText et_password;
	private LinearLayout ll_login;
	private TextView tv_zuce;
	private TextView tv_zhaohui;
	private ImageView iv_weixin;
	private TextView tv_lift;
	/**
	 * Points at the most recently created instance of this screen; assigned in onCreate.
	 */
	public static ZhiYuanZheLoginActivity smlogin;
	public static final String APP_ID = "YOUR_WX_APP_ID";
	private ImageView iv_qq;
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID";
	private Dialog mDialog;
	private IWXAPI api;
	Context mContext;
	/**
	 * Selects which open id login() appends: 1 adds none, 2 adds the WeChat open id from wx, and 3
	 * adds the QQ open id from mTencent. Only the phone check popups set 2 or 3.
	 */
	int logintype = 1;
	/**
	 * Last user parsed from a login reply; setTag reads its type, so it must be assigned before
	 * setTag runs.
	 */
	User u;
	/**
	 * Token reply from the WeChat code exchange; weixinlogin and the WeChat branch of login() read
	 * its open id.
	 */
	WeiXin wx;
	
	/**
	 * Static QQ client, created again with the application context on each onCreate; qqlogin,
	 * login() and the QQ popup all read its open id.
	 */
	public static Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题  
		setContentView(R.layout.activity_zhiyuanzhelogin);
		smlogin = ZhiYuanZheLoginActivity.this;
		mContext = ZhiYuanZheLoginActivity.this;
		mTencent = Tencent.createInstance(APP_IDQQ, getApplicationContext());
		initview();
		// The WeChat icon's click handler sends its auth request through api, so api has to be
		// created and registered here before any click.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A non-null code held by WXEntryActivity starts the token exchange each time this screen
		// resumes. getopenid clears it, so the same code is not exchanged twice.
		if(WXEntryActivity.code!=null){
			getopenid();
		}
	}
	
	/**
	 * Exchanges the WeChat authorization code for a token reply at the WeChat OAuth endpoint, maps
	 * the reply onto WeiXin, and hands it to weixinlogin.
	 */
	private void getopenid() {
		 //拼装参数  
		RequestParams params = new RequestParams();  
		//请求数据  
		HttpUtils http = new HttpUtils();  
		http.send(HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APP_ID+"&secret=YOUR_WX_APP_SECRET&code="+WXEntryActivity.code+"&grant_type=authorization_code", params, new RequestCallBack<String>() {  
			               @Override  
			 public void onSuccess(ResponseInfo<String> responseInfo) {  
			   //请求成功  
				 WXEntryActivity.code = null;
				 try {
					 // If parsing throws, the catch below shows the failure toast and weixinlogin
					 // is not called.
					 wx = JSON.parseObject(responseInfo.result, WeiXin.class);
					 weixinlogin();
				} catch (Exception e) {
					Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
				}
			 }  
			   @Override  
			   public void onFailure(HttpException error, String msg) {  
			    //请求失败  
				   WXEntryActivity.code = null;
				   Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
			   }  
			   @Override  
			 public void onStart() {}  
			   @Override  
			 public void onLoading(long total, long current, boolean isUploading) {} 
		   });
    }
	
	/**
	 * Logs into the server as group 6 with only the WeChat open id. Code 1000 completes the login;
	 * any other code opens the phone check popup.
	 */
	private void weixinlogin() {
		//url  拼装参数  
		 String times = new Date().getTime() + "";
		 String md5 = md5("YOUR_TOKEN_SALT"+times);
		 RequestParams params = new RequestParams();  
		 //请求数据  
		 HttpUtils http = new HttpUtils();  
		 http.send(HttpMethod.GET, "http://portal.example:7080/login"+"?token="+md5+"&timestamp="+times+"&open_id="+wx.getOpenid()+"&group=6", params, new RequestCallBack<String>() {  
			 @Override  
			 public void onSuccess(ResponseInfo<String> responseInfo) {  
				 try {
					 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
					 // On 1000 the data field holds a User as JSON. It is stored before setAlias,
					 // setTag and getfenlei because they read the uid, group and token back from
					 // preferences.
					 if(result.getCode() == 1000){
						 u = JSON.parseObject(result.getData(), User.class);
						 	new SharePreferenceUtil(mContext).setLatt("6");//将当前身份
						    new SharePreferenceUtil(mContext).setUid(u.getId());
						    new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
						    new SharePreferenceUtil(mContext).setIsBaocun("sssss");
						    new SharePreferenceUtil(mContext).setPhone(u.getMobile());
						    new SharePreferenceUtil(mContext).setType(u.getType());
						    setAlias();
						    setTag();
						    getfenlei();
						    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					 }else{
						// 定义一个popuwindow
						View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_yanzheng, null); 
						final PopupWindow popupWindow = new PopupWindow(contentView,  
								LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);  
						ImageView iv_off = (ImageView) contentView.findViewById(R.id.iv_off);  
						final EditText et_sms = (EditText) contentView.findViewById(R.id.et_sms);  
						Button  bt_yes  = (Button) contentView.findViewById(R.id.bt_yes);  
						RelativeLayout rl_all = (RelativeLayout) contentView.findViewById(R.id.rl_all);
						// An alpha of 100 out of 255 leaves the popup backdrop partly see-through.
						rl_all.getBackground().setAlpha(100);
						iv_off.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});
						bt_yes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only an entry of exactly 11 characters is sent; anything else,
								// including an empty field, shows the enter-phone toast.
								if(!et_sms.getText().toString().isEmpty() && et_sms.getText().toString().length() == 11){
									//url  拼装参数  
									 RequestParams params = new RequestParams();  
									 // A fresh timestamp and token are made on each click rather
									 // than reusing the outer ones.
									 String times = new Date().getTime() + "";
									 String md5 = md5("YOUR_TOKEN_SALT"+times);
									 //请求数据  
									 HttpUtils http = new HttpUtils();  
									 http.send(HttpMethod.GET, "http://portal.example:7080/Index/checkMobile"+"?token="+md5+"&timestamp="+times+"&mobile="+et_sms.getText().toString(), params, new RequestCallBack<String>() {  
										 @Override
										 public void onStart() {  
											 // The spinner shows while checkMobile runs and is
											 // dismissed in both onSuccess and onFailure.
											 showRoundProcessDialog(mContext);
											 }  
										 @Override  
										 public void onSuccess(ResponseInfo<String> responseInfo) {  
											 dissRoundProcessDialog();
											 Log.e("add", responseInfo.result);
											 try {
												 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
												 if(result.getCode() == 1000){
													 // Data longer than 30 characters is taken to mean
													 // the number already has an account. The phone is
													 // copied into the main form and logintype becomes 2,
													 // so the next password login also sends the WeChat
													 // open id.
													 if(result.getData() != null && result.getData().length() > 30 ){
														 Toast.makeText(mContext, result.getMsg()+"请直接登录！", Toast.LENGTH_SHORT).show();
														 et_phone.setText(et_sms.getText().toString());
														 logintype = 2;
													 }else{
														 Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
														 Intent in = new Intent(ZhiYuanZheLoginActivity.this,ZyzZhuCeXzActivity1.class);
														 in.putExtra("id", wx.getOpenid());
														 in.putExtra("title", "wx");
														 startActivity(in);
													 }
													 // The popup closes only on code 1000; other codes
													 // leave it open and show the server message.
													 popupWindow.dismiss();
												 }else{
													 Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
												 }
											 } catch (Exception e) {
											 }
										 }  
										 @Override  
										 public void onFailure(HttpException error, String msg) {  
											        //请求失败  
											 dissRoundProcessDialog();
											 Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
										 }  
										 @Override  
										 public void onLoading(long total, long current, boolean isUploading) {} 
									 });
								}else{
									Toast.makeText(mContext, "请先输入手机号", Toast.LENGTH_SHORT).show();
								}
							}
						});
						 
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setFocusable(true);// 使其聚集
						popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
						// Focusable, so et_sms can take keyboard input; ll_login serves as the
						// anchor view.
						popupWindow.showAtLocation(ll_login, Gravity.BOTTOM| Gravity.RIGHT, 0, 0);
					 }
				} catch (Exception e) {
				}
			 }  
			   // A network failure of this login call shows nothing to the user.
			   @Override  
			   public void onFailure(HttpException error, String msg) {  
			    //请求失败  
			   }  
			   @Override  
			 public void onStart() {}  
			   @Override  
			 public void onLoading(long total, long current, boolean isUploading) {}  
		   });
	}
	
	/**
	 * Same flow as weixinlogin, but it uses the QQ open id held by mTencent. Its popup sets
	 * logintype 3 and passes qq as title to registration.
	 */
	private void qqlogin() {
		//url  拼装参数  
		 String times = new Date().getTime() + "";
		 String md5 = md5("YOUR_TOKEN_SALT"+times);
		 RequestParams params = new RequestParams();  
		 //请求数据  
		 HttpUtils http = new HttpUtils();  
		 http.send(HttpMethod.GET, "http://portal.example:7080/login"+"?token="+md5+"&timestamp="+times+"&open_id="+mTencent.getOpenId()+"&group=6", params, new RequestCallBack<String>() {  
			 @Override  
			 public void onSuccess(ResponseInfo<String> responseInfo) {  
				 try {
					 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
					 if(result.getCode() == 1000){
						 u = JSON.parseObject(result.getData(), User.class);
						 	new SharePreferenceUtil(mContext).setLatt("6");//将当前身份
						    new SharePreferenceUtil(mContext).setUid(u.getId());
						    new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
						    new SharePreferenceUtil(mContext).setIsBaocun("sssss");
						    new SharePreferenceUtil(mContext).setPhone(u.getMobile());
						    new SharePreferenceUtil(mContext).setType(u.getType());
						    setAlias();
						    setTag();
						    getfenlei();
						    Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					 }else{
						// 定义一个popuwindow
						View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_yanzheng, null); 
						final PopupWindow popupWindow = new PopupWindow(contentView,  
								LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);  
						ImageView iv_off = (ImageView) contentView.findViewById(R.id.iv_off);  
						final EditText et_sms = (EditText) contentView.findViewById(R.id.et_sms);  
						Button  bt_yes  = (Button) contentView.findViewById(R.id.bt_yes);  
						RelativeLayout rl_all = (RelativeLayout) contentView.findViewById(R.id.rl_all);
						rl_all.getBackground().setAlpha(100);
						iv_off.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow.dismiss();
							}
						});
						bt_yes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!et_sms.getText().toString().isEmpty() && et_sms.getText().toString().length() == 11){
									//url  拼装参数  
									 RequestParams params = new RequestParams();  
									 String times = new Date().getTime() + "";
									 String md5 = md5("YOUR_TOKEN_SALT"+times);
									 //请求数据  
									 HttpUtils http = new HttpUtils();  
									 http.send(HttpMethod.GET, "http://portal.example:7080/Index/checkMobile"+"?token="+md5+"&timestamp="+times+"&mobile="+et_sms.getText().toString(), params, new RequestCallBack<String>() {  
										 @Override
										 public void onStart() {  
											 showRoundProcessDialog(mContext);
											 }  
										 @Override  
										 public void onSuccess(ResponseInfo<String> responseInfo) {  
											 dissRoundProcessDialog();
											 Log.e("add", responseInfo.result);
											 try {
												 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
												 if(result.getCode() == 1000){
													 if(result.getData() != null && result.getData().length() > 30 ){
														 Toast.makeText(mContext, result.getMsg()+"请直接登录！", Toast.LENGTH_SHORT).show();
														 et_phone.setText(et_sms.getText().toString());
														 // Value 3 makes login() append mTencent's open id.
														 logintype = 3;
													 }else{
														 Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
														 Intent in = new Intent(ZhiYuanZheLoginActivity.this,ZyzZhuCeXzActivity1.class);
														 // mTencent still holds the open id stored in
														 // initOpenidAndToken.
														 in.putExtra("id", mTencent.getOpenId());
														 in.putExtra("title", "qq");
														 startActivity(in);
													 }
													 popupWindow.dismiss();
												 }else{
													 Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
												 }
											 } catch (Exception e) {
											 }
										 }  
										 @Override  
										 public void onFailure(HttpException error, String msg) {  
											        //请求失败  
											 dissRoundProcessDialog();
											 Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
										 }  
										 @Override  
										 public void onLoading(long total, long current, boolean isUploading) {} 
									 });
								}else{
									Toast.makeText(mContext, "请先输入手机号", Toast.LENGTH_SHORT).show();
								}
							}
						});
						 
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setFocusable(true);// 使其聚集
						popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
						popupWindow.showAtLocation(ll_login, Gravity.BOTTOM| Gravity.RIGHT, 0, 0);
					 }
				} catch (Exception e) {
				}
			 }  
			   @Override  
			   public void onFailure(HttpException error, String msg) {  
			    //请求失败  
			   }  
			   @Override  
			 public void onStart() {}  
			   @Override  
			 public void onLoading(long total, long current, boolean isUploading) {}  
		   });
	}
	
	/**
	 * 显示风火轮
	 */
	public void showRoundProcessDialog(Context mContext) {
		// HOME and SEARCH are consumed. Every other key, BACK included, returns false and keeps
		// the dialog's default handling.
		OnKeyListener keyListener = new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		
		// Each call builds a new dialog and overwrites mDialog, so dissRoundProcessDialog
		// dismisses only the latest one.
		mDialog = new Dialog(mContext,R.style.NobackDialog);
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// The layout is set after show(), on the dialog now on screen.
		mDialog.setContentView(R.layout.loading_process_dialog_anim);
	}
	
	/**
	 * 消除风火轮
	 */
	public void dissRoundProcessDialog() {
		// mDialog is null until showRoundProcessDialog first runs; the check makes an earlier call
		// do nothing.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	/**
	 * Fetches categories with the token and uid stored by the login step, saves the data through
	 * setLongi, then calls getdatainfo. A non-1000 code shows the server message and ends the
	 * chain.
	 */
	private void getfenlei() {
	 //url  拼装参数  
	 String times = new Date().getTime() + "";
	 String md5 = md5("YOUR_TOKEN_SALT"+times);
	 RequestParams params = new RequestParams();  
	 //请求数据  
	 HttpUtils http = new HttpUtils();  
	 // user_token and uid are read from preferences, so the caller must have stored them first.
	 http.send(HttpMethod.GET, "http://portal.example:7080/Case/category"+"?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid(), params, new RequestCallBack<String>() {  
		 @Override  
		 public void onSuccess(ResponseInfo<String> responseInfo) {  
			 Log.e("category", responseInfo.result);
			 try {
				 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
				 if(result.getCode() == 1000){
					 new SharePreferenceUtil(mContext).setLongi(result.getData());
					 getdatainfo();
				 }else{
					 Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				 }
			} catch (Exception e) {
			}
		 }  
		   @Override  
		   public void onFailure(HttpException error, String msg) { 
			   // A failure is only logged, and getdatainfo is not reached.
			   Log.e("ssssss", msg);
		   }  
		   @Override  
		 public void onStart() {}  
		   @Override  
		 public void onLoading(long total, long current, boolean isUploading) {}  
	   });
	}
	/**
	 * Loads the profile for the stored uid and group, then opens HomeActivity3 and finishes this
	 * screen, plus ShiMinLoginActivity's instance if one is set.
	 */
	private void getdatainfo() {
	//url  拼装参数  
	 String times = new Date().getTime() + "";
	 String md5 = md5("YOUR_TOKEN_SALT"+times);
	 RequestParams params = new RequestParams();  
	 //请求数据  
	 HttpUtils http = new HttpUtils();  
	 http.send(HttpMethod.GET, "http://portal.example:7080/User/info"+"?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt(), params, new RequestCallBack<String>() {  
		 @Override  
		 public void onSuccess(ResponseInfo<String> responseInfo) {  
			 Log.e("huoqupingjia", responseInfo.result);
			 try {
				 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
				if(result.getCode()==1000){
							// This local Users named u shadows the User field u.
							Users u = JSON.parseObject(result.getData(), Users.class);
							// Both work times must be present for setZyz("sssss"). They are stored
							// without colons, so 08:30 becomes 0830. If either is null, the flag
							// is set to empty.
							if(u.getWork_start_time()!=null && u.getWork_end_time()!=null){
								new SharePreferenceUtil(mContext).setZyz("sssss");
								new SharePreferenceUtil(mContext).setWstr(u.getWork_start_time().replaceAll(":", ""));
								new SharePreferenceUtil(mContext).setWend(u.getWork_end_time().replaceAll(":", ""));
							}else{
								new SharePreferenceUtil(mContext).setZyz("");
							}
							// Reached only on code 1000; other codes leave the user on this screen
							// with no message.
							Intent in  = new Intent(ZhiYuanZheLoginActivity.this,HomeActivity3.class);
							startActivity(in);
							finish();
							if (ShiMinLoginActivity.smlogin != null) {
								ShiMinLoginActivity.smlogin.finish();
							}
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
			}
		 } 
		   @Override  
		   public void onFailure(HttpException error, String msg) {  
		    //请求失败  
		   }  
		   @Override  
		 public void onStart() {}  
		   @Override  
		 public void onLoading(long total, long current, boolean isUploading) {}  
	   });
	}
	/**
	 * Binds views and click handlers. It runs from onCreate after setContentView, so findViewById
	 * can find the layout's views.
	 */
	private void initview() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		tv_zuce = (TextView) findViewById(R.id.tv_zuce);
		tv_zhaohui = (TextView) findViewById(R.id.tv_zhaohui);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		tv_lift = (TextView) findViewById(R.id.tv_lift);
		tv_lift.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone is checked before password, so only the first missing field is reported.
				if(et_phone.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写手机号！", Toast.LENGTH_SHORT).show();
				}else if(et_password.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写密码！", Toast.LENGTH_SHORT).show();
				}else{
					login();
				}
			}
		});
		tv_zuce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ZhiYuanZheLoginActivity.this,ZyzZhuCeXzActivity.class);
				startActivity(in);
			}
		});
		tv_zhaohui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ZhiYuanZheLoginActivity.this,ZhaoHuiActivity.class);
				startActivity(in);
			}
		});
		iv_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks WeChat for authorization with the userinfo scope; onResume checks
				// WXEntryActivity.code for the result.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				api.sendReq(req);
				// Cleared after sending, so a code left over from an earlier attempt is not
				// exchanged by onResume.
				WXEntryActivity.code=null;
				Toast.makeText(mContext, "拉取微信中",Toast.LENGTH_SHORT).show();
			}
		});
		iv_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Password login as group 6. The password is URI-encoded, and when logintype is 2 or 3 the
	 * matching open id is appended as open_id.
	 */
	private void login() {
		//定义url和拼装参数  
		 String url = "";
		 // For example, after a WeChat phone check logintype is 2 and url becomes &open_id=
		 // followed by wx's open id; with 1, url stays empty.
		 if(logintype == 2){
			 url = "&open_id="+wx.getOpenid();
		 }else if(logintype == 3){
			 url = "&open_id="+mTencent.getOpenId();
		 }
		 String times = new Date().getTime() + "";
		 String md5 = md5("YOUR_TOKEN_SALT"+times);
		 RequestParams params = new RequestParams();  
		 //请求数据  
		 HttpUtils http = new HttpUtils();  
		 http.send(HttpMethod.GET, "http://portal.example:7080/login"+"?token="+md5+"&timestamp="+times+"&mobile="+et_phone.getText().toString()+"&password="+Uri.encode(et_password.getText().toString())+"&group=6"+url, params, new RequestCallBack<String>() {  
			 @Override  
			 public void onSuccess(ResponseInfo<String> responseInfo) {  
				 try {
					 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
					 if(result.getCode() == 1000 ){
						 u = JSON.parseObject(result.getData(), User.class);
						 new SharePreferenceUtil(mContext).setUid(u.getId());
						 new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
						 new SharePreferenceUtil(mContext).setLatt("6");
						 new SharePreferenceUtil(mContext).setPhone(u.getMobile());
						 new SharePreferenceUtil(mContext).setType(u.getType());
						 // An is_pass of "1" completes the login as in the third-party paths. Any
						 // other value skips the alias, the tags and the saved flag, and calls
						 // getinfo instead.
						 if("1".equals(u.getIs_pass())){
							 setAlias();
							 setTag();
							 new SharePreferenceUtil(mContext).setIsBaocun("sssss");
							 getfenlei();
						 }else{
							 getinfo();
						 }
					}
					// Shown after every reply that parses, whether it succeeded or not.
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// Catches parse errors and any exception from the preference writes above.
					Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
				}
			 }  
			   @Override  
			   public void onFailure(HttpException error, String msg) {  
			    //请求失败  
				   Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
			   }  
			   @Override  
			 public void onStart() {}  
			   @Override  
			 public void onLoading(long total, long current, boolean isUploading) {}  
		   });
	}
	
	/**
	 * Loads the profile of an account whose is_pass is not "1" and opens ShenHeActivity. It passes
	 * is_pass as type and refuse as con, and sets tt to sm when major is present or jc otherwise.
	 */
	private void getinfo() {
		 //url  拼装参数  
		 String times = new Date().getTime() + "";
		 String md5 = md5("YOUR_TOKEN_SALT"+times);
		 RequestParams params = new RequestParams();  
		 //请求数据  
		 HttpUtils http = new HttpUtils();  
		 http.send(HttpMethod.GET, "http://portal.example:7080/User/info"+"?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt(), params, new RequestCallBack<String>() {  
			 @Override  
			 public void onSuccess(ResponseInfo<String> responseInfo) {  
				 Log.e("huoqupingjia", responseInfo.result);
				 try {
					 RetBase result = JSON.parseObject(responseInfo.result, RetBase.class);
					if(result.getCode()==1000){
								Users u = JSON.parseObject(result.getData(), Users.class);
								Intent in = new Intent(mContext,ShenHeActivity.class);
								in.putExtra("type", u.getIs_pass());
								// Concatenating with "" turns a null refuse into the text null
								// rather than a null extra.
								in.putExtra("con", u.getRefuse()+"");
								if(u.getMajor()!=null){
									in.putExtra("tt", "sm");
								}else {
									in.putExtra("tt", "jc");
								}
								startActivity(in);
					}
				} catch (Exception e) {
				}
			 }  
			   @Override  
			   public void onFailure(HttpException error, String msg) {  
			    //请求失败  
			   }  
			   @Override  
			 public void onStart() {}  
			   @Override  
			 public void onLoading(long total, long current, boolean isUploading) {}  
		   });
	}
	/**
	 * 把一个字符串通过MD5编码，加密成另一个字符串
	 * @param string 源字符串
	 * @return MD5之后的字符串
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        // Hashes the UTF-8 bytes into a 16-byte MD5 digest. Both checked exceptions are
	        // wrapped as RuntimeException, so callers need no try.
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }
	 
	    // Two hex digits per byte give a result of 32 lowercase characters.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Masking with 0xFF maps a signed byte to 0..255, and values under 16 get a leading
	        // zero. So 0x0A becomes 0a and -1 becomes ff.
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	
	private static final String TAG = "JPush";
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private void setTag() {
		String tag = "";
		// The tag is the stored group followed by the user's type with no separator: if getLatt
		// returns 6 and getType returns 2, the tag is 62. Splitting on commas yields one item
		// unless a value contains a comma.
		tag  = new SharePreferenceUtil(mContext).getLatt()+""+u.getType();
		// 检查 tag 的有效性
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// One invalid item ends the method with a toast, and no tags are sent.
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(mContext, 
						R.string.error_tag_gs_empty,Toast.LENGTH_SHORT).show();
				return;
			}
			tagSet.add(sTagItme);
		}
		// The tag set goes through mHandler, the same path the timeout retry in mTagsCallback
		// uses.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}
	private void setAlias() {
		// The alias is the stored uid, so setAlias must run after setUid. An empty uid shows a
		// toast and sends nothing.
		String alias = new SharePreferenceUtil(mContext).getUid();
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(mContext, 
					R.string.error_alias_empty,Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(mContext, R.string.error_tag_gs_empty,Toast.LENGTH_SHORT).show();
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	
	/**
	 * Result of alias registration. Code 0 is success, 6002 is retried after 60 seconds when
	 * ExampleUtil reports a connection, and other codes are only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 1000 * 60 = 60000 ms; the alias passed to the callback is resent through
					// MSG_SET_ALIAS.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
	/**
	 * Handled like mAliasCallback, except the retry resends the tag set through MSG_SET_TAGS.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
		
	};
	/**
	 * Each message sets either the alias or the tags, and sends the result to the matching
	 * callback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_SET_ALIAS:
			Log.d(TAG, "Set alias in handler.");
			JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
			break;
		case MSG_SET_TAGS:
			Log.d(TAG, "Set tags in handler.");
			// The cast holds because MSG_SET_TAGS messages are built only with a Set<String>, in
			// setTag and in mTagsCallback's retry.
			JPushInterface.setAliasAndTags(getApplicationContext(), null,(Set<String>) msg.obj, mTagsCallback);
			break;
		default:
			Log.i(TAG, "Unhandled msg - " + msg.what);
		}
		}
	};
	/**
	 * Receives QQ auth results forwarded from onActivityResult. After BaseUiListener's checks
	 * pass, the reply goes to initOpenidAndToken.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"+ SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};

	/**
	 * Reads access_token, expires_in and openid from the QQ reply and stores them in mTencent when
	 * all three are non-empty, then starts qqlogin.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		String token = null;
		String expires = null;
		String openId = null;
		try {
			token = jsonObject.getString("access_token");
			expires = jsonObject.getString("expires_in");
			openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
			// Runs even when a field is empty. Only a missing key, which makes getString throw,
			// skips it through the catch.
			qqlogin();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes 11101 and 10102 are forwarded to Tencent, which reports back through
		// loginListener; every result still reaches the superclass.
		Log.d("TAG", "-->onActivityResult " + requestCode + " resultCode="+ resultCode);
		// QQ login and app bar request codes
		if (requestCode == 11101
				|| requestCode == 10102)
			Tencent.onActivityResultData(requestCode, resultCode, data,loginListener);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onComplete rejects a null or empty JSON reply with a failure toast; otherwise it shows
	 * success and calls doComplete, which loginListener overrides.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Toast.makeText(ZhiYuanZheLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Once past the null check above, jsonResponse is not null, so only the empty-object
			// case is left to test.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(ZhiYuanZheLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(ZhiYuanZheLoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
					.show();
			doComplete((JSONObject) response);
		}
		protected void doComplete(JSONObject values) {
		}
		@Override
		public void onError(UiError e) {
		}
		@Override
		public void onCancel() {
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}
	boolean isServerSideLogin = false;
}
