// Stand-in for the Baidu location options, written for this project: only the scan span is used.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode { Hight_Accuracy }

	int scanSpan;

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setEnableSimulateGps(boolean enable) {
	}
}
