/*
 * Holds one order record in seven text fields with bare accessors; nothing is parsed or checked,
 * so times, score and status stay as the exact strings stored.
 */
package com.zalranex.hengqin.entry;

public class DingDan {
	private String add_time;
	private String end_time;
	private String goods_name;
	private String mobile;
	private String order_id;
	/**
	 * Score is kept as text, so a caller doing arithmetic must parse it and handle null or
	 * non-numeric input itself.
	 */
	private String score;
	private String status;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
