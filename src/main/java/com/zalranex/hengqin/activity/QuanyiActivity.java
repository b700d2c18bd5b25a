/*
 * Shows one rights-related article in a WebView, and the "id" intent extra picks which of three
 * GET endpoints to fetch it from. The three request methods differ only in the URL path. Each one
 * signs itself with an md5 token built from a fixed salt plus the current millisecond timestamp,
 * and sends both values as query parameters. On a reply with code 1000, the callback sets the bar
 * title from the article and renders its content into web_con. initview must therefore run before
 * any request is sent.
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

import java.util.Date;

/**
 * 权益
 */
public class QuanyiActivity extends BaseActivity {
	/**
	 * Assigned in initview and used by all three request callbacks as the target for the article
	 * HTML.
	 */
	private WebView web_con;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhang);
		setLeftButtonEnable();
		initview();
		// Only the literals "1", "2" and "3" start a request; any other value sends nothing, so
		// the screen has no title or content.
		if(getIntent().getStringExtra("id").equals("1")){
			getquanyi();
		}else if(getIntent().getStringExtra("id").equals("2")){
			getquanyi1();
		}else if(getIntent().getStringExtra("id").equals("3")){
			getquanyi2();
		}
		
	}

	private void initview() {
		web_con=(WebView)findViewById(R.id.web_con);
	}
	/**
	 * 法律法规
	 */
	private void getquanyi(){
		Date now = new Date(); 
		// The same millisecond string is both hashed into the token and sent as timestamp, so the
		// two always match.
		String times=now.getTime()+"";
		String token=md5("YOUR_TOKEN_SALT"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/Article/law?token="+token+"&timestamp="+times, params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("xieyi", responseInfo.result);
				try{
				// The envelope's data field is itself a JSON string and is parsed a second time
				// into Ad. Any parse failure, or a null along the way, falls into the catch and is
				// only logged, which leaves the page blank.
				RetBase retbase=JSON.parseObject(responseInfo.result, RetBase.class);
				if(retbase.getCode()==1000){
					Ad ad1= JSON.parseObject(retbase.getData(), Ad.class);
					setBarTitle(ad1.getTitle());
					
					web_con.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					web_con.getSettings().setLoadWithOverviewMode(true);
					web_con.getSettings().setSupportZoom(true);
					// fromHtml decodes entities and toString drops the styling, so content whose
					// tags arrive entity-escaped comes out as real markup for the WebView.
					String webdata=Html.fromHtml(ad1.getContent()).toString();
	                // The appended style sizes images to the column width with proportional
	                // height. The base URL makes relative image and link paths resolve against the
	                // API host.
	                web_con.loadDataWithBaseURL("http://api.example:7080", webdata+"<style>img{width:100%;height:auto;}</stye>", "text/html", "utf-8", null); 
				}
				}catch(Exception e){Log.e("xieyi", "parse failed", e);}
			}
			
			// Network failures are not shown to the user; the page just stays empty.
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}

	private void getquanyi1(){
		Date now = new Date(); 
		String times=now.getTime()+"";
		String token=md5("YOUR_TOKEN_SALT"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// Same flow as getquanyi; only the mlaw path differs.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/article/mlaw?token="+token+"&timestamp="+times, params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("xieyi", responseInfo.result);
				try{
				RetBase retbase=JSON.parseObject(responseInfo.result, RetBase.class);
				if(retbase.getCode()==1000){
					Ad ad= JSON.parseObject(retbase.getData(), Ad.class);
					setBarTitle(ad.getTitle());
					web_con.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					web_con.getSettings().setLoadWithOverviewMode(true);
					web_con.getSettings().setSupportZoom(true);
					String webdata=Html.fromHtml(ad.getContent()).toString();
	                web_con.loadDataWithBaseURL("http://api.example:7080", webdata+"<style>img{width:100%;height:auto;}</stye>", "text/html", "utf-8", null); 
				}
				}catch(Exception e){Log.e("xieyi", "parse failed", e);}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}

	private void getquanyi2(){
		Date now = new Date(); 
		String times=now.getTime()+"";
		String token=md5("YOUR_TOKEN_SALT"+times);
		RequestParams params=new RequestParams();
		HttpUtils http=new HttpUtils();
		// Same flow as getquanyi; only the userlaw path differs.
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:7080/article/userlaw?token="+token+"&timestamp="+times, params,new RequestCallBack<String>() {

			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("xieyi", responseInfo.result);
				try{
				RetBase retbase=JSON.parseObject(responseInfo.result, RetBase.class);
				if(retbase.getCode()==1000){
					Ad ad= JSON.parseObject(retbase.getData(), Ad.class);
					setBarTitle(ad.getTitle());
					web_con.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					web_con.getSettings().setLoadWithOverviewMode(true);
					web_con.getSettings().setSupportZoom(true);
					String webdata=Html.fromHtml(ad.getContent()).toString();
	                web_con.loadDataWithBaseURL("http://api.example:7080", webdata+"<style>img{width:100%;height:auto;}</stye>", "text/html", "utf-8", null); 
				}
				}catch(Exception e){Log.e("xieyi", "parse failed", e);}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
}
