/*
 * Holds a flash-sale block: a name, content text, a middle icon, a server time string and a list
 * of LimitBuyTab entries. The time getter substitutes "0" for missing values.
 */
package com.mirilia.model.shop;

import com.mirilia.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Flash_sale implements Serializable{

	private String content;
	private String Name;
	/**中间图标	**/
	private String PicNames;
	/**
	 * 服务器当前时间,时间戳单位秒
	 * ***/
	private String server_time;
	private ArrayList<LimitBuyTab> MoventList;

	public String getContent() {
		return content;
	}
	
	public ArrayList<LimitBuyTab> getMoventList() {
		return MoventList;
	}
	public String getName() {
		return Name;
	}
	public String getPicNames() {
		return PicNames;
	}
	/**
	 * 返回服务器当前时间,时间戳,单位 秒
	 * ***/
	public String getServer_time() {
		// Returns "0" when TextUtil.isEmpty reports the value empty, or when it spells null in any
		// letter case, such as "NULL"; the stored field is not changed. The "null" check runs only
		// after isEmpty returns false.
		if(TextUtil.isEmpty(server_time) || server_time.toLowerCase().equals("null")){
			return "0";
		}
		return server_time;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public void setMoventList(ArrayList<LimitBuyTab> moventList) {
		MoventList = moventList;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPicNames(String picNames) {
		PicNames = picNames;
	}
	/**
	 * 设置服务器当前时间,时间戳,单位 秒
	 * ***/
	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
}
