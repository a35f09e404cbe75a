/*
 * Serializable first and last name that toString renders as display text.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

public class FullName implements Serializable {
    private String firstName = "";
    private String lastName = "";

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        String result;
        StringBuffer buffer = new StringBuffer();
        int isFirstNameExists = 0;
        int isLastNameExists = 0;
        // A part counts only when it is non-null and non-empty. So "Ana" and "Lee" give "Ana Lee",
        // first "Ana" with a null last name gives "Ana", only "Lee" gives "Lee", and neither gives
        // "". A blank such as " " still counts and is kept.
        if (null != firstName && !firstName.equals("")) {
            isFirstNameExists = 1;
        }
        if (null != lastName && !lastName.equals("")) {
            isLastNameExists = 1;
        }

        if (isFirstNameExists == 1) {
            buffer.append(firstName);
            if (isLastNameExists == 1) {
                buffer.append(" " + lastName);
            }
            result = buffer.toString();
        } else if (isLastNameExists == 1) {
            buffer.append(lastName);
            result = buffer.toString();
        } else {
            result = "";
        }

        return result;
    }

    public FullName() {
        super();
    }

}
