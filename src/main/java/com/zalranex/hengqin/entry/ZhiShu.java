/*
 * Holds a title and its score, both plain strings that stay null until set.
 */
package com.zalranex.hengqin.entry;

public class ZhiShu {
	private String score;
	private String title;
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
