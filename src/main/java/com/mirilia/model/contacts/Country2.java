package com.mirilia.model.contacts;

import java.io.Serializable;

/**
 * A country of the phone code list: its name, ISO code and dial code, and an optional flag name.
 */
public class Country2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String isoCode;
	private String dialCode;
	private String flag;

	public Country2(String name, String isoCode, String dialCode, String flag) {
		this.name = name;
		this.isoCode = isoCode;
		this.dialCode = dialCode;
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public String getDialCode() {
		return dialCode;
	}

	public String getFlag() {
		return flag;
	}
}
