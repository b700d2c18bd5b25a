/*
 * Holds an amount, cover path and nickname as text; amount is not parsed, so callers must convert
 * it and handle null.
 */
package com.zalranex.hengqin.entry;

public class JuanZeng {
	private String amount;
	private String cover_path;
	private String nickname;
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCover_path() {
		return cover_path;
	}
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
