/*
 * Shows a paged, pull-to-refresh list of volunteer activities fetched over HTTP, and opens the
 * detail screen for a tapped entry. onCreate wires the views, then getjifen requests the page held
 * in the shared page field. Its callback either replaces the list (page 1) or appends to it, and
 * turns load-more on or off by the size of the returned batch. Refresh resets page to 1, load-more
 * increments it before calling getjifen, and a network failure steps it back. The apply button
 * leads to the volunteer sign-up screen unless the stored latt value is "6".
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterhuodong;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.HuoDong;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HuoDongActivity extends BaseActivity {


	private XListView xlv_list;
	private Button btn_shengqing;
	private ImageView iv_wu;
	ListAdapterhuodong adapter;
	/**
	 * 1-based page number sent with each request; refresh, load-more and the failure rollback all
	 * change it.
	 */
	int page = 1;
	/**
	 * Backing data shared with the adapter; it is changed in place so that notifyDataSetChanged
	 * shows the new contents.
	 */
	List<HuoDong>list = new ArrayList<HuoDong>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		setBarTitle("志愿服务");
		setLeftButtonEnable();	
		// initview must run first, since getjifen uses iv_wu, xlv_list and the adapter.
		initview();
		getjifen();
	}

	private void initview(){
		btn_shengqing=(Button)findViewById(R.id.btn_shengqing);
		iv_wu=(ImageView)findViewById(R.id.iv_wu);
		xlv_list=(XListView)findViewById(R.id.xlv_list);
		 adapter = new ListAdapterhuodong(list,mContext);
		xlv_list.setAdapter(adapter);//设置适配器
		xlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in=new Intent(mContext, HuoDongInfoActivity.class);
				// Positions are offset by one from list indices, so tapping position 1 opens list
				// entry 0.
				in.putExtra("id", list.get(position-1).getId());
				in.putExtra("title", list.get(position-1).getTitle());
				// Concatenating with "" turns a null cover path into the text "null", which the
				// detail screen's length check then rejects.
				in.putExtra("url", list.get(position-1).getCover_path()+"");
				startActivity(in);
			}
		});

		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {			
				page = 1;
				// The indicators are stopped immediately rather than when the response arrives.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());

				getjifen();
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request; onFailure decrements it so a retry asks for the
				// same page.
				page++;				
				getjifen();
				xlv_list.stopLoadMore();
			}
		});

		if (new SharePreferenceUtil(mContext).getLatt().equals("6")){
			btn_shengqing.setVisibility(View.GONE);		
		}

		btn_shengqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (new SharePreferenceUtil(mContext).getLatt().equals("6")){
					Toast.makeText(mContext, "你已经是志愿者！", Toast.LENGTH_SHORT).show();
				}else{
					Intent in=new Intent(mContext, ZhiYuanZheFuWuActivity.class);
					startActivity(in);
				}
			}
		});	


	}

	private void getjifen(){
		iv_wu.setVisibility(View.GONE);
		// The millisecond timestamp is sent as timestamp and is also hashed into the token
		// together with the fixed prefix.
		String times = new Date().getTime()+"";		
		String tempstr = "API_SECRET_PLACEHOLDER" + times;
		String md5 = md5(tempstr);

		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET,
				"http://portal.example:7080/Activity/lists?token=" + md5 + "&timestamp=" + times+ "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()+ "&uid=" + new SharePreferenceUtil(mContext).getUid()+ "&page=" + page, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("huodong",responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							if (base.getCode()==1000) {
								Ad ad = JSON.parseObject(base.getData(), Ad.class);
								// The list is still a raw JSON string here, so this tests string
								// length, not entry count: "[]" has length 2 and is handled as
								// empty.
								if(ad.getList().length()>10){
									if(page==1){
										// Clearing only on page 1 makes a refresh replace the
										// list, while later pages append.
										list.clear();
									}
									List<HuoDong>lingshi = new ArrayList<HuoDong>();
									lingshi.addAll(JSON.parseArray(ad.getList(), HuoDong.class));
									// A batch of exactly 15 entries enables load-more; 14 or fewer
									// disables it.
									if(lingshi.size()==15){
										xlv_list.setPullLoadEnable(true);
									}
									else{
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);															
									adapter.notifyDataSetChanged();
								}
								else if(page==1){									
									// An empty first page rebuilds the adapter on the cleared list
									// and shows the empty-state image that was hidden at the start
									// of this method.
									list.clear();						 
									adapter = new ListAdapterhuodong(list,mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
									iv_wu.setVisibility(View.VISIBLE);
								}
								else{									
									xlv_list.setPullLoadEnable(false);
								}							
							}else{
								// For a server error code the list is cleared only on the first
								// page; later pages keep what is already shown.
								if(page<=1){
									list.clear();
									adapter = new ListAdapterhuodong(list,mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
								Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Also reached when a null base or data object throws while being
							// read.
							Log.e("huodong", "parse error", e);
							Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Page 1 is never stepped below 1.
						if (page > 1) {
							page--;
						}
						Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

}
