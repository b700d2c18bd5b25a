/*
 * Shows a travel site inside a WebView and identifies the user by passing the stored user id,
 * phone and a signature in the start URL. A WebViewClient routes every navigation: WeChat pay
 * links and foreign hosts go to other apps, while the travel and payment hosts load in place with
 * a Referer header. Page scripts can call hq_wxpay through the JavaScript object named "webview"
 * to start an in-app WeChat payment. That call uses the msgApi registered in onCreate, so the
 * registration must come first. Location requests from pages need the user's answer in a dialog.
 */
package com.zalranex.hengqin.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.utils.SignUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LvYouActivity extends BaseActivity
{
	private WebView webview;
	/**
	 * Created and registered with APP_ID in onCreate, then used by Pays to send payment requests.
	 */
	IWXAPI msgApi;
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	public static final String APP_IDQQ = "QQ_APP_ID_PLACEHOLDER";
	/**
	 * Set to 2 when GPS is found off, and back to 1 once the user chooses to open the location
	 * settings.
	 */
	int isgps = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tingche);
		setBarTitle("休闲旅游");
		setLeftButtonEnable();
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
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
		webSettings.setGeolocationEnabled(true);
		String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// Geolocation permissions granted to pages are stored under this app-private directory.
		webSettings.setGeolocationDatabasePath(databasePath);
		webSettings.setDomStorageEnabled(true);
		webview.requestFocus();
		webSettings.setSupportZoom(false);
		// The user's identity goes in the query parameters, and app_sign is computed by SignUtils
		// from the uid and a fixed secret.
		webview.loadUrl("http://m.travel.example/menu.php?app_userId=" + new SharePreferenceUtil(mContext).getUid() + "&app_phone=" + new SharePreferenceUtil(mContext).getPhone() + "&app_sign="+SignUtils.sign(new SharePreferenceUtil(mContext).getUid(), "SIGN_SECRET_PLACEHOLDER"));
		webview.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Pay links use a custom scheme that the WebView cannot load, so they go to
				// whichever app handles it, with a toast if none is installed.
				if (url.startsWith("weixin://wap/pay?"))
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						Toast.makeText(LvYouActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
					}
				}
				else if (!"m.travel.example".equals(Uri.parse(url).getHost()) && !"wx.tenpay.com".equals(Uri.parse(url).getHost()))
				{
					// 外站页面由浏览器打开，页面里的支付接口只留给旅游网站和微信支付页
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					catch (ActivityNotFoundException e)
					{
						// 没有能打开此链接的应用，留在当前页
					}
				}
				else
				{
					// Allowed hosts are loaded by hand with the travel site as Referer, because
					// returning true below stops the WebView from loading the URL itself.
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "http://m.travel.example");
					view.loadUrl(url, extraHeaders);
				}
				// Returns true in every branch, so the WebView never follows a link on its own.
				return true;
			}

		});
		// Exposes Pays to page scripts as window.webview; only methods marked @JavascriptInterface
		// can be called.
		webview.addJavascriptInterface(new Pays(), "webview");
		webview.setWebChromeClient(new MyWbChromeClient());
	}

	private class MyWbChromeClient extends WebChromeClient
	{
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
		{
			final String o = origin;
			final GeolocationPermissions.Callback cb = callback;
			new AlertDialog.Builder(LvYouActivity.this)
				.setMessage(o + " 请求获取您的位置")
				.setCancelable(false)
				.setPositiveButton("允许", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The arguments are origin, allow and retain; a retain of false means the
						// choice is not remembered, and the dialog appears again on the next
						// request.
						cb.invoke(o, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						cb.invoke(o, false, false);
					}
				})
				.show();
		}
	}

	public class Pays
	{
		@JavascriptInterface
		public void hq_wxpay(String strs) throws JSONException
		{
			// Expects a JSON object with partnerid, prepayid, package, noncestr, timestamp and
			// sign; getString throws JSONException if any of them is missing, and then no request
			// is sent.
			JSONObject json = new JSONObject(strs);
			Log.e("ssssssssss", json.getString("partnerid") + "");
			PayReq request = new PayReq();
			// Uses the same app id value as the APP_ID registered in onCreate.
			request.appId = "WX_APP_ID_PLACEHOLDER";
			request.partnerId = json.getString("partnerid");
			request.prepayId = json.getString("prepayid");
			request.packageValue = json.getString("package");
			request.nonceStr = json.getString("noncestr");
			request.timeStamp = json.getString("timestamp");
			request.sign = json.getString("sign");
			msgApi.sendReq(request);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void initGPS()
	{
		// Checks only the GPS provider; network location being on does not count.
		LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
		{
			isgps = 2;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("请打开GPS");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					isgps = 1;
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
				}
			});
			dialog.setNeutralButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					arg0.dismiss();
					Toast.makeText(LvYouActivity.this, "请开启GPS！", Toast.LENGTH_SHORT).show();
				}
			});
			dialog.show();
			return;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first walks the WebView history; only when there is no earlier page does it close
		// the activity instead of using the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack())
		{
			webview.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
