/*
 * Holds add time, comment, level and nickname as text; the subclass Shangpingpj inherits these
 * fields unchanged.
 */
package com.zalranex.hengqin.entry;

public class Pinglun {
	private String add_time;
	private String comment;
	/**
	 * Level is a string, so a numeric comparison needs parsing first.
	 */
	private String level;
	private String nickname;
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
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
