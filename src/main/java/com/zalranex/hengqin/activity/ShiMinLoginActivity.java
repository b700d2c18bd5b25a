/*
 * Signs a user in against an HTTP backend by phone and password, WeChat, QQ or as a tourist. Each
 * request carries a token, the MD5 of a fixed salt plus the current millisecond timestamp, and
 * sends that timestamp too. A successful login stores the user record through SharePreferenceUtil
 * and registers a JPush alias and tags through mHandler. It then calls getfenlei, which fetches
 * the category data and opens a home screen chosen by the user's group. When the server rejects a
 * WeChat or QQ open id, a popup checks a phone number; logintype then makes the next password
 * login send that open id.
 */
package com.zalranex.hengqin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.jpush.ExampleUtil;
import com.zalranex.hengqin.activity.wxapi.WXEntryActivity;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.User;
import com.zalranex.hengqin.entry.WeiXin;
import com.zalranex.hengqin.frament.FuwuFrament;
import com.zalranex.hengqin.frament.SjShangChengFrament;
import com.zalranex.hengqin.frament.ZfShouYeFrament;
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

/**实名登陆
 * 
 */
public class ShiMinLoginActivity extends Activity {
	private ImageView iv_pass_see,iv_jizhumima;
	private LinearLayout ll_jizhu;
	private EditText et_phone,et_password;
	private Button  ll_login,tv_zuce,ll_youke;
	private TextView  tv_zhaohui,tv_lift;
	private ImageView iv_weixin,iv_qq;
	private IWXAPI api;  //微信接口
	/**
	 * Public static reference to the most recently created instance, assigned in onCreate and
	 * never cleared in this class.
	 */
	public static ShiMinLoginActivity smlogin;
	Context mContext;
	private Dialog mDialog;
	/**
	 * Starts at 1, meaning no open id is sent. The phone-check popup sets it to 2 or 3 when the
	 * number already has an account, and login() and yklogin() read it to pick which open id to
	 * append.
	 */
	int logintype=1;//1为账号登陆；2微信登陆；3qq登陆
	/**
	 * Static QQ SDK handle created in onCreate; its open id is read by qqlogin, the QQ phone-check
	 * popup, login() and yklogin().
	 */
	public static Tencent mTencent;
	/**
	 * Filled by getopenid from the WeChat token reply; weixinlogin and the logintype 2 path read
	 * its open id, so getopenid must have succeeded before either runs.
	 */
	WeiXin wx;
	/**
	 * Set to false before each fresh QQ login and cleared again by BaseUiListener.onCancel.
	 */
	boolean isServerSideLogin = false;// 是否Server-Side模式登录
	/**
	 * Toggled by the remember-password row; login() turns it into the stored ISjizhu flag that
	 * initview reads on the next launch.
	 */
	int mima=0;//0为记住密码，1为不记住密码
	/**
	 * Whether the password field currently shows clear text; each tap on the eye icon flips it and
	 * swaps the transformation method.
	 */
	boolean issee=false;//默认为这个值，输入密码的眼睛值，不可见
	
	
	private static final String TAG = "JPush";
	
	/**
	 * Message codes handled by mHandler; the JPush callbacks post them again with a delay on a
	 * timeout result.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Used both to register the IWXAPI and as the appid query parameter when exchanging the WeChat
	 * code.
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID"; // 微信ID
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID"; // QQID
	
	/**
	 * Creates the QQ and WeChat SDK objects before initview, so every click handler wired there
	 * finds them ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shiminlogin);
		mTencent = Tencent.createInstance(APP_IDQQ, this.getApplicationContext());
		// 注册微信登录分享
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	    
		smlogin=this;
		mContext=this;
		initview();
	}
	/**
	 * The WeChat auth result is delivered to WXEntryActivity, which exposes the code in a static
	 * field. Each time this screen resumes with a code present, getopenid exchanges it. Only a
	 * successful reply clears it, so after a network failure the next resume tries the same code
	 * again.
	 */
	@Override
	protected void onResume() {
	super.onResume();
	//这里判断是否等于null,你也可以判断是否等于""
	if(WXEntryActivity.code!=null){
		getopenid();
	}
	}
	
