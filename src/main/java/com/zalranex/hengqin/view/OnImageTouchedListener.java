/*
 * Single-method callback that ZoomableImageView calls when its image is tapped.
 */
package com.zalranex.hengqin.view;

public interface OnImageTouchedListener {
	void onImageTouched();
}
