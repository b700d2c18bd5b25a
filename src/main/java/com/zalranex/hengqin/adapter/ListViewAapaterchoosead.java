package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.DiZHi;

import java.util.List;

/**
 * 地址选择列表（省、市、区三级共用）
 */
public class ListViewAapaterchoosead extends TextRowAdapter<DiZHi>
{
	/**
	 * Each DiZHi is shown as one text row of item_listview_choosead, labelled with its name.
	 * Inflation, reuse and counting come from TextRowAdapter.
	 */
	public ListViewAapaterchoosead(Context context, List<DiZHi> list)
	{
		super(context, list, R.layout.item_listview_choosead);
	}
	@Override
	protected String label(DiZHi item)
	{
		return item.getName();
	}
}
