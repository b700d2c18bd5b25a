/*
 * Holds eight text fields with bare accessors; nothing is parsed or checked.
 */
package com.zalranex.hengqin.entry;

public class ShouZhiMingXi {
	private String add_time;
	private String comment;
	/**
	 * format_time is separate from add_time and stored as given; this class never derives one from
	 * the other, so they agree only if both are written consistently.
	 */
	private String format_time;
	private String is_pass;
	/**
	 * pay and score are strings, so sums or signs need parsing by the caller.
	 */
	private String pay;
	private String refuse;
	private String score;
	private String type_text;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getFormat_time() {
		return format_time;
	}
	public void setFormat_time(String format_time) {
		this.format_time = format_time;
	}
	public String getIs_pass() {
		return is_pass;
	}
	public void setIs_pass(String is_pass) {
		this.is_pass = is_pass;
	}
	public String getPay() {
		return pay;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public String getRefuse() {
		return refuse;
	}
	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getType_text() {
		return type_text;
	}
	public void setType_text(String type_text) {
		this.type_text = type_text;
	}
}
