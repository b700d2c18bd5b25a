package com.zalranex.hengqin.duoxuanphoto;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Wrapper class allowing us to use JB APIs without crashing ICS devices.
 */
@TargetApi(16)
public class SDK16 {
    /**
     * Only reachable on API 16 and up; callers must check the version before calling.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
