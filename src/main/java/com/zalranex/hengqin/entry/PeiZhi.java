/*
 * Plain holder of three string properties, sm, zyz and sj. Each has its own getter and setter,
 * with no checks or defaults.
 */
package com.zalranex.hengqin.entry;

/**
 * 配置对象
 */
public class PeiZhi {

	private String sm;
	private String zyz;
	private String sj;

	public String getSm() {
		return sm;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public String getZyz() {
		return zyz;
	}

	public void setZyz(String zyz) {
		this.zyz = zyz;
	}

	public String getSj() {
		return sj;
	}

	public void setSj(String sj) {
		this.sj = sj;
	}

}
