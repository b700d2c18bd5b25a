/*
 * Shows one school_item row per School with its name, address and a cover image that Picasso loads
 * from a fixed server prefix plus the cover path. Tapping the row opens SchoolActivity, and
 * tapping the bt_kan button opens XiaoYuanFuWuInFoActivity. Both go through open, which passes the
 * school's id and name as extras.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.SchoolActivity;
import com.zalranex.hengqin.activity.XiaoYuanFuWuInFoActivity;
import com.zalranex.hengqin.entry.School;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 学校列表：点击一行打开 SchoolActivity（报案、抢单、建议），"学校简介" 打开
 * XiaoYuanFuWuInFoActivity；两者都带 extras "id"、"name"
 */
public class ListAdapterschool extends BaseAdapter {
	private Context mContext;
	private List<School> pics;

	public ListAdapterschool(List<School> pics, Context context) {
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
			convertView = View.inflate(mContext, R.layout.school_item, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			holder.bt_kan = (Button) convertView.findViewById(R.id.bt_kan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final School s = pics.get(position);
		holder.tv_name.setText(s.getSchool_name());
		holder.tv_addr.setText("地址：" + s.getAddress());
		Picasso.with(mContext).load("http://api.example:7080" + s.getCover_path()).into(holder.iv_img);
		// Listeners are set again on every bind and capture the final School s. A recycled row
		// therefore opens the school it now shows, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(SchoolActivity.class, s);
			}
		});
		holder.bt_kan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(XiaoYuanFuWuInFoActivity.class, s);
			}
		});
		return convertView;
	}

	/**
	 * Builds an explicit Intent for cls on mContext, so the row tap and the button tap share one
	 * helper and both targets get the same two extras.
	 */
	private void open(Class<?> cls, School s) {
		Intent in = new Intent(mContext, cls);
		in.putExtra("id", s.getId());
		in.putExtra("name", s.getSchool_name());
		mContext.startActivity(in);
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_name;
		TextView tv_addr;
		Button bt_kan;
	}
}
