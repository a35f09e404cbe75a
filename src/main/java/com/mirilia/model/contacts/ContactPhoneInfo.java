/*
 * Holds one phone entry: an int type plus number, label and country code strings. The number and
 * country code stay separate and are never joined or checked here.
 */
package com.mirilia.model.contacts;

public class ContactPhoneInfo {
    private int phoneType;
    private String phoneNumber;
    private String phoneLabel;
    private String phoneCountryCode;

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setPhoneLabel(String phoneLabel) {
        this.phoneLabel = phoneLabel;
    }
}
