/*
 * Feeds a looping ad banner with the same page mapping as the other pager adapter: page 0 shows
 * the last ad, the last page shows the first ad, and each page p in between shows ad p - 1. It
 * differs in what a tap does, choosing for each ad from its link field which screen to open. That
 * choice reads the ad list at tap time, and the list is held by reference, so changes made after
 * the pages were built affect where taps go.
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
import com.zalranex.hengqin.activity.TouPiaoWebActivity;
import com.zalranex.hengqin.activity.WebActivity;
import com.zalranex.hengqin.entry.Ad;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyAdAdapter1 extends PagerAdapter {
	private List<View> views;
	private List<Ad> list;
	private Context mContext;
	private Intent mIntent;

	public MyAdAdapter1(Context context, List<Ad> list, List<View> views) {
		this.mContext = context;
		this.list = list;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * Pages are the stored views themselves, so instantiateItem's return value matches by
	 * identity.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Removes the stored view from the pager without discarding it, so the same view is added
	 * again when the page is instantiated again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		((ViewPager) container).addView(views.get(position));

		// page 0 and the last page wrap around to the last and first ad;
		// ads with a link open a web page, the rest open the picture list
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
								// A link counts only when it is non-null and longer than 7
								// characters; otherwise the tap falls back to the picture list
								// screen.
								if (list.get(list.size() - 1).getLink() != null
										&& list.get(list.size() - 1).getLink()
												.length() > 7) {
									// Links containing the fixed marker text open
									// TouPiaoWebActivity with no extras, so the link itself is not
									// passed on.
									if (list.get(list.size() - 1).getLink()
											.indexOf("smart-zh") != -1) {
										Intent in = new Intent(mContext,
												TouPiaoWebActivity.class);
										startActivityForResult(in, 0);
									} else {
										// Other links open WebActivity with the link as "url" and
										// the ad title as "name".
										Intent in = new Intent(mContext,
												WebActivity.class);
										in.putExtra("url",
												list.get(list.size() - 1)
														.getLink());
										in.putExtra("name", list
												.get(list.size() - 1)
												.getTitle());
										startActivityForResult(in, 0);
									}
								} else {
									// The picture list screen reads a shared static list, so it is
									// cleared and refilled with all ads before the tapped ad's
									// index is passed as a string id.
									DaTuListActivity.list.clear();
									DaTuListActivity.list.addAll(list);
									Intent in = new Intent(mContext,
											DaTuListActivity.class);
									in.putExtra("id", list.size() - 1 + "");
									startActivityForResult(in, 0);
								}
							}

							private void startActivityForResult(Intent intent, int requestCode) {
								mContext.startActivity(intent);
							}
						});
			} else {

				// The last page repeats the first ad, so its picture, link and id all come from
				// index 0.
				if (position == views.size() - 1) {
					Picasso.with(mContext)
							.load("http://portal.example:7080"
									+ list.get(0)
											.getPicture())
							.into((ImageView) views.get(position));
					views.get(position).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View p1) {
									if (list.get(0).getLink() != null
											&& list.get(0).getLink().length() > 7) {
										if (list.get(0).getLink()
												.indexOf("smart-zh") != -1) {
											Intent in = new Intent(mContext,
													TouPiaoWebActivity.class);
											startActivityForResult(in, 0);
										} else {
											Intent in = new Intent(mContext,
													WebActivity.class);
											in.putExtra("url", list.get(0)
													.getLink());
											in.putExtra("name", list
													.get(0).getTitle());
											startActivityForResult(in, 0);
										}
									} else {
										DaTuListActivity.list.clear();
										DaTuListActivity.list.addAll(list);
										Intent in = new Intent(mContext,
												DaTuListActivity.class);
										in.putExtra("id", "0");
										startActivityForResult(in, 0);
									}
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
									// Any exception while choosing or starting a screen, such as
									// from an index outside the ad list, is swallowed and the tap
									// does nothing.
									try {
										if (list.get(position - 1).getLink() != null
												&& list.get(position - 1)
														.getLink().length() > 7) {

											if (list.get(position - 1)
													.getLink()
													.indexOf("smart-zh") != -1) {
												Intent in = new Intent(mContext,
														TouPiaoWebActivity.class);
												startActivityForResult(
														in, 0);
											} else {
												Intent in = new Intent(mContext,
														WebActivity.class);
												in.putExtra("url",
														list.get(position - 1)
																.getLink());
												in.putExtra("name", list
														.get(position - 1)
														.getTitle());
												startActivityForResult(
														in, 0);
											}
										} else {
											DaTuListActivity.list.clear();
											DaTuListActivity.list.addAll(list);
											Intent in = new Intent(mContext,
													DaTuListActivity.class);
											// The id is the ad index p - 1; for example, page 2
											// opens ad 1.
											in.putExtra(
													"id",
													(position - 1)
															+ "");
											startActivityForResult(in, 0);
										}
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
