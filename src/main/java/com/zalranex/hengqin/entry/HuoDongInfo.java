/*
 * Holds the details of one record in eleven text fields with bare accessors; times, counts, score
 * and the is_over flag all stay as strings, so parsing and comparison are left to the caller.
 */
package com.zalranex.hengqin.entry;

public class HuoDongInfo {
	private String address;
	private String content;
	/**
	 * dead_time, end_time, start_time and service_time are independent strings, and nothing here
	 * keeps them in order or checks their format.
	 */
	private String dead_time;
	private String end_time;
	/**
	 * A flag held as text, so checks must compare strings and treat null, meaning never set, as a
	 * separate case.
	 */
	private String is_over;
	/**
	 * join_nums and real_nums are separate strings, and nothing keeps one within the other.
	 */
	private String join_nums;
	private String phone;
	private String real_nums;
	private String score;
	private String service_time;
	private String start_time;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDead_time() {
		return dead_time;
	}
	public void setDead_time(String dead_time) {
		this.dead_time = dead_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getIs_over() {
		return is_over;
	}
	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}
	public String getJoin_nums() {
		return join_nums;
	}
	public void setJoin_nums(String join_nums) {
		this.join_nums = join_nums;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getReal_nums() {
		return real_nums;
	}
	public void setReal_nums(String real_nums) {
		this.real_nums = real_nums;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getService_time() {
		return service_time;
	}
	public void setService_time(String service_time) {
		this.service_time = service_time;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}
