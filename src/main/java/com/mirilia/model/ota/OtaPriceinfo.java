/*
 * Serializable row of night, num and sale_price strings, the element type of Ota_goods_detail's
 * OtaPriceinfo list.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

public class OtaPriceinfo implements Serializable {
	/**
	 * Fields start as empty strings, so getters return "" rather than null until set; a setter can
	 * still store null.
	 */
	private  String night="";
	private String num="";
	private String sale_price="";
	public String getNight() {
		return night;
	}
	public String getNum() {
		return num;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setNight(String night) {
		this.night = night;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	
}
