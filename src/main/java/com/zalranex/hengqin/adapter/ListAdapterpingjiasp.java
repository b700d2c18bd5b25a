/*
 * Reuses the review list binding with the goods review row layout. It passes "1" as the best level
 * and "2" as the good level, the reverse of the case review list.
 */
package com.zalranex.hengqin.adapter;

import android.content.Context;

import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.entry.Shangpingpj;

import java.util.List;

/**
 * 商品评价列表：level 1 优、2 良、其余 差（与 ShangPingPingJiaActivity 提交的一致）
 */
public class ListAdapterpingjiasp extends ListAdapterpinglun {
	public ListAdapterpingjiasp(List<Shangpingpj> pics, Context context) {
		super(pics, context, R.layout.shangpinpj_item, "1", "2");
	}
}
