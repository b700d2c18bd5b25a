/*
 * Holds a single openid string behind a plain getter and setter.
 */
package com.zalranex.hengqin.entry;

public class WeiXin {
	private String openid;
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
