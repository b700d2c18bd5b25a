/*
 * Measures a view with UNSPECIFIED specs, so its size reflects content alone, with no parent
 * limit.
 */
package com.zalranex.hengqin.utils;

import android.view.View;

public class Utils {

	// 未布局的控件先按内容量一次，返回 {宽, 高}
	public static int[] getWidgetWidthAndHeight(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
	}
}
