/*
 * Holds one detailed record of nine fields, eight as text and cover as a string array, each with a
 * plain getter and setter and no validation.
 */
package com.zalranex.hengqin.entry;

public class GYinfo {
	/**
	 * Amount, days and present_count are strings, so any sum or comparison needs parsing by the
	 * caller, with null when a value was never set.
	 */
	private String amount;
	private String[] cover;
	private String days;
	private String describe;
	private String detail;
	private String flow;
	private String present_count;
	private String present_member;
	private String title;
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * Returns the stored array itself, so changes made through it are seen by every holder of this
	 * object.
	 */
	public String[] getCover() {
		return cover;
	}
	public void setCover(String[] cover) {
		this.cover = cover;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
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
	public String getFlow() {
		return flow;
	}
	public void setFlow(String flow) {
		this.flow = flow;
	}
	public String getPresent_count() {
		return present_count;
	}
	public void setPresent_count(String present_count) {
		this.present_count = present_count;
	}
	public String getPresent_member() {
		return present_member;
	}
	public void setPresent_member(String present_member) {
		this.present_member = present_member;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
