/*
 * A serializable message configuration whose getContent returns localized text. For ids 1 to 5, 7,
 * 8 and 11 to 13, content is read as a JSON object keyed by language code. The entry chosen is the
 * one for AppConfig.countryCode, or, when that is null or empty, the first of "cn" then "en" that
 * JsonRequestUtils.hasValue reports. Any other case, or a parse error, returns the raw content
 * string.
 */
package com.mirilia.provider;

import java.io.Serializable;

import org.json.JSONObject;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.JsonRequestUtils;

public class MessageConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Long id;
	
	private int frequency;
	
	private int resource;
	
	private String resourceName;
	
	private int switchFLag;
	
	private String atts;
	
	private String content;
	
	private long msgDatetime;
	
	public MessageConfig(){};
	
	public MessageConfig(Long id, int frequency ,int resource , String resourceName , int switchFLag , String atts , String content , long msgDatetime){
		this.id = id ;
		this.frequency = frequency ;
		this.resource = resource ;
		this.resourceName = resourceName ;
		this.switchFLag = switchFLag ;
		this.atts = atts ;
		this.content = content ;
		this.msgDatetime = msgDatetime ;
	}

	public String getAtts() {
		return atts;
	}	

	/**
	 * The order sets the fallback preference: "cn" is tried before "en".
	 */
	private String []languages = {"cn","en"};//语言范围为中英文
	public String getContent() {
		// Example: with id 3, content {"en":"Hi"} and an empty countryCode, "cn" is missing and
		// "en" is found, so "Hi" is returned. With countryCode "fr" and no "fr" key, the raw JSON
		// text is returned. The Long id is unboxed for these comparisons, so they compare numbers.
		if(content!=null&&!content.equals("")&&id!=null&&(id==1||id==2||id==3||id==4||id==5||id==7||id==8||id==11||id==12||id==13)){//以上id的MessageConfig content数据格式为json格式
			try{
			JSONObject jsonObject=new JSONObject(content);

			if(AppConfig.countryCode==null||AppConfig.countryCode.equals("")){
				for (int i = 0; i <languages.length; i++) {
					if(JsonRequestUtils.hasValue(jsonObject,languages[i]))
						return jsonObject.getString(languages[i]);
				}
			}else{
				if(JsonRequestUtils.hasValue(jsonObject,AppConfig.countryCode))
					return jsonObject.getString(AppConfig.countryCode);
			}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		return content;
	}

	
	
	
	public int getFrequency() {
		return frequency;
	}

	public Long getId() {
		return id;
	}

	public long getMsgDatetime() {
		return msgDatetime;
	}

	public int getResource() {
		return resource;
	}

	public String getResourceName() {
		return resourceName;
	}

	public int getSwitchFLag() {
		return switchFLag;
	}

	public void setAtts(String atts) {
		this.atts = atts;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMsgDatetime(long msgDatetime) {
		this.msgDatetime = msgDatetime;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setSwitchFLag(int switchFLag) {
		this.switchFLag = switchFLag;
	}
	
}
