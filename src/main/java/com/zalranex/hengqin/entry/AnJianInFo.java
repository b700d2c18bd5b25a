/*
 * Plain holder for one case record: its number, time, address, category, status, reply flag,
 * coordinates and comment as text, plus arrays of cover and file paths. There is no logic; each
 * field has its own getter and setter, and nothing is validated or converted, so numeric values
 * stay strings.
 */
package com.zalranex.hengqin.entry;

public class AnJianInFo {
	private String add_time;
	private String address;
	private String case_sn;
	private String caseundel;
	private String category_id;
	private String cid;
	private String comment;
	/**
	 * Both path arrays are stored and returned as the same array object, so a caller that changes
	 * an element changes this record.
	 */
	private String[] cover_path;
	private String[] file_path;
	private String group;
	private String id;
	private String is_reply;
	/**
	 * Latitude and longitude are kept as strings and have to be parsed before any numeric use.
	 */
	private String latitude;
	private String longitude;
	private String settle;
	private String status;
	private String type;
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCase_sn() {
		return case_sn;
	}
	public void setCase_sn(String case_sn) {
		this.case_sn = case_sn;
	}
	public String getCaseundel() {
		return caseundel;
	}
	public void setCaseundel(String caseundel) {
		this.caseundel = caseundel;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String[] getCover_path() {
		return cover_path;
	}
	/**
	 * The setter keeps the reference it is given, and a null array is stored and later returned as
	 * is.
	 */
	public void setCover_path(String[] cover_path) {
		this.cover_path = cover_path;
	}
	public String[] getFile_path() {
		return file_path;
	}
	public void setFile_path(String[] file_path) {
		this.file_path = file_path;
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
	public String getIs_reply() {
		return is_reply;
	}
	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getSettle() {
		return settle;
	}
	public void setSettle(String settle) {
		this.settle = settle;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
