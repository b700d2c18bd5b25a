/*
 * Binds each donor record to a row with a round avatar, nickname and donated amount.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.JuanZeng;
import com.zalranex.hengqin.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 公益活动的捐赠人列表
 */
public class ListAdapterjuanzeng extends BaseAdapter {
	private Context mContext;
	private List<JuanZeng> pics;

	public ListAdapterjuanzeng(List<JuanZeng> pics, Context context) {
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
			// Inflated only when no recycled view exists. The three views are cached in the tag,
			// so rebinding skips the lookups.
			convertView = View.inflate(mContext, R.layout.juanzeng_item, null);
			holder = new ViewHolder();
			holder.civ_tou = (CircleImageView) convertView.findViewById(R.id.civ_tou);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is read at bind time, so callers update it in place and then call
		// notifyDataSetChanged.
		JuanZeng jz = pics.get(position);
		holder.tv_name.setText(jz.getNickname());
		// The amount is wrapped in the 捐赠…元 label: an amount of 50 shows "捐赠50元".
		holder.tv_money.setText("捐赠" + jz.getAmount() + "元");
		// The avatar URL is the fixed city-service host followed by cover_path. Picasso replaces
		// any pending load for a recycled view.
		Picasso.with(mContext).load("http://city-service.example:7080" + jz.getCover_path()).into(holder.civ_tou);
		return convertView;
	}

	class ViewHolder {
		CircleImageView civ_tou;
		TextView tv_name;
		TextView tv_money;
	}
}
