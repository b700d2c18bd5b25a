/*
 * Wraps one path array, returned as the same instance that was set.
 */
package com.zalranex.hengqin.entry;

public class FVinfo1 {
	private String[] file_path;
	public String[] getFile_path() {
		return file_path;
	}
	public void setFile_path(String[] file_path) {
		this.file_path = file_path;
	}
}
