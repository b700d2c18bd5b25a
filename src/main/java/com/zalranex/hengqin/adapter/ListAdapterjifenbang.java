/*
 * Binds leaderboard entries to rows with rank, avatar, nickname and score. The rank comes from the
 * row position, not from the entry.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.JiFen;
import com.zalranex.hengqin.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 积分排行榜：列表按名次排好，前三名显示奖牌图
 */
public class ListAdapterjifenbang extends BaseAdapter {
	private Context mContext;
	private List<JiFen> pics;

	public ListAdapterjifenbang(List<JiFen> pics, Context context) {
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
			convertView = View.inflate(mContext, R.layout.jifen_item, null);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iv_pai = (ImageView) convertView.findViewById(R.id.iv_pai);
			holder.civ_tou = (CircleImageView) convertView.findViewById(R.id.civ_tou);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JiFen jf = pics.get(position);
		// Positions 0, 1 and 2 show the pm1, pm2 or pm3 medal and hide the number. Every other row
		// hides the medal and shows position + 1.
		if (position < 3) {
			// Visibility is set in both branches because a recycled row may come from the other
			// kind.
			holder.iv_pai.setVisibility(View.VISIBLE);
			holder.iv_pai.setBackgroundResource(position == 0 ? R.drawable.pm1 : position == 1 ? R.drawable.pm2 : R.drawable.pm3);
			holder.tv_num.setVisibility(View.GONE);
		} else {
			holder.iv_pai.setVisibility(View.GONE);
			holder.tv_num.setVisibility(View.VISIBLE);
			// Ranks are 1-based, so position 3 shows "4". Evaluation runs left to right: the
			// numbers are added first, then the sum becomes text.
			holder.tv_num.setText(position + 1 + "");
		}
		holder.tv_name.setText(jf.getNickname());
		// The score is prefixed with 积分, so a score of 120 shows "积分120".
		holder.tv_score.setText("积分" + jf.getScore());
		// Avatars come from a different host than the other lists, with cover_path appended.
		Picasso.with(mContext).load("http://api.example:7080" + jf.getCover_path()).into(holder.civ_tou);
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		ImageView iv_pai;
		CircleImageView civ_tou;
		TextView tv_name;
		TextView tv_score;
	}
}
