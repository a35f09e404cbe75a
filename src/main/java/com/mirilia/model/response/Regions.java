/*
 * Serializable holder for country and city lists and a total. Java serialization also writes both
 * ArrayLists and every element in them. It therefore fails with NotSerializableException if a
 * Country or City in them is not Serializable.
 */
package com.mirilia.model.response;

import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Country;

import java.io.Serializable;
import java.util.ArrayList;

public class Regions implements Serializable {

	private ArrayList<Country> countries;
	private ArrayList<City> cities;
	private int total;

	public ArrayList<Country> getCountries() {
		return countries;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setCountries(final ArrayList<Country> countries) {
		this.countries = countries;
	}

	public ArrayList<City> getCities() {
		return cities;
	}

	public void setCities(final ArrayList<City> cities) {
		this.cities = cities;
	}

	public int getTotal() {
		return total;
	}
}
