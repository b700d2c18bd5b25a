/*
 * Public fields with no logic. count starts at 0 and imageList starts at null.
 */
package com.zalranex.hengqin.duoxuanphoto;

import java.util.List;

/**
 * 文件夹信息类
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
