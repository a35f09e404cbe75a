/*
 * Wraps the app's JSON command calls to its server and turns the replies into model objects. Each
 * fetch method builds a request string with JsonRequestUtils and posts it to the main domain
 * through HttpHelper; the two order methods post to the SSL domain through SslHttpClient. Each
 * then reads the object under Command.<NAME>, checks its Result field, and maps the present keys
 * into models. The public parse helpers (parseBusiness, parseBusinessTicket, parseShanHui,
 * parseHotel and others) are shared by the fetchers and may call each other. Most network methods
 * catch all exceptions and return a partly filled object, null or -1, while the parse helpers,
 * getBusinessDetail and getBusinessComments let JSONException reach the caller. Some methods also
 * write to the recent-city store, the contact store or SharedPreferences as they parse.
 */
package com.mirilia.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilia.model.address.ShareInfo;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Country;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Hotel;
import com.mirilia.model.ota.Rate;
import com.mirilia.model.ota.Zone;
import com.mirilia.model.response.BusinessCatalog;
import com.mirilia.model.response.BusinessResult;
import com.mirilia.model.response.CountedData;
import com.mirilia.model.response.HotelPage;
import com.mirilia.model.response.Regions;
import com.mirilia.model.response.Status2;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.BusinessTicket.Food;
import com.mirilia.model.shop.HotSearchWord;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.model.shop.MainBusiness.BusinessCircle;
import com.mirilia.model.shop.MainBusiness.BusinessEntrance;
import com.mirilia.model.shop.MainBusiness.Topic;
import com.mirilia.model.shop.MainBusiness.Topic.TopicBusiness;
import com.mirilia.model.shop.ShanHui;
import com.mirilia.model.shop.TagBusinessInfo;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.RecentCityDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.net.SslHttpClient;
import com.mirilia.utils.log.AppLog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so every method is static and keeps no state between calls. Each call reads
 * AppConfig.activeDomain afresh, and a few write to outside storage.
 */
public class RemoteApi {

