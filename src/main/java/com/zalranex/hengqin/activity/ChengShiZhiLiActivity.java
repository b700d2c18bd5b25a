/*
 * Shows the screen titled 城市治理: a list of up to ten cases fetched from the server, plus four tiles
 * that open BaoAnActivity, QiangDanActivity, JianYiActivity and AnQingShiJingActivity. onCreate
 * runs initview before getlist, so the adapter already wraps listanjian when the reply arrives.
 * The callback then refills that same list in place and notifies the adapter. Each tile first
 * checks the value saved through getIsBaocun. A reply with code 1001 empties that value, which
 * sends later taps to the login prompt instead.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterzuixin;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChengShiZhiLiActivity extends BaseActivity {

	ListView mlv_list;
	ListAdapterzuixin adapter;
	/**
	 * The adapter holds this exact instance, so rows must be cleared and added in place; a new
	 * list would not reach the adapter.
	 */
	List<AnJianInFo> listanjian = new ArrayList<AnJianInFo>();
	private RelativeLayout rl_1,rl_2,rl_3,rl_6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chengshizhili);
		setBarTitle("城市治理");
		setLeftButtonEnable();
		initview();
		getlist();
	}

	private void initview() {
		mlv_list = (ListView) findViewById(R.id.mlv_list);
		adapter = new ListAdapterzuixin(listanjian, mContext);
		mlv_list.setAdapter(adapter);

		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
		rl_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or one-character saved value, such as the "" written on a 1001 reply,
				// counts as not logged in and opens the login prompt; the same check guards all
				// four tiles.
				if (new SharePreferenceUtil(mContext).getIsBaocun().length()<2) {
					showPicturePicker(mContext);
				}else {
					turnToActivity(BaoAnActivity.class,false);
				}
			}
		});

		rl_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new SharePreferenceUtil(mContext).getIsBaocun().length()<2) {
					showPicturePicker(mContext);
				}else {
					turnToActivity(QiangDanActivity.class,false);
				}
			}
		});

		rl_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new SharePreferenceUtil(mContext).getIsBaocun().length()<2) {
					showPicturePicker(mContext);
				}else {
					turnToActivity(JianYiActivity.class,false);
				}
			}
		});

		rl_6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new SharePreferenceUtil(mContext).getIsBaocun().length()<2) {
					showPicturePicker(mContext);
				}else {
					turnToActivity(AnQingShiJingActivity.class,false);
				}
			}
		});
		// When getLatt returns exactly "8", the first tile is hidden, so BaoAnActivity cannot be
		// reached from here.
		if(new SharePreferenceUtil(mContext).getLatt().equals("8")){
			rl_1.setVisibility(View.GONE);
		}
	}

	public void showPicturePicker(final Context mContext){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("你现在还是游客身份，请先登录");
		String[] item = new String[]{"确定，去登录"};
		builder.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog has a single item, so any tap arrives with which equal to 0. That
				// case opens the login screen and finishes both the home activity, through its
				// static home reference, and this one, so neither stays on the back stack.
				switch (which){
					case 0:
						Intent in = new Intent(mContext, ShiMinLoginActivity.class);
						startActivity(in);
						HomeActivityTwo.home.finish();
						ChengShiZhiLiActivity.this.finish();
						break;
				}
			}
		});
		builder.create().show();
	}


	private void getlist(){
		// Millisecond timestamp as a decimal string; it is hashed into the token and also sent as
		// timestamp, so both must come from this one value.
		String times =  new Date().getTime() + "";
		// request token: md5 of the shared secret followed by the timestamp
		String md5 = md5("API_SECRET_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				"http://hqgj.example:7080/Case/lists?token=" + md5 + "&timestamp=" + times + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin() + "&uid=" + new SharePreferenceUtil(mContext).getUid(),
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
						Log.e("list",responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
							if (base.getCode()==1000) {
								// The list is cleared before parsing, so a parse failure below
								// leaves it empty rather than stale.
								listanjian.clear();
								// data holds a JSON object whose list field is itself a JSON array
								// string, hence the separate parse steps.
								Ad ad = JSON.parseObject(base.getData(),Ad.class);
								List<AnJianInFo> anjian = new ArrayList<AnJianInFo>();
								anjian.addAll(JSON.parseArray(ad.getList(),AnJianInFo.class));
								// Only the first ten cases are kept: 14 parsed entries show
								// indexes 0 to 9, while 7 entries are all shown.
								if (anjian.size()>10) {
									for (int i = 0; i<10; i++){
										listanjian.add(anjian.get(i));
									}
									adapter.notifyDataSetChanged();
								} else {
									listanjian.addAll(anjian);
									adapter.notifyDataSetChanged();
								}
							}else if (base.getCode()==1001){
								Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
								// Emptying the saved value makes every later tile tap fail the
								// length check.
								new SharePreferenceUtil(mContext).setIsBaocun("");
							}
						}catch (Exception e){
							Log.e("list", "parse failed", e);
							// Redraws the rows so that a list cleared before the failure shows as
							// empty.
							adapter.notifyDataSetChanged();
							Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
}
