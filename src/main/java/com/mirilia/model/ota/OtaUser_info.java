package com.mirilia.model.ota;

import java.io.Serializable;

/**
 * A guest of a hotel order, filled by Gson from the order JSON.
 */
public class OtaUser_info implements Serializable {

	private static final long serialVersionUID = 1L;

	private String first_name;
	private String last_name;
	private String email;
	private String tel;

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
