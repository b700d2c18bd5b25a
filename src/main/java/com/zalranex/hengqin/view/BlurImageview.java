/*
 * Builds a blurred drawable: the bitmap is shrunk to an eighth of each side, blurred by three
 * separable box-blur passes of radius 3 over packed ARGB pixels, and wrapped at that small size.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 把图片缩小后做几遍均值模糊，作头像区的背景
 */
public class BlurImageview {

	public static Drawable BlurImages(Bitmap bitmap, Context context) {
		// At least 1 pixel per side, e.g. 800x600 becomes 100x75 and a 5-pixel side becomes 1.
		int w = Math.max(1, bitmap.getWidth() / 8), h = Math.max(1, bitmap.getHeight() / 8);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] px = new int[w * h];
		small.getPixels(px, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 3; pass++) {
			px = boxBlur(px, w, h, 3);
		}
		Bitmap out = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(context.getResources(), out);
	}

	// 水平、竖直各做一遍半径 r 的均值
	private static int[] boxBlur(int[] in, int w, int h, int r) {
		int[] tmp = new int[in.length], out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				tmp[y * w + x] = mean(in, w, h, x, y, r, true);
			}
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = mean(tmp, w, h, x, y, r, false);
			}
		}
		return out;
	}

	private static int mean(int[] p, int w, int h, int x, int y, int r, boolean horizontal) {
		int a = 0, red = 0, g = 0, b = 0, n = 0;
		for (int i = -r; i <= r; i++) {
			// Samples off the image are skipped, so at x = 0 with radius 3 only 4 pixels are
			// averaged; the centre is always included, so n is never zero.
			int xx = horizontal ? x + i : x, yy = horizontal ? y : y + i;
			if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
				continue;
			}
			int c = p[yy * w + xx];
			// The unsigned shift keeps alpha in 0 to 255 when the top bit is set.
			a += c >>> 24;
			red += (c >> 16) & 0xFF;
			g += (c >> 8) & 0xFF;
			b += c & 0xFF;
			n++;
		}
		return (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
	}
}
