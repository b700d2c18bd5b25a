/*
 * Shows a payment receipt built from a ZhiFuinfo that is parsed from the JSON string in the intent
 * extra "data", and then sends a signed GET to the Message/read endpoint for the intent's "id".
 * initview fills the views first, and getfenlei runs after it. The network response is logged and
 * parsed, but no branch changes the screen.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ZhiFuinfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class PinZhengActivity extends BaseActivity {

	ZhiFuinfo info;

	private TextView tv_name;

	private RelativeLayout rl_name;

	private TextView tv_num;

	private TextView tv_zt;

	private TextView tv_time;

	private TextView tv_nums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinzhneg);
		setBarTitle("支付凭证");
		setLeftButtonEnable();
		initview();
		getfenlei();

	}

	private void initview() {

		tv_name = (TextView) findViewById(R.id.tv_name);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);

		tv_num = (TextView) findViewById(R.id.tv_num);
		
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_nums = (TextView) findViewById(R.id.tv_nums);

		// The "data" extra must hold a ZhiFuinfo JSON string, and its getters are read unchecked
		// below. total_fee is taken as a whole number of cents and divided by 100, so "1050" shows
		// as ￥10.5.
		info = JSON.parseObject(getIntent().getStringExtra("data"),
				ZhiFuinfo.class);

		// 赋值
		tv_num.setText("￥" + Float.parseFloat(info.getTotal_fee()) / 100);
		tv_zt.setText(info.getTrade_state_desc());

		// Only type "1" makes the name row visible; for any other type the row keeps the
		// visibility set in the layout.
		if (info.getType().equals("1")) {
			rl_name.setVisibility(View.VISIBLE);
			tv_name.setText(info.getActivity_name());
		}
		// A 14-character time_end is split into 4-2-2-2-2-2 digit groups and shown as "YYYY-MM-DD
		// hh:mm:ss"; a value of any other length is shown unchanged.
		if (info.getTime_end().length() == 14) {
			tv_time.setText((info.getTime_end().substring(0, 4)) + "-"
					+ info.getTime_end().substring(4, 6) + "-"
					+ (info.getTime_end().substring(6, 8)) + " "
					+ (info.getTime_end().substring(8, 10)) + ":"
					+ info.getTime_end().substring(10, 12) + ":"
					+ info.getTime_end().substring(12, 14));
		}else {
			tv_time.setText(info.getTime_end());
		}

		tv_nums.setText(info.getTransaction_id());

	}

	private void getfenlei() {

		// The timestamp is the current time in milliseconds. It is hashed with a fixed prefix into
		// the token, and the same value is sent as the timestamp parameter, so the two must stay
		// paired.
		String times = new Date().getTime() + "";
		String md5 = md5("API_SIGN_SALT_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://app-server.example:7080/Message/read?token="
				+ md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&id="
				+ getIntent().getStringExtra("id"), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is only logged here, and every code in the switch below leaves
						// the screen as it is.
						Log.e("bangzu", responseInfo.result);

						try {
							RetBase ret = JSON.parseObject(responseInfo.result,
									RetBase.class);

							switch (ret.getCode()) {

							case 1000:

								break;
							case 1001:
								break;
							default:
								break;
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

}
