package com.mirilia.model.ota;

import java.io.Serializable;

/**
 * One currency exchange rate from RateInfoList: currency code, name and rate as text.
 */
public class Rate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String rate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
