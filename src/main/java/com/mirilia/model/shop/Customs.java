/*
 * Holds a user's numeric uid, name and head picture as a serializable record set through plain
 * accessors; uid reads 0 and the strings read null until set.
 */
package com.mirilia.model.shop;

import java.io.Serializable;

/**
 * 用户
 * */
public class Customs implements Serializable {
	/**
	 * serialVersionUID = 1
	 */
	private static final long serialVersionUID = 1L;

	/**uid	 * */
	private int uid;
	
	/** 姓名*/
	private String lastName;
	/** 头像*/
	private String headPic;
	public String getHeadPic() {
		return headPic;
	}

	public String getLastName() {
		return lastName;
	}

	public int getUid() {
		return uid;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
