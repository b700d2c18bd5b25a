/*
 * Mutable holder for six strings: activity_name, time_end, total_fee, trade_state_desc,
 * transaction_id and type. The class only stores them; nothing is computed or validated, and unset
 * fields stay null.
 */
package com.zalranex.hengqin.entry;

public class ZhiFuinfo {
	private String activity_name;
	private String time_end;
	/**
	 * Kept as text rather than a number, so any sum or comparison must parse it first, and no unit
	 * is applied here.
	 */
	private String total_fee;
	private String trade_state_desc;
	private String transaction_id;
	private String type;
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public String getTime_end() {
		return time_end;
	}
	public void setTime_end(String time_end) {
		this.time_end = time_end;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getTrade_state_desc() {
		return trade_state_desc;
	}
	public void setTrade_state_desc(String trade_state_desc) {
		this.trade_state_desc = trade_state_desc;
	}
	public String getTransaction_id() {
		return transaction_id;
	}
	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
