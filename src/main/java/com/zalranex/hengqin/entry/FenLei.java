/*
 * Holds a group, child, id and title as text, with unchecked accessors that return values exactly
 * as stored.
 */
package com.zalranex.hengqin.entry;

public class FenLei {
	private String cate_group;
	/**
	 * Child is one string, not a collection, and whatever it holds is returned as stored.
	 */
	private String child;
	private String id;
	private String title;
	public String getCate_group() {
		return cate_group;
	}
	public void setCate_group(String cate_group) {
		this.cate_group = cate_group;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
