/*
 * Serializable wrapper around one string whose equality and hash both follow that string, so keys
 * holding equal text match in hash-based maps and sets.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

public class ContactKey implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (null != obj) {
            if (this == obj) {
                isEqual = true;
            } else {
                // The classes must match exactly, so a subclass instance never equals a
                // ContactKey. The value must be set first, because a null value makes equals and
                // hashCode throw NullPointerException.
                if (this.getClass() == obj.getClass()) {
                    if (obj instanceof ContactKey) {
                        ContactKey other = (ContactKey) obj;
                        if (this.value.equals(other.getValue())) {
                            isEqual = true;
                        }
                    }
                }
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    public ContactKey() {
        super();
    }

}
