/*
 * Serializable pair of night and sale_price strings, held in Getcostinfo's list; both start null,
 * unlike the empty-string defaults in OtaPriceinfo.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

public class PriceInfoList implements Serializable {

	private String night;
	private String sale_price;

	public String getNight() {
		return night;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setNight(String night) {
		this.night = night;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

}
