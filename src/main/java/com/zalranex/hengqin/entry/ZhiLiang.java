/*
 * Mutable holder for three strings, case_sn, comment and level; level is text, so any ordering or
 * range is left to callers.
 */
package com.zalranex.hengqin.entry;

public class ZhiLiang {
	private String case_sn;
	private String comment;
	private String level;
	public String getCase_sn() {
		return case_sn;
	}
	public void setCase_sn(String case_sn) {
		this.case_sn = case_sn;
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
}
