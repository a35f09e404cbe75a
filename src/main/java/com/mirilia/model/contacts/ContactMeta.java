/*
 * Serializable record of a version number, a title and a description.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

public class ContactMeta implements Serializable {
    private int version;
    private String description;
    private String title;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    // A school row under its own names: id, name and badge (short name).
    public int getId() { return version; }
    /**
     * These read the same fields as getVersion, getTitle and getDescription, so setVersion(3) also
     * makes getId() return 3; the aliases have no storage of their own.
     */
    public String getName() { return title; }
    public String getShortName() { return description; }

}
