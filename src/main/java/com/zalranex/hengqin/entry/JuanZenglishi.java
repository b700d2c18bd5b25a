/*
 * Holds an add time, amount and title as plain strings; the accessors perform no checks, so unset
 * values come back as null.
 */
package com.zalranex.hengqin.entry;

public class JuanZenglishi {
	private String add_time;
	private String amount;
	private String title;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
