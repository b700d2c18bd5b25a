/*
 * Pages through prepared ImageViews, one per ad. Each page gets the ad's picture through Picasso
 * and a click handler that may open the ad's link. The views and the ads are read at the same
 * position, and getCount follows views, so list must hold at least as many ads as there are views.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalranex.hengqin.activity.TouPiaoWebActivity;
import com.zalranex.hengqin.activity.WebActivity;
import com.zalranex.hengqin.entry.Ad;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Start-up ad pager: one page per ad, no wrap-around; an ad with a link opens it as MyAdAdapter1
 * does.
 */
public class MyAdAdapter2 extends PagerAdapter {
	private List<View> views;
	private List<Ad> list;
	private Context mContext;

	public MyAdAdapter2(Context context, List<Ad> list, List<View> views) {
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
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		final Ad ad = list.get(position);
		Picasso.with(mContext).load("http://portal.example:7080" + ad.getPicture())
				.into((ImageView) views.get(position));
		views.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only links longer than 7 characters open anything. A link containing the fixed
				// marker opens TouPiaoWebActivity with no extras. Any other link opens
				// WebActivity, with the link as "url" and the ad title as "name".
				if (ad.getLink() != null && ad.getLink().length() > 7) {
					Intent in;
					if (ad.getLink().indexOf("smart-zh") != -1) {
						in = new Intent(mContext, TouPiaoWebActivity.class);
					} else {
						in = new Intent(mContext, WebActivity.class);
						in.putExtra("url", ad.getLink());
						in.putExtra("name", ad.getTitle());
					}
					mContext.startActivity(in);
				}
			}
		});
		return views.get(position);
	}
}
