/*
 * Shows the details of one volunteer activity, chosen by the id and url extras of the starting
 * Intent, and lets the user sign up for it. getinfo requests the detail record and renders its
 * HTML content in the WebView. It also loads the cover image and fills the text fields. It shows
 * the sign-up button when the service time is before the deadline and sets chaoshi when the
 * service time is past it. Tapping the button checks the stored latt value and chaoshi before
 * setbaoming sends the join request. Both requests are signed with an md5 token over a fixed
 * prefix plus the millisecond timestamp.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.HuoDongInfo;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HuoDongInfoActivity extends BaseActivity{


	
	private Button bt_login;
	private ImageView  iv_icon;
	private WebView web;
	private TextView tv1,tv2,tv3,tv4,tv_zt,tv_num,tv_score;
	/**
	 * Becomes 1 once the loaded service time is later than the sign-up deadline, which blocks
	 * setbaoming; it stays 0 until getinfo succeeds.
	 */
	int chaoshi=0;
	/**
	 * Overwritten in getinfo with the timestamp in seconds, and only logged.
	 */
	String newtime="111111111";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodonginfo);
		setBarTitle("志愿者服务详情");
		setLeftButtonEnable();
		initview();
		getinfo();
	}
	
	private void setbaoming(){
		String times = new Date().getTime() + "";
		String tempstr = "API_SECRET_PLACEHOLDER" + times;
		String md5 = md5(tempstr);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://portal.example:7080/Activity/join?token=" + md5 + "&timestamp=" + times + 
				"&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()+ "&uid=" + 
				new SharePreferenceUtil(mContext).getUid()+ "&id=" +getIntent().getStringExtra("id"), params, new RequestCallBack<String>() {
					@Override
					public void onStart() {					
						// The progress dialog opened here is closed in both onSuccess and
						// onFailure.
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("join", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							if (base.getCode() == 1000) {
								Toast.makeText(mContext, "报名成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.e("join", "parse error", e);
							Toast.makeText(mContext, "报名失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						Toast.makeText(mContext, "报名失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void getinfo() {
		String times = new Date().getTime() + "";
		// The first ten digits of a 13-digit millisecond timestamp are the seconds; for example,
		// "1234567890123" gives "1234567890".
		newtime = times.substring(0, 10);
		Log.e("join", newtime);
		String tempstr = "API_SECRET_PLACEHOLDER" + times;
		String md5 = md5(tempstr);
		
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://portal.example:7080/Activity/detail?token=" + md5 + "&timestamp=" + times + 
				"&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()+ "&uid=" + 
				new SharePreferenceUtil(mContext).getUid()+ "&id=" +getIntent().getStringExtra("id"), params, new RequestCallBack<String>() {
					@Override
					public void onStart() {					
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("detail", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							// Any other code leaves the screen unfilled with no message, as does
							// onFailure below.
							if (base.getCode() == 1000) {
								HuoDongInfo ad = JSON.parseObject(base.getData(), HuoDongInfo.class);			
								web.getSettings()
								.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								web.getSettings().setLoadWithOverviewMode(true);
								web.getSettings().setSupportZoom(true);
								// The content is loaded with a base URL so that relative links
								// resolve against it. A style rule is appended that scales images
								// to the view width.
								web.loadDataWithBaseURL("http://content.example", ad.getContent()+ "<style>img{width:100%;height:auto;}</stye>", "text/html", "utf-8", null);
								// The url extra is a path appended to the server host; the
								// placeholder shows until the image arrives.
								Glide.with(mContext).load("http://portal.example:7080" + getIntent().getStringExtra("url")).placeholder(R.drawable.anjian_m).into(iv_icon);
								Log.e("detail",getIntent().getStringExtra("url")+"");
								iv_icon.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The url extra must be non-null and longer than 10
										// characters. The text "null" that the list passes for a
										// missing cover has 4 characters, so it keeps the
										// full-size viewer closed.
										if (getIntent().getStringExtra("url")!=null&&getIntent().getStringExtra("url").length()>10) {
											Intent in =new Intent(mContext,DatuActivity.class);
											in.putExtra("url", "http://portal.example:7080"+getIntent().getStringExtra("url"));
											startActivity(in);
										}
									}
								});
								
								tv1.setText("活动地址："+ad.getAddress());
								tv2.setText("活动时间："+getStrTime(ad.getStart_time())+"至"+getStrTime(ad.getEnd_time()));
								//报名截止部分
								if (ad.getDead_time()!=null&&ad.getDead_time().length()>6) {
									// Both values are second counts parsed as int. The button is
									// made visible here only when the service time is strictly
									// before the deadline. A value that fails to parse jumps to
									// the catch and leaves the later fields unset.
									int endt = Integer.parseInt(ad.getDead_time());
									int newt = Integer.parseInt(ad.getService_time());
									if (newt<endt) {
										bt_login.setVisibility(View.VISIBLE);
									}
								}
								
								tv3.setText("联系电话："+ad.getPhone());
								tv4.setText("报名截止时间："+getStrTime(ad.getDead_time()));
								tv_num.setText("报名人数："+ad.getReal_nums()+"/"+ad.getJoin_nums()+"人");
								tv_score.setText("活动积分："+ad.getScore());
								// This comparison runs without the length guard above, so a
								// missing deadline throws into the catch; equal times leave
								// chaoshi at 0.
								float o = Float.parseFloat(ad.getService_time());
								float p = Float.parseFloat(ad.getDead_time());
								if (o>p) {
									chaoshi=1;
								}
								// Only "0" counts as in progress; any other value, including an
								// empty string, shows ended.
								if (ad.getIs_over().equals("0")) {
									tv_zt.setText("活动状态：进行中");
								}else{
									tv_zt.setText("活动状态：已结束");
								}
							}
						} catch (Exception e) {
							Log.e("detail", "parse error", e);
							Toast.makeText(mContext, "活动详情加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * Formats a seconds-since-epoch string as "yyyy-MM-dd HH:mm" in the device's default time
	 * zone. An empty string returns an empty string, while a null or non-numeric value throws.
	 */
	public String getStrTime(String time){ 
		String re_StrTime = "";
		if (time.equals("")) {
			re_StrTime = "";
		}else{
						
			// The parsed seconds are scaled to milliseconds below; for example, "90" becomes
			// 90000.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
			//因为这里要转换成的是整型，所以最好是long        
			long loc_time = Long.valueOf(time);        
			//乘以1000，把秒换算成毫秒         
			re_StrTime = sdf.format(new Date(loc_time*1000));
		}
		return re_StrTime;  
	}
	
	/**
	 * Reuses the phone dialog layout, relabelled as an upgrade prompt whose confirm button opens
	 * the volunteer sign-up screen.
	 */
	public void showPicturePicker(final Context context) {
		final Dialog dia = new AlertDialog.Builder(context).create();
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);
		// The custom view is set on the window after show(), once the dialog has built its default
		// content, so the custom view replaces that content.
		dia.show();
		dia.getWindow().setContentView(view);
		TextView tv_boda = (TextView) view.findViewById(R.id.tv_boda);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setText("您还不是志愿者，请先升级成为志愿者");
		tv_boda.setText("升级");
		tv_quxiao.setText("放弃");
		tv_boda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				Intent in=new Intent(context, ZhiYuanZheFuWuActivity.class);
				startActivity(in);
				
			}
		});
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}
	
	
	private void initview(){
		bt_login=(Button)findViewById(R.id.bt_login);
		iv_icon=(ImageView)findViewById(R.id.iv_icon);
		web=(WebView)findViewById(R.id.web);
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		tv3=(TextView)findViewById(R.id.tv3);
		tv4=(TextView)findViewById(R.id.tv4);
		tv_zt=(TextView)findViewById(R.id.tv_zt);
		tv_num=(TextView)findViewById(R.id.tv_num);
		tv_score=(TextView)findViewById(R.id.tv_score);

		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A stored latt of "5" gets the upgrade prompt instead of a join request;
				// otherwise chaoshi decides between the closed message and the join request.
				if (new SharePreferenceUtil(mContext).getLatt().equals("5")){
					showPicturePicker(mContext);
				}else{
					if (chaoshi==1) {
						showToask("活动报名已结束！");
					}else{
						setbaoming();
					}
				}
			}
		});
	}

}
