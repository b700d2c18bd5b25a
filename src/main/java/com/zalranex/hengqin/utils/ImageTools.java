/*
 * Static bitmap helpers: a storage-mounted check, scaling, size-limited JPEG recompression and
 * saving to a file.
 */
package com.zalranex.hengqin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

	/**
	 * Storage mounted read-only reports a different state, so it returns false.
	 */
	public static boolean checkSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	// 长边缩到 800 以内，再降 JPEG 质量到 100K 左右
	public static Bitmap comp(Bitmap image) {
		// The scale factor caps the long side at 800 and never enlarges: 1600x1200 gives 0.5 and
		// 800x600, while 400x300 stays as is.
		float s = Math.min(1f, 800f / Math.max(image.getWidth(), image.getHeight()));
		Bitmap bm = zoomBitmap(image, Math.max(1, (int) (image.getWidth() * s)), Math.max(1, (int) (image.getHeight() * s)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 from 90 while the output is over 100 KB and stops at 10, so there
		// are at most nine encodes and the result may stay above the limit.
		while (out.size() > 100 * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	public static File savePhotoToSDCard(Bitmap bitmap, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return null;
		}
		return file;
	}
}