	/** 
	* 显示加载框 
	*  
	* @param mContext 
	*/  
	public void showRoundProcessDialog(Context mContext) {  
		// Returning true consumes Home and Search key presses so they do not reach the dialog;
		// every other key, Back included, gets default dialog handling.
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
		  
		// Each call builds a new Dialog and replaces the reference. dissRoundProcessDialog can
		// therefore only dismiss the most recently shown one. The content view is set after
		// show().
		mDialog = new Dialog(mContext, R.style.NobackDialog);  
		mDialog.setOnKeyListener(keyListener); 
		mDialog.show();
		mDialog.setContentView(R.layout.loading_process_dialog_anim);  
    }  
  
	/** 
	* 让对话框消失 
	*/ 
	public void dissRoundProcessDialog() {  
		// Does nothing if no dialog has been created yet; a second call dismisses the same dialog
		// again.
		if (mDialog != null) {  
			mDialog.dismiss();  
		}  
	} 
	/**
	 * 获取微信id
	 */
	private void getopenid(){
		// Exchanges the one-time WeChat code for an access token reply with a GET request. The
		// reply is parsed into WeiXin, and weixinlogin only runs when it holds an openid.
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils(); 
		/* 微信登录首先要获得token。要将刚刚获得的code替换到url中
		* 如果不成功，也就是说token失效，就会返回。code可以使用,一次性，不能刷新
		*/
		http.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+APP_ID+"&secret=YOUR_WX_APP_SECRET&code="+WXEntryActivity.code+"&grant_type=authorization_code", params, new RequestCallBack<String>() {
		@Override
	
		public void onStart() {
			}
	
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			}
	
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Cleared before parsing, so neither a bad reply nor a thrown exception leads onResume
			// to resend this code.
			WXEntryActivity.code=null;
			try {
			// 如果正确，response返回的是openid,access_token,expires_in 
			wx=JSON.parseObject(responseInfo.result, WeiXin.class);
			// A reply that parses but has no openid ends with the failure toast and no backend
			// login.
			if (wx == null || TextUtils.isEmpty(wx.getOpenid())) {
				Toast.makeText(mContext, "微信登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			weixinlogin();
			} catch (Exception e) {
				Toast.makeText(mContext, "微信登录失败", Toast.LENGTH_SHORT).show();
			}
	
			}
	
		@Override
		public void onFailure(HttpException error, String msg) {
			Toast.makeText(mContext, "微信登录失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 微信登陆
	 */
	private void weixinlogin(){
		/*
		 * 第一步，获取token值
		 */
		//时间戳
		String times=new Date().getTime()+"";		
		//token
		String token="YOUR_TOKEN_SALT";
		
		// Token example: with a timestamp of 1700000000000, md5 receives the salt followed by
		// those 13 digits, and the server is sent both the 32-character digest and the same
		// timestamp string.
		String md5 = md5(token+times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		// Whatever is typed in the phone and password fields is sent along with the open id, even
		// if they are empty.
		params.addBodyParameter("mobile", et_phone.getText().toString());
		params.addBodyParameter("password", et_password.getText().toString());
		params.addBodyParameter("open_id", wx.getOpenid());//用户的openid
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST,
		 "http://gov-service.example:7080//index/login?",
		 params,
		 new RequestCallBack<String>() {
	
		@Override
		public void onStart() {
			
			}
	
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				}
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					// Code 1000 means the open id already belongs to an account. The data field is
					// a JSON string that is parsed a second time into User.
					if (base.getCode() == 1000) {//成功，说明用户存在，直接登陆
					User u = JSON.parseObject(base.getData(), User.class);
					// Each line builds a new SharePreferenceUtil. getfenlei and setAlias read the
					// uid and user_token stored here back, so these saves must come before the
					// calls below.
					new SharePreferenceUtil(mContext).setUsername(u.getNickname());
					new SharePreferenceUtil(mContext).setIsPath(u.getCover_path());
					new SharePreferenceUtil(mContext).setLatt(u.getGroup());
					new SharePreferenceUtil(mContext).setUid(u.getId());
					new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
					new SharePreferenceUtil(mContext).setIsBaocun("sssss");
					new SharePreferenceUtil(mContext).setPhone(u.getMobile());
					// setAlias reads the uid and setTag reads the group saved just above.
					// getfenlei finishes the login by navigating away.
					setAlias();
					setTag();
					getfenlei();
					Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
						} else {//失败，说明用户不存在
							//访问接口，绑定手机号，
							View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_yanzheng,
									null);
							// Any other code shows a full-screen popup asking for a phone number;
							// iv_off closes it and bt_yes sends the check.
							final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT, true);
							ImageView iv_off=(ImageView) contentView.findViewById(R.id.iv_off);
							final EditText et_sms=(EditText) contentView.findViewById(R.id.et_sms);
							Button bt_yes=(Button) contentView.findViewById(R.id.bt_yes);
							RelativeLayout rl_all=(RelativeLayout) contentView.findViewById(R.id.rl_all);
							// An alpha of 100 out of 255 makes the popup backdrop translucent.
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
									// Only an input of exactly 11 characters is checked with the
									// server; anything else shows the prompt toast and sends
									// nothing.
									if(!et_sms.getText().toString().isEmpty()&&et_sms.getText().toString().length()==11){
										RequestParams params = new RequestParams();
										//时间戳
										String times=new Date().getTime()+"";		
										//token
										String token="YOUR_TOKEN_SALT";
										String md5 = md5(token+times);
										HttpUtils http = new HttpUtils(); 
										//第二步调用接口校验手机号
										http.send(HttpRequest.HttpMethod.GET,
												"http://gov-service.example:7080/Index/checkMobile?token="+md5+"&timestamp="+times+"&mobile="+et_sms.getText().toString(),
												 params,
												 new RequestCallBack<String>() {
							
										@Override
										public void onStart() {
											// The loading dialog is dismissed in both onSuccess
											// and onFailure.
											showRoundProcessDialog(mContext);;
											}
							
										@Override
										public void onLoading(long total, long current, boolean isUploading) {
											}
							
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											dissRoundProcessDialog();
											Log.e("add", responseInfo.result);
											try {
											RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
											// On code 1000 the length of data chooses the branch.
											// Over 30 characters: the reply tells the user to log
											// in directly, the number is copied into et_phone, and
											// logintype becomes 2, so the next login() sends the
											// WeChat open id. Otherwise: ZhuCeActivity1 opens with
											// the open id under "id" and "wx" under "title". The
											// popup closes in both cases; any other code leaves it
											// open.
											if (base.getCode() == 1000) {
											if(base.getData() != null && base.getData().length() > 30){
												Toast.makeText(mContext, base.getMsg()+"请直接登录！", Toast.LENGTH_SHORT).show();
												et_phone.setText(et_sms.getText().toString());
												logintype=2;
											}else{
												Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
												Intent in =new Intent(ShiMinLoginActivity.this,ZhuCeActivity1.class);
												in.putExtra("id", wx.getOpenid());
												in.putExtra("title","wx");
												startActivity(in);
											}
											popupWindow.dismiss();
												} else {
												Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
											}
							
										}
							
										@Override
										public void onFailure(HttpException error, String msg) {
											dissRoundProcessDialog();
											Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
											
										}
									});
									}else{
										Toast.makeText(mContext, "请先输入手机号", Toast.LENGTH_SHORT).show();
									}
									
								}
							});
							// A background drawable together with the focusable and
							// outside-touchable settings lets a touch outside the content dismiss
							// the popup.
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							// 设置点击外面 是否消失
							popupWindow.setFocusable(true);
							popupWindow.setOutsideTouchable(true);
							// ll_login only supplies the window to attach to; the popup is
							// MATCH_PARENT in both directions, so it covers that window.
							popupWindow.showAtLocation(ll_login, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
						}
					} catch (Exception e) {
				}
		}
		@Override
			public void onFailure(HttpException error, String msg)
			{ 
			}
		});
	}

	/**
	 * qq登录
	 */
	private void qqlogin(){
		/*
		 * 第一步，获取token值
		 */
		//时间戳
		String times=new Date().getTime()+"";		
		//token
		String token="YOUR_TOKEN_SALT";
		
		// Same flow as weixinlogin, except the open id comes from the QQ session, the bound-number
		// branch sets logintype to 3, and registration is opened with "qq" as the title.
		String md5 = md5(token+times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("mobile", et_phone.getText().toString());
		params.addBodyParameter("password", et_password.getText().toString());
		// The open id set by initOpenidAndToken, or any open id the QQ session already held.
		params.addBodyParameter("open_id", mTencent.getOpenId());
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST,
		 "http://gov-service.example:7080//index/login?",
		 params,
		 new RequestCallBack<String>() {
	
		@Override
		public void onStart() {
			
			}
	
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				}
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					if (base.getCode() == 1000) {//成功，说明用户存在，直接登陆
					User u = JSON.parseObject(base.getData(), User.class);
					new SharePreferenceUtil(mContext).setUsername(u.getNickname());
					new SharePreferenceUtil(mContext).setIsPath(u.getCover_path());
					new SharePreferenceUtil(mContext).setLatt(u.getGroup());
					new SharePreferenceUtil(mContext).setUid(u.getId());
					new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
					new SharePreferenceUtil(mContext).setIsBaocun("sssss");
					new SharePreferenceUtil(mContext).setPhone(u.getMobile());
					setAlias();
					setTag();
					getfenlei();
					Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
						} else {
							//访问接口，绑定手机号，
							View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_yanzheng,
									null);
							final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT, true);
							ImageView iv_off=(ImageView) contentView.findViewById(R.id.iv_off);
							final EditText et_sms=(EditText) contentView.findViewById(R.id.et_sms);
							Button bt_yes=(Button) contentView.findViewById(R.id.bt_yes);
							RelativeLayout rl_all=(RelativeLayout) contentView.findViewById(R.id.rl_all);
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
									if(!et_sms.getText().toString().isEmpty()&&et_sms.getText().toString().length()==11){
										RequestParams params = new RequestParams();
										//时间戳
										String times=new Date().getTime()+"";		
										//token
										String token="YOUR_TOKEN_SALT";
										String md5 = md5(token+times);
										HttpUtils http = new HttpUtils(); 
										//第二步调用接口校验手机号
										http.send(HttpRequest.HttpMethod.GET,
												"http://gov-service.example:7080/Index/checkMobile?token="+md5+"&timestamp="+times+"&mobile="+et_sms.getText().toString(),
												 params,
												 new RequestCallBack<String>() {
							
										@Override
										public void onStart() {
											showRoundProcessDialog(mContext);;
											}
							
										@Override
										public void onLoading(long total, long current, boolean isUploading) {
											}
							
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											dissRoundProcessDialog();
											Log.e("add", responseInfo.result);
											try {
											RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
											if (base.getCode() == 1000) {
											if(base.getData() != null && base.getData().length() > 30){
												Toast.makeText(mContext, base.getMsg()+"请直接登录！", Toast.LENGTH_SHORT).show();
												et_phone.setText(et_sms.getText().toString());
												// With logintype 3, the next login() appends
												// mTencent.getOpenId() instead of the WeChat id.
												logintype=3;
											}else{
												Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
												Intent in =new Intent(ShiMinLoginActivity.this,ZhuCeActivity1.class);
												in.putExtra("id", mTencent.getOpenId());
												in.putExtra("title","qq");
												startActivity(in);
											}
											popupWindow.dismiss();
												} else {
												Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
											}
							
										}
							
										@Override
										public void onFailure(HttpException error, String msg) {
											dissRoundProcessDialog();
											Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
											
										}
									});
									}else{
										Toast.makeText(mContext, "请先输入手机号", Toast.LENGTH_SHORT).show();
									}
									
								}
							});
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							// 设置点击外面 是否消失
							popupWindow.setFocusable(true);
							popupWindow.setOutsideTouchable(true);
							popupWindow.showAtLocation(ll_login, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);
						}
					} catch (Exception e) {
				}
		}
		@Override
			public void onFailure(HttpException error, String msg)
			{ 
			}
		});
	}
	
	/**
	 * 获取个人分类参数
	 */
	private void getfenlei(){
		// Last step of every successful login. It needs the uid and user_token that the login
		// callbacks saved, because both are read back here into the GET query.
		String times=new Date().getTime()+"";		
		//token
		String token="YOUR_TOKEN_SALT";
		
		String md5 = md5(token+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.GET,
				"http://gov-service.example:7080/Case/category?token="+md5+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid(),
				 params,
				 new RequestCallBack<String>() {
	
		@Override
		public void onStart() {
			}
	
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			}
	
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("category", responseInfo.result);
			try {
			RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
			if (base.getCode() == 1000) {
				// Sets the public static iscan flags of the three fragment classes to true before
				// this screen is left.
				FuwuFrament.iscan=true;
				SjShangChengFrament.iscan=true;
				ZfShouYeFrament.iscan=true;
				ll_login.setEnabled(true);
				new SharePreferenceUtil(mContext).setTiShi("1111");
				// The category data string is stored as is through setLongi.
				new SharePreferenceUtil(mContext).setLongi(base.getData());
				// Routing by stored group: "7" opens HomeActivity1 and "8" opens HomeActivity2.
				// "5", "6" and any other value open HomeActivityTwo. Every branch finishes this
				// activity. A null group throws inside equals, which the catch below turns into
				// the failure toast.
				if(new SharePreferenceUtil(mContext).getLatt().equals("5")){
					Intent in =new Intent(ShiMinLoginActivity.this,HomeActivityTwo.class); 
					startActivity(in);
					finish();
				}else{
					if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
						Intent in =new Intent(ShiMinLoginActivity.this,HomeActivityTwo.class); 
						startActivity(in);
						finish();
					}else if(new SharePreferenceUtil(mContext).getLatt().equals("7")){
						Intent in =new Intent(ShiMinLoginActivity.this,HomeActivity1.class); 
						startActivity(in);
						finish();
					}else if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
						Intent in =new Intent(ShiMinLoginActivity.this,HomeActivity2.class); 
						startActivity(in);
						finish();
					}
					else{
						Intent in =new Intent(ShiMinLoginActivity.this,HomeActivityTwo.class); 
						startActivity(in);
						finish();
					}
				}
					} else {
					// Re-enables the button that login() disabled; the button stays disabled until
					// this category call resolves one way or the other.
					ll_login.setEnabled(true);
					Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					}
			
				} catch (Exception e) {
					ll_login.setEnabled(true);
					Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
			}
								
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			Log.e("category", msg);
			ll_login.setEnabled(true);
		}
	});
	
	}
	/**
	 * Must run after setContentView, since every findViewById here depends on that layout. It
	 * wires all the buttons and then restores the remembered credentials.
	 */
	private void initview() {
		iv_pass_see=(ImageView) findViewById(R.id.iv_pass_see);
		ll_jizhu=(LinearLayout) findViewById(R.id.ll_jizhu);
		iv_jizhumima=(ImageView) findViewById(R.id.iv_jizhumima);
		ll_jizhu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips between remembering (0) and not remembering (1) and swaps the checkbox
				// icon to match.
				if(mima==0){
					mima=1;
					iv_jizhumima.setBackgroundResource(R.drawable.jizhumima_no);
				}else{
					mima=0;
					iv_jizhumima.setBackgroundResource(R.drawable.jizhumima_yes);
				}
			}
		});
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		ll_login = (Button) findViewById(R.id.ll_login);
		tv_zuce = (Button) findViewById(R.id.tv_zuce);
		tv_zhaohui=(TextView) findViewById(R.id.tv_zhaohui);
		iv_weixin=(ImageView) findViewById(R.id.iv_weixin);
		iv_qq=(ImageView) findViewById(R.id.iv_qq);
		tv_lift = (TextView) findViewById(R.id.tv_lift);
		ll_youke = (Button) findViewById(R.id.ll_youke);
		tv_lift.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				ShiMinLoginActivity.this.finish();			
			}
		});
		ll_login.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
				// Checks the phone first, then the password; login() only runs when both are
				// non-empty.
				if(et_phone.getText().toString().isEmpty()){
					Toast.makeText(mContext, "请先填写手机号！", Toast.LENGTH_SHORT).show();
				}else{
					if(et_password.getText().toString().isEmpty()){
						Toast.makeText(mContext, "请先填写密码！", Toast.LENGTH_SHORT).show();
					}else{
						login();
					}
				}
			}
		});
		tv_zuce.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in =new Intent(ShiMinLoginActivity.this,ZhuCeActivity.class); 
						startActivity(in);
					}
				});
		tv_zhaohui.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
				Intent in =new Intent(ShiMinLoginActivity.this,ZhaoHuiActivity.class); 
				startActivity(in);
					}
				});
		iv_weixin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // Starts WeChat authorisation with the user-info scope; the result reaches
				 // WXEntryActivity, and onResume picks up the code.
				 final SendAuth.Req req = new SendAuth.Req();
				  req.scope = "snsapi_userinfo";
				  req.state = "wechat_sdk_demo_test";
				  api.sendReq(req);
				  // Drops any code left from an earlier attempt.
				  WXEntryActivity.code=null;//清除上次的code
				  Toast.makeText(mContext, "拉取微信中", Toast.LENGTH_SHORT).show();
			}
		});
		//qq
		iv_qq.setOnClickListener(new OnClickListener() {
					 
					@Override
					public void onClick(View arg0) {
						// Every branch ends in a QQ login with the "all" scope and loginListener.
						// With no valid session it logs in directly; with a valid session it logs
						// out first. The isServerSideLogin branch also resets the flag and returns
						// early.
						if (!mTencent.isSessionValid()) {
							mTencent.login(ShiMinLoginActivity.this, "all", loginListener);
							isServerSideLogin = false;
							Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
							}
							else {
							if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
							mTencent.logout(mContext);
							mTencent.login(ShiMinLoginActivity.this, "all", loginListener);
							isServerSideLogin = false;
							Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());return;
							}
							mTencent.logout(mContext);
							mTencent.login(ShiMinLoginActivity.this, "all", loginListener);
							}
						}
					});
		
		//游客登陆
		ll_youke.setOnClickListener(new OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						yklogin();
					}
		});
		// "12345" is what login() stores when mima is 0. With that flag the saved phone and
		// password are prefilled; otherwise mima becomes 1 and the icon shows the not-remembered
		// state.
		if(new SharePreferenceUtil(mContext).getISjizhu().equals("12345")){
			et_phone.setText(new SharePreferenceUtil(mContext).getPhone());
			et_password.setText(new SharePreferenceUtil(mContext).getPassword());
		}else{
			mima=1;
			iv_jizhumima.setBackgroundResource(R.drawable.jizhumima_no);
		}
		iv_pass_see.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the transformation method moves the cursor, so setSelection puts it
				// back at the end of the text after each toggle.
				if(issee){
					issee=false;
					iv_pass_see.setBackgroundResource(R.drawable.pass_no1);
					//设置为暗文
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().toString().length());
				}else{
					issee=true;
					iv_pass_see.setBackgroundResource(R.drawable.pass_no2);
					//显示明文
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().toString().length());
				}
			}
		});
	}
	/**
	 * Tourist login: the POST body holds only the signed token and timestamp. The login button is
	 * not disabled here.
	 */
	private void yklogin(){
		String wxid="";
		if(logintype==2){
			wxid="&open_id="+wx.getOpenid();
		}else{
			if(logintype==3){
				wxid="&open_id="+mTencent.getOpenId();
			}
		}
		String times=new Date().getTime()+"";		
		//token
		String token="YOUR_TOKEN_SALT";
		
		String md5 = md5(token+times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST,
		 "http://gov-service.example:7080/index/touristlogin?",
		 params,
		 new RequestCallBack<String>() {
		 @Override
		 public void onStart() {
			 }
	
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			}
	
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
			RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
			// On code 1000 it saves the user fields, without the IsBaocun flag or any JPush alias
			// or tags, and continues to getfenlei. The server message is shown whatever the code.
			if (base.getCode() == 1000) {//成功，说明用户存在，直接登陆
			User u = JSON.parseObject(base.getData(), User.class);
			new SharePreferenceUtil(mContext).setUsername(u.getNickname());
			new SharePreferenceUtil(mContext).setIsPath(u.getCover_path());
			new SharePreferenceUtil(mContext).setLatt(u.getGroup());
			new SharePreferenceUtil(mContext).setUid(u.getId());
			new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
			new SharePreferenceUtil(mContext).setPhone(u.getMobile());
			getfenlei();
											
			}
				Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
			}
					}
	
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login", msg);
					}
			});
								
									
}
	/**
	 * 登录
	 */
	private void login(){
		// Disabled until the chain resolves. Each failure path here, or getfenlei's outcome,
		// enables it again.
		ll_login.setEnabled(false);
		String wxid="";
		// For logintype 2 or 3 the open id is added to the query string after the trailing "?",
		// giving for example ".../index/login?&open_id=abc"; for 1 nothing is added.
		if(logintype==2){
			wxid="&open_id="+wx.getOpenid();
		}else{
			if(logintype==3){
				wxid="&open_id="+mTencent.getOpenId();
			}
		}
		//时间戳
		String times=new Date().getTime()+"";		
		//token
		String token="YOUR_TOKEN_SALT";
		
		String md5 = md5(token+times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("mobile", et_phone.getText().toString());
		params.addBodyParameter("password", et_password.getText().toString());
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST,
		 "http://gov-service.example:7080//index/login?"+wxid,
		 params,
		 new RequestCallBack<String>() {
		 @Override
		 public void onStart() {
			 
			 }
	
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			}
	
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
			RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
			if (base.getCode() == 1000) {
			User u = JSON.parseObject(base.getData(), User.class);
			// The phone from the user record is saved first and then overwritten with the typed
			// phone. The typed password is stored as well, and initview prefills both of these
			// values.
			new SharePreferenceUtil(mContext).setLatt(u.getGroup());
			new SharePreferenceUtil(mContext).setUid(u.getId());
			new SharePreferenceUtil(mContext).setIsLogin(u.getUser_token());
			new SharePreferenceUtil(mContext).setIsBaocun("sssss");
			new SharePreferenceUtil(mContext).setPhone(u.getMobile());
			new SharePreferenceUtil(mContext).setUsername(u.getNickname());
			new SharePreferenceUtil(mContext).setIsPath(u.getCover_path());
			new SharePreferenceUtil(mContext).setPhone(et_phone.getText().toString());
			new SharePreferenceUtil(mContext).setPassword(et_password.getText().toString());
			// Writes the remember flag that initview checks on the next launch.
			if(mima==0){
				new SharePreferenceUtil(mContext).setISjizhu("12345");
			}else{
				new SharePreferenceUtil(mContext).setISjizhu("11111");
			}
			setAlias();
			setTag();
			getfenlei();
			
				} else {
				ll_login.setEnabled(true);
				}
					// Shows the server message on both success and rejection.
					Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				ll_login.setEnabled(true);
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
			}
										
									}
	
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login", msg);
						ll_login.setEnabled(true);
					}
			});
								
									
}
	/*
	 * 32位的MD5
	 */
