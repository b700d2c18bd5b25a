/*
 * Holds six text fields for one item, with plain accessors.
 */
package com.zalranex.hengqin.entry;

public class ShangPing {
	/**
	 * cover_id_path and cover_path are separate fields; setting one leaves the other untouched, so
	 * a caller must fill whichever one it reads.
	 */
	private String cover_id_path;
	private String cover_path;
	private String goods_name;
	private String id;
	/**
	 * Score stays text and must be parsed before any arithmetic.
	 */
	private String score;
	private String uid;
	public String getCover_id_path() {
		return cover_id_path;
	}
	public void setCover_id_path(String cover_id_path) {
		this.cover_id_path = cover_id_path;
	}
	public String getCover_path() {
		return cover_path;
	}
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
