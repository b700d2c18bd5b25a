/*
 * Holds payment settings as static strings, all null until assigned elsewhere; WXPayEntryActivity
 * reads weixin_appId when it creates its API.
 */
package com.zalranex.hengqin.activity.wxapi;

public class KeyLibs {

	public static String mark= "\"";//标识

	public static String ali_partner=null;//商户ID
	public static String ali_sellerId=null;  //收款支付宝账号
	public static String ali_privateKey =  null; //商户私钥

	public static String weixin_appId=null;//应用ID
	public static String weixin_mchId = null; //商户号
	public static String weixin_privateKey =  null; //商户密钥
}
