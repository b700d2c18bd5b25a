/*
 * Mutable holder for four independent strings, bank_name, case_category, major and redeem, with
 * plain getters and setters; no field is derived from another, nothing is validated, and unset
 * fields stay null.
 */
package com.zalranex.hengqin.entry;

public class ZiDian {
	private String bank_name;
	private String case_category;
	private String major;
	private String redeem;
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getCase_category() {
		return case_category;
	}
	public void setCase_category(String case_category) {
		this.case_category = case_category;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getRedeem() {
		return redeem;
	}
	public void setRedeem(String redeem) {
		this.redeem = redeem;
	}
}
