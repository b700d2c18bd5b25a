/*
 * Supplies the pages of a looping banner from a fixed list of prebuilt image views. Each page
 * loads its picture from an ad and opens the full picture list on tap. Page 0 shows the last ad,
 * the last page shows the first ad, and each page p in between shows ad p - 1, so the views list
 * is expected to hold two more pages than the ad list. For example, with 3 ads and 5 views, pages
 * 1 to 3 show ads 0 to 2, page 0 repeats ad 2 and page 4 repeats ad 0.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalranex.hengqin.activity.DaTuListActivity;
import com.zalranex.hengqin.entry.Ad;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAdAdapter extends PagerAdapter {
	private List<View> views;
	private List<Ad> list;
	private Context mContext;
	private Intent mIntent;

	public MyAdAdapter(Context context, List<Ad> list, List<View> views) {
		this.mContext = context;
		this.list = list;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * The page object returned by instantiateItem is the view itself, so identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Removes the same stored view that instantiateItem added; the views stay in the list and are
	 * added again when the page returns.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		((ViewPager) container).addView(views.get(position));

		// page 0 and the last page wrap around to the last and first ad
		if (views.get(position) != null) {
			if (position == 0) {
				Picasso.with(mContext)
						.load("http://portal.example:7080"
								+ list.get(list.size() - 1).getPicture())
						.into((ImageView) views.get(position));
				views.get(position).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View p1) {
								// Tapping copies the whole ad list into the picture list screen's
								// shared static list, then passes the tapped ad's index as a
								// string id.
								DaTuListActivity.list.clear();
								DaTuListActivity.list.addAll(list);
								Intent in = new Intent(mContext, DaTuListActivity.class);
								in.putExtra("id", list.size() - 1 + "");
								startActivityForResult(in, 0);
							}

							private void startActivityForResult(Intent intent, int requestCode) {
								mContext.startActivity(intent);
							}
						});
			} else {

				if (position == views.size() - 1) {
					Picasso.with(mContext)
							.load("http://portal.example:7080"
									+ list.get(0).getPicture())
							.into((ImageView) views.get(position));
					views.get(position).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View p1) {
									DaTuListActivity.list.clear();
									DaTuListActivity.list.addAll(list);
									Intent in = new Intent(mContext, DaTuListActivity.class);
									in.putExtra("id", "0");
									startActivityForResult(in, 0);
								}

								private void startActivityForResult(Intent intent, int requestCode) {
									mContext.startActivity(intent);
								}
							});
				} else {
					// An index outside the ad list throws here and is swallowed, leaving the view
					// without a loaded picture.
					try {
						Picasso.with(mContext)
								.load("http://portal.example:7080"
										+ list.get(position - 1)
												.getPicture())
								.into((ImageView) views.get(position));
					} catch (Exception e) {
					}
					views.get(position).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View p1) {
									try {
										DaTuListActivity.list.clear();
										DaTuListActivity.list.addAll(list);
										Intent in = new Intent(mContext,
												DaTuListActivity.class);
										in.putExtra("id", (position - 1)
												+ "");
										startActivityForResult(in, 0);
									} catch (Exception e) {
									}
								}

								private void startActivityForResult(Intent intent, int requestCode) {
									mContext.startActivity(intent);
								}
							});
				}
			}
		}

		return views.get(position);
	}

}
