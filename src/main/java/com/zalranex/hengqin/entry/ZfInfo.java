/*
 * Mutable holder for three strings, cover_id_path, mobile and nickname, with plain accessors;
 * values are stored exactly as given, mobile gets no format check, and all default to null.
 */
package com.zalranex.hengqin.entry;

public class ZfInfo {
	private String cover_id_path;
	private String mobile;
	private String nickname;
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
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
