/*
 * Plain serializable bean for one city: its name and numeric id, plus the code, id and name of its
 * country. Each field has a matching getter and setter with no checks. The int ids read 0 until
 * set, and the strings read null.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

public class City implements Serializable{
	private String city_name;
	private int cityid;
	private String countrycd;
	private int countryid;
	private String countryname;
	
	public String getCity_name() {
		return city_name;
	}
	public int getCityid() {
		return cityid;
	}
	public String getCountrycd() {
		return countrycd;
	}
	public int getCountryid() {
		return countryid;
	}
	public String getCountryname() {
		return countryname;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public void setCountrycd(String countrycd) {
		this.countrycd = countrycd;
	}
	public void setCountryid(int countryid) {
		this.countryid = countryid;
	}
	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}
	
}
