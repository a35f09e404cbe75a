package com.mirilia.service.common.model;

import java.util.Date;

/**
 * A user as the comment and feed replies carry it (api.CommentApi.parseUser, FeedWebService).
 * The parsers fill it through setters of other names: setLevel takes the Uid, setTimestamp the
 * decrypted UserId, setAvatar the NickName, setNickname the HeadPic, setScore the Sex, setEmail the
 * Sign, setDuration the LastTm, setRank the Honour, setAge the School and setCount the Job;
 * setName/setToken take a comment's Uid text and decrypted UserId. getUid(), getFinalName()/getNickName()
 * and getHeadPic() read the Uid, NickName and HeadPic back.
 */
public class UserInfo {

	private int uid;

	private long userId;

	private String name;

	private String token;

	private String finalName;

	private String headPic;

	private Date birthday;

	private int sex;

	private String sign;

	private long lastTm;

	private int honour;

	private int school;

	private int job;

	public void setLevel(int uid) {
		this.uid = uid;
	}

	public int getUid() {
		return uid;
	}

	public void setTimestamp(long userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setAvatar(String finalName) {
		this.finalName = finalName;
	}

	public String getAvatar() {
		return finalName;
	}

	public String getFinalName() {
		return finalName;
	}

	public String getNickName() {
		return finalName;
	}

	public void setNickname(String headPic) {
		this.headPic = headPic;
	}

	public String getNickname() {
		return headPic;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setScore(int sex) {
		this.sex = sex;
	}

	public void setEmail(String sign) {
		this.sign = sign;
	}

	public void setDuration(long lastTm) {
		this.lastTm = lastTm;
	}

	public long getDuration() {
		return lastTm;
	}

	public void setRank(int honour) {
		this.honour = honour;
	}

	public void setAge(int school) {
		this.school = school;
	}

	public void setCount(int job) {
		this.job = job;
	}
}
