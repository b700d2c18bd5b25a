/*
 * Binds each JYlishi suggestion to a yjlishi_item row with its content and formatted time. When
 * the record has a non-empty reply, the ll_huifu block shows the reply text and the reply time;
 * otherwise that block is hidden. Every timestamp goes through getStrTime.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.JYlishi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 历史建议：建议内容和时间，有回复时显示回复
 */
public class ListAdapteryjlishi extends BaseAdapter {
	private Context mContext;
	private List<JYlishi> pics;

	public ListAdapteryjlishi(List<JYlishi> pics, Context context) {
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
			convertView = View.inflate(mContext, R.layout.yjlishi_item, null);
			holder = new ViewHolder();
			holder.tv_con = (TextView) convertView.findViewById(R.id.tv_con);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_huifu = (LinearLayout) convertView.findViewById(R.id.ll_huifu);
			holder.tv_huicon = (TextView) convertView.findViewById(R.id.tv_huicon);
			holder.tv_huitime = (TextView) convertView.findViewById(R.id.tv_huitime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JYlishi jy = pics.get(position);
		holder.tv_con.setText(jy.getContent());
		holder.tv_time.setText(getStrTime(jy.getAdd_time()));
		// Visibility is set in both branches because a recycled row that once showed a reply would
		// otherwise keep the reply block visible for a record without one.
		if (jy.getReply() != null && jy.getReply().length() > 0) {
			holder.ll_huifu.setVisibility(View.VISIBLE);
			holder.tv_huicon.setText("回复：" + jy.getReply());
			holder.tv_huitime.setText(getStrTime(jy.getReply_time()));
		} else {
			holder.ll_huifu.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Reads the value as seconds since the epoch. For example "120" becomes 120000 ms, two minutes
	 * past the epoch, formatted as yyyy-MM-dd HH:mm in the device time zone. Text that is not a
	 * number makes Long.valueOf throw.
	 */
	public String getStrTime(String time) {
		if (time.equals("")) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000));
	}

	class ViewHolder {
		TextView tv_con;
		TextView tv_time;
		LinearLayout ll_huifu;
		TextView tv_huicon;
		TextView tv_huitime;
	}
}
