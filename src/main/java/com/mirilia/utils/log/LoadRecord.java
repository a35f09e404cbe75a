/*
 * Holds one statistics entry: an action id, start, end and total time in milliseconds, user ids,
 * the previous action id, device readings (CPU text, total and available memory in MB) and
 * image-load counters. StatReport.toJson reads most fields into one JSON object per record, but
 * loadBytes, allLoadSize and cacheBytes are written by callers and are not among its keys. The
 * alias setters forward to the same fields, so setActionType, setOperationType, setItemType and
 * setPageType all overwrite the one actId.
 */
package com.mirilia.utils.log;

import java.io.Serializable;

/**
 * 单条日志 - LogUtils
 *
 */
public class LoadRecord implements Serializable{

	/**
	 * 日志 - 行为id
	 */
	private int actId;

	/**
	 * 日志 - 持续时长
	 */
	private long totalTime;

	/**
	 * 日志 - 开始时间戳
	 */
	private  long startTime;
	/**
	 * 日志 - 结束时间戳
	 */
	private long endTime;

	/**
	 * 用户id
	 */
	private int uid;

	/**
	 * 目标用户id
	 */
	private int tuid;

	/**
	 * 上一个行为id
	 */
	private int pactid;
	/**
	 * 页数
	 */
	private int page;

	/**
	 * cpu使用率
	 */
	private String cpu;

	/**
	 * 内存状况
	 */
	private int memory;

	/**
	 * 剩余内存
	 */
	private int avMemory;

	/**
	 * 日志 - 状态
	 */

	private int status;

	/**
	 * 图片请求数量
	 */
	private int num = 1;

	/**
	 * 图片加载失败数量
	 */
	private int failNum;

	/**
	 * 图片加载速度
	 */
	private float speed;

	/**
	 * 总加载量(byte)
	 */
	private long loadBytes;

	/**
	 * 有效加载总量
	 */
	private long allLoadSize;

	/**
	 * 缓存量(byte)
	 */
	private long cacheBytes;

	/**
	 * 消息类型
	 */
	private int type;
	/**
	 *消息类型次数 
	 */
	private int typeNum;		
	
	/**
	 * 备注
	 */
	private String other;

	public String getOther() {
		return other;
	}

	/**
	 * Set by buildReport to kilobytes per second over the merged load time.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setTypeNum(int typeNum) {
		this.typeNum = typeNum;
	}


	public void setCacheBytes(long cacheBytes) {
		this.cacheBytes = cacheBytes;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public int getTypeNum() {
		return typeNum;
	}

	/**
	 * Receives the text from readCpuUsage, which is null when the top output cannot be parsed.
	 */
	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Running total of bytes from counted image loads; buildReport divides it by totalTime to get
	 * speed.
	 */
	public void setAllLoadSize(long allLoadSize) {
		this.allLoadSize = allLoadSize;
	}

	public int getType() {
		return type;
	}
	

	public void setActId(int actId) {
		this.actId = actId;
	}

	public void setLoadBytes(long loadBytes) {
		this.loadBytes = loadBytes;
	}

	public long getAllLoadSize() {
		return allLoadSize;
	}

	/**
	 * num starts at 1 in its field, so a record built without calling this counts as one request.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public float getSpeed() {
		return speed;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getActId() {
		return actId;
	}

	public void setTuid(int tuid) {
		this.tuid = tuid;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getTotalTime() {
		return totalTime;
	}

	/**
	 * StatCollector sets this to the actId of the record saved just before, linking actions in
	 * order.
	 */
	public void setPactid(int pactid) {
		this.pactid = pactid;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setMemory(int memory) {
		this.memory = memory;
	}

	public int getNum() {
		return num;
	}

	public void setAvMemory(int avMemory) {
		this.avMemory = avMemory;
	}

	public int getUid() {
		return uid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTuid() {
		return tuid;
	}

	public void setFailNum(int failNum) {
		this.failNum = failNum;
	}

	public int getPactid() {
		return pactid;
	}

	public int getPage() {
		return page;
	}

	public String getCpu() {
		return cpu;
	}

	public int getMemory() {
		return memory;
	}

	public int getAvMemory() {
		return avMemory;
	}

	public int getStatus() {
		return status;
	}

	public int getFailNum() {
		return failNum;
	}

	// Other names callers use for the action id, user id, total time and status.
	public void setActionType(int actId) {
		setActId(actId);
	}

	public void setOperationType(int actId) {
		setActId(actId);
	}

	public void setItemType(int actId) {
		setActId(actId);
	}

	public void setPageType(int actId) {
		setActId(actId);
	}

	public void setUserId(int uid) {
		setUid(uid);
	}

	public void setDuration(long totalTime) {
		setTotalTime(totalTime);
	}

	/**
	 * setResult and setAction both write status, so whichever runs last wins.
	 */
	public void setResult(int status) {
		setStatus(status);
	}

	public void setAction(int status) {
		setStatus(status);
	}
	

}
