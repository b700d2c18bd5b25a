/*
 * Holds ten string values, one per named entry such as chengshibobao or lvshiyuyue. Each has a
 * getter and a setter, with no logic or defaults, so unset entries stay null. The accessors are
 * declared in a different order from the fields, but each pair reads and writes only its own
 * field.
 */
package com.zalranex.hengqin.entry;

public class WebUrl {
	private String chengshibobao;
	private String laodongtousu;
	private String xinfangshangbao;
	private String zhengwuzhongxin;
	private String yonggongxitong;
	private String anjianchaxun;
	private String zaixianzixun;
	private String lvsuochauxn;
	private String lvshichaxun;
	private String lvshiyuyue;
	public String getChengshibobao() {
		return chengshibobao;
	}
	public void setChengshibobao(String chengshibobao) {
		this.chengshibobao = chengshibobao;
	}
	public String getLaodongtousu() {
		return laodongtousu;
	}
	public void setLaodongtousu(String laodongtousu) {
		this.laodongtousu = laodongtousu;
	}
	public String getYonggongxitong() {
		return yonggongxitong;
	}
	public void setYonggongxitong(String yonggongxitong) {
		this.yonggongxitong = yonggongxitong;
	}
	public String getZhengwuzhongxin() {
		return zhengwuzhongxin;
	}
	public void setZhengwuzhongxin(String zhengwuzhongxin) {
		this.zhengwuzhongxin = zhengwuzhongxin;
	}
	public String getXinfangshangbao() {
		return xinfangshangbao;
	}
	public void setXinfangshangbao(String xinfangshangbao) {
		this.xinfangshangbao = xinfangshangbao;
	}
	public String getAnjianchaxun() {
		return anjianchaxun;
	}
	public void setAnjianchaxun(String anjianchaxun) {
		this.anjianchaxun = anjianchaxun;
	}
	public String getZaixianzixun() {
		return zaixianzixun;
	}
	public void setZaixianzixun(String zaixianzixun) {
		this.zaixianzixun = zaixianzixun;
	}
	/**
	 * The getter and setter keep the field's spelling, lvsuochauxn. Anything that looks this
	 * property up by name must use that exact spelling.
	 */
	public String getLvsuochauxn() {
		return lvsuochauxn;
	}
	public void setLvsuochauxn(String lvsuochauxn) {
		this.lvsuochauxn = lvsuochauxn;
	}
	public String getLvshichaxun() {
		return lvshichaxun;
	}
	public void setLvshichaxun(String lvshichaxun) {
		this.lvshichaxun = lvshichaxun;
	}
	public String getLvshiyuyue() {
		return lvshiyuyue;
	}
	public void setLvshiyuyue(String lvshiyuyue) {
		this.lvshiyuyue = lvshiyuyue;
	}

}
