/*
 * Mutable holder for four strings, id, position_name, type_id and typename, with plain getters and
 * setters; nothing is checked or derived, and unset fields stay null.
 */
package com.zalranex.hengqin.entry;

public class XXtype {
	private String id;
	private String position_name;
	private String type_id;
	private String typename;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPosition_name() {
		return position_name;
	}
	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
}
