/*
 * Shows one favoured-policy article, chosen by the id extra, in a WebView whose bar title comes
 * from the title extra. onCreate binds the view and calls getfenlei. getfenlei sends a signed GET
 * and, on code 1000, parses data as Ad, converts its content through Html.fromHtml and loads the
 * result as HTML.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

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

public class YouHuiWebActivity extends BaseActivity {
	private WebView web_con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhang);
		setBarTitle(getIntent().getStringExtra("title"));
		setLeftButtonEnable();
		initview();
		getfenlei();
	}
	private void initview() {
		web_con = (WebView) findViewById(R.id.web_con);
	}
	//访问网络
		private void getfenlei() {
			String times=new Date().getTime()+"";
			String mm="YOUR_SIGN_SALT"+times;
			String md5 = md5(mm);
			RequestParams params=new RequestParams();
			
			HttpUtils http=new HttpUtils();
			// Query values are appended without encoding; the id extra becomes the id parameter.
			http.send(HttpRequest.HttpMethod.GET,"http://api.portal.example:7080/article/favoureddetail?"
				      +"token="+md5
					  +"&timestamp="+times
					  +"&user_token="+new SharePreferenceUtil(mContext).getIsLogin()
					  +"&uid="+new SharePreferenceUtil(mContext).getUid()
					  +"&id="+getIntent().getStringExtra("id"),params, new RequestCallBack<String>() {
		
				@Override
				public void onStart() {
				}
		
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					
				}
		
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("bangzu", responseInfo.result );
					try {
						// A non-1000 code or any parse exception leaves the WebView empty, with no
						// toast or log.
						RetBase date=JSON.parseObject(responseInfo.result, RetBase.class);
						if (date.getCode()==1000) {
							Ad ad=JSON.parseObject(date.getData(), Ad.class);
							web_con.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
							web_con.getSettings().setLoadWithOverviewMode(true);
							web_con.getSettings().setSupportZoom(true); //支持放大缩小
							// Html.fromHtml(...).toString() turns the content into plain text with
							// entities decoded. Escaped markup such as "&lt;p&gt;" becomes "<p>",
							// which the WebView then renders; real tags in the content are
							// dropped, leaving their text.
							String webdata = Html.fromHtml(ad.getContent()).toString();
							// img width 100% with height auto scales images to the screen while
							// keeping their aspect ratio. The base URL resolves relative paths
							// against the API host.
							web_con.loadDataWithBaseURL("http://api.portal.example:7080",webdata+"<style>img{width:100%;height:auto;}</stye>", "text/html", "utf-8", null);	
						}
					} catch (Exception e) {
					}
				}
		
				// Failures are silent; no progress dialog was opened, so nothing needs closing.
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}

}
