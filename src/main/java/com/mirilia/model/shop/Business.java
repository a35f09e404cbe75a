/*
 * Describes one shop for display: identity, pictures, prices, rating, contact details, map
 * coordinates and opening details. It also holds nested lists of tickets, service name/value
 * pairs, picture entries and similar shops. Numbers such as price, star, coordinates and counts
 * are kept as strings, so callers must parse and format them. Because similarList holds further
 * Business objects, serializing one shop writes every shop reachable through those lists; Java
 * serialization writes a repeated or cyclic reference only once, but fails at runtime if any
 * element it reaches is not Serializable. Every field starts null, except hot, which starts at 0.
 */
package com.mirilia.model.shop;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**店铺
 * 
 * */
public class Business implements Serializable{
	/**
	 * serialVersionUID = 1
	 */
	private static final long serialVersionUID = 1L;
	/**我的店铺id	 * */
	private String businessId;
	/**店铺名称	 * */
	private String name;
	/**店铺banner图片	 * */
	private String picNames;
	/**
	 * Held as a raw string, with no check against the values listed in the tag field's note.
	 */
	private String pfType;
	/**店铺价格	 * */
	private String price;
	/**店铺夜间价格	 * */
	private String priceRange;
	/**星级	 * */
	private String star;
	/**星级=pfType 的名字
	 * flash,hot,deal
	 * */
	private String tag;
	/**网络	 * */
	private String net;
	/**店铺电话	 * */
	private String tel;
	/**
	 * Coordinates stay as strings; a caller that needs numbers must parse them and handle null or
	 * text that does not parse.
	 */
	private String lng;
	private String lat;
	/**店铺位置	 * */
	private String location;
	/**店铺位置图片	 * */
	private String locationMap;
	/**图片数量	 * */
	private String feedNum;
	
	/**
	 * Stored and returned unchanged; nothing in this class reads it.
	 */
	private String status;//未知
	/**商圈	 * */
	private String businessArea;//标签名;
	/**详细介绍	 * */
	private String info;
	/**分享链接	 * */
	private String shareUrl;
	/**店铺标题图片	 * */
	private String mainPic;
	/**其他,未知格式	 * */
	private List<BusinessTicket> others;
	/**店铺活动	 * */
	private List<BusinessTicket> ticketList;
	
	/**店铺详情
	 * name : 开放时间
	 *  value : 晚上10点
	 * name : 服务设施
	 * value : 上网
	 * */
	private List<Map<String, String>> serviceList;
	
	/**店铺图片 */
	private List<ShanHui> shanHuiList;
	
	/**店铺图片 */
	private List<String> detailJsonObjectList;
	
	/**相似商户	 * */
	private List<Business> similarList; 
	
	/**详细开放时间	 * */
	private String opentime;

	/**用户评星	 * */
	private String userRate;
	
	/**
	 * The only int field in the class, so it reads 0 rather than null when never set.
	 */
	private int hot;
	
	private String praiseNum;

	/**
	 * Static accessor that always returns the fixed 1L used to match serialized forms.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getBusinessArea() {
		return businessArea;
	}


	public String getBusinessId() {
		return businessId;
	}
	
	public String getFeedNum() {
		return feedNum;
	}
	public List<String> getDetailJsonObjectList() {
		return detailJsonObjectList;
	}
	
	

	public int getHot() {
		return hot;
	}

	public String getInfo() {
		return info;
	}

	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}

	public String getLocation() {
		return location;
	}

	public String getLocationMap() {
		return locationMap;
	}

	public String getMainPic() {
		return mainPic;
	}

	public String getName() {
		return name;
	}

	public String getNet() {
		return net;
	}

	public String getOpentime() {
		return opentime;
	}

	public List<BusinessTicket> getOthers() {
		return others;
	}

	public String getPfType() {
		return pfType;
	}

	public String getPicNames() {
		return picNames;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceRange() {
		return priceRange;
	}

	/**
	 * Returns the live list of maps without copying the list or the maps; each map pairs a name
	 * entry with a value entry, as the field's note shows.
	 */
	public List<Map<String, String>> getServiceList() {
		return serviceList;
	}

	public List<ShanHui> getShanHuiList() {
		return shanHuiList;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	/**
	 * Returns the stored list itself; adding this same shop to it makes the object graph cyclic,
	 * which Java serialization handles.
	 */
	public List<Business> getSimilarList() {
		return similarList;
	}

	public String getStar() {
		return star;
	}

	public String getStatus() {
		return status;
	}

	public String getTag() {
		return tag;
	}

	public String getTel() {
		return tel;
	}
	
	public List<BusinessTicket> getTicketList() {
		return ticketList;
	}
	
	public String getUserRate() {
		return userRate;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	
	
	public void setDetailJsonObjectList(List<String> detailJsonObjectList) {
		this.detailJsonObjectList = detailJsonObjectList;
	}

	public void setFeedNum(String feedNum) {
		this.feedNum = feedNum;
	}
	
	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}

	public void setLocationMap(String locationMap) {
		this.locationMap = locationMap;
	}

	public void setMainPic(String mainPic) {
		this.mainPic = mainPic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNet(String net) {
		this.net = net;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public void setOthers(List<BusinessTicket> others) {
		this.others = others;
	}

	public void setPfType(String pfType) {
		this.pfType = pfType;
	}

	public void setPicNames(String picNames) {
		this.picNames = picNames;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}
	

	public void setServiceList(List<Map<String, String>> serviceList) {
		this.serviceList = serviceList;
	}

	public void setShanHuiList(List<ShanHui> shanHuiList) {
		this.shanHuiList = shanHuiList;
	}
	
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSimilarList(List<Business> similarList) {
		this.similarList = similarList;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTicketList(List<BusinessTicket> ticketList) {
		this.ticketList = ticketList;
	}

	public void setUserRate(String userRate) {
		this.userRate = userRate;
	}

}
