/*
 * Resolves a location from an IP address or a latitude/longitude pair through GET requests to the
 * configured web domain, and looks up the device's public IP. Each lookup packs its answer into a
 * FeedLink. The two coordinates go in title and url, a readable address in label, a city or region
 * name in extra, and a country or fallback text in the icon URL slot. Every method catches its
 * exceptions and returns null on failure, an empty reply or an unsuccessful status.
 */
package com.mirilia.api;

import android.content.Context;
import android.text.TextUtils;

import com.mirilia.R;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.HttpHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web service layer for location lookups
 */
@SuppressWarnings("unchecked")
public class LocationLookup {

	/**
	 * Lookup user's current city based on their IP address
	 */
	public static FeedLink lookupIpLocation(String ipAddress) {
		// Fields are filled only when status equals "success". An empty city makes extra fall back
		// to the country. For example, country "X" with city "" gives extra "X" and label "X "
		// with a trailing space.
		FeedLink result = null;
		try {
			String geoUrl = AppConfig.activeDomain.getWebDomain().toString() + "/json/" + ipAddress;
			String jsonstr = HttpHelper.sendGetRequest(geoUrl, (Map) null, (Map) null);
			if (!StringUtils.isEmpty(jsonstr)) {
				JSONObject locationJson = new JSONObject(jsonstr);
				if (locationJson.getString("status").equals("success")) {
					result = new FeedLink();
					result.setIconUrl(locationJson.getString("country"));
					result.setExtra(locationJson.getString("city"));
					if(TextUtils.isEmpty(locationJson.getString("city"))){
						result.setExtra(locationJson.getString("country"));
					}
					result.setTitle(locationJson.getString("lat"));
					result.setUrl(locationJson.getString("lon"));
					result.setLabel(locationJson.getString("country") + " " + locationJson.getString("city"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Status "0" marks success. point.y goes to title and point.x to url, the address to label,
	 * and the city to extra. The icon URL is set, to the unknown-location string, only when the
	 * address starts with CN, and otherwise stays unset. context is used only to read that string.
	 */
	public static FeedLink lookupBaiduIp(String ipAddress,Context context) {
		FeedLink result = null;
		try {
			String geoUrl = AppConfig.activeDomain.getWebDomain().toString() + "/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll&ip=" + ipAddress;
			String jsonstr = HttpHelper.sendGetRequest(geoUrl, (Map) null, (Map) null);
			if (!StringUtils.isEmpty(jsonstr)) {
				JSONObject locationJson = new JSONObject(jsonstr);
				if (locationJson.getString("status").equals("0")) {
					result = new FeedLink();
					result.setLabel(locationJson.getString("address"));
					JSONObject contentData=locationJson.getJSONObject("content");
					JSONObject point=contentData.getJSONObject("point");
					result.setTitle(point.getString("y"));
					result.setUrl(point.getString("x"));
					JSONObject address_detail=contentData.getJSONObject("address_detail");
					result.setExtra(address_detail.getString("city"));
					if(result.getLabel().startsWith("CN")){
						result.setIconUrl(context.getResources().getString(R.string.location_unkown));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Lookup user's location based on given latitude and longitude
	 */
	public static FeedLink lookupGoogleLatLng(String latlng, String language) {
		FeedLink result = null;
		try {
			String geoUrl = AppConfig.activeDomain.getWebDomain().toString() + "/maps/api/geocode/json?sensor=false&latlng=" + latlng + "&language=" + language;
			String googleJson = HttpHelper.sendGetRequest(geoUrl, (Map) null, (Map) null);
			if (!StringUtils.isEmpty(googleJson)) {
				// A malformed body leaves this empty object. parseGoogleGeocode then fails to find
				// results and returns null.
				JSONObject googleGeocode = new JSONObject();
				try {
					googleGeocode = new JSONObject(googleJson);
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = parseGoogleGeocode(googleGeocode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	

	/**
	 * Parses the provided geocode json object, provided by Google's API
	 */
	private static FeedLink parseGoogleGeocode(JSONObject googleGeocode) {
		FeedLink result = null;
		try {
			JSONArray results = (JSONArray) googleGeocode.get("results");
			if (results != null && results.length() != 0) {
				result = new FeedLink();
				JSONArray googleResultAddressComponents = results
						.getJSONObject(0).getJSONArray("address_components");
				if (googleResultAddressComponents != null
						&& googleResultAddressComponents.length() != 0) {
					// Start with broadest region, end with narrowest
					for (int i = googleResultAddressComponents.length() - 1; i >= 0; i--) {
						JSONObject component = (JSONObject) googleResultAddressComponents
								.opt(i);
						String longName = component.getString("long_name");
						String shortName = component.getString("short_name");

						JSONArray types = component.getJSONArray("types");
						for (int j = 0; j < types.length(); j++) {
							String key = types.getString(j);
							if (key.equals("locality")) {
								result.setExtra(longName);
								break;
							} else if (key.equals("country")) {
								result.setIconUrl(longName);
							}
						}
					}

					if (TextUtils.isEmpty(result.getExtra())) {
						result.setExtra(result.getIconUrl());
					}
				}
			}
			result.setLabel(results.getJSONObject(0).getString("formatted_address"));
			JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
			result.setTitle(location.getString("lat"));
			result.setUrl(location.getString("lng"));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Sends an empty body to /ip.php and returns the ip field. A failed request or a missing field
	 * returns null.
	 */
	public static String fetchPublicIp() {
		String response = null;
		try {
			JSONObject geoJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getWebDomain().toString()+"/ip.php", "");
			response = geoJSON.getString("ip");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
