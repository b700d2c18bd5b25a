// Stand-in for the Baidu location result, written for this project: a fix of Android's own
// LocationManager, with the address of android.location.Geocoder when it knows one.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {

	public static final int TypeGpsLocation = 61, TypeCriteriaException = 62, TypeNetWorkException = 63,
			TypeOffLineLocation = 66, TypeNetWorkLocation = 161, TypeServerError = 167;

	private final Location fix;
	private final int type;
	private final String addr, city;

	BDLocation(Location fix, int type, String addr, String city) {
		this.fix = fix;
		this.type = type;
		this.addr = addr;
		this.city = city;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
	}

	public int getLocType() {
		return type;
	}

	/**
	 * Gives Android's raw WGS84 coordinates whatever setCoorType asked for, unlike Baidu, which
	 * converts them to the requested type, such as bd09ll.
	 */
	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public float getRadius() {
		return fix.getAccuracy();
	}

	/** In km/h. */
	public float getSpeed() {
		return fix.getSpeed() * 3.6f;
	}

	public int getSatelliteNumber() {
		return fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
	}

	public double getAltitude() {
		return fix.getAltitude();
	}

	public float getDirection() {
		return fix.getBearing();
	}

	public String getAddrStr() {
		return addr;
	}

	public String getCity() {
		return city;
	}

	public int getOperators() {
		return 0;
	}

	public String getLocationDescribe() {
		return null;
	}

	public List<Poi> getPoiList() {
		return null;
	}
}
