/*
 * Holds six text fields with bare accessors; unlike GYinfo, it keeps the cover as one string
 * rather than an array.
 */
package com.zalranex.hengqin.entry;

public class GYlist {
	/**
	 * activity_id is the only identifier here; it is stored as text and never checked for format
	 * or presence, and amount is likewise left unparsed.
	 */
	private String activity_id;
	private String amount;
	private String cover_path;
	private String describe;
	private String present_count;
	private String title;
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCover_path() {
		return cover_path;
	}
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getPresent_count() {
		return present_count;
	}
	public void setPresent_count(String present_count) {
		this.present_count = present_count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
