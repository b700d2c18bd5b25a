/*
 * Shows ad pictures in a ViewPager, one prebuilt image view per page, loading each from the server
 * through Universal Image Loader. Page positions are offset by one from the ad list. The first
 * page shows the last ad and the last page shows the first, so the pager can wrap at both ends.
 * Tapping any page copies each ad's path into its picture field, refills the static list in
 * DaTuListActivity with these ads, and opens that activity with the tapped ad's index as a string
 * extra.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalranex.hengqin.activity.DaTuListActivity;
import com.zalranex.hengqin.entry.Ad;

import java.util.List;

public class MyAdAdapters extends PagerAdapter {
	/**
	 * Caller-built page views. They are kept here and reused; pages are only added to and removed
	 * from the pager.
	 */
	private	List<View> views;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;




	private List<Ad> list;	
	
	public MyAdAdapters(Context mContext,List<Ad> list,List<View> views) {
		this.mContext=mContext;
		this.list=list;
		this.views=views;
		// Caches images in memory and on disc so a page shown again does not fetch its URL again.
		options = new DisplayImageOptions.Builder() 
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		// ImageLoader is a process-wide singleton. It is initialised here, before any page asks it
		// to load an image.
		imageLoader= ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.mContext));
		}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * Removes the view at this position from the pager. The view stays in views, so
	 * instantiateItem can add the same object back later.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}

	/**
	 * instantiateItem returns the page view itself as its key, so an identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	 private static void initImageLoader(Context context) {  
	        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
	                .threadPriority(Thread.NORM_PRIORITY - 2)
	                .denyCacheImageMultipleSizesInMemory()  
	                .discCacheFileNameGenerator(new Md5FileNameGenerator())
	                .tasksProcessingOrder(QueueProcessingType.LIFO)  
	                .build();  
	         
	        ImageLoader.getInstance().init(config); 
	   }
	 private void intImageUtil(){
		} 

	 
	 
	 

	/**
	 * Worked example with 3 ads and 5 views: position 0 shows ad 2, positions 1 to 3 show ads 0 to
	 * 2, and position 4 shows ad 0. Each page's click opens DaTuListActivity at the index of the
	 * ad that page shows.
	 */
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		((ViewPager) container).addView(views.get(position));
		if (views.get(position)!=null) {
			if (position==0) {
				imageLoader.displayImage("http://server.example:7080"+list.get(list.size()-1).getPath(), ((ImageView)views.get(position)), options);
				views.get(position).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < list.size(); i++) {
							Ad ads=list.get(i);
							ads.setPicture(ads.getPath());
							list.set(i, ads);
						}
						// DaTuListActivity gets the ads through this static list, not through the
						// intent, so the list is refilled just before the activity starts.
						DaTuListActivity.list.clear();
						DaTuListActivity.list.addAll(list);
						Intent in=new Intent(mContext,DaTuListActivity.class);
						// Index of the last ad, which is the image this wrap page shows.
						in.putExtra("id", (list.size()-1)+"");
						startActivityForResult(in, 0);
					}

					// the adapter has no activity, so the request code is ignored
					private void startActivityForResult(Intent intent, int requestCode) {
						mContext.startActivity(intent);
					}
				});
				
			}else if (position==views.size()-1) {
				imageLoader.displayImage("http://server.example:7080"+list.get(0).getPath(), ((ImageView)views.get(position)), options);
				views.get(position).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < list.size(); i++) {
							Ad ads=list.get(i);
							ads.setPicture(ads.getPath());
							list.set(i, ads);
						}
						DaTuListActivity.list.clear();
						DaTuListActivity.list.addAll(list);
						Intent in=new Intent(mContext,DaTuListActivity.class);
						// This wrap page shows ad 0, so it passes index 0.
						in.putExtra("id", "0");
						startActivityForResult(in, 0);
					}

					private void startActivityForResult(Intent intent, int requestCode) {
						mContext.startActivity(intent);
					}
				});
				

			}else {
				// Any exception here is caught, for example when list has no entry at position-1.
				// The page is still added and still gets its click handler.
				try {
					imageLoader.displayImage("http://server.example:7080"+list.get(position-1).getPath(), ((ImageView)views.get(position)), options);
				} catch (Exception e) {

				}
				views.get(position).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int i = 0; i < list.size(); i++) {
							Ad ads=list.get(i);
							ads.setPicture(ads.getPath());
							list.set(i, ads);
						}
						DaTuListActivity.list.clear();
						DaTuListActivity.list.addAll(list);
						Intent in=new Intent(mContext,DaTuListActivity.class);
						// Passes the index of the ad shown on this page; for example, page 2
						// passes "1".
						in.putExtra("id", position-1+"");
						startActivityForResult(in, 0);
					}

					private void startActivityForResult(Intent intent, int requestCode) {
						mContext.startActivity(intent);
					}
				});
				
			}
		}
		

		return views.get(position);
	}

	

	

	


}
