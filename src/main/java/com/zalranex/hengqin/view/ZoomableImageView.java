/*
 * Adds a tap callback to MatrixImageView: a confirmed single tap calls performClick, and the click
 * listener set here forwards it to OnImageTouchedListener.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可缩放的大图，单击时通知 OnImageTouchedListener
 */
public class ZoomableImageView extends MatrixImageView {

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnImageTouchedListener(final OnImageTouchedListener l) {
		// Replaces any click listener set before.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onImageTouched();
			}
		});
	}
}
