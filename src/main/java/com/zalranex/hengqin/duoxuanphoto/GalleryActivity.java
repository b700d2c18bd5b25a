/*
 * Shows the shared Bimp.tempSelectBitmap as swipeable pages, starting at the index given in the
 * "ID" extra, and can delete the current image from that list. Each page's bitmap comes from
 * ImageItem.getBitmap, which decodes once per item.
 */
package com.zalranex.hengqin.duoxuanphoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalranex.hengqin.activity.R;

/**
 * 翻看已选图片（从第 ID 张起），可删除当前这张
 */
public class GalleryActivity extends Activity {
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		pager = (ViewPager) findViewById(R.id.gallery01);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GalleryActivity.this);
				iv.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and rebuild every page after
				// notifyDataSetChanged, so a deleted image does not stay on screen in a cached
				// page.
				return POSITION_NONE;
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared list is changed directly, so every screen that reads it sees the
				// removal. max is then clamped to the new size, and an empty list closes the
				// gallery because there is nothing left to show.
				Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
				Bimp.max = Math.min(Bimp.max, Bimp.tempSelectBitmap.size());
				if (Bimp.tempSelectBitmap.isEmpty()) {
					finish();
				} else {
					pager.getAdapter().notifyDataSetChanged();
				}
			}
		});
	}
}
