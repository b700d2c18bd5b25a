/*
 * Mutable holder for four strings and one boolean flag, with plain accessors and no derived
 * values.
 */
package com.zalranex.hengqin.entry;

public class ZhiFu {
	private String id;
	private boolean isyou;
	private String num;
	private String tit_id;
	private String title;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Named isIsyou by the bean rule for booleans, so bean tools see a property isyou; it reads
	 * false until set.
	 */
	public boolean isIsyou() {
		return isyou;
	}
	public void setIsyou(boolean isyou) {
		this.isyou = isyou;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getTit_id() {
		return tit_id;
	}
	public void setTit_id(String tit_id) {
		this.tit_id = tit_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
