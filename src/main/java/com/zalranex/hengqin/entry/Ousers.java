/*
 * Holds five text fields with plain accessors and can be written with Java serialization.
 */
package com.zalranex.hengqin.entry;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure, and any
 * field change makes earlier serialized forms unreadable.
 */
public class Ousers implements java.io.Serializable {
	private String cover_id_path;
	private String mobile;
	/**
	 * my_score is text, not a number.
	 */
	private String my_score;
	private String nickname;
	private String to_uid;
	public String getCover_id_path() {
		return cover_id_path;
	}
	public void setCover_id_path(String cover_id_path) {
		this.cover_id_path = cover_id_path;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMy_score() {
		return my_score;
	}
	public void setMy_score(String my_score) {
		this.my_score = my_score;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTo_uid() {
		return to_uid;
	}
	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}
}