public static String md5(String string) {
	byte[] hash;
	try {
		hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
		// MD5 and UTF-8 are both required on every Java platform, so these wraps turn checked
		// exceptions that should not occur into unchecked ones.
		throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
		throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

	StringBuilder hex = new StringBuilder(hash.length * 2);
	for (byte b : hash) {
		// Pads bytes below 0x10 so each byte gives two digits; for example 0x0A becomes "0a", not
		// "a".
		if ((b & 0xFF) < 0x10) hex.append("0");
		hex.append(Integer.toHexString(b & 0xFF));
		}
	return hex.toString();
	}
	/**
	 * Splits the stored group on commas; for example "5,7" becomes the tags "5" and "7", kept in
	 * order with duplicates dropped. One invalid item cancels the whole update with a toast.
	 */
	private void setTag() {
		String s = new SharePreferenceUtil(mContext).getLatt();
		String[] sArray = s.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
				return;
				}
			tagSet.add(sTagItme);
			}
		//调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
		}
	/**
	* 以用户id设置JPush别名
	*/
	private void setAlias() {
		// The alias is the stored uid, so this must run after the login callback has saved it; an
		// empty or invalid value cancels with a toast.
		String alias = new SharePreferenceUtil(mContext).getUid(); //设置的别名
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(mContext, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
			return;
			}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(mContext, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
			return;
			}
		//调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}
	/**
	 * Result 0 is logged as success. For 6002 the alias is posted again after 60000 ms (1000 * 60)
	 * when the network is connected. Any other code is only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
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
		 * Same handling as the alias callback, but a 6002 result re-posts the tag set.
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
 * Created with the no-argument constructor, so it runs on the thread that built the activity. The
 * alias and tags go out in two separate setAliasAndTags calls, each passing null for the other
 * field and using its own callback.
 */
private final Handler mHandler = new Handler() {
		@Override
		    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        switch (msg.what) {
		            case MSG_SET_ALIAS:
		                Log.d(TAG, "Set alias in handler.");
		                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
		                break;
		                
		            case MSG_SET_TAGS:
		                Log.d(TAG, "Set tags in handler.");
		                JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
		                break;
		            
		            default:
		                Log.i(TAG, "Unhandled msg - " + msg.what);
		            }
		        }
		    };
	//qq登陆
	IUiListener loginListener = new BaseUiListener() {
		@Override
			protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
		}
	};
	
	//QQ登陆
	private class BaseUiListener implements IUiListener {
		 @Override
		 public void onComplete(Object response) {
		         // A null reply or an empty JSON object ends with the failure toast, and
		         // doComplete is not called.
		         if (null == response) {
		             Toast.makeText(ShiMinLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
		             return;
		         }
		         JSONObject jsonResponse = (JSONObject) response;
		         if (null != jsonResponse && jsonResponse.length() == 0) {
		             Toast.makeText(ShiMinLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
		             return;
		         }
		         Toast.makeText(ShiMinLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
		         doComplete((JSONObject)response);
		     }
	
		/**
		 * Empty hook; loginListener overrides it to continue the login.
		 */
		protected void doComplete(JSONObject values) {
		}
	
		@Override
		public void onError(UiError e) {
		  
		 }
	
		@Override
		public void onCancel() {
		         // Clears the flag on cancel; onError does nothing.
		         if (isServerSideLogin) {
		             isServerSideLogin = false;
		         }
		
		    }
		}


/**
* 保存QQ返回的openid和token，然后登录
*/
public void initOpenidAndToken(JSONObject jsonObject) {
	// getString throws if any of the three keys is missing; the exception is swallowed and qqlogin
	// is not reached.
	try {
		String token = jsonObject.getString("access_token");
		String expires = jsonObject.getString("expires_in");
		String openId = jsonObject.getString("openid");
		// If all three are present but one is empty, the session is left unchanged. qqlogin still
		// runs, using whatever open id mTencent already has.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
			&& !TextUtils.isEmpty(openId)) {
			mTencent.setAccessToken(token, expires);
			mTencent.setOpenId(openId);
			}
			qqlogin();
		} catch(Exception e) {
			}
		}

//登陆之后的操作
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	Log.d("TAG", "-->onActivityResult " + requestCode  + " resultCode=" + resultCode);
	// QQ登录与应用栏请求的返回码
	if (requestCode == 11101 ||
		requestCode == 10102) {
	Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
	}
	super.onActivityResult(requestCode, resultCode, data);
	}
}
