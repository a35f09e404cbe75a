/*
 * Holds a label's text and a count, set through plain setters only.
 */
package com.mirilia.model.contacts;

public class ContactLabel {

    private int count;
    private String text;

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        this.text = text;
    }
}
