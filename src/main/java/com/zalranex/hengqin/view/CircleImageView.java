/*
 * Draws the image clipped to a circle: a fill circle goes first, then the normal ImageView drawing
 * inside a circular clip, then an optional border ring outside that clip.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalranex.hengqin.activity.R;

/**
 * 圆形头像：图片裁成圆形，可带边框（civ_border_*）和底色（civ_fill_color）
 */
public class CircleImageView extends ImageView {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private int mBorderWidth;
	private boolean mBorderOverlay;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
		mFillPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		// With overlay on, the image reaches the edge under the border; otherwise it stops inside
		// it.
		float inner = mBorderOverlay ? r : r - mBorderWidth;
		canvas.drawCircle(cx, cy, inner, mFillPaint);
		// Reset on each draw so the path holds one circle, not one per frame.
		mPath.reset();
		mPath.addCircle(cx, cy, inner, Path.Direction.CW);
		// Save and restore keep the clip from cutting the border drawn afterwards.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// A stroke is centred on its radius, so r minus half the width keeps it inside the
			// view: 100x80 with width 4 gives r 40, inner 36 and a ring from 36 to 40.
			canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
