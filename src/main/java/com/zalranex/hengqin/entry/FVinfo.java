/*
 * Holds five text fields with bare accessors; no field depends on another, and any field never set
 * reads back as null.
 */
package com.zalranex.hengqin.entry;

public class FVinfo {
	private String content;
	private String detail;
	private String file_path;
	/**
	 * Stored as a string rather than a boolean, so tests on it must compare text and allow for
	 * null.
	 */
	private String is_collect;
	private String title;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
