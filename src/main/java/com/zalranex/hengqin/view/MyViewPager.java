/*
 * Returns false from both touch hooks, so the pager neither intercepts nor handles swipes; its
 * page changes from code, such as setCurrentItem.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页各标签页的容器：只由底部标签切换，手指滑动不翻页
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
