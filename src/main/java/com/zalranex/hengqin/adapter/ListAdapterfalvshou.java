/*
 * Reuses the law article binding and tap behaviour with the favourites row layout. Without setsou
 * the mode stays 0, so titles are not highlighted.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.FaLvList;

import java.util.List;

/**
 * 我的收藏（法律法规）：法律法规文章列表的收藏行布局，点击打开 FaLvInfoActivity（type 为 "0"）
 */
public class ListAdapterfalvshou extends ListAdapterfalv {
	public ListAdapterfalvshou(List<FaLvList> pics, Context context) {
		super(pics, context, R.layout.falv_item_shou);
	}
}
