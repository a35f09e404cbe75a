/*
 * Holds one user's profile as a serializable bean: identity numbers, profile states, location,
 * counters, a friendship status and a newest-first history of head pictures. Equality and hashing
 * both use only uid, so two Contact objects with the same uid count as one entry in sets and map
 * keys, whatever their other fields hold. Picture names are stored raw and turned into URLs on
 * demand through AppConfig, and paths ending in mp4 take their own branch. A static helper also
 * prunes ContactKey entries with empty values from a vector.
 */
package com.mirilia.model.contacts;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.FileNameUtil;
import com.mirilia.utils.LogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;
    private long friendId;
    private int uid;
    /**
     * what's new数据分页显示的时间标记
     */
    private long lastTm;
    private long viewCount;
    /**
     * 用户Id
     */
    private long miriliaId;
    private int affectionState;
    private String telcode;
    private String schoolBadge;
    private String headPic = "";
    private String finalName = "";
    private String address;
    private String pingYingSortName = "";
    private String sortKey = "";
    private String userId;
    private String description = "";
    private String backGround;
    private String wToken;
    private int educationState;
    /**
     * Starts at -1 rather than 0, so a fresh object can be told apart from one explicitly set to
     * 0; employment below uses the same default.
     */
    private int gender = -1;
    private int employment = -1;
    private double distancePamra;
    private String serverDistance;
    private Date birthDate;
    private int honour;
    private int smokeState;
    private int dietaryState;
    private int religionState;
    private int petState;
    private int lookingforState;
    private FacebookInfo facebookInfo;
    private int utp;
    private String jobName;
    private long weiboUid;
    private int initialization = 0;
    private String city;
    private String schoolName;
    /**
     * the school id which the user study at.
     */
    private int school;
    private double lng;
    private double lat;
    private boolean allowFeed = true;
    // registration time in seconds
    private long registerTime = new Date().getTime() / 1000L;
    private int followingNum;
    private int fansNum;
    private int feedNum;
    // 所属资源源从哪里来
    private int resource;
    /**
     * Kept newest first and capped at eight entries by addHeadPicToList; setHeadPicList can swap
     * in a list of any length.
     */
    private ArrayList<String> headPicList = new ArrayList<String>();
    private int pwdExists;
    /**
     * The friendship checks treat 0 and 1 as friends, so the default -1 makes a new contact
     * neither a friend nor a sure friend.
     */
    private int status = -1;
    // 用户的id(如果有facebook 则就是facebook id,如果是
    // 微博登陆则就是微博) ：id
    private ConcurrentHashMap<Integer, Long> oauthApiId = new ConcurrentHashMap<Integer, Long>();
    private String showTime;

    /**
     * Return true or false if the object is friend
     *
     * @return boolean, true for friend relation, false otherwise.
     */
    public boolean isFriend() {
        // Both 0 and 1 count here, unlike isSureFriend, which accepts only 1; any other value,
        // including the default -1, gives false.
        return (status == 1 || status == 0);
    }

    public boolean isSureFriend() {
        return status == 1;
    }

    /**
     * A null or empty URL is ignored. The first picture in an empty list is appended, and each
     * later one goes to the front. When that makes nine entries, index 8, the oldest, is dropped:
     * eight pictures plus a new one leaves the new one first and the previous eighth gone.
     * Duplicates are not checked, so adding the same URL twice keeps both.
     */
    public void addHeadPicToList(String headPicUrl) {
        if (headPicUrl == null || headPicUrl.equals("")) {
        } else {
            if (AppUtils.isCollectionEmpty(headPicList)) {
                headPicList.add(headPicUrl);
            } else {
                headPicList.add(0, headPicUrl);
                // Only one entry is removed per call, so a list longer than eight that was
                // installed through setHeadPicList shrinks by at most one per add.
                if (8 < headPicList.size()) {
                    LogHelper.info("free", "  CSConstants.MAX_AVATAR_SIZE < headPicList.size()   remove   ");
                    headPicList.remove(8);
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Contact other = (Contact) obj;
        return uid == other.uid;
    }

    public String getAddress() {
        return address;
    }

    public int getAffectionState() {
        return affectionState;
    }

    public String getBackGround() {
        return backGround;
    }

    /**
     * Returns "" when headPic is null or empty; otherwise the raw name goes through
     * AppConfig.buildImageUrl, with no special handling for mp4 names.
     */
    public String getBigHeadPicUrlPath() {
        String headPicPath = "";
        if (headPic != null && !headPic.equals("")) {
            headPicPath = AppConfig.buildImageUrl(headPic);
        }
        return headPicPath;
    }

    /**
     * Builds a new list on every call, so changing the result does not touch headPicList. Empty
     * names are skipped, and each stored name must be non-null because it is compared with equals.
     */
    public List<String> getBigHeadPicUrlPathList() {
        List<String> headPicPathList = new ArrayList<String>();
        if (!AppUtils.isCollectionEmpty(headPicList)) {
            String headPicPath;
            for (String headPicName : headPicList) {
                if (!headPicName.equals("")) {
                    headPicPath = AppConfig.buildImageUrl(headPicName);
                    headPicPathList.add(headPicPath);
                }
            }
        }
        return headPicPathList;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public int getDietaryState() {
        return dietaryState;
    }

    public double getDistancePamra() {
        return distancePamra;
    }

    public int getEducationState() {
        return educationState;
    }

    public int getEmployment() {
        return employment;
    }


    public FacebookInfo getFacebookInfo() {
        return facebookInfo;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFeedNum() {
        return feedNum;
    }

    /**
     * Return the final show name which be used in application screen.
     *
     * @return The contact name to be displayed
     */
    public String getFinalName() {
        return finalName;
    }

    public int getFollowingNum() {
        return followingNum;
    }

    public long getFriendId() {
        return friendId;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadPic() {
        return headPic;
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it changes this contact's history
     * directly.
     */
    public ArrayList<String> getHeadPicList() {
        return headPicList;
    }

    public String getHeadPicUrlPath() {
        // Uses the same rules as the static overload, applied to this contact's own headPic.
        return getHeadPicUrlPath(headPic);
    }

    /**
     * Null, "" and the literal text "null" all give "". If the extension equals "mp4" exactly, the
     * URL from AppConfig.buildImageUrl gets ".jpg" appended, so "a/b.mp4" becomes the built URL
     * for "a/b.mp4" followed by ".jpg". Any other path is added straight onto
     * AppConfig.getSecureImageBase() with no separator inserted.
     */
    public static String getHeadPicUrlPath(String headPicUrlPath) {
        String imageUrl = "";
        if (headPicUrlPath == null || headPicUrlPath.equals("") || headPicUrlPath.equals("null")) {
            LogHelper.debug("free", "headPicUrlPath" + imageUrl);
        } else {
            String ext = FileNameUtil.getFileExtension(headPicUrlPath);
            if (ext != null && ext.equals("mp4")) {
                imageUrl = AppConfig.buildImageUrl(headPicUrlPath);
                imageUrl = imageUrl + ".jpg";
            } else {
                imageUrl = AppConfig.getSecureImageBase() + headPicUrlPath;
            }
        }
        return imageUrl;
    }

    /**
     * Follows the same empty and mp4 rules as getHeadPicUrlPath, but every other path goes through
     * AppConfig.buildImageUrl instead of the secure base prefix.
     */
    public static String getHeadPicOriginal(String headPicUrlPath) {
        String imageUrl = "";
        if (headPicUrlPath == null || headPicUrlPath.equals("") || headPicUrlPath.equals("null")) {
            LogHelper.debug("free", "headPicUrlPath" + imageUrl);
        } else {
            String ext = FileNameUtil.getFileExtension(headPicUrlPath);
            if (ext != null && ext.equals("mp4")) {
                imageUrl = AppConfig.buildImageUrl(headPicUrlPath);
                imageUrl = imageUrl + ".jpg";
            } else {
                imageUrl = AppConfig.buildImageUrl(headPicUrlPath);
            }
        }
        return imageUrl;
    }

    public int getHonour() {
        return honour;
    }

    public int getInitialization() {
        return initialization;
    }

    public String getJobName() {
        return jobName;
    }

    public long getLastTm() {
        return lastTm;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getLookingforState() {
        return lookingforState;
    }

    public ConcurrentHashMap<Integer, Long> getOauthApiId() {
        return oauthApiId;
    }

    public long getMiriliaId() {
        return miriliaId;
    }

    public int getPetState() {
        return petState;
    }

    public String getPingYingSortName() {
        return pingYingSortName;
    }

    public int getPwdExists() {
        return pwdExists;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public int getReligionState() {
        return religionState;
    }

    public int getResource() {
        return resource;
    }

    public int getSchool() {
        return school;
    }

    public String getSchoolBadge() {
        return schoolBadge;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getServerDistance() {
        return serverDistance;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getSmokeState() {
        return smokeState;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSortKey() {
        return sortKey;
    }

    public int getStatus() {
        return status;
    }

    public String getTelcode() {
        // Replaces a null telcode with "" and stores it, so the getter never returns null and the
        // field stays "" afterwards.
        if (telcode == null)
            telcode = "";
        return telcode;
    }

    public int getUid() {
        return uid;
    }

    // The signed-in account's names: its account id is the uid, its user type the utp and its
    // head picture URL the headPic.
    public int getAccountId() { return uid; }
    public int getUserType() { return utp; }
    public String getHeadPicUrl() { return headPic; }

    public int getUtp() {
        return utp;
    }

    /**
     * Same result as getBigHeadPicUrlPath, "" for a null or empty headPic and otherwise the built
     * URL, but it also logs that URL; buildImageUrl runs twice per non-empty call.
     */
    public String getVideoHeadPath() {
        String imageUrl = "";
        if (headPic == null || headPic.equals("")) {

        } else {
            LogHelper.info("free", "videoPicUrlPath  " + AppConfig.buildImageUrl(headPic));
            imageUrl = AppConfig.buildImageUrl(headPic);
        }
        return imageUrl;
    }

    public String getUserId() {
        return userId;
    }

    public long getViewCount() {
        return viewCount;
    }

    public long getWeiboUid() {
        return weiboUid;
    }

    public String getwToken() {
        return wToken;
    }


    @Override
    public int hashCode() {
        return uid;
    }

    public boolean isAllowFeed() {
        return allowFeed;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAffectionState(int affectionState) {
        this.affectionState = affectionState;
    }

    public void setAllowFeed(boolean allowFeed) {
        this.allowFeed = allowFeed;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDietaryState(int dietaryState) {
        this.dietaryState = dietaryState;
    }

    public void setDistancePamra(double distancePamra) {
        this.distancePamra = distancePamra;
    }

    public void setEducationState(int educationState) {
        this.educationState = educationState;
    }

    public void setEmployment(int employment) {
        this.employment = employment;
    }


    public void setFacebookInfo(FacebookInfo facebookInfo) {
        this.facebookInfo = facebookInfo;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }

    public void setFinalName(String finalName) {
        this.finalName = finalName;
    }

    public void setFollowingNum(int followingNum) {
        this.followingNum = followingNum;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * Stores the given list by reference; the eight-entry cap is enforced only when pictures are
     * added.
     */
    public void setHeadPicList(ArrayList<String> headPicList) {
        this.headPicList = headPicList;
    }

    public void setHonour(int honour) {
        this.honour = honour;
    }

    public void setInitialization(int initialization) {
        this.initialization = initialization;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setLastTm(long lastTm) {
        this.lastTm = lastTm;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLookingforState(int lookingforState) {
        this.lookingforState = lookingforState;
    }

    public void setOauthApiId(ConcurrentHashMap<Integer, Long> oauthApiId) {
        this.oauthApiId = oauthApiId;
    }

    public void setMiriliaId(long miriliaId) {
        this.miriliaId = miriliaId;
    }

    public void setPetState(int petState) {
        this.petState = petState;
    }

    public void setPingYingSortName(String pingYingSortName) {
        this.pingYingSortName = pingYingSortName;
    }

    public void setPwdExists(int pwdExists) {
        this.pwdExists = pwdExists;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setReligionState(int religionState) {
        this.religionState = religionState;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setSchool(int school) {
        this.school = school;
    }

    public void setSchoolBadge(String schoolBadge) {
        this.schoolBadge = schoolBadge;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setServerDistance(String serverDistance) {
        this.serverDistance = serverDistance;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setSmokeState(int smokeState) {
        this.smokeState = smokeState;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Only 0 and 1 make isFriend true, and only 1 makes isSureFriend true.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * May store null; getTelcode turns a null into "" the next time it is read.
     */
    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    /**
     * Changes the identity used by equals and hashCode.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUtp(int utp) {
        this.utp = utp;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setWeiboUid(long weiboUid) {
        this.weiboUid = weiboUid;
    }

    public void setwToken(String wToken) {
        this.wToken = wToken;
    }

    /**
     * Removes the entries whose value is empty.
     *
     * @param phones the entries to filter in place
     */
    public static void removePhonePhoneNubmer(Vector<ContactKey> phones) {
        for (int j = 0; j < phones.size(); ++j) {
            if (phones.get(j).getValue().equals("")) {
                // The index is decremented after removal so the element that shifts into slot j is
                // checked next: for values "", "", "1", both empties are removed in turn at index
                // 0 and "1" stays.
                phones.remove(j--);
            }
        }
    }
}
