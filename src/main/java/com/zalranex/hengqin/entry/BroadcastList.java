/*
 * Holds one list entry in four text fields, each behind a plain getter and setter with no checks,
 * so every value starts as null and comes back exactly as stored.
 */
package com.zalranex.hengqin.entry;

public class BroadcastList {
	private String add_time;
	private String cover_path;
	private String id;
	private String title;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getCover_path() {
		return cover_path;
	}
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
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