	/**
	 * Returns the Result of Command.SETDEFAULTCREDIT as the server gives it. Any exception,
	 * whether from the network or a missing key in the chained getJSONObject calls, becomes -1, so
	 * -1 can mean either a failure or a server Result of -1.
	 */
	public static int setDefaultCredit(String userid, String num) {
		int result = 0;
		try {
			String jstr = JsonRequestUtils.buildSetDefaultCreditRequest(userid, num);
			AppLog.info("SetDefaultCeditCard", "request sent");
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			result = recvJSON.getJSONObject("Command").getJSONObject("SETDEFAULTCREDIT").getInt("Result");
			AppLog.info("SetDefaultCeditCard", "Result=" + result);
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * Posts through SslHttpClient to the SSL domain, and jstr.getBytes() encodes with the platform
	 * default charset. status is created first inside the try, so a non-null Status2 comes back
	 * even when the call fails, with its code and message left at their defaults.
	 */
	public static Status2 addBusinessCouponOrder(JSONArray orderArray, String couponid, String customer_id,ShareInfo shareinfo) {
		Status2 status=null;
		try {
			status=new Status2();
			String jstr = JsonRequestUtils.buildCouponOrderRequest(orderArray, couponid, customer_id,shareinfo);
			AppLog.info("addBusinessCouponOrder", "request sent");
			JSONObject recvJSON = SslHttpClient.postBytes(AppConfig.activeDomain.getMainSSLDomain().toString(), jstr.getBytes());
			AppLog.info("addBusinessCouponOrder", "response received");
			JSONObject subobjects = recvJSON.getJSONObject("Command");
			// ADDUSERCREDIT, when present in the reply, is only logged and does not change the
			// returned status.
			if(JsonRequestUtils.hasValue(subobjects, "ADDUSERCREDIT")){
				String Result=subobjects.getJSONObject("ADDUSERCREDIT").getString("Result");
				AppLog.info("addBusinessCouponOrder", Result);
			}
			if(JsonRequestUtils.hasValue(subobjects, "ADDBUSINESSCOUPON")){
				JSONObject couponJSON = subobjects.getJSONObject("ADDBUSINESSCOUPON");
				AppLog.info("addBusinessCouponOrder", couponJSON.toString());
				// code takes the Result of ADDBUSINESSCOUPON and message carries order_id. For
				// example, {"Result":1,"order_id":"A9"} gives code 1 and message "A9". Without
				// ADDBUSINESSCOUPON the status keeps its defaults.
				status.setCode(couponJSON.getInt("Result"));
				if(JsonRequestUtils.hasValue(couponJSON, "order_id")){
					status.setMessage(couponJSON.getString("order_id"));
				}
				AppLog.info("addBusinessCouponOrder", "order_id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * count holds the server Result, and data holds the parsed card only when Result is 1. The
	 * shareinfo argument only feeds the request builder. On success it is replaced by a fresh
	 * ShareInfo built from the reply, so the caller's object is not updated.
	 */
	public static CountedData addCreditCard(String userid, String num, ShareInfo shareinfo) {
		CountedData country = new CountedData();
		try {
			String jstr = JsonRequestUtils.buildAddUserCreditRequest(userid, num, shareinfo);
			AppLog.info("AddCeditCard", "request sent");
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject cardJSON = recvJSON.getJSONObject("Command").getJSONObject("ADDUSERCREDIT");
			int result = cardJSON.getInt("Result");
			AppLog.info("AddCeditCard", "Result=" + result);
			country.setCount(result);
			if (result == 1) {
				shareinfo = new ShareInfo();
				// Maps reply keys onto ShareInfo slots: Platform to content, CustomerId to
				// shareId, Status to shareType and AddTime to createTime. Inside CreditInfo, Num
				// goes to url and ExpiryDate to imageUrl. parseCreditList uses the same mapping
				// with lowercase keys.
				if (JsonRequestUtils.hasValue(cardJSON, "Platform")) {
					shareinfo.setContent(cardJSON.getString("Platform"));
				}
				if (JsonRequestUtils.hasValue(cardJSON, "CustomerId")) {
					shareinfo.setShareId(cardJSON.getString("CustomerId"));
				}
				if (JsonRequestUtils.hasValue(cardJSON, "Status")) {
					shareinfo.setShareType(cardJSON.getInt("Status"));
				}
				if (JsonRequestUtils.hasValue(cardJSON, "AddTime")) {
					shareinfo.setCreateTime(cardJSON.getLong("AddTime"));
				}
				if (JsonRequestUtils.hasValue(cardJSON, "CreditInfo")) {
					// CreditInfo arrives as a JSON string nested in the object, so it is parsed a
					// second time. A malformed string throws here, and setData is then skipped.
					String info = cardJSON.getString("CreditInfo");
					JSONObject infoJSON = new JSONObject(info);
					if (JsonRequestUtils.hasValue(infoJSON, "Num")) {
						shareinfo.setUrl(infoJSON.getString("Num"));
					}
					if (JsonRequestUtils.hasValue(infoJSON, "ExpiryDate")) {
						shareinfo.setImageUrl(infoJSON.getString("ExpiryDate"));
					}
				}
				country.setData(shareinfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only connect and timeout failures force count to -1. Any other exception leaves
			// count as it was, which is the server Result if the failure came after setCount.
			if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
				country.setCount(-1);
			}
		}
		return country;
	}

	public static BusinessResult getBusinessInfo(String cursor, String customer_id, String lang,
		int businessid) {
		// total is set to the server Result, not to an item count, and cursor to the Code string.
		// businesses is filled only when Result is 1. An exception at any step returns the object
		// with whatever was set before it.
		BusinessResult businessFeeds = new BusinessResult();
		try {
			String jstr = JsonRequestUtils.buildBusinessInfoRequest(cursor, customer_id,
				businessid, lang);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(
				AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject getBusinessInfoObj = recvJSON.getJSONObject("Command").getJSONObject(
				"GETBUSINESSINFO");
			AppLog.verbose("businessListInfo_JSONObject", "jstr = " + jstr
					+ "\ngetBusinessInfoObj = " + getBusinessInfoObj.toString());
			int result = getBusinessInfoObj.getInt("Result");

			// getString throws when Code is absent, and that aborts the method before total is
			// set.
			businessFeeds.setCursor(getBusinessInfoObj.getString("Code"));
			businessFeeds.setTotal(result);
			if (result == 1) {
				JSONArray businessinfos = getBusinessInfoObj.getJSONArray("BusinessList");
				List<Business> businesss = new ArrayList<Business>();
				for (int i = 0; i < businessinfos.length(); i++) {
					JSONObject jsonbusiness = (JSONObject) businessinfos.get(i);
					businesss.add(parseBusiness(jsonbusiness));
				}
				businessFeeds.setBusinesses(businesss);
			}
		} catch (Exception e) {
			AppLog.info("Response", "--- sendJsonRequest ---" + e.toString());
			e.printStackTrace();
		}
		return businessFeeds;
	}

	/**
	 * 获取用户目的地城市列表
	 *
	 * @param context
	 * @return
	 */
	public static Regions getDestinationCityList(Context context) {
		// total starts at 0, so a request or parse failure before Result is read leaves a value
		// other than 1.
		Regions productShow = new Regions();
		productShow.setTotal(0);
		try {
			String jstr = JsonRequestUtils.buildDestinationCityRequest();
			AppLog.info("GetDestinationCityList", jstr);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.info("GetDestinationCityList", recvJSON.toString());
			JSONObject destinationCityListObj = recvJSON.getJSONObject("Command").getJSONObject("GETDESTINATIONCITY");
			int result = destinationCityListObj.getInt("Result");
			productShow.setTotal(result);
			// Builds a country, state, city tree from three flat arrays. A state belongs to a
			// country when their countryid match, and a city belongs to a state when their stateid
			// match. Example: country {countryid 5}, state {countryid 5, stateid 12} and city
			// {stateid 12} put the city under country 5. The loops run countries × states ×
			// cities, and missing ids default to 0, so entries that all lack an id match each
			// other.
			if (result == 1) {
				ArrayList<Country> countryFinalList = new ArrayList<Country>();
				JSONArray citylistinfos = destinationCityListObj.getJSONArray("CityList");
				JSONArray stateListinfos = destinationCityListObj.getJSONArray("StateList");
				JSONArray countryListinfos = destinationCityListObj.getJSONArray("CountryList");
				for (int i = 0; i < countryListinfos.length(); i++) {
					JSONObject countryObject = countryListinfos.getJSONObject(i);
					Country countryObj = new Country();
					int countryid = 0;
					String countryname = "";
					String countrycd = "";
					if (JsonRequestUtils.hasValue(countryObject, "countryid")) {
						countryid = countryObject.getInt("countryid");
						countryObj.setCountryid(countryid);
					}
					if (JsonRequestUtils.hasValue(countryObject, "country_name")) {
						countryname = countryObject.getString("country_name");
						countryObj.setCountry_name(countryname);
					}
					if (JsonRequestUtils.hasValue(countryObject, "countrycd")) {
						countrycd = countryObject.getString("countrycd");
						countryObj.setCountrycd(countrycd);
					}
					// State
					ArrayList<City> cityList = new ArrayList<City>();
					for (int j = 0; j < stateListinfos.length(); j++) {
						JSONObject stateobject = stateListinfos.getJSONObject(j);
						int stateid = 0;
						int statecountryid = 0;
						if (JsonRequestUtils.hasValue(stateobject, "countryid")) {
							statecountryid = stateobject.getInt("countryid");
						}
						if (JsonRequestUtils.hasValue(stateobject, "stateid")) {
							stateid = stateobject.getInt("stateid");
						}
						if (statecountryid == countryid) {
							// City
							for (int k = 0; k < citylistinfos.length(); k++) {
								City itemObj = new City();
								int citystateid = 0;
								JSONObject cityobject = citylistinfos.getJSONObject(k);
								if (JsonRequestUtils.hasValue(cityobject, "cityid")) {
									itemObj.setCityid(cityobject.getInt("cityid"));
								}
								if (JsonRequestUtils.hasValue(cityobject, "city_name")) {
									itemObj.setCity_name(cityobject.getString("city_name"));
								}
								if (JsonRequestUtils.hasValue(cityobject, "stateid")) {
									citystateid = cityobject.getInt("stateid");
								}
								if (citystateid == stateid) {
									itemObj.setCountryid(statecountryid);
									itemObj.setCountrycd(countrycd);
									itemObj.setCountryname(countryname);
									cityList.add(itemObj);
									// 保存选择的城市;
									RecentCityDBService.getInstance(context).saveSelectedCity(
										itemObj);
								}
							}
						}
					}
					countryObj.setCityList(cityList);
					// A country with no matched city is left out of countryFinalList.
					if (AppUtils.isCollectionEmpty(cityList)) {
					} else {
						countryFinalList.add(countryObj);
					}
				}
				// Hot cities carry only id and name, with no country fields, and each is passed to
				// saveHistoryCity. HotCityList is required: without it getJSONArray throws before
				// either list is set.
				ArrayList<City> hotCityList = new ArrayList<City>();
				JSONArray hotcitylistinfos = destinationCityListObj.getJSONArray("HotCityList");
				for (int i = 0; i < hotcitylistinfos.length(); i++) {
					City itemObj = new City();
					JSONObject cityobject = hotcitylistinfos.getJSONObject(i);
					if (JsonRequestUtils.hasValue(cityobject, "cityid")) {
						itemObj.setCityid(cityobject.getInt("cityid"));
					}
					if (JsonRequestUtils.hasValue(cityobject, "city_name")) {
						itemObj.setCity_name(cityobject.getString("city_name"));
					}
					RecentCityDBService.getInstance(context).saveHistoryCity(itemObj);
					hotCityList.add(itemObj);
				}
				productShow.setCountries(countryFinalList);
				productShow.setCities(hotCityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return productShow;
	}

	/**
	 * 获取酒店详细信息
	 *
	 * @return
	 */
	public static HotelPage getHotelDataList(String regionid, String operatetype, String jsonparams,
		String checkdatefrom, String checkdateto, String districtid, String groupid, String starid,
		String priceid, String facilityid, String misswordparams, int pageindex) {
		// Follows the same pattern as getBusinessInfo: Code becomes cursor and Result becomes
		// total. Hotels and facilities are set only when Result is 1, and each hotel is built by
		// parseHotel.
		HotelPage hotelResult = new HotelPage();
		try {
			String jstr = JsonRequestUtils.buildHotelDataRequest(regionid, operatetype, jsonparams,
				checkdatefrom, checkdateto, districtid, groupid, starid, priceid, facilityid,
				misswordparams, pageindex);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.verbose("getHotelDataList","jstr = " + jstr+ "\ngetHotelDataList = " + recvJSON.toString());
			JSONObject getHotelDataObj = recvJSON.getJSONObject("Command").getJSONObject("GETJLHOTELDATA");
			int result = getHotelDataObj.getInt("Result");
			hotelResult.setCursor(getHotelDataObj.getString("Code"));
			hotelResult.setTotal(result);
			if (result == 1) {
				JSONArray hotelInfos = getHotelDataObj.getJSONArray("JlHotelList");
				List<Hotel> hotels = new ArrayList<Hotel>();
				for (int i = 0; i < hotelInfos.length(); i++) {
					JSONObject jsonHotel = (JSONObject) hotelInfos.get(i);
					AppLog.verbose("getHotelDataList","hotel = " + jsonHotel.toString());
					hotels.add(parseHotel(jsonHotel));
				}
				hotelResult.setHotels(hotels);
				// facilities stays null when NoteList is absent, so callers get null rather than
				// an empty map.
				HashMap<String, Facility> faciliteisMap = null;
				if (JsonRequestUtils.hasValue(getHotelDataObj, "NoteList")) {
					JSONArray noteListJsonArr = getHotelDataObj.getJSONArray("NoteList");
					// Jackson 1.x binds NoteList to a list of Facility. With
					// FAIL_ON_UNKNOWN_PROPERTIES disabled, JSON fields that Facility lacks are
					// skipped instead of throwing.
					ObjectMapper mapper = new ObjectMapper();
					JavaType facilityType = mapper.getTypeFactory().constructParametricType(
						ArrayList.class, Facility.class);
					mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
					List<Facility> faciliteis = mapper.readValue(noteListJsonArr.toString(), facilityType);
					faciliteisMap = new HashMap<String, Facility>();
					for (Facility facility : faciliteis) {
						AppLog.verbose("facilitykeys",facility.getField() + "; " + facility.getValue() + "; note->" + facility.getNote());
						// The key joins field and value with no separator, so field "a" and value
						// "1" give "a1". A later entry with the same joined key replaces the
						// earlier one.
						faciliteisMap.put(facility.getField() + facility.getValue(), facility);
					}
				}
				hotelResult.setFacilities(faciliteisMap);
			}
		} catch (Exception e) {
			AppLog.info("Response", "--- sendJsonRequest ---" + e.toString());
			e.printStackTrace();
		}
		return hotelResult;
	}

	/**
	 * 获取Search商家信息
	 *
	 * @return
	 */
	public static BusinessCatalog getSearchBusinessInfo(int pageindex,String recommendKeyword, String userid) {
		// total is the server Result. businesses and entrances are each set only when their array
		// is present, so either may stay unset even with total 1.
		BusinessCatalog catalog = new BusinessCatalog();
		try {
			String jstr = JsonRequestUtils.buildSearchBusinessByWordRequest(pageindex,recommendKeyword, userid);
			AppLog.info("getSearchBusinessInfo", jstr);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.info("getSearchBusinessInfo", recvJSON.toString());
			JSONObject getBusinessInfoObj = recvJSON.getJSONObject("Command").getJSONObject("GETSEARCHBUSINESSINFO");
			int result = getBusinessInfoObj.getInt("Result");
			catalog.setTotal(result);
			if (result == 1) {
				if (JsonRequestUtils.hasValue(getBusinessInfoObj, "BusinessList")) {
					List<Business> businessFinalList = new ArrayList<Business>();
					JSONArray businessListinfos = getBusinessInfoObj.getJSONArray("BusinessList");
					for (int i = 0; i < businessListinfos.length(); i++) {
						JSONObject jsonBusiness = (JSONObject) businessListinfos.get(i);
						businessFinalList.add(parseBusiness(jsonBusiness));
					}
					catalog.setBusinesses(businessFinalList);
				}
				if (JsonRequestUtils.hasValue(getBusinessInfoObj, "BusinessPfTypes")) {
					JSONArray businessPfTypeListinfos = getBusinessInfoObj.getJSONArray("BusinessPfTypes");
					ArrayList<BusinessEntrance> businessEntranceList = new ArrayList<BusinessEntrance>();
					for (int i = 0; i < businessPfTypeListinfos.length(); i++) {
						// Each BusinessPfTypes entry becomes a BusinessEntrance with name, picture
						// names and pfType, the same mapping parseMainBusiness uses for
						// BusinessEntrance.
						BusinessEntrance businessEntrance = new BusinessEntrance();
						JSONObject businessPfTypeJsonObj = (JSONObject) businessPfTypeListinfos.get(i);
						if (JsonRequestUtils.hasValue(businessPfTypeJsonObj, "Name")) {
							businessEntrance.setName(businessPfTypeJsonObj.getString("Name"));
						}
						if (JsonRequestUtils.hasValue(businessPfTypeJsonObj, "PicNames")) {
							businessEntrance.setPicNames(businessPfTypeJsonObj.getString("PicNames"));
						}
						if (JsonRequestUtils.hasValue(businessPfTypeJsonObj, "PfType")) {
							businessEntrance.setPfType(businessPfTypeJsonObj.getInt("PfType"));
						}
						businessEntranceList.add(businessEntrance);
					}
					catalog.setEntrances(businessEntranceList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return catalog;
	}

	/**
	 * 获取Search商家信息
	 * @return
	 */
	public static BusinessCatalog getSearchBusinessInfoWithSimilar(int pageIndex,
		String recommendKeyword, String userId, String lat, int pfType, String cityNo) {
		// Needs both GETSEARCHBUSINESSINFO and GETSEARCHSIMILARDATA in one reply. getJSONObject
		// throws if either is missing, and the catch then returns an empty catalog.
		BusinessCatalog catalog = new BusinessCatalog();
		try {
			String jstr = JsonRequestUtils.buildSearchBusinessRequest(pageIndex, recommendKeyword, userId,
				lat, pfType, cityNo);
			AppLog.info("getSearchBusinessInfo", jstr);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.info("getSearchBusinessInfo", recvJSON.toString());
			JSONObject jsonCommand = recvJSON.getJSONObject("Command");
			JSONObject getBusinessInfoObj = jsonCommand.getJSONObject("GETSEARCHBUSINESSINFO");
			JSONObject getSearchSimilarObj = jsonCommand.getJSONObject("GETSEARCHSIMILARDATA");
			// The similar block's Result only decides whether featured is filled. total comes from
			// the main search block read below, so the main results are still parsed when the
			// similar block fails.
			int result = getSearchSimilarObj.getInt("Result");
			if (result == 1) {
				if (JsonRequestUtils.hasValue(getSearchSimilarObj, "BusinessList")) {
					List<Business> businessFinalList = new ArrayList<Business>();
					JSONArray businessListinfos = getSearchSimilarObj.getJSONArray("BusinessList");
					for (int i = 0; i < businessListinfos.length(); i++) {
						JSONObject jsonBusiness = (JSONObject) businessListinfos.get(i);
						businessFinalList.add(parseBusiness(jsonBusiness));
					}
					catalog.setFeatured(businessFinalList);
				}
			}
			// result is reused for the main search block, replacing the similar block's Result.
			result = getBusinessInfoObj.getInt("Result");
			catalog.setTotal(result);
			if (result == 1) {
				if (JsonRequestUtils.hasValue(getBusinessInfoObj, "BusinessList")) {
					List<Business> businessFinalList = new ArrayList<Business>();
					JSONArray businessListinfos = getBusinessInfoObj.getJSONArray("BusinessList");
					for (int i = 0; i < businessListinfos.length(); i++) {
						JSONObject jsonBusiness = (JSONObject) businessListinfos.get(i);
						businessFinalList.add(parseBusiness(jsonBusiness));
					}
					catalog.setBusinesses(businessFinalList);
				}
				if (JsonRequestUtils.hasValue(getBusinessInfoObj, "BusinessPfTypes")) {
					JSONArray businessPfTypeListinfos = getBusinessInfoObj
							.getJSONArray("BusinessPfTypes");
					ArrayList<BusinessEntrance> businessEntranceList = new ArrayList<BusinessEntrance>();
					for (int i = 0; i < businessPfTypeListinfos.length(); i++) {
						BusinessEntrance businessEntrance = new BusinessEntrance();
						JSONObject businessPfTypeJsonObj = (JSONObject) businessPfTypeListinfos.get(i);
						if (JsonRequestUtils.hasValue(businessPfTypeJsonObj, "Name")) {
							businessEntrance.setName(businessPfTypeJsonObj.getString("Name"));
						}
						if (JsonRequestUtils.hasValue(businessPfTypeJsonObj, "PicNames")) {
							businessEntrance.setPicNames(businessPfTypeJsonObj
									.getString("PicNames"));
						}
						if (JsonRequestUtils.hasValue(businessPfTypeJsonObj, "PfType")) {
							businessEntrance.setPfType(businessPfTypeJsonObj.getInt("PfType"));
						}
						businessEntranceList.add(businessEntrance);
					}
					catalog.setEntrances(businessEntranceList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return catalog;
	}

	/**
	 * 获取商家更多信息
	 *
	 * @return
	 */
	public static Business getBusinessDetail(String jstr) throws JSONException {
		// Parses a reply string the caller has already fetched, and unlike the network methods it
		// lets JSONException reach the caller. It reads the lowercase key "result". When that is 1
		// it parses the single object under List; otherwise it returns an empty Business.
		Business business = new Business();
		JSONObject businessLists = new JSONObject(jstr);
		AppLog.verbose("MYORDER", "getMyOrder mJSON" + businessLists.toString());

		JSONObject getOrderObj = businessLists.getJSONObject("Command").getJSONObject(
			"GETBUSINESSDETAIL");
		int result = getOrderObj.getInt("result");

		if (result == 1) {
			JSONObject businessListInfo = getOrderObj.getJSONObject("List");
			AppLog.verbose("MYORDER", "businessListInfo_JSONObject" + businessListInfo.toString());
			business = parseBusiness(businessListInfo);
		}
		return business;
	}

	/**
	 * 解析商家信息
	 *
	 * @param jsonBusiness
	 * @return
	 */
	public static Business parseBusiness(JSONObject jsonBusiness) throws JSONException {
		// Copies each present key onto a Business and leaves absent ones unset. Most values are
		// kept as strings, so values such as Price or Lat are not checked as numbers here. A
		// JSONException from a wrong value type propagates to the caller.
		Business business = new Business();
		if (JsonRequestUtils.hasValue(jsonBusiness, "BusinessId")) {
			business.setBusinessId(jsonBusiness.getString("BusinessId"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "ShareUrl")) {
			business.setShareUrl(jsonBusiness.getString("ShareUrl"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Lat")) {
			business.setLat(jsonBusiness.getString("Lat"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Lng")) {
			business.setLng(jsonBusiness.getString("Lng"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Name")) {
			business.setName(jsonBusiness.getString("Name"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "BusinessArea")) {
			AppLog.verbose("business",
				"BusinessArea -> " + jsonBusiness.getString("BusinessArea"));
			business.setBusinessArea(jsonBusiness.getString("BusinessArea"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Tel")) {
			business.setTel(jsonBusiness.getString("Tel"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Location")) {
			business.setLocation(jsonBusiness.getString("Location"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Net")) {
			business.setNet(jsonBusiness.getString("Net"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Opentime")) {
			business.setOpentime(jsonBusiness.getString("Opentime"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Price")) {
			business.setPrice(jsonBusiness.getString("Price"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Tag")) {
			business.setTag(jsonBusiness.getString("Tag"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Info")) {
			business.setInfo(jsonBusiness.getString("Info"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "MainPic")) {
			business.setMainPic(jsonBusiness.getString("MainPic"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "PicNames")) {
			business.setPicNames(jsonBusiness.getString("PicNames"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "PraiseNum")) {
			business.setPraiseNum(jsonBusiness.getString("PraiseNum"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "FeedNum")) {
			business.setFeedNum(jsonBusiness.getString("FeedNum"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "UserRate")) {
			AppLog.verbose("MYORDER", "userrate ---" + jsonBusiness.getInt("UserRate"));
			// UserRate must be a JSON integer and is stored as its decimal string, so 4 becomes
			// "4".
			business.setUserRate(jsonBusiness.getInt("UserRate") + "");
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "LocationMap")) {
			business.setLocationMap(jsonBusiness.getString("LocationMap"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "PriceRange")) {
			business.setPriceRange(jsonBusiness.getString("PriceRange"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "PriceRange")) {
			business.setPriceRange(jsonBusiness.getString("PriceRange"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Star")) {
			AppLog.verbose("aaa", "Star-> " + jsonBusiness.getString("Star"));
			business.setStar(jsonBusiness.getString("Star"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "Status")) {
			business.setStatus(jsonBusiness.getString("Status"));
		}
		if (JsonRequestUtils.hasValue(jsonBusiness, "PfType")) {
			business.setPfType(jsonBusiness.getString("PfType"));
		}

		if (JsonRequestUtils.hasValue(jsonBusiness, "Hot")) {
			business.setHot(jsonBusiness.getInt("Hot"));
		}
		JSONArray keyJsonArr = null;
		// serviceList is always set, and it is empty when EquipmentInfo is absent or an empty
		// array.
		List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
		if (JsonRequestUtils.hasValue(jsonBusiness, "EquipmentInfo")) {
			AppLog.verbose("aaa", "EquipmentInfo-> " + jsonBusiness.getString("EquipmentInfo"));
			// EquipmentInfo is a JSON array encoded as a string, so it is parsed again. Each
			// element becomes a map {name: element, has: "1"}, so "[\"A\",\"B\"]" gives two maps,
			// both with has "1".
			keyJsonArr = new JSONArray(jsonBusiness.getString("EquipmentInfo"));
			if (keyJsonArr != null && keyJsonArr.length() > 0) {
				for (int i = 0; i < keyJsonArr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", keyJsonArr.getString(i));
					map.put("has", "1");
					listMap.add(map);
				}
			}
		}
		business.setServiceList(listMap);

		if (JsonRequestUtils.hasValue(jsonBusiness, "Similardata")) {
			List<Business> businessList = new ArrayList<Business>();
			JSONArray filmInfos = jsonBusiness.getJSONArray("Similardata");
			for (int i = 0; i < filmInfos.length(); i++) {
				JSONObject jsonbusiness = (JSONObject) filmInfos.get(i);
				// Similar businesses are parsed by this same method, so the nesting is recursive
				// and each nested item may carry its own Similardata.
				businessList.add(parseBusiness(jsonbusiness));
			}
			business.setSimilarList(businessList);
		}

		if (JsonRequestUtils.hasValue(jsonBusiness, "Shanhui")) {
			List<ShanHui> shanHuiLists = new ArrayList<ShanHui>();
			JSONArray shanhuiInfos = jsonBusiness.getJSONArray("Shanhui");
			for (int i = 0; i < shanhuiInfos.length(); i++) {
				AppLog.verbose("shanHuiLists", "shanhui - > " + shanhuiInfos.getJSONObject(i).toString());
				shanHuiLists.add(parseShanHui(shanhuiInfos.getJSONObject(i)));
			}
			business.setShanHuiList(shanHuiLists);
		}

		if (JsonRequestUtils.hasValue(jsonBusiness, "Coupon")) {
			List<BusinessTicket> ticketLists = new ArrayList<BusinessTicket>();
			// detailObjectLists keeps each coupon's raw JSON text at the same index as its parsed
			// ticket in ticketLists, so the two lists stay aligned.
			List<String> detailObjectLists = new ArrayList<String>();
			JSONArray ticketInfos = jsonBusiness.getJSONArray("Coupon");
			for (int i = 0; i < ticketInfos.length(); i++) {
				AppLog.verbose("ticketLists", "ticket - > " + ticketInfos.getJSONObject(i).toString());
				ticketLists.add(parseBusinessTicket(ticketInfos.getJSONObject(i)));
				detailObjectLists.add(ticketInfos.getJSONObject(i).toString());
			}
			AppLog.verbose("ticketLists", "ticketLists.size - > " + ticketLists.size());
			business.setTicketList(ticketLists);
			business.setDetailJsonObjectList(detailObjectLists);
		}

		if (JsonRequestUtils.hasValue(jsonBusiness, "Others")) {
			List<BusinessTicket> otherLists = new ArrayList<BusinessTicket>();
			JSONArray otherInfos = jsonBusiness.getJSONArray("Others");
			for (int i = 0; i < otherInfos.length(); i++) {
				// Others entries go through parseBusinessTicket and share the ticket field
				// mapping.
				otherLists.add(parseBusinessTicket(otherInfos.getJSONObject(i)));
			}
			business.setOthers(otherLists);
		}
		return business;
	}

	/**
	 * 获取标签商家
	 *
	 * @return
	 */
	public static TagBusinessInfo getTagBusinessInfo(String businessid, int page) {
		// The request is built outside the try, so an exception from the builder reaches the
		// caller. Each list entry replaces tagBusinessInfo, so the result holds only the last
		// entry reached. It is null when Result is not 1, when the list is empty, or when a
		// failure comes before the loop.
		TagBusinessInfo tagBusinessInfo = null;
		String jstr = JsonRequestUtils.buildBusinessShopRequest(businessid, page);
		try {
			JSONObject recvJSON = HttpHelper.sendJsonRequest(
				AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject getBusinessInfoObj = recvJSON.getJSONObject("Command").getJSONObject(
				"GETBUSINESSSHOP");
			AppLog.verbose("json", "getBusinessInfoObj = " + getBusinessInfoObj.toString());
			int result = getBusinessInfoObj.getInt("Result");
			if (result == 1) {
				JSONArray tagbusinessInfos = getBusinessInfoObj.getJSONArray("List");
				for (int i = 0; i < tagbusinessInfos.length(); i++) {
					tagBusinessInfo = new TagBusinessInfo();
					if (JsonRequestUtils.hasValue(tagbusinessInfos.getJSONObject(i), "Type")) {
						tagBusinessInfo.setType(tagbusinessInfos.getJSONObject(i).getString("Type"));
					}
					// Info is required. An entry without it throws and ends the loop, and the
					// returned object is that entry with at most Type set.
					JSONObject jsobj = tagbusinessInfos.getJSONObject(i).getJSONObject("Info");
					if (JsonRequestUtils.hasValue(jsobj, "BusinessId")) {
						tagBusinessInfo.setBusinessId(jsobj.getInt("BusinessId"));
					}
					if (JsonRequestUtils.hasValue(jsobj, "Name")) {
						tagBusinessInfo.setName(jsobj.getString("Name"));
					}
					if (JsonRequestUtils.hasValue(jsobj, "PicName")) {
						tagBusinessInfo.setPicName(jsobj.getString("PicName"));
					}
					if (JsonRequestUtils.hasValue(jsobj, "Star")) {
						tagBusinessInfo.setStar(jsobj.getInt("Star"));
					}
					if (JsonRequestUtils.hasValue(jsobj, "PfType")) {
						tagBusinessInfo.setPfType(jsobj.getInt("PfType"));
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagBusinessInfo;
	}

	/**
	 * 获取ZoneList
	 *
	 * @return
	 */
	public static ArrayList<Zone> getZoneDataList(int cityid) {
		// Returns null on failure or when Result is not 1, and an empty list when ZoneList is
		// empty, so callers have to handle both cases.
		ArrayList<Zone> zoneList = null;
		try {
			String jstr = JsonRequestUtils.buildZoneDataRequest(cityid);
			AppLog.info("GetZoneDataList",jstr);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.info("GetZoneDataList", recvJSON.toString());
			JSONObject zoneListObj = recvJSON.getJSONObject("Command").getJSONObject("GETJLZONEDATA");
			int result = zoneListObj.getInt("Result");
			if (result == 1) {
				zoneList = new ArrayList<Zone>();
				JSONArray zonelistinfos = zoneListObj.getJSONArray("ZoneList");
				for (int i = 0; i < zonelistinfos.length(); i++) {
					JSONObject zoneobject = zonelistinfos.getJSONObject(i);
					Zone zoneObj = new Zone();
					// Each zone copies the country and city ids and names given with it, alongside
					// its own zone fields. Absent keys leave the Zone defaults.
					if (JsonRequestUtils.hasValue(zoneobject, "countryid")) {
						zoneObj.setCountryid(zoneobject.getInt("countryid"));
					}
					if (JsonRequestUtils.hasValue(zoneobject, "country_name")) {
						zoneObj.setCountry_name(zoneobject.getString("country_name"));
					}
					if (JsonRequestUtils.hasValue(zoneobject, "cityid")) {
						zoneObj.setCityid(zoneobject.getInt("cityid"));
					}
					if (JsonRequestUtils.hasValue(zoneobject, "city_name")) {
						zoneObj.setCity_name(zoneobject.getString("city_name"));
					}
					if (JsonRequestUtils.hasValue(zoneobject, "zoneid")) {
						zoneObj.setZoneid(zoneobject.getInt("zoneid"));
					}
					if (JsonRequestUtils.hasValue(zoneobject, "zone_name")) {
						zoneObj.setZone_name(zoneobject.getString("zone_name"));
					}
					zoneList.add(zoneObj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zoneList;
	}

	/**
	 * 获取汇率list
	 *
	 * @return
	 */
	public static List<Rate> getHotelExchangeRates() {
		// Returns null unless Result is 1 and RateInfoList is also present. The rates are bound by
		// Jackson from the array's text, and JSON fields that Rate lacks are ignored.
		List<Rate> rates = null;
		try {
			String jstr = JsonRequestUtils.buildExchangeRateRequest();
			AppLog.info("getHotelExchangeRate",jstr);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.info("getHotelExchangeRate", recvJSON.toString());
			JSONObject rateListObj = recvJSON.getJSONObject("Command").getJSONObject("GETHOTELEXCHANGERATE");
			if (rateListObj.getInt("Result") == 1&& JsonRequestUtils.hasValue(rateListObj, "RateInfoList")) {
				JSONArray rateJsonArr = rateListObj.getJSONArray("RateInfoList");
				ObjectMapper mapper = new ObjectMapper();
				JavaType studentType = mapper.getTypeFactory().constructParametricType(ArrayList.class, Rate.class);
				mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
				rates = mapper.readValue(rateJsonArr.toString(), studentType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rates;
	}

	/**
	 * 获取搜索hot word
	 *
	 * @return
	 */
	public static List<HotSearchWord> getHotSearchWords(int pageIndex, String cityNo) {
		// Starts from an empty list and keeps it on failure or when Result is not 1.
		// parseHotSearchWords also returns a list, so no path returns null.
		List<HotSearchWord> hotSearchWords = new ArrayList<HotSearchWord>();
		try {
			String jstr = JsonRequestUtils.buildHotSearchWordRequest(pageIndex, cityNo);
			AppLog.info("getHotSearchWord",jstr);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.info("getHotSearchWord", recvJSON.toString());
			JSONObject getHotWordObj = recvJSON.getJSONObject("Command").getJSONObject("GETHOTSEARCHWORD");
			int result = getHotWordObj.getInt("Result");
			if (result == 1) {
				JSONArray wordlistinfos = getHotWordObj.getJSONArray("WordList");
				hotSearchWords = parseHotSearchWords(wordlistinfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotSearchWords;
	}

	/**
	 * 获取更多动态评论详情
	 *
	 * @return
	 */
	public static List<FeedItem> getBusinessComments(Context context, int businessId,
		String jstr) throws JSONException {
		// Takes a reply string the caller has already fetched and lets JSONException propagate. It
		// reads the lowercase key "result" and returns null when it is not 1.
		JSONObject mJSON = new JSONObject(jstr);
		AppLog.verbose("getBusinessCommentList", "getBusinessCommentList mJSON" + mJSON.toString());

		JSONObject getFeedInfoObj = mJSON.getJSONObject("Command").getJSONObject("GETBUSINESSFEED");
		int result = getFeedInfoObj.getInt("result");
		List<FeedItem> items = null;
		if (result == 1) {
			// FeedList is read before Users is handled, so a reply without FeedList throws before
			// any contact is saved.
			JSONArray feeds = getFeedInfoObj.getJSONArray("FeedList");
			// Users are saved through a ContactDao obtained for businessId before the feed is
			// parsed. ServerApi.parseContact builds each Contact, and only those with a uid above
			// 0 are stored, wrapped in a DBContact keyed by that uid.
			if (JsonRequestUtils.hasValue(getFeedInfoObj, "Users")) {
				// 保存联系人
				ContactDao contactdao = ContactDao.getInstance(businessId, context);
				JSONArray contactsListinfos = getFeedInfoObj.getJSONArray("Users");
				AppLog.verbose("getMoreFeedAndCommentList", "Users=" + contactsListinfos.toString());
				for (int i = 0; i < contactsListinfos.length(); i++) {
					JSONObject contactObj = contactsListinfos.getJSONObject(i);
					Contact contact = ServerApi.parseContact(contactObj, false);
					if (contact != null && contact.getUid() > 0) {
						contactdao.saveContact(new DBContact(contact.getUid(), contact));
					}
				}
			}
			items = FeedWebService.parseFeedList(feeds);
		}
		return items;
	}

	/**
	 * 获取信用卡
	 *
	 * @param context
	 * @return
	 */
	public static List<ShareInfo> getUserCreditInfo(Context context, String userid) {
		// Returns null on failure or when Result is not 1. Otherwise it returns the full card list
		// parsed from the reply, while only the trimmed copy is written to SharedPreferences.
		List<ShareInfo> cardList = null;
		try {
			String jstr = JsonRequestUtils.buildUserCreditInfoRequest(userid);
			AppLog.info("getUserCreditInfo",jstr);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.info("getUserCreditInfo", "response received");
			JSONObject creditObj = recvJSON.getJSONObject("Command").getJSONObject("GETUSERCREDITINFO");
			int result = creditObj.getInt("Result");
			AppLog.info("getUserCreditInfo", "Result=" + result);
			if (result == 1) {
				JSONArray cardListinfos = creditObj.getJSONArray("List");
				SharedPreferences cardsp = context.getSharedPreferences("card", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = cardsp.edit();
				// The card array is cached under prefs "card", key "cardList", before it is parsed,
				// with each card number cut to its last four digits and no expiry date: the card
				// list read back from it shows only the number. A malformed credit_info throws
				// here and leaves the old cache. commit() writes synchronously on the calling
				// thread.
				JSONArray cachedCards = new JSONArray(cardListinfos.toString());
				for (int i = 0; i < cachedCards.length(); i++) {
					JSONObject cardObj = cachedCards.getJSONObject(i);
					if (JsonRequestUtils.hasValue(cardObj, "credit_info")) {
						String num = new JSONObject(cardObj.getString("credit_info")).optString("Num");
						// A Num of "123456789" is stored as "6789". A Num shorter than four
						// characters, such as "12", is kept whole because Math.max caps the start
						// at 0. A missing Num becomes "" through optString. The card's other
						// fields are cached as received.
						cardObj.put("credit_info", new JSONObject().put("Num", num.substring(Math.max(0, num.length() - 4))).toString());
					}
				}
				edit.putString("cardList", cachedCards.toString());
				edit.commit();
				cardList = parseCreditList(cardListinfos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardList;
	}

	/**
	 * Uses the same field mapping as addCreditCard, with lowercase keys: platform, customer_id,
	 * status, add_time, and credit_info holding Num and ExpiryDate as a JSON string. One ShareInfo
	 * is added per element even if no key is present. A malformed credit_info throws JSONException
	 * to the caller. The entries cached by getUserCreditInfo keep this shape, with only Num inside
	 * credit_info.
	 */
	public static List<ShareInfo> parseCreditList(JSONArray cardListinfos) throws JSONException {
		List<ShareInfo> cardList = new ArrayList<ShareInfo>();
		for (int i = 0; i < cardListinfos.length(); i++) {
			ShareInfo share = new ShareInfo();
			JSONObject cardObj = cardListinfos.getJSONObject(i);
			if (JsonRequestUtils.hasValue(cardObj, "platform")) {
				share.setContent(cardObj.getString("platform"));
			}
			if (JsonRequestUtils.hasValue(cardObj, "customer_id")) {
				share.setShareId(cardObj.getString("customer_id"));
			}
			if (JsonRequestUtils.hasValue(cardObj, "status")) {
				share.setShareType(cardObj.getInt("status"));
			}
			if (JsonRequestUtils.hasValue(cardObj, "add_time")) {
				share.setCreateTime(cardObj.getLong("add_time"));
			}
			if (JsonRequestUtils.hasValue(cardObj, "credit_info")) {
				String info = cardObj.getString("credit_info");
				JSONObject infoJSON = new JSONObject(info);
				if (JsonRequestUtils.hasValue(infoJSON, "Num")) {
					share.setUrl(infoJSON.getString("Num"));
				}
				if (JsonRequestUtils.hasValue(infoJSON, "ExpiryDate")) {
					share.setImageUrl(infoJSON.getString("ExpiryDate"));
				}
			}
			cardList.add(share);
		}
		return cardList;
	}

	/**
	 * 获取ShareEventInfo信息;
	 *
	 * @return
	 */
	public static JSONObject getShareEventInfo(String jsonstr, int displayport, String pagesize, String customer_id) {
		// Returns the raw GETSHAREEVENTINFO object, including its Result, for the caller to read,
		// or null when the call or lookup fails. The request is built outside the try, so
		// exceptions from the builder propagate.
		JSONObject getShareEventInfoObj = null;
		String finalurl = AppConfig.activeDomain.getMainDomain().toString();
		String jstr = JsonRequestUtils.buildShareEventInfoRequest(jsonstr, displayport,pagesize, customer_id);
		try {
			JSONObject recvJSON = HttpHelper.sendJsonRequest(finalurl, jstr);
			getShareEventInfoObj = recvJSON.getJSONObject("Command").getJSONObject("GETSHAREEVENTINFO");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getShareEventInfoObj;
	}

	public static int getToBeUsedOrderNum(String userid) {
		// Starts at -1 and keeps that value when the call fails or Count is absent, so -1 covers
		// both cases and stays distinct from a Count of 0.
		int orderNum = -1;
		try {
			String jstr = JsonRequestUtils.buildPendingOrderNumRequest(userid);
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject orderJSON = recvJSON.getJSONObject("Command").getJSONObject("GETTOBEUSEDORDERNUM");
			if(JsonRequestUtils.hasValue(orderJSON,"Count")){
				orderNum=orderJSON.getInt("Count");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderNum;
	}

	/** 移除用户信用卡 */
	public static int deleteUserCredit(String userid, String num) {
		// Follows the same pattern as setDefaultCredit: returns the Result of DELUSERCREDIT, or -1
		// on any exception.
		int result = 0;
		try {
			String jstr = JsonRequestUtils.buildDeleteUserCreditRequest(userid, num);
			AppLog.info("delUserCredit", "request sent");
			JSONObject recvJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			result = recvJSON.getJSONObject("Command").getJSONObject("DELUSERCREDIT").getInt("Result");
			AppLog.info("delUserCredit", "Result=" + result);
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * 提交用户酒店订单--酒店
	 */
	public static Status2 addHotelOrder(JSONArray orderArray, String couponid, String customer_id,ShareInfo shareinfo) {
		// Follows the same path as addBusinessCouponOrder over the SSL domain, but reads its
		// result from the ADDHOETLORDER object, keyed exactly as written. status is created inside
		// the try, so a non-null Status2 comes back on failure.
		Status2 status=null;
		try {
			status=new Status2();
			String jstr = JsonRequestUtils.buildHotelOrderRequest(orderArray, couponid, customer_id,shareinfo);
			AppLog.info("addBusinessCouponOrder", "request sent");
			JSONObject recvJSON = SslHttpClient.postBytes(AppConfig.activeDomain.getMainSSLDomain().toString(), jstr.getBytes());
			AppLog.info("addBusinessCouponOrder",recvJSON.toString());
			JSONObject subobjects = recvJSON.getJSONObject("Command");
			if(JsonRequestUtils.hasValue(subobjects, "ADDHOETLORDER")){
				String Result=subobjects.getJSONObject("ADDHOETLORDER").getString("Result");
				AppLog.info("addBusinessCouponOrder", "Result="+Result);
			}
			// code is the Result of ADDHOETLORDER and message carries order_id. When the key is
			// absent the returned Status2 keeps its defaults.
			if(JsonRequestUtils.hasValue(subobjects, "ADDHOETLORDER")){
				JSONObject couponJSON = subobjects.getJSONObject("ADDHOETLORDER");
				AppLog.info("addBusinessCouponOrder", "Result="+couponJSON.toString());
				status.setCode(couponJSON.getInt("Result"));
				if(JsonRequestUtils.hasValue(couponJSON, "order_id")){
					status.setMessage(couponJSON.getString("order_id"));
				}
				AppLog.info("addBusinessCouponOrder", "order_id");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 解析ShanHui信息
	 *
	 * @param jsonObj
	 * @return
	 */
	public static ShanHui parseShanHui(JSONObject jsonObj) throws JSONException {
		// reduce_max_price and use_min_price go through getString and then Float.parseFloat, so
		// either a JSON number or a numeric string is accepted, and "12.5" gives 12.5f. A
		// non-numeric string throws NumberFormatException, which is not a JSONException. stm and
		// etm are read as int.
		ShanHui shanHui = new ShanHui();
		if (JsonRequestUtils.hasValue(jsonObj, "use_limit_period")) {
			shanHui.setUse_limit_period(jsonObj.getString("use_limit_period"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "status")) {
			shanHui.setStatus(jsonObj.getInt("status"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "reduce_max_price")) {
			shanHui.setReduce_max_price(Float.parseFloat(jsonObj.getString("reduce_max_price")));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "stm")) {
			shanHui.setStm(jsonObj.getInt("stm"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "etm")) {
			shanHui.setEtm(jsonObj.getInt("etm"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "no_use_limit_period")) {
			shanHui.setNo_use_limit_period(jsonObj.getString("no_use_limit_period"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "currency")) {
			shanHui.setCurrency(jsonObj.getString("currency"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "use_min_price")) {
			shanHui.setUse_min_price(Float.parseFloat(jsonObj.getString("use_min_price")));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "discount")) {
			shanHui.setDiscount(jsonObj.getInt("discount"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "id")) {
			shanHui.setId(jsonObj.getInt("id"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "use_remark")) {
			shanHui.setUse_remark(jsonObj.getString("use_remark"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "title")) {
			shanHui.setTitle(jsonObj.getString("title"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "got_num")) {
			shanHui.setGot_num(jsonObj.getInt("got_num"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "business_id")) {
			shanHui.setBusiness_id(jsonObj.getInt("business_id"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "get_num")) {
			shanHui.setGet_num(jsonObj.getInt("get_num"));
		}
		return shanHui;
	}

	/**
	 * 解析Search信息
	 *
	 * @param wordlistinfos
	 * @throws JSONException
	 */
	public static List<HotSearchWord> parseHotSearchWords(JSONArray wordlistinfos)
			throws JSONException {
		// Produces one HotSearchWord per array element, in order. Entries missing id, word or
		// remark keep those fields unset, and a non-object element throws JSONException.
		List<HotSearchWord> hotSearchWords = new ArrayList<HotSearchWord>();
		for (int i = 0; i < wordlistinfos.length(); i++) {
			HotSearchWord hotSearchWord = new HotSearchWord();
			JSONObject wordobject = wordlistinfos.getJSONObject(i);

			if (JsonRequestUtils.hasValue(wordobject, "id")) {
				hotSearchWord.setId(wordobject.getString("id"));
			}
			if (JsonRequestUtils.hasValue(wordobject, "word")) {
				hotSearchWord.setWord(wordobject.getString("word"));
			}
			if (JsonRequestUtils.hasValue(wordobject, "remark")) {
				hotSearchWord.setRemark(wordobject.getString("remark"));
			}
			hotSearchWords.add(hotSearchWord);
		}
		return hotSearchWords;
	}

	/**
	 * 解析商券详细信息
	 *
	 * @param jsonObj
	 * @return
	 */
	public static BusinessTicket parseBusinessTicket(JSONObject jsonObj) throws JSONException {
		// Money fields are read as double and narrowed to float, while times and limit periods are
		// read as long. Keys that are absent leave the ticket defaults.
		BusinessTicket businessTicket = new BusinessTicket();
		AppLog.verbose("parserBusinessTicket", "ticketJO = " + jsonObj.toString());
		if (JsonRequestUtils.hasValue(jsonObj, "id")) {
			businessTicket.setId(jsonObj.getInt("id"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "use_money")) {
			businessTicket.setUse_money((float) jsonObj.getDouble("use_money"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "buy_money")) {
			businessTicket.setBuy_money((float) jsonObj.getDouble("buy_money"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "start_time")) {
			businessTicket.setStart_time(jsonObj.getLong("start_time"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "end_time")) {
			businessTicket.setEnd_time(jsonObj.getLong("end_time"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "validity_period_note")) {
			businessTicket.setValidity_period_note(jsonObj.getString("validity_period_note"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "start_hour")) {
			businessTicket.setStart_hour(jsonObj.getInt("start_hour"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "end_hour")) {
			businessTicket.setEnd_hour(jsonObj.getInt("end_hour"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "num")) {
			businessTicket.setNum(jsonObj.getInt("num"));
		}

		// des comes in two shapes: a JSON object string whose app key holds a string array of
		// rules, or a bare array string. The object form is tried first, and when it throws, the
		// catch parses des as an array, so "[\"r1\",\"r2\"]" gives rules r1 and r2. If the
		// fallback also fails, its JSONException leaves this method.
		if (JsonRequestUtils.hasValue(jsonObj, "des")) {
			try {
				JSONObject des = new JSONObject(jsonObj.getString("des"));
				// When des is an object without app, useRules stays unset.
				if (JsonRequestUtils.hasValue(des, "app")) {
					JSONArray keyJsonArrapp = new JSONArray(des.getString("app"));
					List<String> listrule = new ArrayList<String>();
					if (keyJsonArrapp != null && keyJsonArrapp.length() > 0) {
						for (int j = 0; j < keyJsonArrapp.length(); j++) {
							listrule.add(keyJsonArrapp.getString(j));
						}
					}
					businessTicket.setUseRules(listrule);
				}
			} catch (Exception e) {
				e.printStackTrace();
				JSONArray keyJsonArrapp = new JSONArray(jsonObj.getString("des"));
				List<String> listrule = new ArrayList<String>();
				if (keyJsonArrapp != null && keyJsonArrapp.length() > 0) {
					for (int j = 0; j < keyJsonArrapp.length(); j++) {
						listrule.add(keyJsonArrapp.getString(j));
					}
				}
				businessTicket.setUseRules(listrule);
			}

		}
		if (JsonRequestUtils.hasValue(jsonObj, "title")) {
			businessTicket.setTitle(jsonObj.getString("title"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "recommend")) {
			businessTicket.setRecommend(jsonObj.getString("recommend"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "currency")) {
			businessTicket.setCurrency(jsonObj.getString("currency"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "show_currency")) {
			businessTicket.setShow_currency(jsonObj.getString("show_currency"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "type")) {
			businessTicket.setType(jsonObj.getString("type"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "pic")) {
			businessTicket.setPic(jsonObj.getString("pic"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "limit_price")) {
			businessTicket.setLimit_price((float) jsonObj.getDouble("limit_price"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "limit_stm")) {
			businessTicket.setLimit_stm(jsonObj.getLong("limit_stm"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "limit_etm")) {
			businessTicket.setLimit_etm(jsonObj.getLong("limit_etm"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "limit_period")) {
			businessTicket.setLimit_period(jsonObj.getLong("limit_period"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "limit_num")) {
			// A limit_num that is not an integer is logged and skipped, leaving the field unset,
			// and the rest of the ticket is still parsed.
			try {
				businessTicket.setLimit_num(jsonObj.getInt("limit_num"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (JsonRequestUtils.hasValue(jsonObj, "business_id")) {
			businessTicket.setBusiness_id(jsonObj.getInt("business_id"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "note")) {
			businessTicket.setNote(jsonObj.getString("note"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "sp_goods_id")) {
			businessTicket.setSp_goods_id(jsonObj.getString("sp_goods_id"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "sp_id")) {
			businessTicket.setSp_id(jsonObj.getString("sp_id"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "user_avg_price")) {
			businessTicket.setUser_avg_price((float) jsonObj.getDouble("user_avg_price"));
		}
		if (JsonRequestUtils.hasValue(jsonObj, "buy_num")) {
			businessTicket.setBuy_num(jsonObj.getInt("buy_num"));
		}

		// goods is a JSON array string of groups. Each group's title becomes a header Food with
		// num 0 and price 0, followed by that group's list items. Example:
		// [{"title":"A","list":[{"GoodsName":"B","Number":2,"SinglePrice":3.5}]}] gives A(0, 0.0)
		// then B(2, 3.5). Any failure here is swallowed, and foodList is then not set at all
		// because setFoodList runs only after the loop.
		try {
			if (JsonRequestUtils.hasValue(jsonObj, "goods")) {
				JSONArray goods = new JSONArray(jsonObj.getString("goods"));
				List<Food> foodList = new ArrayList<Food>();
				if (goods != null && goods.length() > 0) {
					for (int j = 0; j < goods.length(); j++) {
						JSONObject goodJo = goods.getJSONObject(j);
						if (JsonRequestUtils.hasValue(goodJo, "title")) {
							Food food = new Food();
							food.setName(goodJo.getString("title"));
							food.setNum(0);
							food.setPrice(0.0f);
							foodList.add(food);
						}
						if (JsonRequestUtils.hasValue(goodJo, "list")) {
							JSONArray listfood = goodJo.getJSONArray("list");
							if (listfood != null && listfood.length() > 0) {
								for (int x = 0; x < listfood.length(); x++) {
									JSONObject foodjo = listfood.getJSONObject(x);
									Food food = new Food();
									if (JsonRequestUtils.hasValue(foodjo, "GoodsName")) {
										food.setName(foodjo.getString("GoodsName"));
									}
									if (JsonRequestUtils.hasValue(foodjo, "Number")) {
										food.setNum(foodjo.getInt("Number"));
									}
									if (JsonRequestUtils.hasValue(foodjo, "SinglePrice")) {
										food.setPrice((float) foodjo.getDouble("SinglePrice"));
									}
									foodList.add(food);
								}
							}
						}
					}
				}
				businessTicket.setFoodList(foodList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return businessTicket;
	}

	/**
	 * 解析行者热门点信息
	 *
	 * @param MainBusinessObj
	 * @return
	 */
	public static MainBusiness parseMainBusiness(JSONObject MainBusinessObj) {
		// Never returns null; on any exception it returns what was parsed so far. Each list is
		// attached to mainBusiness before it is filled, so a failure midway leaves a partly filled
		// list in place, and the sections after the failure stay unset.
		MainBusiness mainBusiness = new MainBusiness();
		try {
			AppLog.verbose("AdBusiness", "getAdBusiness_Obj --- " + MainBusinessObj.toString());
			// List is required; without it nothing is parsed and an empty MainBusiness is
			// returned.
			JSONObject business_Obj = MainBusinessObj.getJSONObject("List");
			AppLog.verbose("AdBusiness", "business_Obj --- " + business_Obj.toString());

			if (JsonRequestUtils.hasValue(business_Obj, "Topic")) {
				JSONArray topicInfos = business_Obj.getJSONArray("Topic");
				ArrayList<Topic> topicList = new ArrayList<>();
				mainBusiness.setTopicList(topicList);
				for (int m = 0; m < topicInfos.length(); m++) {
					JSONObject jsonTopic = (JSONObject) topicInfos.get(m);
					Topic topic = new Topic();
					if (JsonRequestUtils.hasValue(jsonTopic, "Name")) {
						topic.setName(jsonTopic.getString("Name"));
					}
					if (JsonRequestUtils.hasValue(jsonTopic, "PicNames")) {
						topic.setPicNames(jsonTopic.getString("PicNames"));
					}
					if (JsonRequestUtils.hasValue(jsonTopic, "Description")) {
						topic.setDescription(jsonTopic.getString("Description"));
					}

					ArrayList<TopicBusiness> topicBusinessList = new ArrayList<>();
					topic.setTopicBusinessList(topicBusinessList);
					// Each topic needs TopicBusiness. A topic without it throws, which stops all
					// parsing after this point.
					JSONArray topicBusinessInfos = jsonTopic.getJSONArray("TopicBusiness");
					for (int n = 0; n < topicBusinessInfos.length(); n++) {
						JSONObject jsonTopicBusiness = (JSONObject) topicBusinessInfos.get(n);
						TopicBusiness topicBusiness = new TopicBusiness();
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "Name")) {
							topicBusiness.setName(jsonTopicBusiness.getString("Name"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "ShareUrl")) {
							topicBusiness.setShareUrl(jsonTopicBusiness.getString("ShareUrl"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "MainPic")) {
							topicBusiness.setMainPic(jsonTopicBusiness.getString("MainPic"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "PicNames")) {
							topicBusiness.setPicNames(jsonTopicBusiness.getString("PicNames"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "Star")) {
							topicBusiness.setStar(jsonTopicBusiness.getString("Star"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "Price")) {
							topicBusiness.setPrice(jsonTopicBusiness.getString("Price"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "PriceRange")) {
							topicBusiness.setPriceRange(jsonTopicBusiness.getString("PriceRange"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "BusinessId")) {
							topicBusiness.setBusinessId(jsonTopicBusiness.getString("BusinessId"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "Tag")) {
							topicBusiness.setTag(jsonTopicBusiness.getString("Tag"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "FeedNum")) {
							topicBusiness.setFeedNum(jsonTopicBusiness.getString("FeedNum"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "Lat")) {
							topicBusiness.setLat(jsonTopicBusiness.getString("Lat"));
						}
						if (JsonRequestUtils.hasValue(jsonTopicBusiness, "Lng")) {
							topicBusiness.setLng(jsonTopicBusiness.getString("Lng"));
						}
						topicBusinessList.add(topicBusiness);
					}
					topicList.add(topic);
				}
			}
			if (JsonRequestUtils.hasValue(business_Obj, "BusinessEntrance")) {
				JSONArray businessEntranceInfos = business_Obj.getJSONArray("BusinessEntrance");
				ArrayList<BusinessEntrance> businessEntranceList = new ArrayList<>();
				mainBusiness.setBusinessEntranceList(businessEntranceList);
				for (int m = 0; m < businessEntranceInfos.length(); m++) {
					JSONObject businessEntranceJson = (JSONObject) businessEntranceInfos.get(m);
					BusinessEntrance businessEntrance = new BusinessEntrance();
					if (JsonRequestUtils.hasValue(businessEntranceJson, "Name")) {
						businessEntrance.setName(businessEntranceJson.getString("Name"));
					}
					if (JsonRequestUtils.hasValue(businessEntranceJson, "PicNames")) {
						businessEntrance.setPicNames(businessEntranceJson.getString("PicNames"));
					}
					if (JsonRequestUtils.hasValue(businessEntranceJson, "PfType")) {
						businessEntrance.setPfType(businessEntranceJson.getInt("PfType"));
					}
					businessEntranceList.add(businessEntrance);
				}
			}
			// BusinessCircle entries keep ShowDistance, Lat and Lng as the strings given.
			if(JsonRequestUtils.hasValue(business_Obj, "BusinessCircle")){
				JSONArray businessCircleInfos = business_Obj.getJSONArray("BusinessCircle");
				ArrayList<BusinessCircle> businessCircleList = new ArrayList<>();
				mainBusiness.setBusinessCircleList(businessCircleList);
				for (int m = 0; m < businessCircleInfos.length(); m++) {
					JSONObject businessCircleJson = (JSONObject) businessCircleInfos.get(m);
					BusinessCircle businessCircle = new BusinessCircle();
					if (JsonRequestUtils.hasValue(businessCircleJson, "Name")) {
						businessCircle.setName(businessCircleJson.getString("Name"));
					}
					if (JsonRequestUtils.hasValue(businessCircleJson, "PicNames")) {
						businessCircle.setPicNames(businessCircleJson.getString("PicNames"));
					}
					if (JsonRequestUtils.hasValue(businessCircleJson, "ShowDistance")) {
						businessCircle.setShowDistance(businessCircleJson.getString("ShowDistance"));
					}
					if (JsonRequestUtils.hasValue(businessCircleJson, "Lat")) {
						businessCircle.setLat(businessCircleJson.getString("Lat"));
					}
					if (JsonRequestUtils.hasValue(businessCircleJson, "Lng")) {
						businessCircle.setLng(businessCircleJson.getString("Lng"));
					}
					businessCircleList.add(businessCircle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppLog.verbose("AdBusiness", "mainBusiness == null" + (mainBusiness == null));
		return mainBusiness;
	}

	/**
	 * Maps the server's keys onto Hotel: nameeng to name, adresseng to address, weidu to lat,
	 * jingdu to lng and centraltel to tel. star and country arrive as strings parsed with
	 * Integer.parseInt, and weidu and jingdu with Double.parseDouble, so a non-numeric value
	 * throws NumberFormatException. getHotelDataList catches it and then sets no hotels. min_price
	 * must be a JSON integer.
	 */
	public static Hotel parseHotel(JSONObject jsonObject) throws JSONException {
		Hotel jlhotelObj = new Hotel();
		if (JsonRequestUtils.hasValue(jsonObject, "hotelid")) {
			jlhotelObj.setHotelId(jsonObject.getInt("hotelid"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "nameeng")) {
			jlhotelObj.setName(jsonObject.getString("nameeng"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "star")) {
			jlhotelObj.setStarNum(Integer.parseInt(jsonObject.getString("star")));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "country")) {
			jlhotelObj.setCountry(Integer.parseInt(jsonObject.getString("country")));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "zone")) {
			jlhotelObj.setZone(jsonObject.getString("zone"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "zone_name")) {
			jlhotelObj.setZone_name(jsonObject.getString("zone_name"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "min_price")) {
			jlhotelObj.setMin_price(jsonObject.getInt("min_price"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "hotel_pic")) {
			jlhotelObj.setHotel_pic(jsonObject.getString("hotel_pic"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "adresseng")) {
			jlhotelObj.setAddress(jsonObject.getString("adresseng"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "weidu")) {
			jlhotelObj.setLat(Double.parseDouble(jsonObject.getString("weidu")));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "jingdu")) {
			jlhotelObj.setLng(Double.parseDouble(jsonObject.getString("jingdu")));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "centraltel")) {
			jlhotelObj.setTel(jsonObject.getString("centraltel"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "use_remark")) {
			jlhotelObj.setUse_remark(jsonObject.getString("use_remark"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "pinyin")) {
			jlhotelObj.setPinyin(jsonObject.getString("pinyin"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "acceptcustom")) {
			jlhotelObj.setAcceptcustom(jsonObject.getString("acceptcustom"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "introducechn")) {
			jlhotelObj.setIntroducechn(jsonObject.getString("introducechn"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "facilities")) {
			jlhotelObj.setFacilities(jsonObject.getString("facilities"));
		}
		return jlhotelObj;
	}

}
