/*
 * Holds one batch of statistics: app, device, network, SIM and location fields, set once per
 * report by StatCollector, plus the list of LoadRecords. toJson writes each field under a short
 * key and the records as a "data" array; the array is left out when the list is null or empty.
 * Fields still null are omitted, since org.json's put removes a key given a null value. A
 * JSONException stops filling partway, and the partly built object is still returned.
 */
package com.mirilia.utils.log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合日志
 */
public class StatReport implements Serializable{

	private String system;
	private String systemVersion;	//SystemVersion
	private String appVersion;	//AppVersion
	private String imei;	//IMEI
	private String network;	//NetWork
	private String devToken;	//sim卡id
	private String serviceProvider;	//ServiceProvider
	private String packageName;	//PackageName
	private String channel;	//Channel
	private String model;	//DeviceModel
	private String country;	//LocationCountry
	private String city;	//LocationCity

	/**
	 * Starts as an empty list so StatCollector can append to getRecords() directly.
	 */
	private List<LoadRecord> records = new ArrayList<LoadRecord>();

	/**
	 * Returns the live list rather than a copy, so appends by StatCollector change this report.
	 */
	public List<LoadRecord> getRecords() {
		return records;
	}


	public void setSystem(String system) {
		this.system = system;
	}


	public void setRecords(List<LoadRecord> records) {
		this.records = records;
	}

	public JSONObject toJson(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("system", system);
			obj.put("sysver", systemVersion);
			obj.put("appver", appVersion);
			obj.put("imei", imei);
			obj.put("net", network);
			obj.put("devtoken", devToken);
			obj.put("sp", serviceProvider);
			obj.put("packname", packageName);
			obj.put("channel", channel);
			obj.put("model", model);
			obj.put("country", country);
			obj.put("city", city);

			if (records!=null && records.size()>0) {
				JSONArray arr = new JSONArray();

				// Each record becomes one object: stm, etm and ttm hold start, end and total time,
				// and pactid the previous action id.
				for (int i=0; i<records.size();i++) {
					LoadRecord r = records.get(i);
					JSONObject objCell = new JSONObject();
					objCell.put("actid", r.getActId());
					objCell.put("ttm", r.getTotalTime());
					objCell.put("stm", r.getStartTime());
					objCell.put("etm", r.getEndTime());
					objCell.put("uid", r.getUid());
					objCell.put("tuid", r.getTuid());
					objCell.put("pactid",r.getPactid());
					objCell.put("page", r.getPage());
					objCell.put("cpu", r.getCpu());
					objCell.put("memory", r.getMemory());
					objCell.put("avmemory", r.getAvMemory());
					objCell.put("status", r.getStatus());
					objCell.put("num", r.getNum());
					objCell.put("failnum", r.getFailNum());
					// org.json rejects NaN and infinite numbers with a JSONException, which ends
					// the loop before "data" is added.
					objCell.put("speed", r.getSpeed());
					objCell.put("type", r.getType());
					objCell.put("typeNum", r.getTypeNum());
					objCell.put("other", r.getOther());
					arr.put(objCell);
				}
				obj.put("data", arr);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setChannel(String channel) {
		this.channel = channel;
	}


	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}


	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}


	public void setImei(String imei) {
		this.imei = imei;
	}


	public void setNetwork(String network) {
		this.network = network;
	}


	public void setDevToken(String devToken) {
		this.devToken = devToken;
	}


	public void setServiceProvider(String serviceProvider) {
		this.serviceProvider = serviceProvider;
	}


	public void setModel(String model) {
		this.model = model;
	}


	public void setCountry(String country) {
		this.country = country;
	}


	public void setCity(String city) {
		this.city = city;
	}

}
