/*
 * Shows each payout method with its title, its bound number or "未绑定", and a tick for the method
 * whose id equals the static TiXianActivity.id.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.TiXianActivity;
import com.zalranex.hengqin.entry.ZhiFu;

import java.util.List;

/**
 * 提现方式列表：TiXianActivity.id 所指的一项打勾；点击由 TiXianActivity 处理
 */
public class ListAdapterZhiFu extends BaseAdapter {
	private Context mContext;
	private List<ZhiFu> pics;

	public ListAdapterZhiFu(List<ZhiFu> pics, Context context) {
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
			convertView = View.inflate(mContext, R.layout.zhifu_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iv_xz = (ImageView) convertView.findViewById(R.id.iv_xz);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhiFu zf = pics.get(position);
		holder.tv_name.setText(zf.getTitle());
		// When isIsyou is false no account is bound, so the unbound label replaces the number.
		holder.tv_num.setText(zf.isIsyou() ? zf.getNum() : "未绑定");
		// The selection lives in TiXianActivity's static id rather than in the adapter, and is
		// read at bind time. After changing it, the list must be redrawn for the tick to move.
		if (zf.getId().equals(TiXianActivity.id)) {
			// Both branches set a background so a recycled row cannot keep a stale tick.
			holder.iv_xz.setBackgroundResource(R.drawable.xz_y);
		} else {
			holder.iv_xz.setBackgroundResource(R.drawable.xz_n);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_num;
		ImageView iv_xz;
	}
}
