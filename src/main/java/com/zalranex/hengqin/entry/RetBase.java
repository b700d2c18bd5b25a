package com.zalranex.hengqin.entry;

/**
 * Reply envelope; data and list keep the raw JSON text for callers to parse again.
 */
public class RetBase {
	private int code;
	private String msg;
	private String data;
	private String list;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
}
