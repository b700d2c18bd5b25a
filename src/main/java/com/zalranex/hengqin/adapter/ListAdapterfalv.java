/*
 * Lists law articles with title and time, optionally tinting search matches in the title red, and
 * on tap opens FaLvInfoActivity. The sou and key values set by setsou both colour the rows and go
 * into the tap intent, so one pair drives both the display and the detail request. The
 * package-private constructor lets subclasses supply their own row layout.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
 * 法律法规文章列表：点击打开 FaLvInfoActivity（extras "id"、"type"、"title"）；
 * setsou(1, 关键字) 时标题中的关键字标红，详情按 type "1" 带关键字打开
 */
public class ListAdapterfalv extends BaseAdapter {
	private Context mContext;
	private List<FaLvList> pics;
	private int layout;
	/**
	 * Only the value 1 turns on highlighting. The value is also sent as the "type" extra, so 0
	 * goes out as "0".
	 */
	int sou = 0;
	String key = "";

	public ListAdapterfalv(List<FaLvList> pics, Context context) {
		this(pics, context, R.layout.falv_item);
	}

	ListAdapterfalv(List<FaLvList> pics, Context context, int layout) {
		mContext = context;
		this.pics = pics;
		this.layout = layout;
	}

	public void setsou(int sou, String key) {
		this.sou = sou;
		this.key = key;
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
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FaLvList fl = pics.get(position);
		SpannableString title = new SpannableString(fl.getTitle());
		// The length check matters: with an empty key, indexOf would keep returning the same index
		// and the loop would never end.
		if (sou == 1 && key.length() > 0) {
			// Marks each non-overlapping match. For title "ABAB" and key "AB" it spans 0-2,
			// searches again from 2, spans 2-4, then gets -1 and stops.
			for (int i = fl.getTitle().indexOf(key); i >= 0; i = fl.getTitle().indexOf(key, i + key.length())) {
				title.setSpan(new ForegroundColorSpan(Color.RED), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		holder.tv_title.setText(title);
		holder.tv_time.setText(getStrTime(fl.getAdd_time()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, FaLvInfoActivity.class);
				in.putExtra("id", fl.getId());
				in.putExtra("type", sou + "");
				// The search key is sent under "title", not the article's own title.
				in.putExtra("title", key);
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
