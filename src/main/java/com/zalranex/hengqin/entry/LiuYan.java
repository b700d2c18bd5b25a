/*
 * Holds content, add time, cover path and nickname as four unchecked strings; each setter replaces
 * its value outright and each getter returns it unchanged.
 */
package com.zalranex.hengqin.entry;

public class LiuYan {
	private String add_time;
	/**
	 * Content is stored as given, with no trimming or length limit.
	 */
	private String content;
	private String cover_path;
	private String nickname;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
