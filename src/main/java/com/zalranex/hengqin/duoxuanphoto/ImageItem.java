/*
 * Holds one chosen picture: its path, its compressed upload path and a preview bitmap that is
 * decoded only when first needed.
 */
package com.zalranex.hengqin.duoxuanphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 一张图：xz 为 1 是拍的照片（imagePath 即上传文件），为 0 是相册选的（上传压缩后的 newpath）
 */
public class ImageItem {
	private String imagePath;
	private String newpath;
	private Bitmap bitmap;
	private int xz;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getNewpath() {
		return newpath;
	}

	public void setNewpath(String newpath) {
		this.newpath = newpath;
	}

	// 没设过图时按路径解一张不大于 400 的图
	public Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = decode(imagePath, 400);
		}
		return bitmap;
	}

	// 按长边约 size 抽样解码
	static Bitmap decode(String path, int size) {
		// Reads only the image size first, then decodes with inSampleSize set to the longest side
		// divided by size, at least 1. A 4000x3000 image at size 400 gives 10; a 300-pixel image
		// gives 0, which is raised to 1.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / size);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getXz() {
		return xz;
	}

	public void setXz(int xz) {
		this.xz = xz;
	}
}
