/*
 * Binds message entries to rows showing the title and the add time as yyyy-MM-dd HH:mm.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.News;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表：点击由 XIaoXIActivity 处理
 */
public class ListAdapternews extends BaseAdapter {
	private Context mContext;
	private List<News> pics;

	public ListAdapternews(List<News> pics, Context context) {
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
		if (convertView == null) {
			// Inflation happens only for a fresh row; the holder tag keeps both TextViews for
			// recycled rows.
			convertView = View.inflate(mContext, R.layout.news_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News ns = pics.get(position);
		holder.tv_title.setText(ns.getTitle());
		// add_time must be empty or all digits, because anything else makes getStrTime throw
		// during getView.
		holder.tv_time.setText(getStrTime(ns.getAdd_time()));
		return convertView;
	}

	/**
	 * Converts seconds to milliseconds before formatting in the default time zone: "3600" becomes
	 * 3600000 ms, one hour after the epoch. An empty string returns an empty label.
	 */
	public String getStrTime(String time) {
		if (time.equals("")) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000));
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
	}
}
