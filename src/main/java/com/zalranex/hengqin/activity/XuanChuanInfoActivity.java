/*
 * Shows one article, picked by the id and name extras of the starting Intent, in a WebView and
 * records a view of it. onCreate sends two independent POSTs carrying the same signed fields.
 * getinfo fetches the detail HTML and loads it. setliulan posts a click for the same article_id
 * and does nothing with the reply beyond logging and parsing it. The two requests start back to
 * back, so their replies may arrive in either order.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.FVinfo;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class XuanChuanInfoActivity extends BaseActivity {
	private WebView web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanchuaninfo);
		// The bar title comes from the "name" extra; getStringExtra gives null when the extra is
		// absent.
		setBarTitle(getIntent().getStringExtra("name"));
		setLeftButtonEnable();
		initview();
		getinfo();
		setliulan();
	}
	private void initview() {
		web = (WebView) findViewById(R.id.web);
	}
	//添加浏览量
	private void setliulan() {
		// Token is built from the fixed prefix plus the millisecond timestamp, the same scheme
		// getinfo uses; the timestamp is also sent on its own.
		String times=new Date().getTime()+"";
		String mm="YOUR_SIGN_SALT"+times;
		String md5 = md5(mm);
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		
		params.addBodyParameter("article_id", getIntent().getStringExtra("id"));
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.portal.example:7080/safty/clicks?", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("addliulan", responseInfo.result );
				// Any parse failure is swallowed, so a malformed click-count reply has no effect
				// on the page.
				try {
					RetBase date=JSON.parseObject(responseInfo.result, RetBase.class);
					date.getCode();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("login", msg );
				
			}
		});
	}
	
	//获取文章详情
	private void getinfo() {
		String times=new Date().getTime()+"";
		String mm="YOUR_SIGN_SALT"+times;
		String md5 = md5(mm);
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", md5);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token", new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		
		// article_id comes from the "id" extra, the same value setliulan reports.
		params.addBodyParameter("article_id", getIntent().getStringExtra("id"));
		
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.portal.example:7080/safty/saftyarticledetail?", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("infoinfo", responseInfo.result );
				try {
					RetBase date=JSON.parseObject(responseInfo.result, RetBase.class);
					// Only code 1000 loads content; other codes leave the WebView blank with no
					// message. data holds a JSON object as text, which is parsed a second time as
					// FVinfo.
					if (date.getCode()==1000) {
						Log.e("type",date.getData());
						FVinfo info=JSON.parseObject(date.getData(), FVinfo.class);
						// SINGLE_COLUMN with overview mode fits the page to the screen width. The
						// appended style rule stretches images to full width, and the base URL
						// lets relative image paths resolve against the API host.
						web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
						web.getSettings().setLoadWithOverviewMode(true);
						web.loadDataWithBaseURL("http://api.portal.example:7080",info.getDetail()+"<style>img{width:100%;}</stye>", "text/html", "utf-8", null);
					}
				} catch (Exception e) {
					// Also reached when data is missing or getDetail fails, so the user sees a
					// load-failure toast instead of a blank page alone.
					Log.e("type", "article detail parse failed", e);
					Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network failure is logged only; the WebView stays empty.
				Log.e("type", msg);
			}
		});
	}
}
