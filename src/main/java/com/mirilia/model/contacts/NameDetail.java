/*
 * Serializable name split into prefix, given name, family name and suffix, plus an int position.
 * Each part is stored and returned exactly as set, and no method joins the parts.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

public class NameDetail implements Serializable {
    /**
     * Position defaults to 0 and is never checked, so it can be negative or repeat across
     * instances.
     */
    private int position;
    private String prefix;
    private String givenName;
    private String familyName;
    private String suffix;

    public String getPrefix() {
        return prefix;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getPosition() {
        return position;
    }

}
