/*
 * Shows the screen titled 城市播报: a single row of category cells above a pull-to-refresh list of
 * articles for the chosen category. onCreate wires the views and calls gettype. Its reply fills
 * lists, sizes the grid, selects the first category into tpid and then calls getlist. getlist
 * posts page p, ten items per page. p and tpid are shared by category taps, refresh, load-more and
 * both callbacks; a category change or refresh resets p to 1 so that the reply replaces rows
 * instead of appending them.
 */
package com.zalranex.hengqin.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.adapter.ListAdapterBroacastList;
import com.zalranex.hengqin.adapter.ListAdapterBroadcastType;
import com.zalranex.hengqin.entry.BroadcastList;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.broadcasttype;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.GetTime;
import com.zalranex.hengqin.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 城市播报
 */
public class CityBroadcastActivity extends BaseActivity {

	/**
	 * Empty-state image: hidden at the start of each getlist, and shown when a first page comes
	 * back empty or parsing fails with nothing listed.
	 */
	private ImageView iv_wu;
	private GridView mgv_type;
	ListAdapterBroadcastType adaptertype;
	List<broadcasttype> lists = new ArrayList<broadcasttype>();
	private XListView xlv_list;
	private TextView tv_type;
	/**
	 * Current page, starting at 1; raised before a load-more request and lowered again in
	 * onFailure.
	 */
	int p = 1;
	ListAdapterBroacastList adapter;
	List<BroadcastList> list = new ArrayList<BroadcastList>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citybroadcast);
		setBarTitle("城市播报");
		setLeftButtonEnable();
		initview();
		gettype();
	}


	private void initview(){
		iv_wu = (ImageView) findViewById(R.id.iv_wu);
		tv_type = (TextView) findViewById(R.id.tv_type);
		mgv_type = (GridView) findViewById(R.id.mgv_type);
		adaptertype = new ListAdapterBroadcastType(lists,mContext);
		mgv_type.setAdapter(adaptertype);
		mgv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long ids) {
				// A new category starts from page 1 so that the reply clears the previous
				// category's rows.
				p = 1;
				tpid = lists.get(position).getId();
				tv_type.setText(lists.get(position).getCate_name());
				adaptertype.setid(tpid);
				adaptertype.notifyDataSetChanged();
				getlist();
			}
		});

		xlv_list = (XListView) findViewById(R.id.xlv_list);
		adapter = new ListAdapterBroacastList(list,mContext);
		xlv_list.setAdapter(adapter);
		xlv_list.setPullLoadEnable(false);
		xlv_list.setPullRefreshEnable(true);
		xlv_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				p = 1;
				// The refresh indicator is stopped right away, before the request is sent, not
				// when data arrives.
				xlv_list.stopRefresh();
				xlv_list.stopLoadMore();
				xlv_list.setRefreshTime(GetTime.getDate());
				getlist();
			}

			@Override
			public void onLoadMore()
			{
				// The page advances before the request; onFailure steps it back so the next
				// load-more asks for the same page.
				p++;
				getlist();
				xlv_list.stopLoadMore();
			}
		});
	}

	/**
	 * Selected category id, set to the first category once categories load; the value "-1" omits
	 * the cate_id parameter entirely.
	 */
	String tpid = "";
	private void getlist(){
		iv_wu.setVisibility(View.GONE);
		String times =  new Date().getTime() + "";
		// request token: md5 of the shared secret followed by the timestamp
		String md5 = md5("API_SECRET_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("page",p+"");
		params.addBodyParameter("limit","10");
		if (!tpid.equals("-1")) {
			params.addBodyParameter("cate_id", tpid);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://hqgj.example:7080/article/cityborad?",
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
						Log.e("xuanchuanlist",responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
							// log the payload in chunks of 1000 characters
							int maxLogSize = 1000;
							// Example: 2500 characters log as [0,1000), [1000,2000) and
							// [2000,2500); with exactly 2000, the loop runs a third time and logs
							// an empty substring.
							if (base.getData() != null)
							for(int i = 0; i <= base.getData().length() / maxLogSize; i++) {
								int start = i * maxLogSize;
								int end = (i+1) * maxLogSize;
								end = end > base.getData().length() ? base.getData().length() : end;
								Log.e("list",base.getData().substring(start, end));
							}
							if (base.getCode()==1000) {
								// data holds another envelope whose own data is the article array,
								// so it is parsed twice.
								RetBase ds = JSON.parseObject(base.getData(),RetBase.class);

								// This tests the length of the raw JSON text, not the item count;
								// text of 10 characters or fewer, such as "[]", takes the
								// no-articles branch.
								if (ds.getData().length()>10) {
									if (p==1) {
										list.clear();
									}
									List<BroadcastList> lingshi = new ArrayList<BroadcastList>();
									lingshi.addAll(JSON.parseArray(ds.getData(), BroadcastList.class));
									// A full page of 10 enables load-more; a shorter page means no
									// further page is offered.
									if (lingshi.size()==10) {
										xlv_list.setPullLoadEnable(true);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
									xlv_list.setPullRefreshEnable(true);
									list.addAll(lingshi);
									adapter.notifyDataSetChanged();
								} else {
									if (p==1) {
										list.clear();
										// On a first-page miss, a fresh adapter is set over the
										// emptied list and the empty image is shown; a later empty
										// page only disables load-more.
										adapter = new ListAdapterBroacastList(list,mContext);
										xlv_list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										xlv_list.setPullLoadEnable(false);
										xlv_list.setPullRefreshEnable(true);
										iv_wu.setVisibility(View.VISIBLE);
									} else {
										xlv_list.setPullLoadEnable(false);
									}
								}
							}else {
								// For any other code, only a first-page request resets the list; a
								// load-more keeps the rows already shown.
								if (p<=1) {
									list.clear();
									adapter = new ListAdapterBroacastList(list,mContext);
									xlv_list.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									xlv_list.setPullLoadEnable(false);
									xlv_list.setPullRefreshEnable(true);
								}
							}
						}catch (Exception e){
							Log.e("xuanchuanlist", "parse failed", e);
							// The image appears only if nothing is listed, so a bad later page
							// keeps earlier rows visible.
							if (list.isEmpty()) {
								iv_wu.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("login",msg);
						if (p > 1) {
							p--;
						}
					}
				});
	}
	private void changeGridView(int width){
		// Each cell is a quarter of the screen width. Example: at 1080 px and density 3 with 6
		// categories, cells are 270, spacing is 15, and the grid is 6 × 285 = 1710 px wide with 6
		// columns in one row.
		int itemWidth = width/4;
		int itemPaddingH = dip2px(mContext,5);
		int size = lists.size();
		int gridviewWidth = size * (itemWidth + itemPaddingH);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.FILL_PARENT);
		mgv_type.setLayoutParams(params);
		mgv_type.setColumnWidth(itemWidth);
		mgv_type.setHorizontalSpacing(itemPaddingH);
		mgv_type.setStretchMode(GridView.NO_STRETCH);
		mgv_type.setNumColumns(size);
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 5 dp at density 2.75
		// gives 13.75 + 0.5 = 14.25, which becomes 14.
		return (int) (dipValue * scale + 0.5f);
	}

	private void gettype(){
		String times =  new Date().getTime() + "";
		String md5 = md5("API_SECRET_PLACEHOLDER" + times);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://hqgj.example:7080/article/boradcate?",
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
						Log.e("type",responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,RetBase.class);
							if (base.getCode()==1000) {
								Log.e("type",base.getData());
								lists.clear();
								RetBase bases = JSON.parseObject(base.getData(),RetBase.class);
								lists.addAll(JSON.parseArray(bases.getData(), broadcasttype.class));
								adaptertype.setistype(true);
								adaptertype.notifyDataSetChanged();
								// Resets the page so that the following getlist clears and fills
								// from page 1.
								p = 1;
								DisplayMetrics dm = getResources().getDisplayMetrics();
								int width = dm.widthPixels;
								changeGridView(width);
								// With no categories, tpid keeps its earlier value (initially ""),
								// which is not "-1", so getlist still sends cate_id.
								if (lists.size()>0) {
									tpid = lists.get(0).getId();
									adaptertype.setid(tpid);
									adaptertype.notifyDataSetChanged();
								}
								getlist();
							}
						}catch (Exception e){
							Log.e("type", "parse failed", e);
							// A category reply that fails to parse shows the empty image, and no
							// article request follows.
							iv_wu.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("type",msg);
					}
				});
	}
}
