/*
 * Holds one contact event (type, title, date string and reminder number) through setters only. The
 * date is kept as the raw string given, with no parsing or checks.
 */
package com.mirilia.model.contacts;

public class ContactEvent {
    private int eventType;
    private int reminder;
    private String eventTitle;
    private String eventDate;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setReminder(int reminder) {
        this.reminder = reminder;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }
}
