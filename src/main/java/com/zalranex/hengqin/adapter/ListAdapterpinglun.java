/*
 * Binds review entries to rows of nickname, grade, comment and time. Each entry's level string
 * becomes 优, 良 or 差 by comparison with the best and good values given at construction. The public
 * constructor uses the case review layout with "2" as best and "1" as good. The package-private
 * one lets a subclass supply its own layout and level pair.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Pinglun;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 案件评价列表：level 2 优、1 良、其余 差（与 PingJiaActivity 提交的一致）；
 * 其他评价列表以自己的行布局和优、良的 level 共用
 */
public class ListAdapterpinglun extends BaseAdapter {
	private Context mContext;
	/**
	 * A wildcard type, so a subclass's list of another Pinglun type, such as Shangpingpj, can be
	 * passed in.
	 */
	private List<? extends Pinglun> pics;
	private int layout;
	private String best;
	private String good;

	public ListAdapterpinglun(List<Pinglun> pics, Context context) {
		this(pics, context, R.layout.anjian_pinglun, "2", "1");
	}

	ListAdapterpinglun(List<? extends Pinglun> pics, Context context, int layout, String best, String good) {
		mContext = context;
		this.pics = pics;
		this.layout = layout;
		this.best = best;
		this.good = good;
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
			convertView = View.inflate(mContext, layout, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_lv = (TextView) convertView.findViewById(R.id.tv_lv);
			holder.tv_con = (TextView) convertView.findViewById(R.id.tv_con);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Pinglun pl = pics.get(position);
		holder.tv_name.setText(pl.getNickname());
		// Exact string match. With the default pair, level "2" shows 优, "1" shows 良, and any other
		// value, such as "3", shows 差.
		if (pl.getLevel().equals(best)) {
			holder.tv_lv.setText("优");
		} else if (pl.getLevel().equals(good)) {
			holder.tv_lv.setText("良");
		} else {
			holder.tv_lv.setText("差");
		}
		holder.tv_con.setText(pl.getComment());
		holder.tv_time.setText(getStrTime(pl.getAdd_time()));
		return convertView;
	}

	public String getStrTime(String time) {
		if (time.equals("")) {
			return "";
		}
		// Seconds are turned into milliseconds, so "5" becomes 5000, then formatted in the default
		// time zone. An empty string gives an empty label.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000));
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_lv;
		TextView tv_con;
		TextView tv_time;
	}
}
