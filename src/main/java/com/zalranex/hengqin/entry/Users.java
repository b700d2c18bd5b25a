/*
 * Holds a broad profile record of thirty fields, all strings, each behind a plain getter and
 * setter. Nothing is validated, trimmed or derived, so identity, contact, payment, license and
 * work-hour values come back exactly as stored, and every field is null until its setter runs. The
 * fields are independent, so updating one never clears or adjusts another.
 */
package com.zalranex.hengqin.entry;

public class Users {
	private String address;
	/**
	 * ali_pay, bank_pay, qq_pay and wx_pay are four separate strings, and nothing here requires
	 * that any of them, or only one, be filled.
	 */
	private String ali_pay;
	/**
	 * bank_addr, bank_man and bank_name are stored separately, with no check that they belong
	 * together or are all present.
	 */
	private String bank_addr;
	private String bank_man;
	private String bank_name;
	private String bank_pay;
	/**
	 * code here is a String, unlike the int code in RetBase, so the two cannot be compared without
	 * conversion.
	 */
	private String code;
	private String cover_id_path;
	private String email;
	/**
	 * identity_a_path carries a path suffix but identity_b does not; each is read and written only
	 * through its own accessor, so callers must use the names as spelled.
	 */
	private String identity_a_path;
	private String identity_b;
	/**
	 * is_pass is text, so tests must compare strings and handle null for a record whose value was
	 * never set.
	 */
	private String is_pass;
	/**
	 * license, major and police each sit beside a matching _id_path field; the pairs are
	 * independent, so setting one member of a pair leaves the other unchanged.
	 */
	private String license;
	private String license_id_path;
	private String major;
	private String major_id_path;
	private String mobile;
	private String nickname;
	private String police;
	private String police_id_path;
	private String qq_pay;
	/**
	 * refuse is stored on its own and is not cleared when is_pass changes.
	 */
	private String refuse;
	private String region_info;
	/**
	 * score is a string, so any arithmetic needs parsing and a null check first.
	 */
	private String score;
	private String type;
	private String username;
	private String whatsup;
	/**
	 * work_end_time is declared before work_start_time, but both are plain strings, with no check
	 * that start comes before end or that either parses as a time.
	 */
	private String work_end_time;
	private String work_start_time;
	private String wx_pay;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAli_pay() {
		return ali_pay;
	}
	public void setAli_pay(String ali_pay) {
		this.ali_pay = ali_pay;
	}
	public String getBank_addr() {
		return bank_addr;
	}
	public void setBank_addr(String bank_addr) {
		this.bank_addr = bank_addr;
	}
	public String getBank_man() {
		return bank_man;
	}
	public void setBank_man(String bank_man) {
		this.bank_man = bank_man;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_pay() {
		return bank_pay;
	}
	public void setBank_pay(String bank_pay) {
		this.bank_pay = bank_pay;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCover_id_path() {
		return cover_id_path;
	}
	public void setCover_id_path(String cover_id_path) {
		this.cover_id_path = cover_id_path;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIdentity_a_path() {
		return identity_a_path;
	}
	public void setIdentity_a_path(String identity_a_path) {
		this.identity_a_path = identity_a_path;
	}
	public String getIdentity_b() {
		return identity_b;
	}
	public void setIdentity_b(String identity_b) {
		this.identity_b = identity_b;
	}
	public String getIs_pass() {
		return is_pass;
	}
	public void setIs_pass(String is_pass) {
		this.is_pass = is_pass;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
	public String getLicense_id_path() {
		return license_id_path;
	}
	public void setLicense_id_path(String license_id_path) {
		this.license_id_path = license_id_path;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getMajor_id_path() {
		return major_id_path;
	}
	public void setMajor_id_path(String major_id_path) {
		this.major_id_path = major_id_path;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPolice() {
		return police;
	}
	public void setPolice(String police) {
		this.police = police;
	}
	public String getPolice_id_path() {
		return police_id_path;
	}
	public void setPolice_id_path(String police_id_path) {
		this.police_id_path = police_id_path;
	}
	public String getQq_pay() {
		return qq_pay;
	}
	public void setQq_pay(String qq_pay) {
		this.qq_pay = qq_pay;
	}
	public String getRefuse() {
		return refuse;
	}
	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}
	public String getRegion_info() {
		return region_info;
	}
	public void setRegion_info(String region_info) {
		this.region_info = region_info;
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
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getWhatsup() {
		return whatsup;
	}
	public void setWhatsup(String whatsup) {
		this.whatsup = whatsup;
	}
	public String getWork_end_time() {
		return work_end_time;
	}
	public void setWork_end_time(String work_end_time) {
		this.work_end_time = work_end_time;
	}
	public String getWork_start_time() {
		return work_start_time;
	}
	public void setWork_start_time(String work_start_time) {
		this.work_start_time = work_start_time;
	}
	public String getWx_pay() {
		return wx_pay;
	}
	public void setWx_pay(String wx_pay) {
		this.wx_pay = wx_pay;
	}
}
