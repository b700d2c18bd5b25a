// Stand-in for the Pgyer crash reporter, written for this project: reports nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

	public static void register(Context context) {
	}
}
