/*
 * Binds each QianDao check-in record to a recycled qiandao_item row. The time label comes from
 * getStrTime, and the place and content are set as text. Picasso loads the photo from a fixed
 * server prefix joined with the record's cover path.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.QianDao;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 签到历史：时间、地点、内容和签到照片
 */
public class ListAdapterqiandao extends BaseAdapter {
	private Context mContext;
	private List<QianDao> pics;

	public ListAdapterqiandao(List<QianDao> pics, Context context) {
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
		// A null convertView means no row is free for reuse, so a new row is inflated and its
		// child views are cached in a ViewHolder stored as the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.qiandao_item, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.tv_con = (TextView) convertView.findViewById(R.id.tv_con);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call because a reused row still shows the record it held
		// last.
		QianDao qd = pics.get(position);
		holder.tv_time.setText(getStrTime(qd.getAdd_time()));
		holder.tv_addr.setText("地点：" + qd.getAreaname());
		holder.tv_con.setText(qd.getContent());
		Picasso.with(mContext).load("http://app-server.example:7080" + qd.getCover_path()).into(holder.iv_img);
		return convertView;
	}

	/**
	 * Treats time as whole seconds since the epoch and multiplies by 1000 for Date. So "60"
	 * becomes 60000 ms and prints as one minute past the epoch in the device time zone. Text that
	 * is not a number makes Long.valueOf throw.
	 */
	public String getStrTime(String time) {
		if (time.equals("")) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000));
	}

	class ViewHolder {
		TextView tv_time;
		TextView tv_addr;
		TextView tv_con;
		ImageView iv_img;
	}
}
