/*
 * Lists XXtype entries as one-line text cells. When istype is true, a cell shows typename and is
 * matched on type_id. Otherwise it shows position_name and is matched on id. The entry whose key
 * equals the id field is drawn in the top colour, and every other entry in black.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.XXtype;

import java.util.List;

/**
 * 分类格子：istype 为 true 时显示分类（type_id/typename），否则显示位置（id/position_name）；
 * 与 setid 相同的一项标为选中色
 */
public class ListAdapterxxtype extends BaseAdapter {
	private Context mContext;
	private List<XXtype> pics;
	/**
	 * Key of the highlighted entry. It is compared with type_id or with id, as istype selects.
	 */
	String id = "";
	boolean istype = true;

	public ListAdapterxxtype(List<XXtype> pics, Context context) {
		mContext = context;
		this.pics = pics;
	}

	/**
	 * Both setters only change fields that getView reads, so the cells change once rows are
	 * rebound, for example after notifyDataSetChanged.
	 */
	public void setid(String id) {
		this.id = id;
	}

	public void setistype(boolean istype) {
		this.istype = istype;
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
			convertView = View.inflate(mContext, R.layout.xxtype_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XXtype t = pics.get(position);
		holder.tv_name.setText(istype ? t.getTypename() : t.getPosition_name());
		// Both branches set a colour because a reused cell would otherwise keep the colour of the
		// entry it showed before.
		if (id.equals(istype ? t.getType_id() : t.getId())) {
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.top));
		} else {
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
