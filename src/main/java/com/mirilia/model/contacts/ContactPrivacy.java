/*
 * Holds a contact's sharing settings and owner details as mutable fields with no validation. The
 * school and level accessors read or write the share fields, so both naming schemes reach the same
 * storage.
 */
package com.mirilia.model.contacts;

/**
 * Sharing settings plus owner details. visibleFields and shareFlag are plain ints stored as given.
 * Nothing here interprets them as flags or checks their range.
 */
public class ContactPrivacy {

    private int visibleFields;
    private String ownerAddress;
    private String shareText;
    private int shareFlag;
    private String ownerName;
    private String ownerEmail;
    private String shareTitle;
    private int kind;
    private String ownerPhone;
    private String shareUrl;

    /**
     * Returns visibleFields, so after setVisibleFields(7) this returns 7.
     */
    public int getSchoolId() {
        return visibleFields;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLevelText(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Reads shareFlag, so the value given to setShareFlag comes back here as the level code.
     */
    public int getLevelCode() {
        return shareFlag;
    }

    public void setVisibleFields(int visibleFields) {
        this.visibleFields = visibleFields;
    }

    /**
     * This and setSchoolName write shareText and shareTitle, and setLevelText writes shareUrl, so
     * calls under either name overwrite each other.
     */
    public void setSchoolShortName(String shareText) {
        this.shareText = shareText;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setSchoolName(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }
}
