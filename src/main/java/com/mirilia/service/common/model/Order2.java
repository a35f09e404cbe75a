package com.mirilia.service.common.model;

/**
 * The saved account (table "account" of provider.AccountDBService): uid, user id, mirilia id,
 * weibo uid, token, session id, name, head picture, password flag, type and resource id.
 * Some callers reach the same values under other names: getStatus(), getId() and getDsid() are
 * the uid, getOrderId() the user id, getNote() the session the server issued at login, getImageUrl() the name, getPicture()/setTitle() the head picture,
 * getKind() the password flag and getVersion() the resource id.
 */
public class Order2 {

    private int uid;
    private String userId;
    private long miriliaId;
    private long weiboUid;
    private String token;
    private String sessionId;
    private String name;
    private String headPic;
    private int isDefault;
    private int password;
    private int type;
    private int resId;

    public Order2() {
    }

    public Order2(int uid, String userId, long miriliaId, long weiboUid, String token,
                  String sessionId, String name, String headPic, int isDefault, int password, int type) {
        this.uid = uid;
        this.userId = userId;
        this.miriliaId = miriliaId;
        this.weiboUid = weiboUid;
        this.token = token;
        this.sessionId = sessionId;
        this.name = name;
        this.headPic = headPic;
        this.isDefault = isDefault;
        this.password = password;
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return uid;
    }

    public int getId() {
        return uid;
    }

    public int getDsid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return userId;
    }

    public long getMiriliaId() {
        return miriliaId;
    }

    public void setMiriliaId(long miriliaId) {
        this.miriliaId = miriliaId;
    }

    public long getWeiboUid() {
        return weiboUid;
    }

    public void setWeiboUid(long weiboUid) {
        this.weiboUid = weiboUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNote() {
        return sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getPicture() {
        return headPic;
    }

    public void setTitle(String headPic) {
        this.headPic = headPic;
    }


    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public int getKind() {
        return password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getVersion() {
        return resId;
    }
}
