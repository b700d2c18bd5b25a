/*
 * Shows the user's goods in two tabs, type 0 and type 1, as a paged list loaded by getlist from
 * the goods endpoint. Tab clicks, pull-to-refresh, load-more and an xiugai broadcast each reset or
 * raise the shared page counter p before calling getlist. The response callback replaces the rows
 * on page 1, appends them on later pages, and turns load-more on only when exactly 15 rows arrive.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zalranex.hengqin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdaptershangping;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShangPingInfo;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyShangPingActivity extends BaseActivity{
	private RelativeLayout rl1,rl2;
	private TextView tv1,tv2;
	private View v1,v2;
	private XListView xlv_list;
	/**
	 * Rows shown by the adapter, changed in place and followed by notifyDataSetChanged.
	 */
	List<ShangPingInfo> list=new ArrayList<ShangPingInfo>();
	ListAdaptershangping adapter;
	/**
	 * Sent as the type parameter: 0 for the first tab, 1 for the second.
	 */
	String type="0";
	/**
	 * 1-based page number; load-more raises it and onFailure lowers it back.
	 */
	int p=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshangping);
		setBarTitle("我的商品");
		setLeftButtonEnable();
		initview();
		p=1;
		getlist();
		
		// Any broadcast with action xiugai reloads the first page of the current tab.
		IntentFilter filter = new IntentFilter("xiugai"); 
        registerReceiver(broadcastReceiver, filter); 
	}
	 
	private void initview() {
		rl1=(RelativeLayout)findViewById(R.id.rl1);
		rl2=(RelativeLayout)findViewById(R.id.rl2);
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		v1=findViewById(R.id.v1);
		v2=findViewById(R.id.v2);
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv2.setTextColor(getResources().getColor(R.color.black));
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				type="0";
				p=1;
				// The list is not cleared here; the page-1 response clears it unless parsing
				// throws.
				getlist();
				
			}
		});
		rl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv2.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv1.setTextColor(getResources().getColor(R.color.black));
				v2.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				type="1";
				p=1;
				getlist();
			}
		});
		xlv_list=(XListView)findViewById(R.id.xlv_list);
		adapter=new ListAdaptershangping(list, mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				p=1;
				// The header closes before the request is sent, not when the data arrives.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}
			@Override
			public void onLoadMore() {
				p+=1;
				getlist();
				xlv_list.stopLoadMore();		
			}
		});
		
		
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; Android throws when unregistering a receiver
		// that is not registered.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			p=1;
			getlist();
		}
	};
	/**
	 * Builds a GET URL from an md5 token of a fixed salt plus the millisecond timestamp, the
	 * stored login token, the uid, the type and the page.
	 */
	private void getlist() {
		Long time = (new Date()).getTime();
		String times = time + "";
		String md5 = md5("YOUR_API_SALT"+ times);
		RequestParams params=new RequestParams(); 
	     HttpUtils http = new HttpUtils();   
	     http.send(HttpRequest.HttpMethod.GET,"http://backend.example:7080/Goods/my?token="+md5+"&timestamp="+times+"&user_token="+
	    		 new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type="+type+"&page="+p ,
	     params, new RequestCallBack<String>() {
	    	 
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("list", responseInfo.result);
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
						if (base.getCode()==1000) {
							Ad ad=JSON.parseObject(base.getData(), Ad.class);
							// The list is JSON text; only text longer than 10 characters is parsed
							// into rows, and shorter text counts as empty.
							if(ad.getList().length()>10){
								if(p==1){
									list.clear();
								}
								List<ShangPingInfo> lingshi=new ArrayList<ShangPingInfo>();
								lingshi.addAll(JSON.parseArray(ad.getList(), ShangPingInfo.class));
								// Pages here hold 15 rows: 15 rows turns pull-up loading on and 9
								// rows turns it off.
								if(lingshi.size()==15){
									xlv_list.setPullLoadEnable(true);
								}else{
									xlv_list.setPullLoadEnable(false);
								}
								xlv_list.setPullRefreshEnable(true);
								list.addAll(lingshi);
								adapter.notifyDataSetChanged();
							}else{
								// An empty first page swaps in a new adapter over the cleared
								// list; an empty later page only turns off load-more.
								if(p==1){
									list.clear();
									adapter=new ListAdaptershangping(list, mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}else{
									xlv_list.setPullLoadEnable(false);
								}
							}
						}else{
							// A failure code clears the rows only on the first page, then shows
							// the server message either way.
							if(p<=1){
								list.clear();
								adapter=new ListAdaptershangping(list, mContext);
								xlv_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								xlv_list.setPullLoadEnable(false);
								xlv_list.setPullRefreshEnable(true);
							}
							Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
						}	
				} catch (Exception e) {
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Steps back the page raised by load-more, so a retry requests the same page.
				if (p > 1) {
					p--;
				}
			}
	     });
	}
	
}
