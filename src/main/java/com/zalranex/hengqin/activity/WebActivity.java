/*
 * Generic in-app browser. The "name" extra becomes the bar title, and the "url" extra is loaded
 * into a JavaScript-enabled WebView whose plain client keeps navigation inside it.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页：extra "url" 为地址，"name" 为标题
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setBarTitle(getIntent().getStringExtra("name"));
		setLeftButtonEnable();
		WebView web_con = (WebView) findViewById(R.id.web_con);
		web_con.getSettings().setJavaScriptEnabled(true);
		web_con.setWebViewClient(new WebViewClient());
		web_con.loadUrl(getIntent().getStringExtra("url"));
	}
}
