/*
 * Splash screen that starts the app. It fetches a dictionary from the server with a
 * timestamp-salted MD5 token and stores the returned data. It then compares the saved version
 * string with the installed versionName: on a first run or after an update it asks for a start ad
 * through getlunbo, and otherwise it routes straight away. Routing depends on two stored
 * preferences, and each launch happens after a 1.5 second sleep on a worker thread. The static
 * type flag links the network-settings dialog to onResume, so that login is retried when the user
 * comes back from system settings.
 */
package com.zalranex.hengqin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.Users;
import com.zalranex.hengqin.frament.FuwuFrament;
import com.zalranex.hengqin.frament.SjShangChengFrament;
import com.zalranex.hengqin.frament.ZfShouYeFrament;
import com.zalranex.hengqin.utils.FileUtil;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Keeps no state of its own beyond the context and the static retry flag; all persistent values
 * are read and written through fresh SharePreferenceUtil instances.
 */
public class WelcomeActivity extends Activity {

	Context mContext;
	/**
	 * Retry marker shared by every instance because it is static. It is 1 by default and after a
	 * successful dictionary reply, and 2 once the user chose to open settings from the network
	 * dialog. onResume re-runs login only while it is 2.
	 */
	static int type = 1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		mContext = WelcomeActivity.this;
		Log.e("kkkkkk", new SharePreferenceUtil(mContext).getLongi()+"");
		String ll = new SharePreferenceUtil(mContext).getLongi()+"";
		// Sets the three fragment flags to true on every launch, before any network call is made.
		FuwuFrament.iscan = true;
		SjShangChengFrament.iscan= true;
		ZfShouYeFrament.iscan=true;
		// The dictionary request starts before JPush is initialised; its callback decides the next
		// screen, so nothing below waits for it.
		login();
		
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        init();
        FileUtil.checkeDirs();

	}
	
	private void init() {
		JPushInterface.init(getApplicationContext());
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
		// Covers returning from system settings: the dialog set type to 2 before leaving, so the
		// request is sent again. A later successful reply sets type back to 1 and stops further
		// retries.
		if(type==2){
			login();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		JPushInterface.onPause(this);
	}
	/**
	 * Looks up this app's own package info. It returns null if the lookup throws; login reads
	 * versionName from the result inside its try block.
	 */
	private static PackageInfo getPackageInfo(Context context) {
	    PackageInfo pi = null;

	    try {
	        PackageManager pm = context.getPackageManager();
	        pi = pm.getPackageInfo(context.getPackageName(),
	                PackageManager.GET_CONFIGURATIONS);

	        return pi;
	    } catch (Exception e) {

	    }
		return pi;

	}
	/**
	 * Sends the dictionary GET request. On success with code 1000 it stores the data and chooses
	 * between the ad check and direct routing. A non-1000 code only shows the server message. A
	 * parse error or a network failure shows a toast and the network-settings dialog.
	 */
	private void login() {
		// Uses the current time in milliseconds as a decimal string, and the same string goes into
		// the timestamp query parameter.
		String times = ""+new Date().getTime();
		// The token is the MD5 hex of the fixed prefix followed by the timestamp. For times "123",
		// md5 hashes the prefix with "123" appended, and the server receives both the token and
		// 123.
		String md5 = md5("API_SALT_PLACEHOLDER"+times);
		Log.e("md5", "times:"+times+"md5:"+md5);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		Log.e("uuuuuuuuu", "http://app.example:7080/Index/dict?token="+md5+"&timestamp="+times);

		http.send(HttpRequest.HttpMethod.GET, "http://app.example:7080/Index/dict?token="+md5+"&timestamp="+times, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("zidian", responseInfo.result);
				try{
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					// 1000 is the only code treated as success; any other code falls to the toast
					// with the server's msg.
					if(base.getCode()==1000){
						
						// Clears the retry marker, so later onResume calls do not resend this
						// request.
						type = 1;
						new SharePreferenceUtil(mContext).setXingbie(base.getData());
						boolean isupdata = false;
						// A stored value counts as present only when it is longer than 3
						// characters. An empty or shorter value is treated as a first run.
						if(new SharePreferenceUtil(mContext).getIsUpdata().length()>3){
							// A saved version that differs from the installed versionName counts
							// as an update, and the new name is written so the ad check runs only
							// once per version.
							if(!new SharePreferenceUtil(mContext).getIsUpdata().equals(getPackageInfo(mContext).versionName)){
								isupdata = true;
								new SharePreferenceUtil(mContext).setIsUpdata(WelcomeActivity.getPackageInfo(mContext).versionName); 
							}
							
						}else{
							// First run: records the installed versionName and takes the ad path.
							isupdata = true;
							new SharePreferenceUtil(mContext).setIsUpdata(WelcomeActivity.getPackageInfo(mContext).versionName); 
						}
						// The ad path continues in getlunbo, which does its own routing. The else
						// branch routes here without a second request.
						if(isupdata){    //第一次更新
							getlunbo();
							
						}else{          //已经更新过了
							// The getIsBaocun value must be longer than 3 characters to pick a
							// home screen; otherwise the user is sent to ShiMinLoginActivity.
							if (new SharePreferenceUtil(WelcomeActivity.this).getIsBaocun().length()>3) {
								// getLatt selects the home screen: "5" and "6" both open
								// HomeActivityTwo, "7" opens HomeActivity1 and "8" opens
								// HomeActivity2. Any other value launches nothing from this
								// branch.
								if(new SharePreferenceUtil(mContext).getLatt().equals("5")){
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												try {
									            	// The 1500 ms sleep runs on a new thread, so the
									            	// splash stays visible for that long without
									            	// blocking the main thread; the launch and finish
									            	// follow the sleep.
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {
												}}
										}).start();
								}else if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {
												}}
										}).start();
								}else if(new SharePreferenceUtil(mContext).getLatt().equals("7")){
										// "7" leads to HomeActivity1 after the same delay.
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivity1.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {}
											}
										}).start();
								}else if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
										// "8" leads to HomeActivity2 after the same delay.
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivity2.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {}
											}
										}).start();
								}
							}else{
								// No saved value longer than 3 characters, so the login screen
								// opens after the delay.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
							            	Thread.sleep(1500);
							             	Intent in = new Intent(WelcomeActivity.this,ShiMinLoginActivity.class);
							             	startActivity(in);
							 				finish();
										} catch (Exception e) {}
									}
								}).start();
							}
						}
						
						
						}else{
							// The server's msg is shown as is, and the user stays on the splash
							// screen.
							Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
						}
				}catch(Exception e){
					// Any exception while parsing or reading preferences is handled like a network
					// failure, including a null RetBase or a null getData() before the length
					// checks.
					Toast.makeText(mContext, "请检查网络。。", Toast.LENGTH_SHORT).show();
					Log.e("ssssss", e.toString());
					setNetworkMethod(mContext);
				}				
			}
			
			// Transport failure: the toast is followed by the dialog, whose cancel button ends the
			// process.
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(mContext, "请检查网络。。", Toast.LENGTH_SHORT).show();
				Log.e("ssssss", msg);
				setNetworkMethod(mContext);
			}
		});
	}
	
	/**
	 * Requests the start ad, appending the stored login token and uid to the signed query. Every
	 * outcome ends in a screen change or the same routing as login: a success code, a failure
	 * code, a parse exception and a network failure. A problem here therefore never shows the
	 * network dialog.
	 */
	private void getlunbo() {
		String times = ""+new Date().getTime();
		String md5 = md5("API_SALT_PLACEHOLDER"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		// The user_token and uid values come straight from preferences and are concatenated
		// without encoding.
		http.send(HttpRequest.HttpMethod.GET, "http://app.example:7080/Index/startAd?token="+md5+"&timestamp="+times+"&user_token="
				+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid(), params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("starad", responseInfo.result);
				try{
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					// A code of 1000 is needed to consider the ad at all; other codes route as if
					// there were no ad.
					if(base.getCode()==1000){
						// Data longer than 10 characters counts as an ad. The raw string is handed
						// to GuangGaoActivity as the "data" extra and the splash closes at once,
						// with no delay. Shorter data falls through to normal routing.
						if(base.getData().length()>10){	
							Intent in = new Intent(mContext,GuangGaoActivity.class);
							in.putExtra("data", base.getData());
			 				startActivity(in);
			 				finish();
			 				
						}else{
							// Same routing rule as in login: getIsBaocun longer than 3 characters,
							// then getLatt "5"/"6" to HomeActivityTwo, "7" to HomeActivity1, "8"
							// to HomeActivity2, else ShiMinLoginActivity, each after 1.5 s.
							if (new SharePreferenceUtil(WelcomeActivity.this).getIsBaocun().length()>3) {
								if(new SharePreferenceUtil(mContext).getLatt().equals("5")){
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												try {
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {
												}}
										}).start();
								}else if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {
												}}
										}).start();
								}else if(new SharePreferenceUtil(mContext).getLatt().equals("7")){
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivity1.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {}
											}
										}).start();
								}else if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
										new Thread(new Runnable() {
											@Override
											public void run() {
												try {
									            	Thread.sleep(1500);
									             	Intent in = new Intent(WelcomeActivity.this,HomeActivity2.class);
									 				startActivity(in);
									 				finish();
												} catch (Exception e) {}
											}
										}).start();
								}
							}else{
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
							            	Thread.sleep(1500);
							             	Intent in = new Intent(WelcomeActivity.this,ShiMinLoginActivity.class);
							             	startActivity(in);
							 				finish();
										} catch (Exception e) {}
									}
								}).start();
							}
						}
						}else{
							// A non-1000 reply routes with the same rule, so the app still moves
							// on.
							if (new SharePreferenceUtil(WelcomeActivity.this).getIsBaocun().length()>3) {
									if(new SharePreferenceUtil(mContext).getLatt().equals("5")){
											new Thread(new Runnable() {
												
												@Override
												public void run() {
													try {
										            	Thread.sleep(1500);
										             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
										 				startActivity(in);
										 				finish();
													} catch (Exception e) {
													}}
											}).start();
									}else if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
										            	Thread.sleep(1500);
										             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
										 				startActivity(in);
										 				finish();
													} catch (Exception e) {
													}}
											}).start();
									}else if(new SharePreferenceUtil(mContext).getLatt().equals("7")){
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
										            	Thread.sleep(1500);
										             	Intent in = new Intent(WelcomeActivity.this,HomeActivity1.class);
										 				startActivity(in);
										 				finish();
													} catch (Exception e) {}
												}
											}).start();
									}else if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
										            	Thread.sleep(1500);
										             	Intent in = new Intent(WelcomeActivity.this,HomeActivity2.class);
										 				startActivity(in);
										 				finish();
													} catch (Exception e) {}
												}
											}).start();
									}
							}else{
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
							            	Thread.sleep(1500);
							             	Intent in = new Intent(WelcomeActivity.this,ShiMinLoginActivity.class);
							             	startActivity(in);
							 				finish();
										} catch (Exception e) {}
									}
								}).start();
							}
							
						}
				}catch(Exception e){
					// A parse failure routes with the same rule, with no toast or dialog.
					if (new SharePreferenceUtil(WelcomeActivity.this).getIsBaocun().length()>3) {
						if(new SharePreferenceUtil(mContext).getLatt().equals("5")){
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										try {
							            	Thread.sleep(1500);
							             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
							 				startActivity(in);
							 				finish();
										} catch (Exception e) {
										}}
								}).start();
						}else if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
							            	Thread.sleep(1500);
							             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
							 				startActivity(in);
							 				finish();
										} catch (Exception e) {
										}}
								}).start();
						}else if(new SharePreferenceUtil(mContext).getLatt().equals("7")){
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
							            	Thread.sleep(1500);
							             	Intent in = new Intent(WelcomeActivity.this,HomeActivity1.class);
							 				startActivity(in);
							 				finish();
										} catch (Exception e) {}
									}
								}).start();
						}else if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
							            	Thread.sleep(1500);
							             	Intent in = new Intent(WelcomeActivity.this,HomeActivity2.class);
							 				startActivity(in);
							 				finish();
										} catch (Exception e) {}
									}
								}).start();
						}
					}else{
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
					            	Thread.sleep(1500);
					             	Intent in = new Intent(WelcomeActivity.this,ShiMinLoginActivity.class);
					             	startActivity(in);
					 				finish();
								} catch (Exception e) {}
							}
						}).start();
					}
				}				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure also routes normally instead of blocking, unlike login.
				if (new SharePreferenceUtil(WelcomeActivity.this).getIsBaocun().length()>3) {
					if(new SharePreferenceUtil(mContext).getLatt().equals("5")){
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
						            	Thread.sleep(1500);
						             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
						 				startActivity(in);
						 				finish();
									} catch (Exception e) {
									}}
							}).start();
					}else if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
						            	Thread.sleep(1500);
						             	Intent in = new Intent(WelcomeActivity.this,HomeActivityTwo.class);
						 				startActivity(in);
						 				finish();
									} catch (Exception e) {
									}}
							}).start();
					}else if(new SharePreferenceUtil(mContext).getLatt().equals("7")){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
						            	Thread.sleep(1500);
						             	Intent in = new Intent(WelcomeActivity.this,HomeActivity1.class);
						 				startActivity(in);
						 				finish();
									} catch (Exception e) {}
								}
							}).start();
					}else if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
						            	Thread.sleep(1500);
						             	Intent in = new Intent(WelcomeActivity.this,HomeActivity2.class);
						 				startActivity(in);
						 				finish();
									} catch (Exception e) {}
								}
							}).start();
					}
				}else{
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
				            	Thread.sleep(1500);
				             	Intent in = new Intent(WelcomeActivity.this,ShiMinLoginActivity.class);
				             	startActivity(in);
				 				finish();
							} catch (Exception e) {}
						}
					}).start();
				}				
			}
		});
	}
	/**
	 * Static so it needs only a context; it still writes the static type flag, which the next
	 * onResume reads.
	 */
	public static void setNetworkMethod(final Context context){  
        new AlertDialog.Builder(context).setTitle("网络设置提示")  
                .setMessage("网络连接不可用,是否进行设置?")  
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) { 
                    	// Set before leaving, so the login request is retried when this activity
                    	// resumes.
                    	type = 2;
                        Intent intent = null;
						// Above API 10 the general settings screen opens. On older versions an
						// explicit component for wireless settings is started with the VIEW
						// action.
						if (Build.VERSION.SDK_INT > 10){
							intent = new Intent(Settings.ACTION_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName component = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction("android.intent.action.VIEW");
						}
                        context.startActivity(intent);  
                    }  
                }).setNegativeButton("取消",   
                                new DialogInterface.OnClickListener() {  
                               
                                    public void onClick(DialogInterface dialog,   
                                            int which) {  
                                        dialog.dismiss();  
                                        // Cancel ends the whole process rather than only closing
                                        // the dialog, since the app cannot continue without the
                                        // dictionary.
                                        System.exit(0);
                                    }  
                                }).show();  
    } 
	
	/**
	 * Fetches user info, adding group=getLatt to the signed query. On code 1000 it parses Users
	 * from data and opens ShenHeActivity. Non-1000 codes, parse errors and network failures are
	 * all ignored, leaving the current screen unchanged.
	 */
	private void getinfo() {
		String times = ""+new Date().getTime();
		String md5 = md5("API_SALT_PLACEHOLDER"+times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, "http://app.example:7080/User/info?token="+md5+"&timestamp="+times+"&user_token="
				+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&group="+new SharePreferenceUtil(mContext).getLatt(), params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("huoqupingjia", responseInfo.result);
				try{
					RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
					if(base.getCode()==1000){
						Users u = JSON.parseObject(base.getData(), Users.class);
						Intent in = new Intent(WelcomeActivity.this,ShenHeActivity.class);
						// is_pass is passed under "type". refuse is joined with an empty string,
						// so a null refuse becomes "null".
						in.putExtra("type", u.getIs_pass());
						in.putExtra("con", u.getRefuse()+"");
						// Only group "6" stores the user type and sets the "tt" extra: "sm" when
						// major is non-null, "jc" otherwise.
						if(new SharePreferenceUtil(mContext).getLatt().equals("6")){
							new SharePreferenceUtil(mContext).setType(u.getType());
							if(u.getMajor()!=null){
								in.putExtra("tt", "sm");
							}else{
								in.putExtra("tt", "jc");
							}
						}
						startActivity(in);
		 				finish();
					}
				}catch(Exception e){
					
				}				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes of the input. A 16-byte digest always gives
	 * 32 characters. Both checked exceptions are rethrown unchecked.
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }

	    // Sized for two hex characters per byte.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Integer.toHexString drops leading zeros, so values below 0x10 get an explicit "0".
	        // Byte 0x0A gives "0a", and byte -1 masks to 255 and gives "ff".
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
}
