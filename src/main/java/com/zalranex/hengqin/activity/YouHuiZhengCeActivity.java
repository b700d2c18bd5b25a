/*
 * Lists favoured policies in a pull-to-refresh XListView, ten per page. The page number p is
 * shared state: refresh resets it to 1, load-more raises it, and getlist sends it with every
 * signed POST. A page-1 reply replaces the list and later pages append to it. Load-more is
 * switched on only when a page returns exactly ten items. Failed or unparsable loads past page 1
 * lower p again, so the next load-more asks for the same page.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapteryouhuizhengce;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.YouHuiZhengCe;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 优惠政策
 */
public class YouHuiZhengCeActivity extends BaseActivity {
	private ImageView iv_wu;
	private XListView xlv_list;
	ListAdapteryouhuizhengce adapter;
	/**
	 * 1-based page index. It is only decremented when above 1, so it never drops below 1.
	 */
	int p=1;
	
	/**
	 * The same list object is held by the adapter, so clear/addAll followed by
	 * notifyDataSetChanged updates the rows.
	 */
	List<YouHuiZhengCe> list=new ArrayList<YouHuiZhengCe>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuizhengce);
		setBarTitle("优惠政策");
		setLeftButtonEnable();
		initview();
		getlist();
		
	}
	private void initview() {
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapteryouhuizhengce(
				list, mContext);
		xlv_list.setAdapter(adapter);
		// Load-more stays off until a page comes back with exactly ten items.
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				p=1;
				// The header spinner stops immediately; progress is shown by the dialog getlist
				// opens in onStart.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}
			@Override
			public void onLoadMore() {
				// p is raised before the request is sent. stopLoadMore runs right after, without
				// waiting for the asynchronous reply, and the callbacks lower p if the load fails.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});
	}
	//获取列表
	private void getlist() {
		// Hides the empty-state image; only an empty first page shows it again.
		iv_wu.setVisibility(View.GONE);
		String times=new Date().getTime()+"";
		String mm="YOUR_SIGN_SALT"+times;
		String md5 = md5(mm);
		RequestParams params=new RequestParams();
		params.addBodyParameter("token",md5);
		params.addBodyParameter("timestamp",times);
		params.addBodyParameter("user_token",new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid",new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("page",p+"");
		// limit 10 must match the size()==10 test below, or the end of the list would be
		// misjudged.
		params.addBodyParameter("limit","10");
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.portal.example:7080/article/favoured?", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showRoundProcessDialog(mContext);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("list", responseInfo.result );
				dissRoundProcessDialog();
				try {
					RetBase date=JSON.parseObject(responseInfo.result, RetBase.class);
					if (date.getCode()==1000) {
						// The outer data wraps a second envelope, whose own data is the item array
						// as text.
						RetBase base=JSON.parseObject(date.getData(), RetBase.class);
						// Length above 10 characters is taken as a non-empty page; an empty array
						// "[]" has length 2 and falls to the else branch.
						if (base.getData().length()>10) {
							if (p==1) {
								list.clear();
							}
							List<YouHuiZhengCe> s=new ArrayList<YouHuiZhengCe>();
							s.addAll(JSON.parseArray(base.getData(), YouHuiZhengCe.class));
							// A full page of 10 means another may follow; fewer means the end.
							// With 23 items, pages 1 and 2 return 10 each and enable load-more,
							// and page 3 returns 3 and disables it.
							if (s.size()==10) {
								xlv_list.setPullLoadEnable(true);
							}else{
								xlv_list.setPullLoadEnable(false);
							}
							xlv_list.setPullRefreshEnable(true);
							list.addAll(s);
							adapter.notifyDataSetChanged();
						}else{
							// An empty first page clears the rows, binds a fresh adapter and shows
							// iv_wu. An empty later page only turns off load-more, keeping the
							// rows already shown, and p stays raised.
							if (p==1) {
								list.clear();
								adapter = new ListAdapteryouhuizhengce(list, mContext);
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
						// A non-1000 code on page 1 empties the list. On later pages the rows stay
						// and p is not lowered.
						if (p<=1) {
							list.clear();
							adapter = new ListAdapteryouhuizhengce(list, mContext);
							xlv_list.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							xlv_list.setPullLoadEnable(false);
							xlv_list.setPullRefreshEnable(true);
						}
					}
				} catch (Exception e) {
					Log.e("list", "parse error", e);
					// The dialog was already closed above. Stepping p back makes the next
					// load-more retry the same page.
					if (p>1) {
						p--;
					}
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Same rollback as the parse-error path, so a failed load-more can be repeated for
				// the same page.
				if (p > 1) {
					p--;
				}
				Log.e("login", msg );
				dissRoundProcessDialog();
			}
		});
	}

}
