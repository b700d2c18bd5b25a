/*
 * Shows one server-supplied service page in a WebView, titled by the "name" extra. onCreate sets
 * up the WebView and then calls geturl. geturl asks the portal for the whole set of page
 * addresses, sending a timestamp-derived token plus the stored login token and uid. On code 1000
 * the nine returned addresses are lined up in a fixed order and the "type" extra picks one to
 * load. Any other code, or any failure, ends in a toast and an empty page.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.entry.WebUrl;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

/**
 * 政务/法律服务网页：extra "type"（"1".."9"）选后台下发的页面地址，"name" 为标题
 */
public class ZhengWuWebActivity extends BaseActivity {
	private WebView web_con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setBarTitle(getIntent().getStringExtra("name"));
		setLeftButtonEnable();
		web_con = (WebView) findViewById(R.id.web_con);
		// JavaScript is turned on, and a plain WebViewClient is set so that links open inside this
		// WebView rather than being handed to an external browser.
		web_con.getSettings().setJavaScriptEnabled(true);
		web_con.setWebViewClient(new WebViewClient());
		geturl();
	}

	private void geturl() {
		// This one millisecond timestamp string feeds both the md5() input and the timestamp
		// parameter, so the two always agree.
		String times = new Date().getTime() + "";
		String md5 = md5("YOUR_TOKEN_SALT" + times);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://portal.example:7080/Index/weburl?token=" + md5
				+ "&timestamp=" + times + "&user_token=" + new SharePreferenceUtil(mContext).getIsLogin()
				+ "&uid=" + new SharePreferenceUtil(mContext).getUid(), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("weburl", responseInfo.result);
						try {
							RetBase rb = JSON.parseObject(responseInfo.result, RetBase.class);
							if (rb.getCode() == 1000) {
								WebUrl w = JSON.parseObject(rb.getData(), WebUrl.class);
								String[] urls = { w.getZhengwuzhongxin(), w.getXinfangshangbao(), w.getAnjianchaxun(),
										w.getZaixianzixun(), w.getLvsuochauxn(), w.getLvshichaxun(), w.getLvshiyuyue(),
										w.getLaodongtousu(), w.getYonggongxitong() };
								// type is 1-based: "3" selects index 2, the third address above. A
								// missing, non-numeric or out-of-range type throws and lands in
								// the catch below.
								web_con.loadUrl(urls[Integer.parseInt(getIntent().getStringExtra("type")) - 1]);
							} else {
								showToask(rb.getMsg());
							}
						} catch (Exception e) {
							Log.e("weburl", "load weburl failed", e);
							showToask("页面加载失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("weburl", "request weburl failed: " + msg, error);
						showToask("网络请求失败");
					}
				});
	}
}
