/*
 * Holds one identity record for a contact: int type and verified values plus number, provider and
 * account strings. Each is stored exactly as passed, with no validation.
 */
package com.mirilia.model.contacts;

public class ContactIdentity {
    private int type;
    private int verified;
    private String number;
    private String provider;
    private String account;

    public void setType(int type) {
        this.type = type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
