package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterqiangdan1;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 抢单：附近可抢的新案件（Case/nearBy），从学校进入时带学校 id
 */
public class QiangDanActivity extends BaseActivity {
	private XListView xlv_list;
	private ImageView iv_wu;
	private ListAdapterqiangdan1 adapter;
	List<AnJianInFo> list = new ArrayList<AnJianInFo>();
	int p = 1;
	String lat = "", lon = "";
	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiangdan);
		setBarTitle("抢单");
		setLeftButtonEnable();
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				p++;
				xlv_list.stopLoadMore();
				getlist();
			}
		});
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				lat = location.getLatitude() + "";
				lon = location.getLongitude() + "";
				adapter.set(lat, lon);
				getlist();
			}
		});
		getfenlei();
	}

	// 行的分类名取自 SP 中的分类树，先取分类再建列表
	private void getfenlei() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.server.example:7080/Case/category?token=" + md5
				+ "&timestamp=" + times + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid(), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							if (rb.getCode() == 1000) {
								new SharePreferenceUtil(mContext).setLongi(rb.getData());
								adapter = new ListAdapterqiangdan1(list, mContext);
								xlv_list.setAdapter(adapter);
								mLocationClient.start();
							} else {
								showToask(rb.getMsg());
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void getlist() {
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		int id = getIntent().getIntExtra("id", 0);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://api.server.example:7080/Case/nearBy?token=" + md5
				+ "&timestamp=" + times + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid() + "&group="
				+ new SharePreferenceUtil(mContext).getLatt() + "&longitude=" + lon + "&latitude=" + lat
				+ "&page=" + p + (id > 0 ? "&school_id=" + id : ""), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("nearBy", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							List<AnJianInFo> lingshi = new ArrayList<AnJianInFo>();
							if (rb.getCode() == 1000) {
								Ad ad = JSON.parseObject(rb.getData(), Ad.class);
								if (ad.getList() != null && ad.getList().length() > 10) {
									lingshi.addAll(JSON.parseArray(ad.getList(), AnJianInFo.class));
								}
							} else {
								showToask(rb.getMsg());
							}
							if (p == 1) {
								list.clear();
							}
							list.addAll(lingshi);
							xlv_list.setPullLoadEnable(lingshi.size() == 10);
							iv_wu.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dissRoundProcessDialog();
					}
				});
	}
}
