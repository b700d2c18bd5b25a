/*
 * Shows a points balance and a paged list of records under three tabs. The first two tabs fetch
 * score records from the score endpoint with type 1 or 2; the third fetches withdrawal records
 * from the withdraw-list endpoint. Tab clicks, pull-to-refresh and load-more all lead to getjifen
 * or getjifen1, picked by zy, and both share the page counter p, the row list and the adapter.
 * Each response either replaces the rows or appends to them, depending on whether p is 1, and
 * turns load-more on only when a full page of 10 comes back. The withdraw button checks the
 * displayed balance against a minimum read from stored settings.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdapterqianbao;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.ShouZhiMingXi;
import com.zalranex.hengqin.entry.ZiDian;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyQianBaoActivity extends BaseActivity{
	private ImageView iv_wu;
	/**
	 * Bound to list; replaced with a new instance when a first page comes back empty or with an
	 * error code.
	 */
	ListAdapterqianbao adapter;
	private RelativeLayout rl1,rl2,rl3;
	
	private TextView tv1,tv2,tv3;
	private View v1,v2,v3;
	private TextView tv_jifen;
	private Button bt_tixian;
	private XListView xlv_list;
	/**
	 * Backing rows for the adapter; changed in place and followed by notifyDataSetChanged, so the
	 * adapter sees changes without being rebuilt.
	 */
	List<ShouZhiMingXi> list=new ArrayList<ShouZhiMingXi>();
	/**
	 * 1-based page number sent as page; tab clicks and refresh reset it to 1, load-more raises it,
	 * and a failed request lowers it again.
	 */
	int p=1;
	/**
	 * Sent as the type parameter by getjifen only; the first tab sets 1, the second sets 2.
	 */
	String type="1";
	/**
	 * Last decoded response data, overwritten by each successful call of either loader.
	 */
	Ad ad;
	/**
	 * Chooses the loader that refresh and load-more use: 1 for getjifen, 2 for getjifen1, set by
	 * the tab clicks.
	 */
	int zy=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myqianbao);
		setBarTitle("我的钱包");
		setLeftButtonEnable();
		initview();
		p=1;
		getjifen();
	}
	private void initview() {
		iv_wu=(ImageView)findViewById(R.id.iv_wu);
		rl1=(RelativeLayout)findViewById(R.id.rl1);
		rl2=(RelativeLayout)findViewById(R.id.rl2);
		rl3=(RelativeLayout)findViewById(R.id.rl3);
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		tv3=(TextView)findViewById(R.id.tv3);
		tv_jifen=(TextView)findViewById(R.id.tv_jifen);
		v1=findViewById(R.id.v1);
		v2=findViewById(R.id.v2);
		v3=findViewById(R.id.v3);
		bt_tixian=(Button)findViewById(R.id.bt_tixian);
		// Each tab highlights its own label and underline, dims the others, then reloads from page
		// 1.
		rl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv1.setTextColor(getResources().getColor(R.color.top));
				tv2.setTextColor(getResources().getColor(R.color.black));
				tv3.setTextColor(getResources().getColor(R.color.black));
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				type="1";
				p=1;
				zy=1;
				// Tabs one and two share adapter mode 1 and differ only in the type they send; the
				// list is not cleared here because each page-1 response that parses clears it.
				adapter.settype(1);
				getjifen();
			}
		});
		rl2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv2.setTextColor(getResources().getColor(R.color.top));
				tv1.setTextColor(getResources().getColor(R.color.black));
				tv3.setTextColor(getResources().getColor(R.color.black));
				v2.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				v3.setVisibility(View.INVISIBLE);
				type="2";
				p=1;
				zy=1;
				adapter.settype(1);
				getjifen();
			}
		});
		rl3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv3.setTextColor(getResources().getColor(R.color.top));
				tv2.setTextColor(getResources().getColor(R.color.black));
				tv1.setTextColor(getResources().getColor(R.color.black));
				v3.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				v1.setVisibility(View.INVISIBLE);
				// Clearing before the request keeps score rows from staying on screen under
				// adapter mode 2 until the withdrawal response arrives.
				list.clear();
				p=1;
				zy=2;
				adapter.settype(2);
				getjifen1();
			}
		});
		bt_tixian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text means no balance has loaded yet, so the click does nothing.
				if(!tv_jifen.getText().toString().isEmpty()){
					// The minimum comes from a JSON settings object kept in shared preferences,
					// and both it and the displayed balance must be integer text. Example: with a
					// minimum of 100, a balance of 80 shows the toast and a balance of 100 opens
					// TiXianActivity.
					ZiDian zidian=JSON.parseObject(new SharePreferenceUtil(mContext).getXingbie(),ZiDian.class);
					int zuixiao=Integer.parseInt(zidian.getRedeem());
				int fen=Integer.parseInt(tv_jifen.getText().toString());
				if(fen<zuixiao){
					showToask("当前积分小于最低提现数"+zuixiao+"分");
				}else{
				turnToActivity(TiXianActivity.class,false);
				}
				}
			}
		});
		xlv_list=(XListView)findViewById(R.id.xlv_list);
		adapter=new ListAdapterqianbao(list, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more starts off and is turned on only after a page of exactly 10 rows arrives.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The header stops before the request is sent, so it closes at once rather than
				// when the data arrives.
				p=1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				if(zy==1){
					getjifen();
				}else{
					getjifen1();
					
				}
			}
			@Override
			public void onLoadMore() {
				// Raised before the request; onFailure steps it back if the request fails, so a
				// retry asks for the same page.
				p+=1;
				if(zy==1){
					getjifen();
				}else{
					getjifen1();
					
				}
				xlv_list.stopLoadMore();		
			}
		});
	}
	/**
	 * Loads withdrawal records for the third tab using the same paging rules as getjifen, but
	 * sends no type and leaves the balance text untouched.
	 */
	private void getjifen1(){
		// Hidden at the start of every request; only an empty first page shows it again.
		iv_wu.setVisibility(View.GONE);
		Long time = (new Date()).getTime();
		String times = time + "";
		// The token is the md5 of a fixed salt followed by the millisecond timestamp, and the same
		// timestamp is sent as its own parameter.
		String md5 = md5("YOUR_API_SALT"+ times);
		RequestParams params=new RequestParams(); 
	     HttpUtils http = new HttpUtils();   
	     http.send(HttpRequest.HttpMethod.GET,"http://backend.example:7080/User/withdrawList?token="+md5+"&timestamp="+times+"&user_token="+
	    		 new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&page="+p ,
	     params, new RequestCallBack<String>() {
	    	 
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("jifen", responseInfo.result);
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
						// 1000 is the only success code handled; any other code shows the server's
						// message.
						if (base.getCode()==1000) {
							ad=JSON.parseObject(base.getData(), Ad.class);
							// The list arrives as JSON text, not as a parsed array. Only text
							// longer than 10 characters is parsed, and anything shorter is handled
							// as having no rows.
							if(ad.getList().length()>10){
								// Page 1 replaces the current rows; later pages append to them.
								if(p==1){
									list.clear();
								}
								List<ShouZhiMingXi> lingshi=new ArrayList<ShouZhiMingXi>();
								lingshi.addAll(JSON.parseArray(ad.getList(), ShouZhiMingXi.class));
								// Example: 10 rows turns pull-up loading on and 6 rows turns it
								// off.
								if(lingshi.size()==10){
									xlv_list.setPullLoadEnable(true);
								}else{
									xlv_list.setPullLoadEnable(false);
								}
								xlv_list.setPullRefreshEnable(true);
								list.addAll(lingshi);
								adapter.notifyDataSetChanged();
							}else{
								// An empty first page gets a new adapter over the cleared list and
								// shows the empty image; an empty later page only ends load-more.
								if(p==1){
									list.clear();
									adapter=new ListAdapterqianbao(list, mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
									iv_wu.setVisibility(View.VISIBLE);
								}else{
									xlv_list.setPullLoadEnable(false);
								}
							}
						}else{
							// Error codes clear the list only while loading the first page, so
							// appended pages stay visible.
							if(p<=1){
								list.clear();
								adapter=new ListAdapterqianbao(list, mContext);
								xlv_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								xlv_list.setPullLoadEnable(false);
								xlv_list.setPullRefreshEnable(true);
							}
							Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
						}	
				} catch (Exception e) {
					// Any parse or field error, including a null list, lands here and is logged
					// and shown as a toast.
					Log.e("jifen", "提现列表解析失败", e);
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the load-more increment; page 1 is never lowered.
				if (p > 1) {
					p--;
				}
			}
	     });
	}
	/**
	 * Loads the balance and the score records for the first two tabs, sending the current type and
	 * page.
	 */
	private void getjifen() {
		iv_wu.setVisibility(View.GONE);
		Long time = (new Date()).getTime();
		String times = time + "";
		String md5 = md5("YOUR_API_SALT"+ times);
		RequestParams params=new RequestParams(); 
	     HttpUtils http = new HttpUtils();   
	     http.send(HttpRequest.HttpMethod.GET,"http://backend.example:7080/User/score?token="+md5+"&timestamp="+times+"&user_token="+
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
				Log.e("jifen", responseInfo.result);
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
						if (base.getCode()==1000) {
							ad=JSON.parseObject(base.getData(), Ad.class);
							// The balance is refreshed on every successful page, later ones
							// included, and the withdraw button reads it.
							tv_jifen.setText(ad.getScore());
							if(ad.getList().length()>10){
								if(p==1){
									list.clear();
								}
								List<ShouZhiMingXi> lingshi=new ArrayList<ShouZhiMingXi>();
								lingshi.addAll(JSON.parseArray(ad.getList(), ShouZhiMingXi.class));
								if(lingshi.size()==10){
									xlv_list.setPullLoadEnable(true);
								}else{
									xlv_list.setPullLoadEnable(false);
								}
								xlv_list.setPullRefreshEnable(true);
								list.addAll(lingshi);
								adapter.notifyDataSetChanged();
							}else{
								if(p==1){
									list.clear();
									adapter=new ListAdapterqianbao(list, mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
									iv_wu.setVisibility(View.VISIBLE);
								}else{
									xlv_list.setPullLoadEnable(false);
								}
							}
						}else{
							if(p<=1){
								list.clear();
								adapter=new ListAdapterqianbao(list, mContext);
								xlv_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								xlv_list.setPullLoadEnable(false);
								xlv_list.setPullRefreshEnable(true);
							}
							Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
						}	
				} catch (Exception e) {
					Log.e("jifen", "积分数据解析失败", e);
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if (p > 1) {
					p--;
				}
			}
	     });
	}
}
