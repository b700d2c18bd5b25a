/*
 * Builds the home screen: onCreateView wires three tiles to open activities, then starts two GET
 * requests whose callbacks fill the banner and the case list. The what argument routes each reply:
 * 0 fills the ViewPager, 1 saves the category data to preferences and only then requests the case
 * list as what 2, which fills the list view. Each request is signed with a fresh timestamp and the
 * stored login values, and any error or a code other than 1000 leaves the screen as it was.
 */
package com.zalranex.hengqin.frament;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalranex.hengqin.activity.AnQingShiJingActivity;
import com.zalranex.hengqin.activity.BaoAnActivity;
import com.zalranex.hengqin.activity.BaseActivity;
import com.zalranex.hengqin.activity.QiangDanActivity;
import com.zalranex.hengqin.activity.R;
import com.zalranex.hengqin.activity.TouPiaoWebActivity;
import com.zalranex.hengqin.adapter.ListAdapterzuixin;
import com.zalranex.hengqin.adapter.MyAdAdapter1;
import com.zalranex.hengqin.entry.Ad;
import com.zalranex.hengqin.entry.AnJianInFo;
import com.zalranex.hengqin.entry.RetBase;
import com.zalranex.hengqin.utils.SharePreferenceUtil;
import com.zalranex.hengqin.view.MyListview;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 市民首页（HomeActivityTwo 第一页）：轮播、报案/抢单/案情入口、最新案件；
 * iscan 由欢迎页和登录置位，首次进入弹投票框
 */
public class FuwuFrament extends Fragment {
	/**
	 * Static, so it lives across fragment instances; onCreateView shows the dialog and clears the
	 * flag, so one set gives one dialog.
	 */
	public static boolean iscan = false;
	/**
	 * Kept from onAttach for the intents, dialog, preferences and view inflation, including inside
	 * request callbacks.
	 */
	private Activity activity;
	private ViewPager ad_vp;
	private MyListview mlv_list;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fuwufragment, null);
		ad_vp = (ViewPager) view.findViewById(R.id.ad_vp);
		mlv_list = (MyListview) view.findViewById(R.id.mlv_list);
		turn(view, R.id.rl_baoan, BaoAnActivity.class);
		turn(view, R.id.rl_qiangdan, QiangDanActivity.class);
		turn(view, R.id.rl_anqing, AnQingShiJingActivity.class);
		get("Index/ad", 0);
		get("Case/category", 1);
		if (iscan) {
			showtoupiao();
			iscan = false;
		}
		return view;
	}

	private void turn(View view, int id, final Class<?> cls) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, cls));
			}
		});
	}

	private void showtoupiao() {
		// The layout goes into the window after show(), because AlertDialog installs its own
		// content when first shown and would replace anything set earlier.
		final Dialog dia = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_toupiao, null);
		dia.show();
		dia.getWindow().setContentView(view);
		view.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				startActivity(new Intent(activity, TouPiaoWebActivity.class));
			}
		});
	}

	// what：0 轮播，1 案件分类（存入 SP 后取列表），2 最新案件（前 10 条）
	private void get(String path, final int what) {
		// One timestamp feeds both the token hash and the timestamp parameter, so both must come
		// from this same value.
		String times = new Date().getTime() + "";
		new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://cityservice.example:7080/" + path + "?token="
				+ BaseActivity.md5("YOUR_TOKEN_KEY" + times) + "&timestamp=" + times + "&user_token="
				+ new SharePreferenceUtil(activity).getIsLogin() + "&uid=" + new SharePreferenceUtil(activity).getUid()
				+ "&group=" + new SharePreferenceUtil(activity).getLatt(), new RequestParams(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("fuwu", responseInfo.result);
						try {
							RetBase base = JSON.parseObject(responseInfo.result, RetBase.class);
							// Any code other than 1000 ends the callback with no change to the
							// screen.
							if (base.getCode() != 1000) {
								return;
							}
							if (what == 0) {
								// The check is on raw text length, so an empty array "[]" (2
								// characters) returns before parsing.
								if (base.getData().length() <= 10) return; // no ads: no banner, as the other banners do
								List<Ad> adList = JSON.parseArray(base.getData(), Ad.class);
								ArrayList<View> views = new ArrayList<View>();
								// There are two more views than ads, e.g. 3 ads give 5 pages, and
								// paging starts at index 1 rather than 0.
								for (int i = 0; i < adList.size() + 2; i++) {
									views.add(View.inflate(activity, R.layout.linshiview, null));
								}
								ad_vp.setAdapter(new MyAdAdapter1(activity, adList, views));
								ad_vp.setCurrentItem(1);
							} else if (what == 1) {
								// Categories are saved first and the list request is chained from
								// here, so the list is fetched only after this call succeeds.
								new SharePreferenceUtil(activity).setLongi(base.getData());
								get("Case/lists", 2);
							} else {
								// The data object is read through Ad only for its list field,
								// whose text is then parsed as an array of cases.
								List<AnJianInFo> ren = JSON.parseArray(JSON.parseObject(base.getData(), Ad.class).getList(),
										AnJianInFo.class);
								// At most ten cases are shown: 25 results show the first 10, 4
								// results show all 4.
								mlv_list.setAdapter(new ListAdapterzuixin(ren.subList(0, Math.min(10, ren.size())), activity));
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
