/*
 * Full-screen image pager over the static list, which is filled before launch. Each page builds an
 * image fragment from the base host plus that item's picture path, and a counter shows the
 * one-based position.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.frament.DaTuFrament;
import com.zalranex.hengqin.view.AlbumViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看大图：list 由广告适配器在打开前填好，extra "id" 为起始下标
 */
public class DaTuListActivity extends FragmentActivity {
	/**
	 * Static and shared, so the pager reads whatever the list holds at the moment each page is
	 * built.
	 */
	public static List<Ad> list = new ArrayList<Ad>();
	private AlbumViewPager myviewpager;
	private TextView tv_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datulist);
		myviewpager = (AlbumViewPager) findViewById(R.id.myviewpager);
		tv_num = (TextView) findViewById(R.id.tv_num);
		myviewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new DaTuFrament("http://portal.example:7080" + list.get(position).getPicture(), myviewpager);
			}

			@Override
			public int getCount() {
				return list.size();
			}
		});
		myviewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tv_num.setText((position + 1) + "/" + list.size());
			}
		});
		// The "id" extra is a string index and is parsed here; for example, "2" opens the third
		// image and shows 3/N.
		int i = Integer.parseInt(getIntent().getStringExtra("id"));
		myviewpager.setCurrentItem(i);
		tv_num.setText((i + 1) + "/" + list.size());
	}
}
