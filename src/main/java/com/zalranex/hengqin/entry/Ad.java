/*
 * Plain holder for ad and banner data, with nothing beyond getters and setters. In MyAdAdapter2,
 * picture is appended to a server prefix and link decides what a page tap opens. MyAdAdapter3 uses
 * pathid as the drawable resource id of a local banner.
 */
package com.zalranex.hengqin.entry;

public class Ad {
	private String content;
	private String count;
	private String id;
	private String link;
	private String list;
	private String my;
	private String path;
	/**
	 * The only int field, so it is 0 until setPathid is called.
	 */
	private int pathid;
	private String picture;
	private String score;
	private String title;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
	public String getMy() {
		return my;
	}
	public void setMy(String my) {
		this.my = my;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getPathid() {
		return pathid;
	}
	public void setPathid(int pathid) {
		this.pathid = pathid;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
