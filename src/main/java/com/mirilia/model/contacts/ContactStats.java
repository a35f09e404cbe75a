/*
 * Holds message statistics for a contact: total and unread message counts plus a label and
 * description. The two counts are independent ints, so nothing stops unreadCount from exceeding
 * messageCount or either one from going negative.
 */
package com.mirilia.model.contacts;

public class ContactStats {

    private int messageCount;
    private String label;
    private String description;
    private int unreadCount;

    public String getLabel() {
        return label;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
