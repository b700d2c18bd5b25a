/*
 * Holds content and reply text, each with its own time, as four independent strings.
 */
package com.zalranex.hengqin.entry;

public class JYlishi {
	private String add_time;
	private String content;
	/**
	 * Reply and reply_time are set separately, so either can be null while the other holds a
	 * value.
	 */
	private String reply;
	private String reply_time;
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
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getReply_time() {
		return reply_time;
	}
	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}
}
