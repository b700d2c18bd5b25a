/*
 * Puts a bitmap or a drawable resource straight into the ImageView, with no animation or scaling
 * of its own.
 */
package com.zalranex.hengqin.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 直接设图；MatrixImageView 设图时会重新居中缩放
 */
public class MatrixBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageView iv) {
		iv.setImageBitmap(bitmap);
	}

	@Override
	public void display(int res, ImageView iv) {
		iv.setImageResource(res);
	}
}
