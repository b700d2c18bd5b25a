// Stand-in for the QQ SDK sign-in, written for this project. The sign-in service is not rebuilt:
// login answers with a test identity (openid from the "qq.openid" property), so the code goes on
// to the app's own back end, which decides what that openid is.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private String openId, accessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject o = new JSONObject();
		try {
			o.put("openid", System.getProperty("qq.openid", "qq-test-openid"));
			o.put("access_token", "qq-test-token");
			o.put("expires_in", "7776000");
		} catch (JSONException e) {
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(o));
	}

	public void logout(Context context) {
		openId = accessToken = null;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
	}
}
