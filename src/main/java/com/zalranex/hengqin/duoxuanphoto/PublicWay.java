/*
 * Two mutable static fields that every caller shares: a list of activities and num, initially 9.
 */
package com.zalranex.hengqin.duoxuanphoto;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	
	public static List<Activity> activityList = new ArrayList<Activity>();
	//图片上传数量最大为
	public static int num = 9;
}
