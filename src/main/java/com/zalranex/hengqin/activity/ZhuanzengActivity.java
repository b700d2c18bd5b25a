/*
 * Lets the user give part of their score to the user described by the Ousers object passed in the
 * "data" extra. The screen shows that user's nickname, mobile, avatar and score, and uses a
 * blurred copy of the avatar as the header background. The send button asks the server for an SMS
 * code and starts a 60-second countdown that keeps the button disabled. The confirm button checks
 * the amount and the code, then calls setscore. Both requests send a millisecond timestamp
 * together with a token built from that timestamp.
 */
package com.zalranex.hengqin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.Ousers;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.BlurImageview;
import com.zalranex.hengqin.view.CircleImageView;

import java.util.Date;

public class ZhuanzengActivity extends BaseActivity {

	private CircleImageView civ_touxiang;
	private RelativeLayout rl_icon;
	private TextView tv_name;
	private TextView tv_tel;
	private TextView tv_now;
	private EditText et_num;
	private Button bt_login;
	private Button bt_fs;
	private EditText et_phonenum;
	/**
	 * The countdown runs for 60 s and ticks once a second. It is started only after the SMS
	 * request returns code 1000, and onDestroy cancels it.
	 */
	MyCount myCount = new MyCount(60*1000, 1000);

	/**
	 * Set in onCreate from the "data" extra. initview reads it at once, so it must be assigned
	 * before initview runs.
	 */
	Ousers ou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanzengs);
		setBarTitle("积分转赠");
		ou = (Ousers) getIntent().getSerializableExtra("data");
		setLeftButtonEnable();
		initview();
	}

	private void initview() {
		rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
		civ_touxiang = (CircleImageView) findViewById(R.id.civ_touxiang);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_now = (TextView) findViewById(R.id.tv_now);
		et_num = (EditText) findViewById(R.id.et_num);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		bt_fs = (Button) findViewById(R.id.bt_fs);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_name.setText(ou.getNickname());
		tv_tel.setText(ou.getMobile());
		tv_now.setText("您当前总积分：" + ou.getMy_score());
		// The same URL is loaded twice: once into the round avatar view, and once as a raw Bitmap
		// so it can be blurred into rl_icon's background.
		Glide.with(mContext).load("http://server.example:7080" + ou.getCover_id_path()).into(civ_touxiang);
		Glide.with(mContext).load("http://server.example:7080" + ou.getCover_id_path()).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
						rl_icon.setBackgroundDrawable(BlurImageview.BlurImages(arg0, mContext));
					}
				});
		bt_fs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sms();
			}
		});
		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order: amount empty, amount not an integer, amount
				// above the total, SMS code empty. The first check that fails shows a toast and
				// returns without sending a request. For example, with a total of "100", an amount
				// of 150 is rejected and 100 is accepted, because the test is a strict
				// greater-than.
				if (et_num.getText().toString().isEmpty()) {
					showToask("请先输入赠送的积分");
					return;
				} else {
					int zeng;
					try {
						zeng = Integer.parseInt(et_num.getText().toString());
					} catch (NumberFormatException e) {
						showToask("输入的积分不正确");
						return;
					}
					// The total is parsed from the score string in ou on every click.
					int zong=Integer.parseInt(ou.getMy_score());
					if (zeng > zong) {
						showToask("输入赠送的积分大于拥有的总积分");
						return;
					} else {
						if (et_phonenum.getText().toString().isEmpty()) {
							showToask("请先输入短信验证码");
							return;
						} else {
							setscore();
						}
					}
				}
			}
		});
	}

	public class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			bt_fs.setEnabled(true);
			bt_fs.setText("发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bt_fs.setEnabled(false);
			// Integer division truncates the remaining time. For example, 59500 ms is shown as
			// "59秒".
			bt_fs.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	private void sms() {
		RequestParams params = new RequestParams();
		// The same millisecond string goes into both the token and the timestamp parameter, so the
		// two always match.
		String times = "" + new Date().getTime();
		// request token: md5 of the salt followed by the timestamp
		String mi = md5("TOKEN_SALT_PLACEHOLDER" + times);
		HttpUtils http = new HttpUtils();
		// The mobile number comes from the stored login data, not from ou. The RequestParams
		// object stays empty because every value is in the query string.
		http.send(HttpRequest.HttpMethod.GET,
				"http://server.example:7080/sms?token=" + mi + "&timestamp=" + times + "&mobile="
						+ new SharePreferenceUtil(mContext).getPhone() + "&type=1",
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
						dissRoundProcessDialog();
						Log.e("sms", responseInfo.result);
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							// Only code 1000 starts the countdown. The server's message is shown
							// whether or not the request succeeded. Any parse exception shows a
							// generic toast instead.
							if (rb.getCode() == 1000) {
								myCount.start();
							}
							showToask(rb.getMsg());
						} catch (Exception e) {
							showToask("数据解析失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						showToask("网络连接失败");
					}
				});
	}

	private void setscore() {
		String times = "" + new Date().getTime();
		String mi = md5("TOKEN_SALT_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// user_token, uid and mobile come from SharePreferenceUtil, to_uid comes from ou, and
		// score and code are the raw text of the two input fields, already validated by the
		// confirm button.
		http.send(HttpRequest.HttpMethod.GET,
				"http://server.example:7080/Index/transferScore?token=" + mi + "&timestamp=" + times
						+ "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
						+ new SharePreferenceUtil(mContext).getUid() + "&mobile="
						+ new SharePreferenceUtil(mContext).getPhone() + "&to_uid=" + ou.getTo_uid() + "&score="
						+ et_num.getText().toString() + "&code=" + et_phonenum.getText().toString(),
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
						Log.e("huoqupingjia", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							if (rb.getCode() == 1000) {
								// On success, this screen and the activity held in
								// MyzhuanzengActivity.zz are both closed.
								finish();
								MyzhuanzengActivity.zz.finish();
							}
							showToask(rb.getMsg());
						} catch (Exception e) {
							showToask("数据解析失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						showToask("网络连接失败");
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops onTick and onFinish from touching bt_fs after the activity is
		// gone.
		myCount.cancel();
		super.onDestroy();
	}
}
