/*
 * Hands an already fetched bitmap to the displayer carried in the options, or the options' failure
 * resource when the bitmap is null; one shared instance is created lazily on first request.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 把已取到的位图交给 DisplayImageOptions 里的显示器；没有图时显示失败图
 */
public class ImageLoader {
	private static ImageLoader sInstance;

	public static ImageLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageLoader();
		}
		return sInstance;
	}

	public void loadImage(Bitmap bitmap, ImageView iv, DisplayImageOptions options) {
		if (bitmap == null) {
			options.displayer.display(options.imageOnFail, iv);
		} else {
			options.displayer.display(bitmap, iv);
		}
	}
}
