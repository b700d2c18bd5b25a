/*
 * Process-wide setup that runs before any activity. It registers PgyCrashManager for crash
 * reporting, then turns on JPush debug logging and initializes JPush with this Application.
 */
package com.zalranex.hengqin.activity.jpush;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pgyersdk.crash.PgyCrashManager;

public class ExampleApplication extends Application {
	private static final String TAG = "JPush";

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		PgyCrashManager.register(this);
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}
}
