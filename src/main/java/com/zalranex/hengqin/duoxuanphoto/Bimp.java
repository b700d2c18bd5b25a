/*
 * Selection shared by the album, gallery and report screens, kept in static fields so it outlives
 * each activity.
 */
package com.zalranex.hengqin.duoxuanphoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片；max 是上报页加载线程数到的张数
 */
public class Bimp {
	public static int max = 0;
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
