package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.YouHuiWebActivity;
import com.zalranex.hengqin.entry.YouHuiZhengCe;

import java.util.List;

/**
 * 优惠政策列表：点击打开 YouHuiWebActivity（extras "title"、"id"）
 */
public class ListAdapteryouhuizhengce extends ListAdapterBroacastList {
	public ListAdapteryouhuizhengce(List<YouHuiZhengCe> pics, Context context) {
		// Hands ListAdapterBroacastList the youhui_item layout, an image server prefix,
		// YouHuiWebActivity as the activity to open and the key "title". All row binding is
		// inherited from that base class.
		super(pics, context, R.layout.youhui_item, "http://api.portal.example:7080", YouHuiWebActivity.class, "title");
	}
}
