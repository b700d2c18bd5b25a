// Stand-in for the Baidu location POI, written for this project.
package com.baidu.location;

public class Poi {

	private final String id, name;
	private final double rank;

	Poi(String id, String name, double rank) {
		this.id = id;
		this.name = name;
		this.rank = rank;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getRank() {
		return rank;
	}
}
