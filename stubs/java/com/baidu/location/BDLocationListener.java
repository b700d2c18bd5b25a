// Stand-in for the Baidu location listener, written for this project.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
