/*
 * Shows a category grid and a paged list of law articles, both loaded by HTTP POST, with the list
 * filtered by the selected category. onCreate builds the views and then calls gettype, which puts
 * an all-categories entry with id "0" first, selects it and calls getlist. Tapping a category,
 * pulling to refresh or loading more also call getlist. The page number p and category id tpid are
 * shared fields that getlist reads for each request, so callers must set them first. A page-1
 * response replaces the rows and a later page appends to them.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterfalv;
import com.zalranex.hengqin.adapter.ListAdapterxxtype;
import com.zalranex.hengqin.entry.FaLvList;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.XXtype;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.MyGridView;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaLvFaGuiActivity extends BaseActivity {
	
	private ImageView iv_wu;
	private TextView tv_type;
	private MyGridView mgv_type;
	ListAdapterxxtype adaptertype;
	/**
	 * Category entries behind the grid; after gettype succeeds, index 0 is the all-categories
	 * entry it adds.
	 */
	List<XXtype> lists = new ArrayList<XXtype>();

	private XListView xlv_list;
	/**
	 * One-based page that getlist requests; set to 1 before any fresh load, raised on load-more
	 * and lowered again when a load-more request fails.
	 */
	int p = 1;
	ListAdapterfalv adapter;
	/**
	 * Article rows shown by xlv_list; getlist clears it only for page 1.
	 */
	List<FaLvList> list = new ArrayList<FaLvList>();
	
	/**
	 * Sent as type_id; empty until categories load, then "0" for all categories or the tapped
	 * entry's id.
	 */
	String tpid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_falvfagui);
		setBarTitle("法律法规");
		setLeftButtonEnable();	
		setRightButtonEnable2();
		setRightButton2(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToActivity(FaLvFaGuiSouActivity.class, false);
			}
		});
		initview();
		// Must follow initview, because the category callback uses adaptertype and then calls
		// getlist, which needs iv_wu and xlv_list.
		gettype();
	}
	
	private void gettype(){
		long time = new Date().getTime();
		// The token is the MD5 of a fixed prefix followed by the millisecond timestamp, and that
		// same timestamp is sent with it.
		String md5=md5("MD5_SALT_PLACEHOLDER"+time);

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", time+"");
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example:7080/lawreg/articletype?", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("type", responseInfo.result);
						
							try {
								RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
								// Only code 1000 counts as success; any other code leaves the grid
								// and the list untouched.
								if (base.getCode() == 1000) {
									Log.e("type", base.getData());
									lists.clear();
										// The added entry goes first so that the default selection
										// asks for every category.
										XXtype xxt = new XXtype();
										xxt.setTypename("全部分类");
										xxt.setType_id("0");
										lists.add(xxt);
									lists.addAll(JSON.parseArray(base.getData(), XXtype.class));
									adaptertype.setistype(true);
									adaptertype.notifyDataSetChanged();
									// Resets paging so the first list request after the categories
									// load asks for page 1.
									p = 1;
									if (lists.size() > 0) {
										// tpid becomes the first entry's id, which is "0" from the
										// added entry, and the adapter highlights it.
										tpid = lists.get(0).getType_id();
										adaptertype.setid(tpid);
										adaptertype.notifyDataSetChanged();
									}
									// The list is fetched only after the categories load
									// successfully, so a category failure leaves the list empty.
									getlist();
								}
							} catch (Exception e) {
								Log.e("type", "parse error", e);
								Toast.makeText(mContext, "分类加载失败", Toast.LENGTH_SHORT).show();
							}
					
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("type", msg);
					}
				});
		
		
	}
	
	private void initview(){
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		
		tv_type = (TextView) findViewById(R.id.tv_type);
		
		mgv_type = (MyGridView) findViewById(R.id.mgv_type);
		adaptertype = new ListAdapterxxtype(lists, mContext);
		mgv_type.setAdapter(adaptertype);


		mgv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long ids) {
				// Changing category restarts at page 1, so the response replaces the rows instead
				// of appending to them.
				p = 1;
				tpid = lists.get(position).getType_id();
				tv_type.setText(lists.get(position).getTypename());
				adaptertype.setid(tpid);
				adaptertype.notifyDataSetChanged();
				getlist();
			}
		});

		
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterfalv(list, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more stays off until a response brings exactly ten items.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				p = 1;
				// The pull indicator is stopped at once; the round progress dialog that getlist
				// shows covers the wait.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				p++;
				getlist();
				// The footer is stopped as soon as the request is sent, not when the response
				// arrives.
				xlv_list.stopLoadMore();
			}
		});
	}


	private void getlist(){
		// The empty-state image is hidden before each request and shown again only when page 1
		// comes back empty.
		iv_wu.setVisibility(View.GONE);
		long time = new Date().getTime();
		String md5=md5("MD5_SALT_PLACEHOLDER"+time);

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", time+"");
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		// limit 10 must match the size check in onSuccess, where exactly ten items turn on
		// load-more.
		params.addBodyParameter("page", p+"");
		params.addBodyParameter("limit", "10");
		params.addBodyParameter("type_id", tpid);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example:7080/lawreg/lawarticle?", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// This dialog is dismissed in both onSuccess and onFailure.
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("falvlist", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							// log the data in chunks, as logcat truncates long lines
							int maxLogSize = 1000;
							// Example: with 2500 characters of data, i runs 0 to 2 and logs
							// 0–1000, 1000–2000 and 2000–2500.
							for (int i = 0; base.getData() != null && i <= base.getData().length() / maxLogSize; i++) {
								int start = i * maxLogSize;
								int end = (i + 1) * maxLogSize;
								end = end > base.getData().length() ? base.getData().length() : end;
								Log.e("list", base.getData().substring(start, end));
							}
							if (base.getCode() == 1000) {
								// The data field is itself JSON, parsed into a second RetBase
								// whose list holds the article array text.
								RetBase ret = JSON.parseObject(base.getData(), RetBase.class);
								// Only list text longer than ten characters is parsed; shorter
								// text is handled as no results.
								if (ret.getList().length() > 10) {
									if (p == 1) {
										list.clear();
									}
									List<FaLvList> lingshi = new ArrayList<FaLvList>();
									lingshi.addAll(JSON.parseArray(ret.getList(), FaLvList.class));
									// Example: ten items turn load-more on; seven items mean the
									// last page was reached, so it is turned off.
									if (lingshi.size() == 10){
										xlv_list.setPullLoadEnable(true);
									}else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();

								}else {
									if (p == 1) {
										list.clear();
										// An empty first page clears the rows, attaches a fresh
										// adapter and shows the empty-state image.
										adapter = new ListAdapterfalv(list,
												mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										iv_wu.setVisibility(View.VISIBLE);
									} else {
										// An empty later page keeps the rows already shown and
										// only stops further load-more.
										xlv_list.setPullLoadEnable(false);
									}
								}

							}else {
								// A non-1000 code on a later page keeps the rows; on page 1 it
								// clears them without showing the empty image.
								if (p > 1) {
								} else {
									list.clear();
									adapter = new ListAdapterfalv(list,
											mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Moving p back lets the next load-more ask for the same page again; a
						// failed page 1 leaves p at 1.
						if (p > 1) {
							p--;
						}
						Log.e("falv", msg);
						dissRoundProcessDialog();
					}
				});
	}

}
