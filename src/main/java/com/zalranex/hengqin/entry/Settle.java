/*
 * Holds a comment plus two string arrays, cover_path and file_path, which nothing here keeps equal
 * in length or in step; both arrays are shared, not copied, by their accessors.
 */
package com.zalranex.hengqin.entry;

public class Settle {
	private String comment;
	private String[] cover_path;
	private String[] file_path;
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String[] getCover_path() {
		return cover_path;
	}
	public void setCover_path(String[] cover_path) {
		this.cover_path = cover_path;
	}
	public String[] getFile_path() {
		return file_path;
	}
	public void setFile_path(String[] file_path) {
		this.file_path = file_path;
	}
}
