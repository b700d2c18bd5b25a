/*
 * Shows a grid of case images loaded from host plus each item's path. A tap copies every path into
 * the picture field, fills the static DaTuListActivity.list with the whole list, and opens that
 * activity at the tapped position. The package-private constructor lets other image lists change
 * the layout and host.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalranex.hengqin.activity.DaTuListActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Ad;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 案件处理图片格子：点击打开 DaTuListActivity 看大图；其他图片列表以自己的行布局和图片地址共用
 */
public class ListAdapterchuli extends BaseAdapter {
	private Context mContext;
	private List<Ad> pics;
	private int layout;
	private String host;

	public ListAdapterchuli(List<Ad> pics, Context context) {
		this(pics, context, R.layout.chuli_item, "http://cases.example:7080");
	}

	ListAdapterchuli(List<Ad> pics, Context context, int layout, String host) {
		mContext = context;
		this.pics = pics;
		this.layout = layout;
		this.host = host;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final because the click listener captures it as the starting index.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, layout, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Picasso.with(mContext).load(host + pics.get(position).getPath()).into(holder.iv_img);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DaTuListActivity shows getPicture() of its static list
				for (Ad ad : pics) {
					ad.setPicture(ad.getPath());
				}
				// The shared list is cleared and refilled before startActivity, so the viewer
				// reads this list and not whatever an earlier screen left there.
				DaTuListActivity.list.clear();
				DaTuListActivity.list.addAll(pics);
				Intent in = new Intent(mContext, DaTuListActivity.class);
				// Sent as a string: position 2 becomes "2".
				in.putExtra("id", position + "");
				mContext.startActivity(in);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
	}
}
