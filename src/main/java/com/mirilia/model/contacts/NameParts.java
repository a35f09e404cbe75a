/*
 * Serializable first, middle and last name, each null until set and returned unchanged. Unlike
 * FullName, there are no "" defaults and no method that joins the parts into one string.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

public class NameParts implements Serializable {
    private String firstName;
    private String middleName;
    private String lastName;

    public NameParts() {
        super();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

}
