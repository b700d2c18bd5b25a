/*
 * Formats the current local time as year-month-day hour:minute:second text.
 */
package com.zalranex.hengqin.view;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetTime {

	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
