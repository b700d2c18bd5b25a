/*
 * Holds eight text fields with plain accessors that store and return values unchanged.
 */
package com.zalranex.hengqin.entry;

public class User {
	private String cover_path;
	private String group;
	private String id;
	/**
	 * is_pass and type are flags held as text, so checks must compare strings and allow for null.
	 */
	private String is_pass;
	private String mobile;
	private String nickname;
	private String type;
	/**
	 * user_token is a plain string field; this class neither validates nor clears it, so it stays
	 * as set until replaced.
	 */
	private String user_token;
	public String getCover_path() {
		return cover_path;
	}
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIs_pass() {
		return is_pass;
	}
	public void setIs_pass(String is_pass) {
		this.is_pass = is_pass;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUser_token() {
		return user_token;
	}
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
}
