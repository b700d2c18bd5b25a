/*
 * Nearby grab-order list built on the shared paged list. Once the categories load, the location
 * client starts, and every fix stores the coordinates, hands them to the adapter and reloads.
 * page() adds the group, coordinates and page, plus the school id when an "id" extra above 0 is
 * present.
 */
package com.zalranex.hengqin.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zalranex.hengqin.adapter.ListAdapterqiangdan1;
import com.zalranex.hengqin.utils.SharePreferenceUtil;

/**
 * 抢单：附近可抢的新案件（Case/nearBy），从学校进入时带学校 id
 */
public class QiangDanActivity extends CasePagesActivity {
	private ListAdapterqiangdan1 adapter;
	String lat = "", lon = "";
	LocationClient mLocationClient;

	public QiangDanActivity() {
		super("http://api.server.example:7080", "/Case/nearBy");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The client is created before create() because create() triggers the category request,
		// whose onCategories starts it.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				lat = location.getLatitude() + "";
				lon = location.getLongitude() + "";
				// adapter is assigned in newAdapter, which runs before onCategories starts the
				// client, so it exists by the first fix.
				adapter.set(lat, lon);
				getlist();
			}
		});
		create(R.layout.activity_qiangdan, "抢单");
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	BaseAdapter newAdapter() {
		return adapter = new ListAdapterqiangdan1(list, mContext);
	}

	@Override
	void onCategories() {
		mLocationClient.start();
	}

	@Override
	String page() {
		int id = getIntent().getIntExtra("id", 0);
		return "&group=" + new SharePreferenceUtil(mContext).getLatt() + "&longitude=" + lon + "&latitude=" + lat
				+ "&page=" + p + (id > 0 ? "&school_id=" + id : "");
	}
}
