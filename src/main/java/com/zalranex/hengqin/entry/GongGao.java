/*
 * Carries a single title string, null until set.
 */
package com.zalranex.hengqin.entry;

public class GongGao {
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
