/*
 * Static helpers that check tag or alias text and report current network connectivity.
 */
package com.zalranex.hengqin.activity.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ExampleUtil {

	// 极光的 tag/alias 只允许字母、数字、下划线、汉字和 @!#$&*+=.|
	public static boolean isValidTagAndAlias(String s) {
		// matches requires the whole string to fit. \w covers only ASCII letters, digits and
		// underscore, and + rejects an empty string.
		return s.matches("[\\u4E00-\\u9FA5\\w@!#$&*+=.|]+");
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
