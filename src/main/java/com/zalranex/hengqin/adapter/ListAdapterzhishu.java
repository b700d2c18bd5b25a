/*
 * Shows each ZhiShu entry as a zhishu_item row with its title and score. Inflated rows are reused,
 * and a ViewHolder kept in each row's tag saves repeated view lookups.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.ZhiShu;

import java.util.List;

/**
 * 平安指数列表
 */
public class ListAdapterzhishu extends BaseAdapter {
	private Context mContext;
	private List<ZhiShu> pics;

	public ListAdapterzhishu(List<ZhiShu> pics, Context context) {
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
		// Inflation and the two findViewById lookups happen only for a new row; a reused row takes
		// its cached holder from getTag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.zhishu_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhiShu zs = pics.get(position);
		// Both texts are written on every call, so a reused row never shows the previous entry's
		// values.
		holder.tv_title.setText(zs.getTitle());
		holder.tv_score.setText(zs.getScore());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_score;
	}
}
