package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.ZWfenlei;

import java.util.List;

/**
 * 政务咨询分类列表（各级共用）
 */
public class ListViewAapaterzwfenlei extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<ZWfenlei> mData;
	public ListViewAapaterzwfenlei(Context context, List<ZWfenlei> list)
	{
		this.mInflater = LayoutInflater.from(context);
		mData = list;
	}
	@Override
	public int getCount()
	{
		return mData.size();
	}
	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fenleizong_item, null);
			holder.t_chengshi = (TextView) convertView.findViewById(R.id.t_chengshi);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.t_chengshi.setText(mData.get(position).getTypename());
		return convertView;
	}
	class ViewHolder
	{
		public TextView t_chengshi;
	}
}
