/*
 * Holds an id, order_info, title and add_time as strings with unchecked accessors.
 */
package com.zalranex.hengqin.entry;

public class News {
	private String id;
	/**
	 * order_info is only stored text; nothing in this class sorts or compares entries by it.
	 */
	private String order_info;
	private String title;
	private String add_time;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_info() {
		return order_info;
	}
	public void setOrder_info(String order_info) {
		this.order_info = order_info;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
