/*
 * Holds canteen_id, id and name as three unchecked strings, so two ids sit side by side and
 * neither is derived from the other.
 */
package com.zalranex.hengqin.entry;

public class ShiTang {
	private String canteen_id;
	private String id;
	private String name;
	public String getCanteen_id() {
		return canteen_id;
	}
	public void setCanteen_id(String canteen_id) {
		this.canteen_id = canteen_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
