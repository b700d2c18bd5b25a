/*
 * Receives WeChat payment results, broadcasts them inside the app, shows a toast and closes.
 * onCreate loads the pay_result layout and builds the API from KeyLibs.weixin_appId, so that key
 * must be set before a payment returns here. handleIntent then calls back onResp with the result.
 */
package com.zalranex.hengqin.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.zalranex.hengqin.activity.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private  int i= 0;
	private TextView tv_pay;
	private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.pay_result);
		
		tv_pay = (TextView) this.findViewById(R.id.tv_pay);

    	api = WXAPIFactory.createWXAPI(this,KeyLibs.weixin_appId);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent() must return the newest result intent, not the one the activity started with.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {

		String result = "";

		// Responses of any other type send no broadcast and end with an empty toast.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){

			// Every pay result, including failure and cancel, is broadcast with errCode as a
			// string; LocalBroadcastManager keeps it inside this app.
			Intent intent = new Intent("com.henqing.pay");
			intent.setPackage(getPackageName());
			intent.putExtra("code",resp.errCode+"");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		
			// Only errCode 0 also sends the wx.pay broadcast with data "1"; -1 and -2 just pick a
			// message, and any other code leaves the toast text empty.
			if (resp.errCode == 0){

				result = "支付成功";
				Intent intents = new Intent("wx.pay");
				intents.setPackage(getPackageName());
				intents.putExtra("data", "1");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intents);
			} else if (resp.errCode == -1) {
				result = "支付失败";
			} else if (resp.errCode == -2) {
				result = "用户取消";
			}
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// The activity finishes after every response, so it never stays on screen.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
