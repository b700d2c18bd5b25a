package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.XuanChuanInfoActivity;
import com.zalranex.hengqin.entry.XuanChuanList;

import java.util.List;

/**
 * 平安宣传文章列表：点击打开 XuanChuanInfoActivity（extras "id"、"name"）
 */
public class ListAdapterxuanchuan extends ListAdapterBroacastList {
	public ListAdapterxuanchuan(List<XuanChuanList> pics, Context context) {
		// Hands ListAdapterBroacastList the xuanchuan_item layout, an image server prefix,
		// XuanChuanInfoActivity as the activity to open and the key "name". All row binding is
		// inherited from that base class.
		super(pics, context, R.layout.xuanchuan_item, "http://portal.example:7080", XuanChuanInfoActivity.class, "name");
	}
}
