package com.mirilia.utils;

import java.io.Serializable;

/**
 * Holder for update details. Version code and force flag are kept as strings exactly as set;
 * nothing here parses or validates them.
 */
public class UpdateInfo implements Serializable {
	@Override
	public String toString() {
		// Lists every field; unset fields print as the text null.
		return "UpdateObject [appName=" + appName + ", apkName=" + apkName + ", apkURL=" + apkUrl + ", verName=" + verName + ", verCode=" + verCode + ", Force=" + force + ",description=" + description + "]";
	}

	private String apkName;
	private String appName;
	private String description;
	private String apkUrl;
	private String verName;
	private String verCode;
	private String force;

	public UpdateInfo() {
		super();
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	/**
	 * Apk download URL
	 * @return apkURL
	 */
	public String getApkUrl() {
		return apkUrl;
	}

	/**
	 * Set apkName
	 * @param apk_name
	 */
	public void setApkName(String apk_name) {
		this.apkName = apk_name;
	}

	/**
	 * 获取版本名称
	 * @return verName
	 */
	public String getVerName() {
		return verName;
	}

	/**
	 * 设置APK下载地址URL
	 */
	public void setApkUrl(String apk_url) {
		this.apkUrl = apk_url;
	}

	/**
	 * 获取版本号
	 * @return verCode
	 */
	public String getVerCode() {
		return verCode;
	}

	public String getVersion() {
		return verCode;
	}

	public String getVersionCode() {
		return verCode;
	}

	/**
	 * 设置版本名称
	 * @param ver_name
	 */
	public void setVerName(String ver_name) {
		this.verName = ver_name;
	}

	/**
	 * Determine whether the update
	 * @return
	 */
	public String getForce() {
		return force;
	}

	/** True for a force value of 1; a missing or non-numeric value counts as not forced. */
	public boolean isForced() {
		try {
			return 1 == Integer.parseInt(force);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 设置版本号
	 * @param ver_code
	 */
	public void setVerCode(String ver_code) {
		this.verCode = ver_code;
	}

	/**
	 * 根据是否强制更新设置flag值
	 * @param force
	 */
	public void setForce(String force) {
		this.force = force;
	}

	/**
	 * 设置应用名称
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

}
