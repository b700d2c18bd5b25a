/*
 * Mutable holder for five strings, mch_id, nonce_str, prepay_id, sign and timestamp, with plain
 * accessors. sign is stored as given: nothing here computes it or checks it against the other four
 * values, and timestamp is text, not a number.
 */
package com.zalranex.hengqin.entry;

public class ZhiFujuan {
	private String mch_id;
	private String nonce_str;
	private String prepay_id;
	private String sign;
	private String timestamp;
	public String getMch_id() {
		return mch_id;
	}
	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}
	public String getNonce_str() {
		return nonce_str;
	}
	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
