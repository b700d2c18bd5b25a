/*
 * Holds a detailed record of five fields, with cover_url as a string array and the rest as text.
 */
package com.zalranex.hengqin.entry;

public class Schoolinfo {
	private String address;
	private String[] cover_url;
	private String describe;
	private String detail;
	private String school_name;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Returns the stored array instance, not a copy, so edits through the result also change this
	 * object's covers.
	 */
	public String[] getCover_url() {
		return cover_url;
	}
	public void setCover_url(String[] cover_url) {
		this.cover_url = cover_url;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
}
