package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.ZWfenlei;

import java.util.List;

/**
 * 政务咨询分类列表（各级共用）
 */
public class ListViewAapaterzwfenlei extends TextRowAdapter<ZWfenlei>
{
	/**
	 * Each ZWfenlei row is labelled with its typename in the fenleizong_item layout shared with
	 * ListViewAapaterfenlei. List handling is inherited from TextRowAdapter.
	 */
	public ListViewAapaterzwfenlei(Context context, List<ZWfenlei> list)
	{
		super(context, list, R.layout.fenleizong_item);
	}
	@Override
	protected String label(ZWfenlei item)
	{
		return item.getTypename();
	}
}
