package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalranex.hengqin.entry.Ad;

import java.util.List;

/**
 * Looping pager of local banners (Ad.getPathid() drawables): views holds one more page at each
 * end than list, so page i shows banner i-1.
 */
public class MyAdAdapter3 extends PagerAdapter {
	private List<View> views;
	private List<Ad> list;
	private Context mContext;

	public MyAdAdapter3(Context context, List<Ad> list, List<View> views) {
		this.mContext = context;
		this.list = list;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		// page 0 and the last page wrap around to the last and first banner
		int i = position == 0 ? list.size() - 1 : position == views.size() - 1 ? 0 : position - 1;
		((ImageView) views.get(position)).setImageResource(list.get(i).getPathid());
		return views.get(position);
	}
}
