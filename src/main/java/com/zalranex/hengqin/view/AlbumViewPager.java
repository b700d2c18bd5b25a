/*
 * Lets a child image take over touches: while startDrag has set the flag, the pager stops
 * intercepting, so drags move the image instead of paging.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图翻页：图片被拖动、缩放时不翻页
 */
public class AlbumViewPager extends ViewPager implements MatrixImageView.OnMovingListener {
	/**
	 * Set by startDrag and cleared by stopDrag; while false, paging works normally.
	 */
	private boolean mChildDragging;

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !mChildDragging && super.onInterceptTouchEvent(ev);
	}

	@Override
	public void startDrag() {
		mChildDragging = true;
	}

	@Override
	public void stopDrag() {
		mChildDragging = false;
	}

	@Override
	public void changan() {
	}
}
