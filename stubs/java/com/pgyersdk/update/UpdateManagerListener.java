// Stand-in for the Pgyer update listener, written for this project.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public static AppBean getAppBeanFromString(String result) {
		try {
			return new AppBean(new JSONObject(result).optString("downloadURL"));
		} catch (JSONException e) {
			return new AppBean(null);
		}
	}

	/**
	 * Only hands the URL to a viewing app; Pgyer downloads the package itself.
	 */
	public static void startDownloadTask(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
