/*
 * Keeps the application context in a static field, so it outlives any single activity.
 */
package com.zalranex.hengqin.duoxuanphoto;

import android.content.Context;

public class Res {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
