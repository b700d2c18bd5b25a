package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Ad;

import java.util.List;

/**
 * 商户详情图片列表：点击打开 DaTuListActivity 看大图
 */
public class ListAdapterxiangqing extends ListAdapterchuli {
	public ListAdapterxiangqing(List<Ad> pics, Context context) {
		// Only the layout and the image server prefix are chosen here; every list behaviour is
		// inherited from ListAdapterchuli.
		super(pics, context, R.layout.xiangqing_item, "http://shop-api.example:7080");
	}
}
