/*
 * Lets a user grade an order as one of three levels, write a comment, and submit both with one GET
 * request. Each of the three rows set up in initview writes the shared level field (1, 2 or 3) and
 * restyles all three rows. The title-bar submit button rejects an empty comment and otherwise
 * calls setpilun. setpilun builds the query from a timestamp-derived token, stored login values,
 * the order id from the starting Intent, level and the URL-encoded comment. The server's code
 * decides whether the screen closes, and its message is shown either way.
 */
package com.zalranex.hengqin.activity;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class ShangPingPingJiaActivity extends BaseActivity{
	private ImageView iv_you;
	private ImageView iv_liang;
	private ImageView iv_cha;
	private RelativeLayout rl_you;
	private RelativeLayout rl_liang;
	private RelativeLayout rl_cha;
	private TextView tv_you;
	private TextView tv_liang;
	private TextView tv_cha;
	private View v_you;
	private View v_liang;
	private View v_cha;
	private EditText et_con;
	/**
	 * The selected grade, sent as the level parameter; it starts at 1, the same value the first
	 * row's handler sets, and only the row click handlers change it.
	 */
	int level=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia1);
		setBarTitle("评价");
		setLeftButtonEnable();
		setRightButtonEnable();
		setRightButton("提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a completely empty field is rejected; text made of spaces passes and is
				// submitted.
				if(et_con.getText().toString().isEmpty()){
					showToask("请先说两句！");
				}else{
					setpilun();
				}
			}
		});
		// The submit listener is attached before initview runs, but it reads et_con only when
		// clicked, by which time initview has assigned it.
		initview();
	}
	private void initview() {
		rl_you=(RelativeLayout) findViewById(R.id.rl_you);
		rl_liang=(RelativeLayout) findViewById(R.id.rl_liang);
		rl_cha=(RelativeLayout) findViewById(R.id.rl_cha);
		v_you=findViewById(R.id.v_you);
		v_liang=findViewById(R.id.v_liang);
		v_cha=findViewById(R.id.v_cha);
		et_con=(EditText) findViewById(R.id.et_con);
		iv_you=(ImageView) findViewById(R.id.iv_you);
		iv_liang=(ImageView) findViewById(R.id.iv_liang);
		iv_cha=(ImageView) findViewById(R.id.iv_cha);
		tv_you=(TextView) findViewById(R.id.tv_you);
		tv_liang=(TextView) findViewById(R.id.tv_liang);
		tv_cha=(TextView) findViewById(R.id.tv_cha);
		// Each handler rewrites all three rows, not just the clicked one, so exactly one row looks
		// selected whatever was picked before.
		rl_you.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				level=1;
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
			public void onClick(View v) {
				level=2;
				v_liang.setVisibility(View.VISIBLE);
				v_you.setVisibility(View.INVISIBLE);
				v_cha.setVisibility(View.INVISIBLE);
				tv_liang.setTextColor(getResources().getColor(R.color.pingjia_yes));
				tv_you.setTextColor(getResources().getColor(R.color.black));
				tv_cha.setTextColor(getResources().getColor(R.color.black));
				iv_you.setBackgroundResource(R.drawable.p_you_no);
				iv_liang.setBackgroundResource(R.drawable.p_liang_yes);
				iv_cha.setBackgroundResource(R.drawable.p_cha_no);
			}
		});
		rl_cha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				level=3;
				v_cha.setVisibility(View.VISIBLE);
				v_liang.setVisibility(View.INVISIBLE);
				v_you.setVisibility(View.INVISIBLE);
				tv_cha.setTextColor(getResources().getColor(R.color.pingjia_yes));
				tv_liang.setTextColor(getResources().getColor(R.color.black));
				tv_you.setTextColor(getResources().getColor(R.color.black));
				iv_you.setBackgroundResource(R.drawable.p_you_no);
				iv_liang.setBackgroundResource(R.drawable.p_liang_no);
				iv_cha.setBackgroundResource(R.drawable.p_cha_yes);
			}
		});
		
	}
	private void setpilun(){
		// The same millisecond string m goes into the token and into the timestamp parameter, so
		// both describe one moment; e.g. 1234 yields md5 of the prefix followed by "1234".
		long timestamp=new Date().getTime();
		String m=timestamp+"";
		String token="<API_SALT>"+m;
		String te=md5(token);
		// the comment is user text, so it is encoded before going into the query string
		String comment;
		try {
			comment=URLEncoder.encode(et_con.getText().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this raw-text fallback is not
			// expected to run.
			comment=et_con.getText().toString();
		}
		// The params object carries nothing; every value travels in the URL.
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// user_token and uid are read from new SharePreferenceUtil instances; a missing "id" extra
		// becomes the text "null" through string concatenation.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Order/insertComment?"+"token="+te+"&timestamp="+m+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+
				"&uid="+new SharePreferenceUtil(mContext).getUid()+
					"&order_id="+getIntent().getStringExtra("id")+"&level="+level+"&comment="+comment, params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRoundProcessDialog(mContext);
						}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("pingjia", responseInfo.result);
							// The dialog is dismissed before parsing, so it closes even when
							// parsing throws.
							dissRoundProcessDialog();
							try {
								RetBase rb=JSON.parseObject(responseInfo.result, RetBase.class);
								// Code 1000 closes the screen, but the server message is still
								// toasted for every code, because finish only schedules the close.
								if(rb.getCode()==1000){
									finish();
								}
								Toast.makeText(mContext, rb.getMsg(), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								// Reached when the body cannot be turned into a RetBase or reading
								// its fields fails; the screen stays open so the user can
								// resubmit.
								showToask("提交失败，请重试");
							}
							
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("pingjia", msg+"");
							dissRoundProcessDialog();
							showToask("提交失败，请重试");
						}
					});
	}
}
