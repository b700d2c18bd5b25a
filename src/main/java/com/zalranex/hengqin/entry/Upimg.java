/*
 * Holds three image strings, imga, imgb and imgc, as separate fields rather than a list, so adding
 * a fourth means adding a new field and accessor pair.
 */
package com.zalranex.hengqin.entry;

public class Upimg {
	private String imga;
	private String imgb;
	private String imgc;
	public String getImga() {
		return imga;
	}
	public void setImga(String imga) {
		this.imga = imga;
	}
	public String getImgb() {
		return imgb;
	}
	public void setImgb(String imgb) {
		this.imgb = imgb;
	}
	public String getImgc() {
		return imgc;
	}
	public void setImgc(String imgc) {
		this.imgc = imgc;
	}
}
