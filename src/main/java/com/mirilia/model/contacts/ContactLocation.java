/*
 * Holds a contact location: type code, altitude, and country, region and city strings, each stored
 * as given. Nothing here ties the city to the region or country.
 */
package com.mirilia.model.contacts;

public class ContactLocation {

    private int type;
    private double altitude;
    private String country;
    private String region;
    private String city;

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
