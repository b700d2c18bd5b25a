/*
 * Holds four text fields with plain accessors and can be written with Java serialization.
 */
package com.zalranex.hengqin.entry;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * renaming a field breaks reading back older serialized copies.
 */
public class GuangGao implements java.io.Serializable {
	private String cover_id;
	private String id;
	private String path;
	private String title;
	public String getCover_id() {
		return cover_id;
	}
	public void setCover_id(String cover_id) {
		this.cover_id = cover_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
