package com.mirilia.api;

/**
 * What the sign-in, register and reset screens hand to AccountService and JsonRequestUtils, and
 * what AccountService fills from the server's reply (uid, resId, sessionId). Plain public fields.
 */
public class AccountRequest {
    public int uid;
    public String userId;
    public String password;
    public String phoneNumber;
    public String telCode;
    public String dynamicCode;
    public String captcha;
    public String imsi;
    public String subscriberId;
    public String country;
    public String lastName;
    public String headPic;
    public String finalName;
    public long facebookUid;
    public String accessToken;
    public String accountId;
    public long accountToken;
    public String accountType;
    public int resId;
    public String sessionId;
}
