/*
 * Shows one message's body in a WebView. It is opened from the message list with "id" and "title"
 * extras, requests the message read endpoint with the same time-based md5 token and stored login
 * values as the article screen, and on code 1000 loads the returned content. Unlike the article
 * screen, the content is loaded as given, with no entity decoding.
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
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class WenZhangActivity1 extends BaseActivity {
	private WebView web_con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhang);
		setBarTitle(getIntent().getStringExtra("title"));
		setLeftButtonEnable();
		
		initview();
		// Must follow initview so web_con is set before the asynchronous reply is handled.
		getfenlei();
	}


	private void initview() {
		web_con=(WebView) findViewById(R.id.web_con);
	}

	private void getfenlei() {

		// request token: md5 of the shared salt followed by the current timestamp
		String times = new Date().getTime() + "";
		// The token is the md5 of the salt followed by the millisecond timestamp string; that same
		// string is sent as timestamp, so both must come from this one times value.
		String md5 = md5("YOUR_API_SALT" + times);

		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// Parameters go straight into the URL without encoding; a null id extra is sent as the
		// text null.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Message/read" + "?token=" + md5
				+ "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid()+"&id="+getIntent().getStringExtra("id"), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("bangzu", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							// Any code other than 1000 is dropped silently, leaving an empty page.
							if (base.getCode() == 1000) {
								// data is a nested JSON string, hence the second parse into Ad.
								Ad ad=JSON.parseObject(base.getData(), Ad.class);
								web_con.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
								 web_con.getSettings().setLoadWithOverviewMode(true); 
								 web_con.getSettings().setSupportZoom(true);
								// content is loaded as raw HTML against the API host base URL so
								// relative paths resolve there, and the style makes every image
								// full width with its height scaled.
								web_con.loadDataWithBaseURL("http://api.example:7080",ad.getContent()+"<style>img{width:100%;height:auto;}</stye>", "text/html", "utf-8", null);
								
							}
						} catch (Exception e) {
							// Covers malformed JSON or a missing field causing a null dereference;
							// the user gets only a short toast.
							Log.e("bangzu", "failed to parse message response", e);
							Toast.makeText(mContext, "Failed to load content", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
}
