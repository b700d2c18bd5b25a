/*
 * Mutable holder for three strings, son, type_id and typename, with plain accessors; son is a
 * String like the others, so whatever it carries stays raw text.
 */
package com.zalranex.hengqin.entry;

public class ZWfenlei {
	private String son;
	private String type_id;
	private String typename;
	public String getSon() {
		return son;
	}
	public void setSon(String son) {
		this.son = son;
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
