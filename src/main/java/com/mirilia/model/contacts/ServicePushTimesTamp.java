/*
 * Holds the latest timestamp the client has seen for each category of pushed data, plus a version
 * string and a force value. Most markers start at -1, so a fresh instance is distinguishable from
 * one that has recorded a time of 0. currentTime, resourceChangeTime, business_movementTime and
 * schoolChangeTime start at 0 instead. The class is a serializable bean with no logic beyond
 * getters, setters and a log-style toString.
 */
package com.mirilia.model.contacts;

import java.io.Serializable;

/**
 * 同步服务推送数据的最大时间戳
 */
public class ServicePushTimesTamp implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0, unlike the -1 markers below.
	 */
	private long currentTime;
	/**
	 * -1 marks that no time has been stored yet; the other fields set to -1 through blCTime below
	 * follow the same rule.
	 */
	private long friendCTime = -1;
	private long notificaitonCTime = -1;
	private long memberCTime = -1;
	private long messageCTime = -1;
	private long feedCTime = -1;
	private long domainCTime = -1;
	private long csMemberCTime = -1;
	private long configCTime = -1;
	private long visitCTime = -1;
    /**
     * These three default to 0, not -1, so a check for -1 does not find them unset.
     */
    private long resourceChangeTime; 
    private long business_movementTime;
    private long schoolChangeTime;
    /**
     * Empty string by default, and toString prints it with nothing after the label.
     */
    private String version = "";
    private long force = -1;
    private long blCTime = -1;

    public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getBlCTime() {
		return blCTime;
	}

	public long getBusiness_movementTime() {
		return business_movementTime;
	}

	public long getConfigCTime() {
		return configCTime;
	}

	public long getCsMemberCTime() {
		return csMemberCTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public long getDomainCTime() {
		return domainCTime;
	}

	public long getFeedCTime() {
		return feedCTime;
	}

	public long getForce() {
		return force;
	}

	public long getFriendCTime() {
		return friendCTime;
	}

	public long getMemberCTime() {
		return memberCTime;
	}

	public long getMessageCTime() {
		return messageCTime;
	}

	public long getNotificaitonCTime() {
		return notificaitonCTime;
	}

	public long getResourceChangeTime() {
		return resourceChangeTime;
	}

	public long getSchoolChangeTime() {
		return schoolChangeTime;
	}

	public String getVersion() {
		return version;
	}

	public long getVisitCTime() {
		return visitCTime;
	}

	public void setBlCTime(long blCTime) {
		this.blCTime = blCTime;
	}

	public void setBusiness_movementTime(long business_movementTime) {
		this.business_movementTime = business_movementTime;
	}

	public void setConfigCTime(long configCTime) {
		this.configCTime = configCTime;
	}

	public void setCsMemberCTime(long csMemberCTime) {
		this.csMemberCTime = csMemberCTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setDomainCTime(long domainCTime) {
		this.domainCTime = domainCTime;
	}

	public void setFeedCTime(long feedCTime) {
		this.feedCTime = feedCTime;
	}

	public void setForce(long force) {
		this.force = force;
	}

	public void setFriendCTime(long friendCTime) {
		this.friendCTime = friendCTime;
	}

	public void setMemberCTime(long memberCTime) {
		this.memberCTime = memberCTime;
	}

	public void setMessageCTime(long messageCTime) {
		this.messageCTime = messageCTime;
	}

	public void setNotificaitonCTime(long notificaitonCTime) {
		this.notificaitonCTime = notificaitonCTime;
	}

	public void setResourceChangeTime(long resourceChangeTime) {
		this.resourceChangeTime = resourceChangeTime;
	}

	public void setSchoolChangeTime(long schoolChangeTime) {
		this.schoolChangeTime = schoolChangeTime;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVisitCTime(long visitCTime) {
		this.visitCTime = visitCTime;
	}

	@Override
	public String toString(){
		StringBuffer msg = new StringBuffer();
		msg.append(": friendCTime"+friendCTime);
		msg.append(": notificaitonCTime"+notificaitonCTime);
		msg.append(": memberCTime"+memberCTime);
		msg.append(": messageCTime"+messageCTime);
		msg.append(": feedCTime"+feedCTime);
		msg.append(": version"+version);
		msg.append(": force"+force);
		msg.append(": domainCTime"+domainCTime);
		msg.append(": visitCTime"+visitCTime);
		return msg.toString();	
	}
}
