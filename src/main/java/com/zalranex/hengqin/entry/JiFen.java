/*
 * Holds five text fields with plain accessors that store and return values unchanged.
 */
package com.zalranex.hengqin.entry;

public class JiFen {
	private String cover_path;
	private String mobile;
	private String nickname;
	private String pm;
	/**
	 * Score is text, so ranking or summing needs parsing by the caller, and a score never set
	 * reads back as null.
	 */
	private String score;
	public String getCover_path() {
		return cover_path;
	}
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPm() {
		return pm;
	}
	public void setPm(String pm) {
		this.pm = pm;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
