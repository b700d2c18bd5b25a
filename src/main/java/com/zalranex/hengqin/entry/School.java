/*
 * Holds an address, cover path, id and school name as four text fields; the accessors neither
 * validate nor copy, so every getter returns exactly what its setter last received.
 */
package com.zalranex.hengqin.entry;

public class School {
	private String address;
	private String cover_path;
	private String id;
	private String school_name;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCover_path() {
		return cover_path;
	}
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
}
