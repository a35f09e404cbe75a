/*
 * Holds a note for a contact: title, body, author and an int color, all write-only through setters
 * and stored without checks.
 */
package com.mirilia.model.contacts;

public class ContactNote {
    private String title;
    private String body;
    private String author;
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
