/*
 * Shows one law article identified by the intent's id extra. On open, getinfo posts a signed
 * detail request, sets the title, renders the HTML body in the WebView and shows a download button
 * when an attachment path is present. The title-bar right button toggles collection: getsou
 * collects and setsou cancels, and each success rebinds the button to the opposite action so the
 * label and handler match the state the server last confirmed. iscc mirrors that state.
 */
package com.zalranex.hengqin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.entry.FVinfo;
import com.zalranex.hengqin.entry.FVinfo1;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

import java.util.Date;

public class FaLvInfoActivity extends BaseActivity {
	private TextView tv_title;
	private Button bt_xia;
	private WebView web;
	/**
	 * Set true after a successful collect or when the detail reports is_collect other than "0";
	 * set false when it reports "0".
	 */
	boolean iscc = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fagvinfo);
		setBarTitle("法律法规");
		setLeftButtonEnable();
		initview();
		// getinfo needs the intent extras id and type; type is compared with equals, so it must be
		// present.
		getinfo();
	}

	private void initview() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_xia = (Button) findViewById(R.id.bt_xia);
		web = (WebView) findViewById(R.id.web);
	}

	/**
	 * Cancels the collection of the current article; on code 1000 the right button is relabelled
	 * to collect and wired to getsou.
	 */
	private void setsou() {
		String times = new Date().getTime() + "";
		String namestr = "YOUR_API_SIGN_SALT" + times;
		String sign = md5(namestr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", sign);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("article_id", getIntent().getStringExtra("id"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080//lawreg/cancelcollect?", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("shoucang", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								showToask("取消收藏成功！");
								// Rebinding here is what flips the toggle; on any other code the
								// button keeps its cancel action and no toast appears.
								setRightButton("收藏",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												getsou();
											}
										});
							}
						} catch (Exception e) {
							// Only an exception reaches the failure toast; a non-1000 code shows
							// nothing.
							Log.e("shoucang", "parse error", e);
							showToask("取消收藏失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("type", msg);
						dissRoundProcessDialog();
					}

				});

	}

	/**
	 * Collects the current article with the same signed parameters as setsou; on code 1000 it sets
	 * iscc and rebinds the right button to setsou.
	 */
	private void getsou() {
		String times = new Date().getTime() + "";
		String namestr = "YOUR_API_SIGN_SALT" + times;
		String sign = md5(namestr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", sign);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("article_id", getIntent().getStringExtra("id"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080//lawreg/lawarticlecollect?", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRoundProcessDialog(mContext);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("shoucang", responseInfo.result);
						dissRoundProcessDialog();
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								showToask("收藏成功！");
								iscc = true;
								setRightButton("取消收藏",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												setsou();
											}
										});
							}
						} catch (Exception e) {
							Log.e("shoucang", "parse error", e);
							showToask("收藏失败！");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("type", msg);
						dissRoundProcessDialog();
					}

				});

	}

	@SuppressWarnings("deprecation")
	private void getinfo() {
		String times = new Date().getTime() + "";
		String namestr = "YOUR_API_SIGN_SALT" + times;
		String sign = md5(namestr);
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", sign);
		params.addBodyParameter("timestamp", times);
		params.addBodyParameter("user_token",
				new SharePreferenceUtil(mContext).getIsLogin());
		params.addBodyParameter("uid", new SharePreferenceUtil(mContext).getUid());
		params.addBodyParameter("article_id", getIntent().getStringExtra("id"));
		// For type "1" the title extra is also sent; other types send only the article id.
		if (getIntent().getStringExtra("type").equals("1")) {
			params.addBodyParameter("title", getIntent()
					.getStringExtra("title"));
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:7080/lawreg/lawarticledetail?", params,
				new RequestCallBack<String>() {

					// No progress dialog is shown for the detail load, unlike the collect calls.
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("type", responseInfo.result);
						// Exceptions in this block are ignored; one thrown before
						// setRightButtonEnable leaves the collect button disabled.
						try {
							RetBase base = JSON.parseObject(responseInfo.result,
									RetBase.class);
							if (base.getCode() == 1000) {
								int maxLogSize = 1000;
								// Chunked logging as in the list screen: slices of 1000
								// characters, with the last one shorter or empty.
								for (int i = 0; i <= base.getData().length()
										/ maxLogSize; i++) {
									int start = i * maxLogSize;
									int end = (i + 1) * maxLogSize;
									end = end > base.getData().length() ? base
											.getData().length() : end;
									Log.e("list", base.getData()
											.substring(start, end));
								}
								Log.e("type", base.getData());
								FVinfo info = JSON.parseObject(base.getData(),
										FVinfo.class);
								tv_title.setText(info.getTitle());
								// Single-column layout with overview mode fits the page to the
								// view, and the appended style rule makes every img span the full
								// width.
								web.getSettings().setLayoutAlgorithm(
										WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								web.getSettings().setLoadWithOverviewMode(true);
								// The base URL lets relative links and image paths in the content
								// resolve against the API host.
								web.loadDataWithBaseURL("http://api.example:7080",info
										.getContent()+"<style>img{width:100%;}</style>","text/html", "utf-8", null);
								// The right button is enabled only after a successful load, so the
								// toggle is never offered before is_collect is known.
								setRightButtonEnable();
								// "0" means not collected; any other value is treated as
								// collected.
								if (info.getIs_collect().equals("0")) {
									iscc = false;
									setRightButton("收藏",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													getsou();
												}
											});
								} else {
									iscc = true;
									setRightButton("取消收藏",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													setsou();
												}
											});
								}
								// file_path is read as a string on FVinfo and as an array on
								// FVinfo1. A string longer than 10 characters shows the button,
								// and the first array element is the path opened.
								if (info.getFile_path().length() > 10) {
									final FVinfo1 infos = JSON.parseObject(
											base.getData(), FVinfo1.class);
									bt_xia.setVisibility(View.VISIBLE);
									bt_xia.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// 相对路径去掉开头的 "."
											if (infos.getFile_path()[0].substring(0, 1).equals(".")) {
												Uri uri = Uri.parse("http://api.example:7080" + infos.getFile_path()[0].substring(1, infos.getFile_path()[0].length()));
												// ACTION_VIEW hands the built URL to another app
												// that can open it.
												Intent intent = new Intent(Intent.ACTION_VIEW, uri);
												startActivity(intent);
											}else {
												Uri uri = Uri.parse("http://api.example:7080" + infos.getFile_path()[0]);
												Intent intent = new Intent(Intent.ACTION_VIEW, uri);
												startActivity(intent);
											}
										}
									});
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure is only logged; the title, body and right button stay
						// unset.
						Log.e("type", msg);
					}

				});
	}
}
