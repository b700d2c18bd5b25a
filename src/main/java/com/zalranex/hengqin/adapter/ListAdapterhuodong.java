/*
 * Binds volunteer activity entries to rows that show a title and a cover image.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.HuoDong;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 志愿活动列表：点击由 HuoDongActivity 处理
 */
public class ListAdapterhuodong extends BaseAdapter {
	private Context mContext;
	private List<HuoDong> pics;

	public ListAdapterhuodong(List<HuoDong> pics, Context context) {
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
		// Rows are inflated only when nothing is recycled. Both views are cached in a ViewHolder
		// tag, so rebinding skips the lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.huodong_item, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is read at bind time, so a caller that changes it must call
		// notifyDataSetChanged.
		HuoDong hd = pics.get(position);
		holder.tv_title.setText(hd.getTitle());
		// The fixed portal host is prefixed to cover_path. Picasso loads into the recycled
		// ImageView and replaces any earlier request for that view.
		Picasso.with(mContext).load("http://portal.example:7080" + hd.getCover_path()).into(holder.iv_img);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_title;
	}
}
