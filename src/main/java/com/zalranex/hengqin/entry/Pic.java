/*
 * Carries a single id string, null until set.
 */
package com.zalranex.hengqin.entry;

public class Pic {
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
