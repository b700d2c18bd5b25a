package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.FenLei;

import java.util.List;

/**
 * 案件分类、状态筛选列表
 */
public class ListViewAapaterfenlei extends TextRowAdapter<FenLei>
{
	/**
	 * Each FenLei row is labelled with its title in the fenleizong_item layout, which
	 * ListViewAapaterzwfenlei also uses. List handling is inherited from TextRowAdapter.
	 */
	public ListViewAapaterfenlei(Context context, List<FenLei> list)
	{
		super(context, list, R.layout.fenleizong_item);
	}
	@Override
	protected String label(FenLei item)
	{
		return item.getTitle();
	}
}
