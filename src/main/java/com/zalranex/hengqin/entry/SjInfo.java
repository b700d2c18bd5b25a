/*
 * Holds a detailed record in thirteen fields, all text except picture_path, which is a string
 * array; each has a plain getter and setter with no checks, so values come back exactly as stored
 * and unset ones come back as null.
 */
package com.zalranex.hengqin.entry;

public class SjInfo {
	private String address;
	private String cover_id_path;
	private String detail;
	private String license;
	private String license_id_path;
	private String mobile;
	private String nickname;
	/**
	 * picture is one string and picture_path is an array; each setter touches only its own field,
	 * so the two can disagree.
	 */
	private String picture;
	private String[] picture_path;
	private String region_info;
	private String scope;
	private String score;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCover_id_path() {
		return cover_id_path;
	}
	public void setCover_id_path(String cover_id_path) {
		this.cover_id_path = cover_id_path;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public String getLicense_id_path() {
		return license_id_path;
	}
	public void setLicense_id_path(String license_id_path) {
		this.license_id_path = license_id_path;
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
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	/**
	 * Returns the stored array itself, so changes made through it show up in this object.
	 */
	public String[] getPicture_path() {
		return picture_path;
	}
	public void setPicture_path(String[] picture_path) {
		this.picture_path = picture_path;
	}
	public String getRegion_info() {
		return region_info;
	}
	public void setRegion_info(String region_info) {
		this.region_info = region_info;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * uid is declared after the other accessors, yet like every other field it is a private string
	 * that starts as null.
	 */
	private String uid;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
