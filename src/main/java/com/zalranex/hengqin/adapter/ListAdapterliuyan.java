/*
 * Binds each message left on an activity to a row with avatar, nickname, time and text. The time
 * is formatted by the local getStrTime from timestamps in seconds.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.LiuYan;
import com.zalranex.hengqin.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 公益活动的留言列表
 */
public class ListAdapterliuyan extends BaseAdapter {
	private Context mContext;
	private List<LiuYan> pics;

	public ListAdapterliuyan(List<LiuYan> pics, Context context) {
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
			convertView = View.inflate(mContext, R.layout.liuyan_item, null);
			holder = new ViewHolder();
			holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// tv_fen receives the formatted add time.
			holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
			holder.tv_con = (TextView) convertView.findViewById(R.id.tv_con);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read from the shared list at bind time; changes show after notifyDataSetChanged.
		LiuYan ly = pics.get(position);
		holder.tv_name.setText(ly.getNickname());
		holder.tv_fen.setText(getStrTime(ly.getAdd_time()));
		holder.tv_con.setText(ly.getContent());
		// The avatar URL is the fixed city-service host followed by cover_path. The load targets
		// the recycled CircleImageView and replaces any earlier request for it.
		Picasso.with(mContext).load("http://city-service.example:7080" + ly.getCover_path()).into(holder.civ_icon);
		return convertView;
	}

	/**
	 * Only the empty string is short-circuited to an empty label. Long.valueOf throws
	 * NumberFormatException on any other non-numeric text. "120" becomes 120000 ms.
	 */
	public String getStrTime(String time) {
		if (time.equals("")) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000));
	}

	class ViewHolder {
		CircleImageView civ_icon;
		TextView tv_name;
		TextView tv_fen;
		TextView tv_con;
	}
}
