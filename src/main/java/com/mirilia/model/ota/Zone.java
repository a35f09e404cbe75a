/*
 * Carries one zone's name and numeric id, together with the names and ids of its city and country,
 * read and written through plain accessors with no checks. The ids are int fields that read 0
 * until set, and the names read null.
 */
package com.mirilia.model.ota;

import java.io.Serializable;

public class Zone implements Serializable{
	/** 地区名称*/
	private String zone_name;
	/** 城市名称*/
	private String city_name;
	/** 国家名称*/
	private String country_name;
	/** 地区ID*/
	private int zoneid;
	/** 城市ID*/
	private int cityid;
	/** 国家ID*/
	private int countryid;
	
	public String getCity_name() {
		return city_name;
	}
	public int getCityid() {
		return cityid;
	}
	public String getCountry_name() {
		return country_name;
	}
	public int getCountryid() {
		return countryid;
	}
	public String getZone_name() {
		return zone_name;
	}
	/**
	 * Returns 0 when setZoneid was never called, so an unset id looks the same as an explicit
	 * zero.
	 */
	public int getZoneid() {
		return zoneid;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}
	public void setCountryid(int countryid) {
		this.countryid = countryid;
	}
	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}
	public void setZoneid(int zoneid) {
		this.zoneid = zoneid;
	}
}
