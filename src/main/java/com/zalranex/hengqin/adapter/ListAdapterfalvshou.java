package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.FaLvInfoActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.FaLvList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏（法律法规）：点击打开 FaLvInfoActivity（extras "id"、"type" 为 "0"）
 */
public class ListAdapterfalvshou extends BaseAdapter {
	private Context mContext;
	private List<FaLvList> pics;

	public ListAdapterfalvshou(List<FaLvList> pics, Context context) {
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
			convertView = View.inflate(mContext, R.layout.falv_item_shou, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FaLvList fl = pics.get(position);
		holder.tv_title.setText(fl.getTitle());
		holder.tv_time.setText(getStrTime(fl.getAdd_time()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, FaLvInfoActivity.class);
				in.putExtra("id", fl.getId());
				in.putExtra("type", "0");
				mContext.startActivity(in);
			}
		});
		return convertView;
	}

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
