// Stand-in for the Baidu location client, written for this project. A device, not rebuilt: start()
// reports (on the main looper) the last known location of Android's own LocationManager, again
// every scan span when that is 1000 ms or more; nothing is reported while no location is known.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
			LocationManager.PASSIVE_PROVIDER};

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation l = locate();
			// When no provider has a fix, no listener is called, unlike Baidu, which still reports
			// a location carrying an error type, such as 62.
			if (l != null) for (BDLocationListener x : new ArrayList<BDLocationListener>(listeners)) x.onReceiveLocation(l);
			if (option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) return;
		started = true;
		main.post(report);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(report);
	}

	private BDLocation locate() {
		LocationManager m = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String p : PROVIDERS) {
			Location fix;
			try {
				fix = m.getLastKnownLocation(p);
			} catch (RuntimeException e) {
				continue;
			}
			if (fix == null) continue;
			String addr = null, city = null;
			try {
				List<Address> a = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (a != null && !a.isEmpty()) {
					addr = a.get(0).getAddressLine(0);
					city = a.get(0).getLocality();
				}
			} catch (Exception e) {
			}
			return new BDLocation(fix, p.equals(LocationManager.GPS_PROVIDER) ? BDLocation.TypeGpsLocation
					: BDLocation.TypeNetWorkLocation, addr, city);
		}
		return null;
	}
}
