// Stand-in for the WeChat SDK factory, written for this project. Sign-in and pay are not rebuilt:
// sendReq answers as the WeChat app does, by starting the app's own wxapi activity with the answer
// in its extras; sign-in answers "cancelled by the user", pay answers unpaid (never success).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String TYPE = "_wxapi_command_type", CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				boolean pay = req instanceof PayReq;
				Intent i = new Intent().setClassName(context,
						context.getPackageName() + ".wxapi." + (pay ? "WXPayEntryActivity" : "WXEntryActivity"));
				i.putExtra(TYPE, pay ? ConstantsAPI.COMMAND_PAY_BY_WX : ConstantsAPI.COMMAND_SENDAUTH);
				i.putExtra(CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(TYPE)) return false;
				BaseResp r = intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new SendAuth.Resp();
				r.errCode = intent.getIntExtra(CODE, 0);
				handler.onResp(r);
				return true;
			}
		};
	}
}
