/*
 * Adds nothing to ZyzShouYeFrament; the no-argument constructor allows system re-creation, and the
 * other passes mvp up.
 */
package com.zalranex.hengqin.frament;

import com.zalranex.hengqin.view.MyViewPager;

/**
 * HomeActivity 的首页：与志愿者首页（HomeActivity3 的 ZyzShouYeFrament）同一页面
 */
public class ShouYeFrament extends ZyzShouYeFrament {

	public ShouYeFrament() {
	}

	public ShouYeFrament(MyViewPager mvp) {
		super(mvp);
	}
}
