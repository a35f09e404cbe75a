/*
 * Mutable holder for one contact record. It groups nested parts (profile, note, label, location,
 * privacy, identity, event, phone, attributes), display text, coordinates and paging numbers, all
 * reached through plain accessors that never validate. The profileBase, profileExtra, privacy and
 * facebookInfo parts can be read back, while the other nested parts can only be set here. A few
 * accessors reach a field under another name, so check which field a method actually reads or
 * writes before relying on its name.
 */
package com.mirilia.model.contacts;

public class ContactDetail {
    /**
     * Nested parts start null, and each getter returns null until its setter has run.
     */
    private ProfileBase profileBase;
    private ContactNote remark;
    private ContactLabel label;
    private ContactLocation location;
    private ContactPrivacy privacy;
    private ContactIdentity identity;
    private ContactEvent event;
    private ContactPhoneInfo phoneInfo;
    private ProfileExtra profileExtra;
    private ContactAttributes attributes;
    /**
     * These ints default to 0, so an unset value and a real 0 look the same to callers.
     */
    private int sortOrder;
    private int rank;
    private int mode;
    private String title;
    private String subtitle;
    private String summary;
    private long timestamp;

    private int version;
    private String signature;
    /**
     * Coordinates and accuracy are plain doubles with no range checks, and unset ones read as 0.0.
     */
    private double latitude;
    private double longitude;
    private double accuracy;
    private int level;
    private int distance;
    private double weight;
    private String address;
    private FacebookInfo facebookInfo;
    private String note;
    private long createdAt;

    /**
     * Starts as "" so getTag returns a non-null string until setTag is given null.
     */
    private String tag = "";
    /**
     * Starts at -1 so that 0 can mean a real choice rather than "unset".
     */
    private int selectedIndex = -1;
    /**
     * Paging fields are independent, so setting page does not update offset, limit or total;
     * keeping them consistent is up to the caller.
     */
    private int page;
    private int pageSize;
    private int total;
    private int limit;
    private int offset;
    private int count;

    public ProfileBase getProfileBase() {
        return profileBase;
    }

    public ProfileExtra getProfileExtra() {
        return profileExtra;
    }

    public ContactPrivacy getPrivacy() {
        return privacy;
    }

    public FacebookInfo getFacebookInfo() {
        return facebookInfo;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setFacebookInfo(FacebookInfo facebookInfo) {
        this.facebookInfo = facebookInfo;
    }

    public void setProfileExtra(ProfileExtra profileExtra) {
        this.profileExtra = profileExtra;
    }

    public void setAttributes(ContactAttributes attributes) {
        this.attributes = attributes;
    }

    public void setProfileBase(ProfileBase profileBase) {
        this.profileBase = profileBase;
    }

    public void setRemark(ContactNote remark) {
        this.remark = remark;
    }

    public void setLabel(ContactLabel label) {
        this.label = label;
    }

    public void setLocation(ContactLocation location) {
        this.location = location;
    }

    public void setPrivacy(ContactPrivacy privacy) {
        this.privacy = privacy;
    }

    public void setIdentity(ContactIdentity identity) {
        this.identity = identity;
    }

    public void setEvent(ContactEvent event) {
        this.event = event;
    }

    public void setPhoneInfo(ContactPhoneInfo phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public int getDistance() {
        return distance;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public void setAccuracy(double value) {
        this.accuracy = value;
    }

    /**
     * The int overload writes distance; a call such as setDistance(3) with an int argument picks
     * this one.
     */
    public void setDistance(int value) {
        this.distance = value;
    }

    // A computed distance goes where the stored one is kept (the nearby "distance" column).
    public void setDistance(double value) {
        // Stores into accuracy and leaves the int distance untouched, so setDistance(12.5) makes
        // getAccuracy() return 12.5 while getDistance() keeps its old value; double arguments such
        // as 3.0 choose this overload.
        this.accuracy = value;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public String getTag() {
        return this.tag;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public void setLatitude(double value) {
        this.latitude = value;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setLongitude(double value) {
        this.longitude = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public String getAddress() {
        return address;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void setPage(int value) {
        this.page = value;
    }

    public double getWeight() {
        return weight;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public void setPageSize(int value) {
        this.pageSize = value;
    }

    public String getNote() {
        return note;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    public void setTotal(int value) {
        this.total = value;
    }

    public int getCount() {
        return count;
    }

    public void setLimit(int value) {
        this.limit = value;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public int getPage() {
        return page;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setSelectedIndex(int value) {
        this.selectedIndex = value;
    }

    public int getTotal() {
        return total;
    }

    public void setRank(int value) {
        this.rank = value;
    }

    public int getLimit() {
        return limit;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    public int getOffset() {
        return offset;
    }

    public int getLevel() {
        return level;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public int getRank() {
        return rank;
    }

    // rank holds the user's uid and selectedIndex the action type (0 default, 1 change_head, ...).
    public int getUserId() { return rank; }
    /**
     * Both return the stored field unchanged, so setRank(42) makes getUserId() return 42, and
     * getContactType() returns -1 until setSelectedIndex runs because selectedIndex starts at -1.
     */
    public int getContactType() { return selectedIndex; }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public String getSignature() {
        return signature;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Declared after the methods but behaves like any other field, defaulting to 0 until setGender
     * is called.
     */
    private int gender;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
