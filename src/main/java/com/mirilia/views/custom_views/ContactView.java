package com.mirilia.views.custom_views;

/**
 * One foot print of a contact: a country visited and its flag.
 */
public class ContactView {

    private String country;

    private String flag;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
