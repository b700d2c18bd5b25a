/*
 * Base class for single-line lists. It holds the items, inflates the layout chosen by the
 * subclass, caches the TextView with id t_chengshi in a ViewHolder, and asks label for each row's
 * text. Every layout passed in must contain a TextView with that id.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.hengqin.activity.R;

import java.util.List;

/**
 * 单行文字列表：每行一个 t_chengshi，文字由子类按条目给出
 */
public abstract class TextRowAdapter<T> extends BaseAdapter
{
	private LayoutInflater mInflater;
	private List<T> mData;
	private int layout;
	public TextRowAdapter(Context context, List<T> list, int layout)
	{
		this.mInflater = LayoutInflater.from(context);
		mData = list;
		this.layout = layout;
	}
	/** The text of an item's row. */
	protected abstract String label(T item);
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
			convertView = mInflater.inflate(layout, null);
			holder.t_chengshi = (TextView) convertView.findViewById(R.id.t_chengshi);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so a reused row always shows the label of the item now at
		// its position.
		holder.t_chengshi.setText(label(mData.get(position)));
		return convertView;
	}
	class ViewHolder
	{
		public TextView t_chengshi;
	}
}
