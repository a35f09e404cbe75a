/*
 * Describes a promotion with an id, picture, title, link, and start and end times. The time
 * setters take seconds and store milliseconds, so both time getters return milliseconds. The other
 * fields default to 0 or "".
 */
package com.mirilia.model.shop;

/**活动 
 * 
 * */

public class Event {
	/**活动id	 * */
	private int id = 0;
	/**主题图 	 * */
	private String main_pic = "";
	/**活动名称	 * */
	private String title = "";
	/**活动url 跳转链接	 * */
	private String url = "";
	/**活动结束时间	 * */
	private long endTime = 0L;
	/**活动开始时间	 * */
	private long starTime = 0L;
	public long getEndTime() {
		return endTime;
	}
	public int getId() {
		return id;
	}
	public String getMain_pic() {
		return main_pic;
	}
	public long getStarTime() {
		return starTime;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * 以秒为单位.会转换成以毫秒
	 *  * */
	public void setEndTime(long endTime) {
		// For example, setEndTime(60) stores 60000; passing getEndTime() back in would multiply
		// again and give 60000000.
		this.endTime = endTime*1000;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMain_pic(String main_pic) {
		this.main_pic = main_pic;
	}
	/**
	 * 以秒为单位.会转换成以毫秒
	 *  * */
	public void setStarTime(long starTime) {
		this.starTime = starTime*1000;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
