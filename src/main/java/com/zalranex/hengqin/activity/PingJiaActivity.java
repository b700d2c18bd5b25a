/*
 * Rates a case with one of three options plus a required text comment, then submits the result
 * with a signed GET. The field level holds the rating: rl_you sets 2, rl_liang sets 1 and rl_cha
 * sets 0. Each option's handler restyles all three indicators, texts and icons so that only the
 * chosen option looks selected. The title bar's right button checks the comment before calling
 * setpilun. A response code of 1000 closes the screen, and any parsed response shows the server's
 * message.
 */
package com.zalranex.hengqin.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class PingJiaActivity extends BaseActivity {

	private RelativeLayout rl_you;
	private RelativeLayout rl_liang;
	private RelativeLayout rl_cha;

	private View v_you;
	private View v_liang;
	private View v_cha;

	private ImageView iv_you;
	private ImageView iv_liang;
	private ImageView iv_cha;

	private TextView tv_you;
	private TextView tv_liang;
	private TextView tv_cha;

	private EditText et_con;

	/**
	 * Defaults to 2, the same value rl_you sets, so a user who never taps an option submits 2.
	 */
	int level = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pingjia);
		setBarTitle("案件评价");
		setLeftButtonEnable();
		setRightButtonEnable();

		// The listener reads et_con, which is assigned only later in initview. This works because
		// clicks are delivered only after onCreate has returned.
		setRightButton("提交", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Only an empty string is rejected; a comment of spaces alone passes and is sent.
				if (et_con.getText().toString().isEmpty()) {
					showToask("请先说两句！");
				} else {
					setpilun();

				}

			}
		});
		initview();

	}

	private void initview() {

		rl_you = (RelativeLayout) findViewById(R.id.rl_you);
		rl_liang = (RelativeLayout) findViewById(R.id.rl_liang);
		rl_cha = (RelativeLayout) findViewById(R.id.rl_cha);

		v_you = findViewById(R.id.v_you);
		v_liang = findViewById(R.id.v_liang);
		v_cha = findViewById(R.id.v_cha);

		et_con = (EditText) findViewById(R.id.et_con);

		iv_you = (ImageView) findViewById(R.id.iv_you);
		iv_liang = (ImageView) findViewById(R.id.iv_liang);
		iv_cha = (ImageView) findViewById(R.id.iv_cha);

		tv_you = (TextView) findViewById(R.id.tv_you);
		tv_liang = (TextView) findViewById(R.id.tv_liang);
		tv_cha = (TextView) findViewById(R.id.tv_cha);

		// Each handler writes all three views of every group (indicator, text colour, icon), so
		// the result does not depend on which option was selected before.
		rl_you.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				level = 2;
				v_you.setVisibility(View.VISIBLE);
				v_liang.setVisibility(View.INVISIBLE);
				v_cha.setVisibility(View.INVISIBLE);

				tv_you.setTextColor(getResources().getColor(R.color.pingjia_yes));
				tv_liang.setTextColor(getResources().getColor(R.color.black));
				tv_cha.setTextColor(getResources().getColor(R.color.black));

				iv_you.setBackgroundResource(R.drawable.p_you_yes);
				iv_liang.setBackgroundResource(R.drawable.p_liang_no);
				iv_cha.setBackgroundResource(R.drawable.p_cha_no);

			}

		});

		rl_liang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				level = 1;
				v_liang.setVisibility(View.VISIBLE);
				v_you.setVisibility(View.INVISIBLE);
				v_cha.setVisibility(View.INVISIBLE);

				tv_liang.setTextColor(getResources().getColor(
						R.color.pingjia_yes));
				tv_you.setTextColor(getResources().getColor(R.color.black));
				tv_cha.setTextColor(getResources().getColor(R.color.black));

				iv_you.setBackgroundResource(R.drawable.p_you_no);
				iv_liang.setBackgroundResource(R.drawable.p_liang_yes);
				iv_cha.setBackgroundResource(R.drawable.p_cha_no);
			}

		});

		rl_cha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				level = 0;
				v_cha.setVisibility(View.VISIBLE);
				v_liang.setVisibility(View.INVISIBLE);
				v_you.setVisibility(View.INVISIBLE);

				tv_cha.setTextColor(getResources().getColor(
						R.color.pingjia_yes));
				tv_liang.setTextColor(getResources().getColor(R.color.black));
				tv_you.setTextColor(getResources().getColor(R.color.black));

				iv_you.setBackgroundResource(R.drawable.p_you_no);
				iv_liang.setBackgroundResource(R.drawable.p_liang_no);
				iv_cha.setBackgroundResource(R.drawable.p_cha_yes);
			}
		});

	}

	/**
	 * The case id comes from the intent extra "id"; if it is missing, string concatenation puts
	 * the literal "null" in the URL. The comment goes through Uri.encode so characters like & or
	 * spaces cannot break the query; for example "a&b" is sent as "a%26b".
	 */
	private void setpilun() {

		String times = new Date().getTime() + "";
		String md5 = md5("API_SIGN_SALT_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://app-server.example:7080/Case/saveComment?"
				+ "token=" + md5 + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid() + "&case_id="
				+ getIntent().getStringExtra("id") + "&level=" + level
				+ "&comment=" + Uri.encode(et_con.getText().toString()), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The progress dialog opened here is closed in both onSuccess and
						// onFailure.
						showRoundProcessDialog(mContext);

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("pingjia", responseInfo.result);
						dissRoundProcessDialog();

						try {
							RetBase ret = JSON.parseObject(responseInfo.result,
									RetBase.class);

							// Only 1000 closes the screen. Any other code keeps it open, so the
							// user can edit and submit again.
							switch (ret.getCode()) {
							case 1000:
								finish();
								break;
							case 1001:
								break;

							default:
								break;
							}

							// Shown for every parsed response, including 1000, after finish has
							// been requested.
							Toast.makeText(mContext, ret.getMsg(),
									Toast.LENGTH_SHORT).show();

						} catch (Exception e) {
							// A body that fastjson cannot turn into a RetBase ends up here and
							// shows the same retry message as a network failure.
							Log.e("pingjia", "parse comment response failed", e);
							showToask("提交失败，请重试");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
						showToask("提交失败，请重试");
					}
				});

	}

}
