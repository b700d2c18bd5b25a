/*
 * Holds one custom permission name as a string constant, reachable as
 * Manifest.permission.JPUSH_MESSAGE.
 */
package com.zalranex.hengqin.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalranex.hengqin.activity.permission.JPUSH_MESSAGE";
    }
}
