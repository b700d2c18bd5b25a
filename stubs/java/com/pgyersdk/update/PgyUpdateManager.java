// Stand-in for the Pgyer update check, written for this project: there is never an update.
package com.pgyersdk.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

	public static void register(Context context, UpdateManagerListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onNoUpdateAvailable);
	}

	public static void unregister() {
	}
}
