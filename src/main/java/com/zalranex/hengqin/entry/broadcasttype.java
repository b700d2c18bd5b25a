/*
 * Holds an id and a cate_name, both plain strings left null until their setters run.
 */
package com.zalranex.hengqin.entry;

public class broadcasttype {
	private String cate_name;
	private String id;
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
