/*
 * Holds a name, title and value as text; value is an untyped string, so any conversion is up to
 * the caller.
 */
package com.zalranex.hengqin.entry;

public class PeiZhiItem {
	private String name;
	private String title;
	private String value;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
