/*
 * Shows the voting page in a WebView with JavaScript on, passing the stored login token and uid as
 * query parameters. The plain WebViewClient keeps link navigation inside this WebView instead of
 * handing it to a browser.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalranex.hengqin.utils.SharePreferenceUtil;

/**
 * 投票活动网页，带上当前用户
 */
public class TouPiaoWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toupiao);
		setBarTitle("投票");
		setLeftButtonEnable();
		WebView web_con = (WebView) findViewById(R.id.web_con);
		web_con.getSettings().setJavaScriptEnabled(true);
		web_con.setWebViewClient(new WebViewClient());
		web_con.loadUrl("http://smart-zh.example:7080/vote?user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid=" + new SharePreferenceUtil(mContext).getUid());
	}
}
