/*
 * Binds help entries to rows that show only the entry title; the adapter attaches no click
 * handling of its own.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Ad;

import java.util.List;

/**
 * 帮助列表：点击由 BangZuActivity 打开文章
 */
public class ListAdapterbangzhu extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference: changes to the caller's list appear after notifyDataSetChanged, since
	 * getCount reads its size directly.
	 */
	private List<Ad> pics;

	public ListAdapterbangzhu(List<Ad> pics, Context context) {
		mContext = context;
		this.pics = pics;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. Its TextView is cached in the
		// tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.bangzhu_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(pics.get(position).getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
	}
}
