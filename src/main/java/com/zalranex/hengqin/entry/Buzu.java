/*
 * Carries a single score as text, null until set.
 */
package com.zalranex.hengqin.entry;

public class Buzu {
	private String score;
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
