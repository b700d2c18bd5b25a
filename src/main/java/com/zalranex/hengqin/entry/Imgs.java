/*
 * Holds an id, a list and a url as text; list is one string, not a collection, and is returned as
 * stored.
 */
package com.zalranex.hengqin.entry;

public class Imgs {
	private String id;
	private String list;
	private String url;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
