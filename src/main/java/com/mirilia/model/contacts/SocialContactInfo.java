/*
 * Serializable social profile data: a FacebookInfo plus profile URL, avatar URL, website and
 * location strings. Beside the setters it offers getters under other names. getLastName returns
 * profileUrl, getHeadPic returns avatarUrl, getSex returns website and getBirthday returns
 * location, so each of those names gives back whatever the matching setter stored.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

public class SocialContactInfo implements Serializable {
    private FacebookInfo facebookInfo;
    private String profileUrl;
    private String avatarUrl;
    private String website;
    private String location;

    public FacebookInfo getFacebookInfo() {
        return facebookInfo;
    }

    public void setFacebookInfo(FacebookInfo facebookInfo) {
        this.facebookInfo = facebookInfo;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getLastName() {
        return profileUrl;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadPic() {
        return avatarUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSex() {
        return website;
    }

    public String getBirthday() {
        return location;
    }

}
