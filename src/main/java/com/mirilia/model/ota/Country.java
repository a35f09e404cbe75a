/*
 * Serializable bean for one country, holding its code, id and name and a list of City objects.
 * getCityList returns the stored list itself, so edits made through it change this Country. The
 * list is null until setCityList runs, and nothing keeps each City's own country fields equal to
 * these.
 */
package com.mirilia.model.ota;

import java.io.Serializable;
import java.util.ArrayList;

public class Country implements Serializable{
	private ArrayList<City> cityList;
	private String country_name;
	private String countrycd;
	private int countryid;
	
	public ArrayList<City> getCityList() {
		return cityList;
	}
	public String getCountry_name() {
		return country_name;
	}
	public String getCountrycd() {
		return countrycd;
	}
	public int getCountryid() {
		return countryid;
	}
	public void setCityList(ArrayList<City> cityList) {
		this.cityList = cityList;
	}
	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}
	public void setCountrycd(String countrycd) {
		this.countrycd = countrycd;
	}
	public void setCountryid(int countryid) {
		this.countryid = countryid;
	}
	
}
