/*
 * Lists article rows with cover image, title and formatted time, and on tap starts a detail
 * activity carrying the title and id. The layout, image host prefix, target activity class and
 * title extra key are fixed at construction. The public constructor fills them for the city
 * broadcast list, and the package-private one lets sibling lists reuse the same row binding.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.BoBaoWebActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.BroadcastList;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 城市播报文章列表：点击打开 BoBaoWebActivity（extras "title"、"id"）；
 * 其他文章列表以自己的行布局、图片地址和详情页（标题放在 titleExtra 下）共用
 */
public class ListAdapterBroacastList extends BaseAdapter {
	private Context mContext;
	private List<? extends BroadcastList> pics;
	private int layout;
	private String host;
	private Class<?> info;
	private String titleExtra;

	public ListAdapterBroacastList(List<BroadcastList> pics, Context context) {
		this(pics, context, R.layout.xuanchuan_item, "http://portal.example:7080", BoBaoWebActivity.class, "title");
	}

	/**
	 * Package-private, so only adapters in this package can pick another layout, host, target or
	 * title key. The list is held by reference, so callers change it in place and then call
	 * notifyDataSetChanged.
	 */
	ListAdapterBroacastList(List<? extends BroadcastList> pics, Context context, int layout, String host, Class<?> info, String titleExtra) {
		mContext = context;
		this.pics = pics;
		this.layout = layout;
		this.host = host;
		this.info = info;
		this.titleExtra = titleExtra;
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
			// New rows are inflated and their views cached in a ViewHolder tag, which recycled
			// rows reuse. Every row layout passed in must therefore contain iv_img, tv_title and
			// tv_time.
			convertView = View.inflate(mContext, layout, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BroadcastList bl = pics.get(position);
		holder.tv_title.setText(bl.getTitle());
		holder.tv_time.setText(getStrTime(bl.getAdd_time()));
		Picasso.with(mContext).load(host + bl.getCover_path()).into(holder.iv_img);
		// A fresh listener is set on every bind, so a recycled row opens the item it now shows,
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, info);
				in.putExtra(titleExtra, bl.getTitle());
				in.putExtra("id", bl.getId());
				mContext.startActivity(in);
			}
		});
		return convertView;
	}

	public String getStrTime(String time) {
		if (time.equals("")) {
			return "";
		}
		// add_time is in seconds since the epoch: "90" becomes 90000 ms, then is formatted in the
		// default time zone. An empty string gives an empty label.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000));
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_title;
		TextView tv_time;
	}
}
