/*
 * Hosts the parking web pages in a WebView and connects them to native features. The signed start
 * URL opens the pay page or the navigation page, chosen by the "type" extra. A JavaScript object
 * named "webview" lets the page start a WeChat payment. A local broadcast on action
 * "com.henqing.pay" carries a result code back into the page by calling hq_wxpay_callback. Links
 * with app schemes or foreign hosts go to other apps, page location requests are confirmed through
 * a dialog, and the isgps flag decides whether onResume checks that GPS is on.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.utils.SignUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TingCheActivity extends BaseActivity {
	public static final String APP_IDQQ = "YOUR_QQ_APP_ID";

	private WebView webview;
	IWXAPI msgApi;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * 1 means onResume should check GPS, and 2 suppresses the check. It is set to 2 for the pay
	 * page and whenever the GPS dialog is shown; the dialog's confirm button sets it back to 1 so
	 * the check runs again on return from settings.
	 */
	int isgps=1;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tingche);
		setBarTitle(getIntent().getStringExtra("name"));
		setLeftButtonEnable();

		// Registered once here so that Pays.hq_wxpay sends its payment request through this same
		// api instance.
		msgApi = WXAPIFactory.createWXAPI(mContext, null);

		// 将该app注册到微信
		msgApi.registerApp(APP_ID);

		webview = (WebView) findViewById(R.id.web);
		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);// 启用地理定位
		webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径
		webSettings.setDomStorageEnabled(true);// 启用DOM存储

		webview.requestFocus();
		webSettings.setSupportZoom(false);
		// The "type" extra must be present, or equals throws. "1" loads the page with toPage=pay
		// and turns off the GPS check; any other value loads toPage=nav. Both URLs carry the user
		// id and its signature from SignUtils.
		if (getIntent().getStringExtra("type").equals("1")) {// 缴费
			isgps=2;
			
			webview.loadUrl("https://parking.example/app/parking/toParking?app_userId="
					+ new SharePreferenceUtil(mContext).getUid()
					+ "&app_sign="
					+ SignUtils.sign(new SharePreferenceUtil(mContext).getUid(),
							"YOUR_SIGN_KEY") + "&toPage=pay");
		} else {// 导航
			webview.loadUrl("https://parking.example/app/parking/toParking?app_userId="
					+ new SharePreferenceUtil(mContext).getUid()
					+ "&app_sign="
					
					+ SignUtils.sign(new SharePreferenceUtil(mContext).getUid(),
							"YOUR_SIGN_KEY") + "&toPage=nav");
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// If no installed app handles an Intent, startActivity throws; the catch then
				// swallows the link by returning true.
				try {
					// App-scheme links are opened by whichever app handles them. The WebView then
					// steps back up to three history entries, so the pages that led to the scheme
					// link are left behind.
					if (url.startsWith("weixin://") // 微信
							|| url.startsWith("alipays://") // 支付宝
							|| url.startsWith("baidumap://") // 百度地图
							|| url.startsWith("androidamap://") // 高德地图
							|| url.startsWith("dianping://") // 大众点评
					) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						if (webview.canGoBack()) {
							webview.goBack();
						}
						if (webview.canGoBack()) {
							webview.goBack();
						}
						if (webview.canGoBack()) {
							webview.goBack();
						}
						return true;
					}
					// Only pages on the parking host stay in this WebView, where the "webview"
					// JavaScript interface is reachable; other links go to an external viewer.
					// Uri.getHost returns null for a URL without a host, and such URLs also take
					// the external branch.
					if (!"parking.example".equals(Uri.parse(url).getHost())) {// 外站页面由浏览器打开，页面里的支付接口只留给停车网站
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
				} catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
										// 会导致crash)
					return true;
				}

				// Same-host links are loaded explicitly and true is returned, so navigation stays
				// inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		// Script sees Pays as window.webview; only methods marked @JavascriptInterface, here
		// hq_wxpay, can be called.
		webview.addJavascriptInterface(new Pays(), "webview");
		webview.setWebChromeClient(new MyWbChromeClient());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.henqing.pay");
		// Registered here and unregistered in onDestroy. The receiver uses webview, which is
		// already assigned above.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

	}
	@Override
	protected void onResume() {
		super.onResume();
		if(isgps==1){
			initGPS();
		}
		
		
	}
	
	/**
	 * Shows a dialog only when the GPS provider is off. Confirming opens the location settings and
	 * re-arms the check with isgps=1, so onResume checks again on return. Cancelling leaves isgps
	 * at 2 and only shows a toast.
	 */
	private void initGPS() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsStatus = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsStatus) {

		} else {
			isgps=2;
			final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("请打开GPS");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// 转到手机设置界面，用户设置GPS
							isgps=1;
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivityForResult(intent, 0); // 设置完成后返回到原来的界面

						}
					});

			dialog.setNeutralButton("取消",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							arg0.dismiss();
							
							Toast.makeText(TingCheActivity.this,
									"请开启GPS！", Toast.LENGTH_SHORT)
									.show();
						}
					});
			dialog.show();
			
		}
		
	}

	/**
	 * Asks the user before granting a page's location request. Retain is passed as false, so the
	 * answer is not remembered and the next request prompts again.
	 */
	private class MyWbChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			new AlertDialog.Builder(TingCheActivity.this)
					.setMessage(origin + " 请求获取您的位置")
					.setCancelable(false)
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					}).show();
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Hands the "code" extra to the page by evaluating a javascript: URL. The extra is required,
	 * since toScriptArgument calls trim on it.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("code", intent.getExtras().getString("code"));
			webview.loadUrl("javascript:hq_wxpay_callback("
					+ toScriptArgument(intent.getExtras().getString("code")) + ")");

		}
	};

	/**
	 * Turns the code into a JavaScript argument. A numeric string such as " -2 " passes
	 * Double.parseDouble and the character check, so it goes in bare as -2. Anything else, such as
	 * "ok" or "1d", becomes a quoted literal. Percent signs become %25 because a javascript: URL
	 * is percent-decoded before it runs, so "5%" arrives as "5%".
	 */
	private static String toScriptArgument(String value) {
		String trimmed = value.trim();
		try {
			Double.parseDouble(trimmed);
			if (trimmed.matches("[0-9eE+\\-.]+")) {
				return trimmed;
			}
		} catch (NumberFormatException e) {
			// not a number, passed as a string literal below
		}
		return JSONObject.quote(value).replace("%", "%25");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and closes the activity only when no history is
		// left. Other keys return false and are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return false;
	}

	public class Pays {
		/**
		 * Page script passes a JSON string holding partnerid, prepayid, package, noncestr,
		 * timestamp and sign. Each value is copied into a PayReq with this app's id and sent
		 * through msgApi. A missing key makes getString throw JSONException before anything is
		 * sent.
		 */
		@JavascriptInterface
		public void hq_wxpay(String strs) throws JSONException {

			JSONObject str = new JSONObject(strs);
			Log.e("ssssssssss", str.getString("partnerid"));
			PayReq request = new PayReq();
			request.appId = APP_ID;
			request.partnerId = str.getString("partnerid");
			request.prepayId = str.getString("prepayid");
			request.packageValue = str.getString("package");
			request.nonceStr = str.getString("noncestr");
			request.timeStamp = str.getString("timestamp");
			request.sign = str.getString("sign");
			msgApi.sendReq(request);
		}
	}


}
