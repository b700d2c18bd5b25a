/*
 * Lists the user's orders in a pull-to-refresh list split into two tabs, and confirms an order
 * from a code the user types in. The tab (type "0" or "1") and the page number p are shared by
 * getlist and the listeners, and list is the backing store handed to the adapter. Checking a code
 * calls Order/checkCode and shows the returned order in a popup. Confirming it calls Order/close
 * and then reloads page 1. Each request signs itself with an md5 token built from a timestamp and
 * sends the stored user_token and uid as query parameters.
 */
package com.zalranex.hengqin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.zalranex.hengqin.adapter.ListAdapterdingdan;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.DingDan;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;
import com.zalranex.hengqin.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyDingDanActivity extends BaseActivity{
	
	/**
	 * Two tab headers; tapping one recolours tv1/tv2 and swaps which of the underline views v1/v2
	 * is visible.
	 */
	private RelativeLayout rl1,rl2;
	private View v1,v2;
	private TextView tv1,tv2;
	private XListView xlv_list;
	ListAdapterdingdan adapter;
	private EditText et_num;
	private Button bt_1;
	/**
	 * Backing list given to the adapter; getlist clears it when page 1 arrives and appends later
	 * pages to it, so any new adapter must be built over this same instance.
	 */
	List<DingDan> list=new ArrayList<DingDan>();
	
	/**
	 * Tab filter sent as the type parameter: "0" for the first tab, "1" for the second.
	 */
	String type="0";
	/**
	 * Page to request next; reset to 1 on tab switch, refresh and confirm, raised by load-more,
	 * and lowered by one when a later page fails.
	 */
	int p=1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdan);
		setBarTitle("我的订单");
		setLeftButtonEnable();
		initview();
		p=1;
		getlist();
	}
	private void initview() {
		et_num=(EditText) findViewById(R.id.et_num);
		bt_1=(Button) findViewById(R.id.bt_1);
		bt_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty code is rejected here, without any request being sent.
				if(et_num.getText().toString().isEmpty()){
					showToask("请先输入验证码！");
				}else{
					setyan(et_num.getText().toString(),arg0);
				}
			}
		});
		rl1=(RelativeLayout) findViewById(R.id.rl1);
		rl2=(RelativeLayout) findViewById(R.id.rl2);
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		v1=findViewById(R.id.v1);
		v2=findViewById(R.id.v2);
		
		rl1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv1.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv2.setTextColor(getResources().getColor(R.color.black));
				v1.setVisibility(View.VISIBLE);
				v2.setVisibility(View.INVISIBLE);
				// Resetting to page 1 makes the reply replace the list instead of appending to the
				// previous tab's orders.
				type="0";
				p=1;
				getlist();
			}
		});
		rl2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv2.setTextColor(getResources().getColor(R.color.anjian_px_yes));
				tv1.setTextColor(getResources().getColor(R.color.black));
				v2.setVisibility(View.VISIBLE);
				v1.setVisibility(View.INVISIBLE);
				type="1";
				p=1;
				getlist();
			}
		});
		
		xlv_list=(XListView) findViewById(R.id.xlv_list);
		adapter=new ListAdapterdingdan(list,mContext);
		xlv_list.setAdapter(adapter);
		// Load-more stays off until getlist receives a full page of 15 items.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				p=1;
				// The header is closed at once; the list itself changes when getlist's reply
				// arrives.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}
			
			@Override
			public void onLoadMore() {
				// p is raised before sending, so a failed load of that page steps it back in
				// getlist and the next load-more asks for the same page again.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});
		
	}
	/**
	 * Sends Order/close for the given order id and reloads page 1 when the server accepts it.
	 */
	private void setyes(String id) {
		String times=new Date().getTime()+"";
		// The token is the md5 of the salt string joined with the millisecond timestamp; the
		// timestamp is sent too, so both travel in the same query.
		String kiss=md5("YOUR_API_SALT"+times);
		final RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Order/close?token="+kiss+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&order_id="+id, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showRoundProcessDialog(mContext);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("close", responseInfo.result);
				dissRoundProcessDialog();
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
					if(base.getCode()==1000){
						Toast.makeText(mContext, "订单确认成功", Toast.LENGTH_SHORT).show();
						p=1;
						getlist();
					}else{
						Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// An unreadable reply still reloads page 1, so the list shows the server's
					// current state whatever the close did.
					Toast.makeText(mContext, "订单确认失败", Toast.LENGTH_SHORT).show();
					p=1;
					getlist();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				Log.e("checkCode", msg);
			}
		});
	}
	/**
	 * Sends the typed code to Order/checkCode; bt is the view the confirmation popup drops below.
	 */
	private void setyan(String id,final View bt) {
		String times=new Date().getTime()+"";
		String kiss=md5("YOUR_API_SALT"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Order/checkCode?token="+kiss+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&code="+id, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showRoundProcessDialog(mContext);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("checkCode", responseInfo.result);
				dissRoundProcessDialog();
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
					if(base.getCode()==1000){
						// With code 1000 the data field holds one order, whose name, score and id
						// fill the popup text.
						final DingDan sp=JSON.parseObject(base.getData(), DingDan.class);
						View contentView =LayoutInflater.from(mContext).inflate(R.layout.pop_dingdan, null);
						final PopupWindow popupWindow = new PopupWindow(contentView,
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

						Button bt_yes = (Button) contentView.findViewById(R.id.bt_yes);
						Button bt_no = (Button) contentView.findViewById(R.id.bt_no);
						TextView tv_con=(TextView) contentView.findViewById(R.id.tv_con);
						tv_con.setText("商品名称："+sp.getGoods_name()+" "+"兑换积分："+sp.getScore()+"订单号："+sp.getOrder_id());
						bt_no.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								popupWindow.dismiss();
							}
						});
						bt_yes.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Confirming passes the order id from the checkCode reply to
								// setyes, not the code the user typed.
								setyes(sp.getOrder_id());
								popupWindow.dismiss();
							}
						});
						// A background drawable together with setOutsideTouchable lets a touch
						// outside the popup dismiss it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						popupWindow.setFocusable(true);
						popupWindow.setOutsideTouchable(true);
						popupWindow.showAsDropDown(bt);
					}else{
						Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "验证失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dissRoundProcessDialog();
				Log.e("checkCode", msg);
			}
		});
	}
	/**
	 * Requests page p of the current tab and merges the reply into list, turning load-more on or
	 * off to match.
	 */
	private void getlist() {
		String times=new Date().getTime()+"";
		String kiss=md5("YOUR_API_SALT"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// Page and tab as they were at send time. The callbacks compare them with the current
		// fields and drop a stale reply: a type "0" request still in flight after tab 1 is tapped
		// fails the check and is ignored.
		final int page=p;
		final String reqType=type;
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Suppliers/order?token="+kiss+"&timestamp="+times+"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()+"&uid="+new SharePreferenceUtil(mContext).getUid()+"&type="+type+"&page="+p, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("order", responseInfo.result);
				if(page!=p||!reqType.equals(type)){
					return;
				}
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
					if(base.getCode()==1000){
						Ad ad=JSON.parseObject(base.getData(), Ad.class);
						// A list string of 10 characters or fewer is treated as no orders; only
						// longer strings are parsed as an array.
						if(ad.getList().length()>10){
							if(p==1){
								list.clear();
							}
							List<DingDan> lingshi=new ArrayList<DingDan>();
							lingshi.addAll(JSON.parseArray(ad.getList(), DingDan.class));
							// A full page holds 15 orders, so any smaller count means this is the
							// last page and load-more is turned off.
							if(lingshi.size()==15){
								xlv_list.setPullLoadEnable(true);
							}else{
								xlv_list.setPullLoadEnable(false);
							}
							xlv_list.setPullRefreshEnable(true);
							list.addAll(lingshi);
							adapter.notifyDataSetChanged();
						}else{
							// An empty first page installs a fresh adapter over the cleared list;
							// an empty later page only turns load-more off and keeps what is
							// shown.
							if(p==1){
								list.clear();
								adapter=new ListAdapterdingdan(list,mContext);
								xlv_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								xlv_list.setPullLoadEnable(false);
								xlv_list.setPullRefreshEnable(true);
							}else{
								xlv_list.setPullLoadEnable(false);
							}
							
						}
					}else{
						// Any other result code empties the list only when the first page was
						// asked for, then shows the server's message.
						if(p<=1){
							list.clear();
							adapter=new ListAdapterdingdan(list,mContext);
							xlv_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							xlv_list.setPullLoadEnable(false);
							xlv_list.setPullRefreshEnable(true);
						}
						Toast.makeText(mContext, base.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// When a later page cannot be parsed, p is rolled back by one so the next
					// load-more retries that page.
					if(p>1){
						p--;
					}
					showToask("订单加载失败");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A stale failure is ignored like a stale success, so it cannot roll back p for a
				// newer request.
				if(page!=p||!reqType.equals(type)){
					return;
				}
				if(p>1){
					p--;
				}
				showToask("订单加载失败");
			}
		});
	}

}
