/*
 * Holds a detailed record in thirteen fields, twelve as text and album_path as a string array,
 * each behind a plain getter and setter. No field is derived from another or checked, so the
 * object is only as consistent as the values written into it.
 */
package com.zalranex.hengqin.entry;

public class ShangPingInfo {
	/**
	 * album_ids is one string and album_path is an array; setting either one never updates the
	 * other.
	 */
	private String album_ids;
	private String[] album_path;
	private String category_id;
	private String content;
	private String cover_id_path;
	private String goods_name;
	private String goods_number;
	private String id;
	/**
	 * is_pass and is_sale are flags held as text, so tests must compare strings and handle null
	 * for a value never set.
	 */
	private String is_pass;
	private String is_sale;
	/**
	 * refuse is stored independently of is_pass, and nothing here clears it when is_pass changes.
	 */
	private String refuse;
	private String score;
	private String type;
	public String getAlbum_ids() {
		return album_ids;
	}
	public void setAlbum_ids(String album_ids) {
		this.album_ids = album_ids;
	}
	public String[] getAlbum_path() {
		return album_path;
	}
	public void setAlbum_path(String[] album_path) {
		this.album_path = album_path;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCover_id_path() {
		return cover_id_path;
	}
	public void setCover_id_path(String cover_id_path) {
		this.cover_id_path = cover_id_path;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIs_pass() {
		return is_pass;
	}
	public void setIs_pass(String is_pass) {
		this.is_pass = is_pass;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}
	public String getRefuse() {
		return refuse;
	}
	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
