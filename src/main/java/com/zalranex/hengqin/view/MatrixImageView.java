/*
 * Shows a picture through an image matrix kept to a uniform scale plus a translation. Pinching,
 * double tapping and dragging each build a new matrix from the current one and pass it to apply,
 * which centers or edge-clamps it before installing it. fit sets the starting scale, stored in
 * mBaseScale, on each new drawable and each size change, and pinch zoom is held between that scale
 * and four times it. onTouchEvent feeds both gesture detectors and reports drag start and stop to
 * the optional OnMovingListener.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大、放大后拖动的大图；单击走 OnClickListener，长按走 OnLongClickListener
 */
public class MatrixImageView extends ImageView {

	/**
	 * changan is called on a long press, just before performLongClick.
	 */
	public interface OnMovingListener {
		void startDrag();

		void stopDrag();

		void changan();
	}

	private OnMovingListener mMoving;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private float mBaseScale;
	private boolean mDragging;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float s = getScale(), f = d.getScaleFactor();
				// Clamps the factor so scale times factor lands in [mBaseScale, 4 × mBaseScale]:
				// with base 0.5, current 1.8 and a pinch factor of 1.5, the upper bound is 2.0 /
				// 1.8 ≈ 1.11, so the new scale is 2.0.
				f = Math.max(mBaseScale / s, Math.min(f, mBaseScale * 4 / s));
				// Works on a copy so the view's own matrix is not edited in place.
				Matrix m = new Matrix(getImageMatrix());
				m.postScale(f, f, d.getFocusX(), d.getFocusY());
				apply(m);
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Above the fitted scale a double tap goes back to the fit; at or below it the
				// scale doubles around the tap point, e.g. 0.54 becomes 1.08.
				if (getScale() > mBaseScale) {
					fit();
				} else {
					Matrix m = new Matrix(getImageMatrix());
					m.postScale(2, 2, e.getX(), e.getY());
					apply(m);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				performClick();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (mMoving != null) {
					mMoving.changan();
				}
				performLongClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				Matrix m = new Matrix(getImageMatrix());
				// The detector's distances are previous minus current position, so the matrix
				// moves by their negation to follow the finger; apply then keeps the image edges
				// from pulling away from the view's edges.
				m.postTranslate(-dx, -dy);
				apply(m);
				return true;
			}
		});
	}

	public void setOnMovingListener(OnMovingListener l) {
		mMoving = l;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private float getScale() {
		float[] v = new float[9];
		getImageMatrix().getValues(v);
		// Reads the horizontal scale only; it equals the vertical one because every scale this
		// class applies is uniform.
		return v[Matrix.MSCALE_X];
	}

	// 整图居中放进控件
	private void fit() {
		Drawable d = getDrawable();
		// Before layout the width is 0, and onSizeChanged calls fit again once the size is known;
		// a drawable with no intrinsic size gets no fit.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio makes the whole image fit: a 2000×1000 image in a 1080×1920 view gives
		// min(0.54, 1.92) = 0.54.
		mBaseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		Matrix m = new Matrix();
		m.setScale(mBaseScale, mBaseScale);
		apply(m);
	}

	// 图比控件小的方向居中，比控件大的方向不留空边
	private void apply(Matrix m) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(r);
		// For an image wider than the view the shift closes any gap at either side: left 100 and
		// right 1400 in a 1080 view gives min(0, -100) + max(0, -320) = -100, moving the left edge
		// to 0; a 540-wide image at left 0 gets (1080 - 540) / 2 = 270.
		float dx = r.width() < getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
		float dy = r.height() < getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
		m.postTranslate(dx, dy);
		setImageMatrix(m);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Reports a drag once per gesture, when a second finger lands or a first finger lands
		// while zoomed in; mDragging keeps later pointer downs from reporting it again.
		if (mMoving != null && !mDragging && (action == MotionEvent.ACTION_POINTER_DOWN
				|| action == MotionEvent.ACTION_DOWN && getScale() > mBaseScale)) {
			mDragging = true;
			mMoving.startDrag();
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// The drag ends on up or cancel, after both detectors have seen that event.
		if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			mDragging = false;
			mMoving.stopDrag();
		}
		// Returning true keeps the whole gesture coming to this view, which both detectors need.
		return true;
	}
}
