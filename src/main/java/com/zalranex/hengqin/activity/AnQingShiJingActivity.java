/*
 * Binds the shared paged case list to the case-list endpoint. Once the categories load, it fetches
 * page one straight away and shows the rows through the rating adapter. Each page request adds the
 * stored group and the page number.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zalranex.hengqin.adapter.ListAdapterpingjia;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

/**
 * 案情实景：案件列表（Case/lists 分页），行内可评价或去处理
 */
public class AnQingShiJingActivity extends CasePagesActivity {

	public AnQingShiJingActivity() {
		super("http://cases.example:7080", "/Case/lists");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(R.layout.activity_anqingshijing, "案情实景");
	}

	@Override
	BaseAdapter newAdapter() {
		return new ListAdapterpingjia(list, mContext);
	}

	@Override
	void onCategories() {
		getlist();
	}

	@Override
	String page() {
		return "&group=" + new SharePreferenceUtil(mContext).getLatt() + "&page=" + p;
	}
}
