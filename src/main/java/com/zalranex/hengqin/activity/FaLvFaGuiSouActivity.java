/*
 * Searches law articles by a title keyword and shows the results as a paged pull-down list. The
 * search button needs a non-empty keyword, then resets p to 1 and calls getlist. Refresh and
 * load-more call getlist too, and it reads the current text of et_name and the intent's "id" extra
 * on each request. Page 1 replaces the rows and later pages append to them. Once results arrive,
 * the keyword is handed to the adapter through setsou, and a non-success code also shows the
 * server's message in a toast.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterfalv;
import com.zalranex.hengqin.entry.FaLvList;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaLvFaGuiSouActivity extends BaseActivity {

	private ImageView iv_wu;
	private Button bt_sou;
	private EditText et_name;

	private XListView xlv_list;
	/**
	 * One-based page for getlist, reset to 1 by a search or refresh, raised by load-more and
	 * lowered again when a load-more fails.
	 */
	int p = 1;
	ListAdapterfalv adapter;
	List<FaLvList> list = new ArrayList<FaLvList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csgysou);
		
		setBarTitle("法律法规");
		setLeftButtonEnable();	
		
		// Nothing is requested until the search button is pressed or the list is pulled, so the
		// list starts empty.
		initview();
	}

	private void initview() {
		iv_wu = (ImageView) findViewById(R.id.iv_wu);

		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterfalv(list, mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Unlike the search button, refresh does not check for an empty keyword before
				// calling getlist.
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore() {
				p++;
				getlist();
				// The footer is stopped right after the request is sent, not when the response
				// arrives.
				xlv_list.stopLoadMore();
			}
		});
		
		bt_sou=(Button) findViewById(R.id.bt_sou);
		et_name=(EditText) findViewById(R.id.et_name);
		
		bt_sou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty keyword only shows a toast and sends no request.
				if(et_name.getText().toString().isEmpty()){
					showToask("请先输入关键字");
				}else{
					p = 1;
					getlist();
				}
			}
		});
	}
	
	private void getlist() {
		iv_wu.setVisibility(View.GONE);
		long time = new Date().getTime();
		String md5 = md5("MD5_SALT_PLACEHOLDER" + time);

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", time + "");
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext)
				.getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext)
				.getUid());
		params.addBodyParameter("page", p + "");
		params.addBodyParameter("limit", "10");
		// The keyword is read when the request is sent, so edits made after a search also apply to
		// later pages.
		params.addBodyParameter("title", et_name.getText().toString());
		// The category comes from the launching intent's "id" extra.
		params.addBodyParameter("type_id", getIntent().getStringExtra("id"));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"http://api.example:7080/lawreg/lawarticle?", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showRoundProcessDialog(mContext);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.e("list", responseInfo.result);
				dissRoundProcessDialog();
				try {
					RetBase base = JSON.parseObject(responseInfo.result,
							RetBase.class);
					if (base.getCode() == 1000) {
						RetBase ret = JSON.parseObject(base.getData(),
								RetBase.class);
						// List text of ten characters or fewer is handled as no results.
						if (ret.getList().length() > 10) {
							if (p == 1) {
								list.clear();
							}
							List<FaLvList> lingshi = new ArrayList<FaLvList>();
							lingshi.addAll(JSON.parseArray(ret.getList(),
									FaLvList.class));
							// Exactly ten items turn load-more on; fewer mean the last page was
							// reached.
							if (lingshi.size() == 10) {
								xlv_list.setPullLoadEnable(true);
							} else {
								xlv_list.setPullLoadEnable(false);
							}
							xlv_list.setPullRefreshEnable(true);
							list.addAll(lingshi);
							
							// The adapter gets the keyword only on this branch; the adapters built
							// for empty results never get setsou.
							adapter.setsou(1, et_name.getText().toString());
							adapter.notifyDataSetChanged();
						} else {
							if (p == 1) {
								list.clear();
								adapter = new ListAdapterfalv(list, mContext);
								xlv_list.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								xlv_list.setPullLoadEnable(false);
								xlv_list.setPullRefreshEnable(true);
								iv_wu.setVisibility(View.VISIBLE);
							} else {
								xlv_list.setPullLoadEnable(false);
							}
						}

					} else {
						if (p > 1) {
						} else {
							list.clear();
							adapter = new ListAdapterfalv(list, mContext);
							xlv_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							xlv_list.setPullLoadEnable(false);
							xlv_list.setPullRefreshEnable(true);
						}
						// Any non-1000 code shows the server's message, on every page.
						Toast.makeText(mContext, base.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Log.e("list", "parse", e);
					// A parse failure is logged and a toast is shown, and the rows stay as they
					// were.
					showToask("数据解析失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (p > 1) {
					// Rolling p back makes the next load-more ask for the same page again.
					p--;
				}
				Log.e("login", msg);
				dissRoundProcessDialog();
			}
		});
	}
}
