// Stand-in for the Baidu map coordinate, written for this project.
package com.baidu.mapapi.model;

public class LatLng {

	public double latitude, longitude;
}
