/*
 * Adds nothing to ViewPager, so swipes turn pages as usual.
 */
package com.zalranex.hengqin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可滑动的 ViewPager（与 MyViewPager 不同，手指滑动可翻页）
 */
public class MyViewPager1 extends ViewPager {

	public MyViewPager1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
