/*
 * Shows one broadcast article. onCreate takes the bar title from the "title" extra and finds the
 * WebView, then getfenlei sends a token-signed GET carrying the "id" extra. On code 1000 the data
 * is parsed as an Ad, and its content plus an image-scaling style is loaded into the WebView.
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

public class BoBaoWebActivity extends BaseActivity{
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
	private void initview(){
		web_con=(WebView) findViewById(R.id.web_con);
	}
	private void getfenlei() {
		Date x = new Date();
		String times = x.getTime() + "";
		String tokens = "YOUR_TOKEN_SALT";
		String token = md5(tokens + times);
		RequestParams params = new RequestParams();
		final com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
		com.lidroid.xutils.http.client.HttpRequest.HttpMethod type = HttpRequest.HttpMethod.GET;
		String url = "http://portal.example:7080/"+"article/boraddetail?"+ "token=" + token + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(mContext).getIsLogin() + "&uid="
				+ new SharePreferenceUtil(mContext).getUid()+"&id="+getIntent().getStringExtra("id");
		http.send(type, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("bangzu", responseInfo.result);
				try {
					RetBase base=JSON.parseObject(responseInfo.result, RetBase.class);
					// Only code 1000 is handled; any other code leaves the WebView empty.
					if(base.getCode()==1000){
						Ad ad=JSON.parseObject(base.getData(), Ad.class);
						WebSettings webSettings = web_con.getSettings();

						webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

						webSettings.setLoadWithOverviewMode(true);

						web_con.getSettings().setSupportZoom(true);

						// fromHtml(...).toString() decodes entities and strips tags it parses, so
						// escaped markup such as &lt;p&gt; reaches the WebView as real tags.
						String webdata =Html.fromHtml(ad.getContent()).toString();
						// Appended after the content; the rule stretches images to the column
						// width and keeps their aspect ratio.
						String css = "<style>img{width:100%;height:auto;}</stye>";

						// The base URL lets relative image paths in the content resolve against
						// the server root.
						web_con.loadDataWithBaseURL("http://portal.example:7080", webdata + css, "text/html", "utf-8",
								null);
						
					}

				} catch (Exception e) {
					Log.e("bangzu", "parse failed", e);
				}

			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
		});
			
		}
}
