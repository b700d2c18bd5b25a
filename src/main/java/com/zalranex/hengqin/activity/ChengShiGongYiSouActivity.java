/*
 * Searches the public-welfare activity list by a title keyword and shows the matches in a paged
 * pull list. The search button checks the keyword, resets p to 1 and calls getlist, which posts
 * the signed token, timestamp, user fields, page, limit 10 and the EditText text as title.
 * Responses are handled like the main list: page 1 replaces the list, a full page of 10 enables
 * load-more, an empty result shows iv_wu, and a failed load-more steps p back.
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
import com.zalranex.hengqin.R;
import com.zalranex.hengqin.adapter.ListAdaptergylist;
import com.zalranex.hengqin.entry.GYlist;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChengShiGongYiSouActivity extends BaseActivity  {
	/**
	 * Holds the live instance; onDestroy clears it only while it still points at this one, so a
	 * newer instance keeps its reference.
	 */
	public static ChengShiGongYiSouActivity gongyisou;
	private XListView xlv_list;
	ListAdaptergylist adapter;
	int p = 1;
	List<GYlist> list = new ArrayList<GYlist>();
	private Button bt_sou;
	private EditText et_name;
	private ImageView iv_wu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_csgysou);
		setBarTitle("城市公益");
		setLeftButtonEnable();
		initview();
		gongyisou= ChengShiGongYiSouActivity.this;
	}

	@Override
	protected void onDestroy() {
		if (gongyisou == this) {
			gongyisou = null;
		}
		super.onDestroy();
	}

	private void initview() {
		iv_wu=(ImageView) findViewById(R.id.iv_wu);
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdaptergylist(list, mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh reruns the search from page 1 but skips the empty-keyword check of the
				// search button, so it may post an empty title.
				p = 1;
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();

			}

			@Override
			public void onLoadMore() {
				// The page advances before the request; onFailure undoes it.
				p++;
				getlist();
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
					// A new search starts at page 1 so onSuccess replaces the old results.
					p=1;
					getlist();
				}
			}
		});
	}

	private void getlist() {
		iv_wu.setVisibility(View.GONE);
		Date date = new Date();
		String times = date.getTime() + "";

		String lm = "YOUR_TOKEN_SALT";

		String md5 = lm + times;
		md5 = md5(md5);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("token", md5);
		rp.addBodyParameter("timestamp",times);
		rp.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		rp.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		rp.addBodyParameter("page", p+"" );
		rp.addBodyParameter("limit", "10");
		// Title is read at request time, so a load-more after editing the box pages through the
		// new keyword.
		rp.addBodyParameter("title", et_name.getText().toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.example:7080" + "/common_activity/commonactivity?", rp,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}



					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.e("list", arg0.result);
						dissRoundProcessDialog();
						try {
							RetBase retBase = JSON.parseObject(arg0.result,
									RetBase.class);
							// Same nested format as the main list: the outer data is a RetBase
							// JSON whose data holds the items, and more than 10 characters counts
							// as non-empty.
							if(retBase.getCode()==1000){
								retBase = JSON.parseObject(retBase.getData(),
										RetBase.class);
								if(retBase.getData().length()>10){
									if(p==1){
										list.clear();
									}
									List<GYlist> lingshi = new ArrayList<GYlist>();
									lingshi.addAll(JSON.parseArray(retBase.getData(), GYlist.class));
									if(lingshi.size()==10){
										xlv_list.setPullLoadEnable(true);
									}else{
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								}else{
									// Empty page 1 gets a new adapter on the cleared list and the
									// no-result image iv_wu; on later pages only load-more is
									// turned off.
									if(p==1){
										list.clear();
										adapter = new ListAdaptergylist(list, mContext);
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
								// Other codes reset page 1 the same way without iv_wu, then toast
								// the server message.
								if(p<=1){
									list.clear();
									adapter = new ListAdaptergylist(list, mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
								Toast.makeText(mContext, retBase.getMsg(), Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed load-more steps p back so the next one asks for the same page.
						if (p > 1) {
							p--;
						}
						dissRoundProcessDialog();
						Log.e("login", arg1);
					}
				});
	}

}
