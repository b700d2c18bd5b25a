/*
 * Declares an empty utility class with no members or behavior.
 */
package com.zalranex.hengqin.utils;

public class StatusBarUtil {
}
