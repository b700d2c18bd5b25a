/*
 * Exposes fixed-key string accessors over a single SharePrefHelper bound to the "SHARE_LECHUANG"
 * file. Each get/set pair reads or writes exactly one key constant. Every value is stored as a
 * String, so an unset key reads back as "".
 */
package com.zalranex.hengqin.utils;

import android.content.Context;

public class SharePreferenceUtil {
    /**
     * Every instance uses this file name, so instances built from any Context of the same app read
     * and write the same data.
     */
    private final String SHARE_NAME = "SHARE_LECHUANG";
    /**
     * 用户ID
     */
    private final String Uid = "uid";
    /**
     * 手机号
     */
    private final String Phone = "phone";
    private final String IsLogin = "login";

    /**
     * Field names differ from the stored strings; for example, IsBaocun is saved under "denglu"
     * and IsPath under "ispash". Changing a string value strands data already stored under the old
     * key.
     */
    private final String IsBaocun = "denglu";
    /**
     * 帐号
     */
    private final String Username = "user";
    /**
     * 纬度
     */
    private final String Latt = "lat";
    /**
     * 经度
     */
    private final String Longi = "longi";

    private final String Huaiyun = "huaiyun";

    private final String Shengri = "shengri";

    private final String Xingbie = "xingbie";
    private final String Password = "password";

    private final String Type = "type";

    private final String Ganbu = "ganbu";

    private final String TiShi = "tishi";

    private final String Zyz = "zyz";
    private final String Wstr = "wstr";

    private final String Wend = "wend";

    private final String Ishuan = "ishuan";

    private final String ISjizhu = "isjizhu";

    private final String IsYindao = "isyindao";
    private final String IsUpdata = "isupdata";
    private final String IsPath = "ispash";


    /**
     * All access goes through this helper, which reopens the preferences file on each call.
     */
    private SharePrefHelper shareHelper;

    public SharePreferenceUtil(Context context) {
        shareHelper = new SharePrefHelper(context, SHARE_NAME);
    }

    /**
     * Getters return "" rather than null for unset keys, so callers compare against strings.
     */
    public String getIsPath() {
        return shareHelper.getSharePre(IsPath);
    }

    public void setIsPath(String type) {
        // Each setter commits synchronously through the helper, so the value is persisted before
        // the call returns.
        shareHelper.setSharePre(IsPath, type);
    }

    public String getIsUpdata() {
        return shareHelper.getSharePre(IsUpdata);
    }

    public void setIsUpdata(String type) {
        shareHelper.setSharePre(IsUpdata, type);
    }

    public String getIsYindao() {
        return shareHelper.getSharePre(IsYindao);
    }

    public void setIsYindao(String type) {
        shareHelper.setSharePre(IsYindao, type);
    }

    public String getISjizhu() {
        return shareHelper.getSharePre(ISjizhu);
    }

    public void setISjizhu(String type) {
        shareHelper.setSharePre(ISjizhu, type);
    }

    public String getIshuan() {
        return shareHelper.getSharePre(Ishuan);
    }

    public void setIshuan(String type) {
        shareHelper.setSharePre(Ishuan, type);
    }

    public String getWend() {
        return shareHelper.getSharePre(Wend);
    }

    public void setWend(String type) {
        shareHelper.setSharePre(Wend, type);
    }

    public String getWstr() {
        return shareHelper.getSharePre(Wstr);
    }

    public void setWstr(String type) {
        shareHelper.setSharePre(Wstr, type);
    }

    public String getZyz() {
        return shareHelper.getSharePre(Zyz);
    }

    public void setZyz(String type) {
        shareHelper.setSharePre(Zyz, type);
    }

    public String getTiShi() {
        return shareHelper.getSharePre(TiShi);
    }

    public void setTiShi(String type) {
        shareHelper.setSharePre(TiShi, type);
    }

    public String getGanbu() {
        return shareHelper.getSharePre(Ganbu);
    }

    public void setGanbu(String type) {
        shareHelper.setSharePre(Ganbu, type);
    }

    public String getType() {
        return shareHelper.getSharePre(Type);
    }

    public void setType(String type) {
        shareHelper.setSharePre(Type, type);
    }

    public String getPassword() {
        return shareHelper.getSharePre(Password);
    }

    /**
     * Many setters reuse the parameter name Lat whatever key they write; only the key constant
     * decides where the value lands.
     */
    public void setPassword(String Lat) {
        shareHelper.setSharePre(Password, Lat);
    }

    public String getHuaiyun() {
        return shareHelper.getSharePre(Huaiyun);
    }

    public void setHuaiyun(String Lat) {
        shareHelper.setSharePre(Huaiyun, Lat);
    }

    public String getShengri() {
        return shareHelper.getSharePre(Shengri);
    }

    public void setShengri(String Lat) {
        shareHelper.setSharePre(Shengri, Lat);
    }

    public String getXingbie() {
        return shareHelper.getSharePre(Xingbie);
    }

    public void setXingbie(String Lat) {
        shareHelper.setSharePre(Xingbie, Lat);
    }

    public String getLatt() {
        return shareHelper.getSharePre(Latt);
    }

    /**
     * Coordinates are stored as text, so callers must parse them; an unset value reads as "",
     * which is not a number.
     */
    public void setLatt(String Lat) {
        shareHelper.setSharePre(Latt, Lat);
    }

    public String getLongi() {
        return shareHelper.getSharePre(Longi);
    }

    public void setLongi(String Lat) {
        shareHelper.setSharePre(Longi, Lat);
    }

    public String getUid() {
        return shareHelper.getSharePre(Uid);
    }

    public void setUid(String Lat) {
        shareHelper.setSharePre(Uid, Lat);
    }

    public String getPhone() {
        return shareHelper.getSharePre(Phone);
    }

    public void setPhone(String Lat) {
        shareHelper.setSharePre(Phone, Lat);
    }

    /**
     * The login flag is a String, not a boolean; reading this key through the helper's boolean
     * getter would throw ClassCastException.
     */
    public String getIsLogin() {
        return shareHelper.getSharePre(IsLogin);
    }

    public void setIsLogin(String Lat) {
        shareHelper.setSharePre(IsLogin, Lat);
    }

    public String getIsBaocun() {
        return shareHelper.getSharePre(IsBaocun);
    }

    public void setIsBaocun(String Lat) {
        shareHelper.setSharePre(IsBaocun, Lat);
    }

    /**
     * 帐号
     */
    public String getUsername() {
        // Returns "" until setUsername has stored a value.
        return shareHelper.getSharePre(Username);
    }

    public void setUsername(String Lat) {
        shareHelper.setSharePre(Username, Lat);
    }

}
