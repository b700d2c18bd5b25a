// Stand-in for the Pgyer update description, written for this project.
package com.pgyersdk.javabean;

public class AppBean {

	private final String downloadURL;

	public AppBean(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
