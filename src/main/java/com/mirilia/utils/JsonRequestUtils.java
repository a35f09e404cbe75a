/*
 * Builds the JSON request strings sent to the app's server and parses selected replies back into
 * model objects. Every request has one shape: a header of protocol, version, session and location
 * fields read from AppConfig static state at the moment of the call, plus a Command object that
 * maps each command name to its body. Most builders take the header from fillCommonHeader, while
 * some write it inline with a different CommandNum or fewer fields. Builders catch the JSON error,
 * print it and still return whatever was built, so a failed put yields a shorter request rather
 * than an exception. The reply parsers read Command.NAME.Result and then the payload, using
 * hasValue to skip absent, null or empty keys; the hotel parsers hand whole objects to Jackson or
 * the shared Gson instance. requestAppUpdate is the one method that sends a request itself,
 * parseFeedList also saves contacts through ContactDao, and handleSessionExpired notifies the
 * application's address book object.
 */
package com.mirilia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.utils.EncryptionSessionUtil;
import com.common.utils.EncryptionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirilia.api.AccountRequest;
import com.mirilia.api.FeedWebService;
import com.mirilia.api.RemoteApi;
import com.mirilia.api.ServerApi;
import com.mirilia.application.AppApplication;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.ServicePushTimesTamp;
import com.mirilia.model.contacts.SocialContactInfo;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.FeedReport;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.OtaHotelinfo;
import com.mirilia.model.ota.OtaOrder;
import com.mirilia.model.ota.OtaPriceinfo;
import com.mirilia.model.ota.OtaRoominfo;
import com.mirilia.model.ota.OtaUser_info;
import com.mirilia.model.ota.Ota_goods_detail;
import com.mirilia.model.response.IntPair;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.model.shop.OrderGoods;
import com.mirilia.model.shop.UseCoupon;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * JSON 请求工具类
 * 
 */
public class JsonRequestUtils {

	/**
	 * All methods and the Gson field are static, so an instance holds no state and constructing
	 * one has no effect.
	 */
	public JsonRequestUtils() {

	}

	/**
	 * 解析从服务器返回的ServiceTimeStamps对象
	 * 
	 * @param rootObject
	 * @return
	 */
	public static ServicePushTimesTamp parseServiceTimestamps(
			JSONObject rootObject) {
		// Reads the reply to the GETSERVER command that buildServerRequest sends. It returns null
		// when Result is "0"; otherwise it copies each change-time field that hasValue accepts and
		// leaves the rest at ServicePushTimesTamp's defaults. A JSON error at any step is logged
		// and the object is returned as filled so far, so a reply without Command yields an empty
		// object, not null. Callers must treat null and an all-default object as different
		// outcomes.
		JSONObject serviceObject = null;
		ServicePushTimesTamp servicePushTimesTamp = new ServicePushTimesTamp();
		try {
			serviceObject = rootObject.getJSONObject("Command");
			serviceObject = serviceObject.getJSONObject("GETSERVER");

			// getString throws when Result is missing, which lands in the catch and returns the
			// still-empty object. The comparison is on text, so a numeric 0 also matches, because
			// getString turns it into "0".
			String result = serviceObject.getString("Result");
			if (result.equals("0"))
				servicePushTimesTamp = null;
			else {
				serviceObject = serviceObject.getJSONObject("Server");

				// Each field is optional: hasValue skips keys that are missing, null or empty, and
				// those keep their defaults. getInt then throws only when a present value is not
				// numeric, and that ends parsing with the later fields unread.
				if (hasValue(serviceObject, "FriendCTime"))
					servicePushTimesTamp.setFriendCTime(serviceObject
							.getInt("FriendCTime"));

				if (hasValue(serviceObject, "NotificaitonCTime"))
					servicePushTimesTamp.setNotificaitonCTime(serviceObject
							.getInt("NotificaitonCTime"));

				if (hasValue(serviceObject, "MemberCTime"))
					servicePushTimesTamp.setMemberCTime(serviceObject
							.getInt("MemberCTime"));

				if (hasValue(serviceObject, "MessageCTime"))
					servicePushTimesTamp.setMessageCTime(serviceObject
							.getInt("MessageCTime"));

				// The reply key FeedEndId is what fills the feed change time; no FeedCTime key is
				// read.
				if (hasValue(serviceObject, "FeedEndId"))
					servicePushTimesTamp.setFeedCTime(serviceObject
							.getInt("FeedEndId"));

				if (hasValue(serviceObject, "DomainCTime"))
					servicePushTimesTamp.setDomainCTime(serviceObject
							.getInt("DomainCTime"));

				if (hasValue(serviceObject, "Version"))
					servicePushTimesTamp.setVersion(serviceObject
							.getString("Version"));

				if (hasValue(serviceObject, "Force"))
					servicePushTimesTamp.setForce(serviceObject.getInt("Force"));

				if (hasValue(serviceObject, "CsMemberCTime"))
					servicePushTimesTamp.setCsMemberCTime(serviceObject
							.getInt("CsMemberCTime"));

				if (hasValue(serviceObject, "ConfigCTime"))
					servicePushTimesTamp.setConfigCTime(serviceObject
							.getInt("ConfigCTime"));

				if (hasValue(serviceObject, "BLCTime"))
					servicePushTimesTamp.setBlCTime(serviceObject
							.getInt("BLCTime"));

				if (hasValue(serviceObject, "SchoolCTime"))
					servicePushTimesTamp.setSchoolChangeTime(serviceObject
							.getInt("SchoolCTime"));

				if (hasValue(serviceObject, "ResourceCTime"))
					servicePushTimesTamp.setResourceChangeTime(serviceObject
							.getInt("ResourceCTime"));

				if (hasValue(serviceObject, "CurrentTime"))
					servicePushTimesTamp.setCurrentTime(serviceObject
							.getInt("CurrentTime"));

				// This field is read with getLong, unlike the int counters above, so a value
				// beyond the int range is kept whole.
				if (hasValue(serviceObject, "business_movementTime"))
					servicePushTimesTamp.setBusiness_movementTime(serviceObject
							.getLong("business_movementTime"));
			}
		} catch (JSONException e) {
			AppLog.info("free", "getServiceListObject :"
					+ e.getMessage());
			e.printStackTrace();
		}
		return servicePushTimesTamp;
	}

	/**
	 * 发送json消息得到应用的信息（包括提示更新）
	 * 
	 * @param context
	 * @throws IOException
	 */
	public static UpdateInfo requestAppUpdate(final Context context)
			throws IOException {
		// Sends APPUPDATE for this package to the main domain and turns the reply into an
		// UpdateInfo. Once a reply has arrived, the method returns a non-null UpdateInfo, with ""
		// for every field the reply lacks. Example: a reply whose APPUPDATE holds only ApkURL and
		// LastVersion gives an UpdateInfo with those two values and empty name, version name,
		// force flag and description.
		JSONObject jstr = new JSONObject();
		try {
			fillCommonHeader(jstr);
			JSONObject jCmd = new JSONObject();
			jstr.put("Command", jCmd);
			// PackageName sits at the top level beside the header fields, not inside the APPUPDATE
			// body, which is sent as an empty object.
			jstr.put("PackageName", context.getPackageName());
			JSONObject jAppUpdate = new JSONObject();
			jCmd.put("APPUPDATE", jAppUpdate);
		} catch (JSONException e) {
			AppLog.info("LOG_MY", e.getMessage());
			e.printStackTrace();
		}
		AppLog.info("LOG_MY", "JSTR:" + jstr.toString());
		JSONObject jSonR = null;
		try {
			// AppConfig.activeDomain is read at call time, so the request goes to whichever domain
			// is active at that moment.
			jSonR = HttpHelper
					.sendJsonRequest(AppConfig.activeDomain.getMainDomain()
							.toString(), jstr.toString());

		} catch (java.io.IOException e1) {
			e1.printStackTrace();
			// Rethrowing lets callers tell a network failure apart from other send errors, which
			// return null instead.
			throw e1;
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		String AppName = "";
		String apkURL = "";
		String verName = "";
		String verCode = "";
		String force = "";
		String desc = "";
		AppLog.info("LOG_MY", "JSTR:" + "");
		try {
			// If the send returned null, the NullPointerException raised here is caught by the
			// same handler, and the result is an UpdateInfo made only of empty strings.
			JSONObject jsonCommand = jSonR.getJSONObject("Command");
			if (jsonCommand != null) {
				jsonCommand = jsonCommand.getJSONObject("APPUPDATE");
				if (jsonCommand != null) {
					if (hasValue(jsonCommand, "AppName"))
						AppName = jsonCommand.getString("AppName");
					if (hasValue(jsonCommand, "ApkURL"))
						apkURL = jsonCommand.getString("ApkURL");
					if (hasValue(jsonCommand, "VerName"))
						verName = jsonCommand.getString("VerName");
					if (hasValue(jsonCommand, "LastVersion"))
						verCode = jsonCommand.getString("LastVersion");
					if (hasValue(jsonCommand, "Force"))
						force = jsonCommand.getString("Force");
					if (hasValue(jsonCommand, "Description"))
						desc = jsonCommand.getString("Description");
				}
			}
		} catch (Exception e) {
			AppLog.info("LOG_MY", "EEE:" + e.getMessage());
			e.printStackTrace();
		}

		UpdateInfo info = new UpdateInfo();
		// The AppName value fills both the apk name and the app name, and the reply's LastVersion
		// becomes the version code.
		info.setApkName(AppName);
		info.setApkUrl(apkURL);
		info.setAppName(AppName);
		info.setVerCode(verCode);
		info.setVerName(verName);
		info.setForce(force);
		info.setDescription(desc);
		return info;
	}

	public static String buildDomainListRequest() {
		// A single GETDOMAINLISTBETA command with an empty body, so everything the server receives
		// comes from the common header.
		JSONObject json = new JSONObject();
		try {
			fillCommonHeader(json);

			JSONObject command = new JSONObject();
			json.put("Command", command);

			JSONObject betaObject = new JSONObject();
			command.put("GETDOMAINLISTBETA", betaObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildBusinessCircleRequest(double lat, double lng,
			int requestType, String tag, String orderBy, int rows,
			String showdistance) {
		// The GETBUSINESSCIRCLE body is attached to Command only after all its fields are set.
		// JSONObject.put throws for a NaN or infinite double, so lat = Double.NaN leaves a request
		// with the full header and "Command":{}.
		JSONObject json = new JSONObject();
		try {
			fillCommonHeader(json);

			JSONObject command = new JSONObject();
			json.put("Command", command);

			JSONObject watchAdObject = new JSONObject();
			watchAdObject.put("Lat", lat);
			watchAdObject.put("Lng", lng);
			watchAdObject.put("PfType", requestType);
			watchAdObject.put("ShowDistance", showdistance);
			watchAdObject.put("Code", tag);
			watchAdObject.put("OrderBy", orderBy);
			watchAdObject.put("Rows", rows);

			command.put("GETBUSINESSCIRCLE", watchAdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildLineInfoRequest(int uid) {
		// The header is written inline and matches fillCommonHeader except that CommandNum is "2".
		// The one GETUSERSINFO command asks for the LineInfo field of a single uid, wrapped in
		// one-element Uids and Fields arrays, the same shape buildBatchUsersInfoRequest produces
		// for many uids.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Protocol", "11");
			jsonObj.put("Version", AppConfig.pendingCount);
			jsonObj.put("System", "Android");
			jsonObj.put("CommandNum", "2");

			jsonObj.put("SessionId", AppConfig.currentToken);
			// Country, City, Lat and Lng come from the getIconUrl, getExtra, getTitle and getUrl
			// values of AppConfig.syncLock, and all four keys are left out when it is null.
			if (AppConfig.syncLock != null) {
				jsonObj.put("Country",
						AppConfig.syncLock.getIconUrl());
				jsonObj.put("City", AppConfig.syncLock.getExtra());
				jsonObj.put("Lat", AppConfig.syncLock.getTitle());
				jsonObj.put("Lng", AppConfig.syncLock.getUrl());
			}
			jsonObj.put("Language", AppConfig.countryCode);
			// SessionCode is EncryptionSessionUtil.encrypt of the current uid's decimal text; with
			// no current contact, or a uid of 0, the key is still sent, holding an empty string.
			if (AppConfig.currentContact != null
					&& ((Contact) AppConfig.currentContact).getUid() != 0) {
				// 当Uid取存在的时候使用用户Uid加密
				jsonObj.put(
						"SessionCode",
						EncryptionSessionUtil.encrypt(String
								.valueOf(((Contact) AppConfig.currentContact)
										.getUid())));
			} else {
				jsonObj.put("SessionCode", "");
			}

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject someoneObject = new JSONObject();

			JSONArray jArr = new JSONArray();
			jArr.put(uid);
			JSONArray fieldArr = new JSONArray();
			fieldArr.put("LineInfo");
			someoneObject.put("Uids", jArr);
			someoneObject.put("Fields", fieldArr);

			command.put("GETUSERSINFO", someoneObject);
		} catch (JSONException e1) {
			AppLog.info("free", "writeEditFriendBetaJSONStr "
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildGetBlacklistRequest(int uid, int type) {
		// A GETBLACKLIST request for one uid and list type.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getBlacklistObject = new JSONObject();
			// The body goes into Command before Type and Uid are added. This works because
			// JSONObject keeps a reference to the body, and its fields appear when toString runs
			// at the end.
			command.put("GETBLACKLIST", getBlacklistObject);

			getBlacklistObject.put("Type", type);
			getBlacklistObject.put("Uid", uid);
		} catch (JSONException e1) {
			AppLog.info("free", "writeDeleteFriendBetaJSONStr"
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildSomeoneFeedsRequest(int uid, int maxUid,
			int length, String locationTag, String district) {
		// maxUid goes out as TargetUid and length as Rows, while locationTag and district fill
		// Code and Location. A null String argument drops its key, because JSONObject.put with a
		// null value removes the mapping.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject contactObject = new JSONObject();
			contactObject.put("Uid", uid);
			contactObject.put("TargetUid", maxUid);
			contactObject.put("Rows", length);
			contactObject.put("Code", locationTag);
			contactObject.put("Location", district);

			JSONObject command = new JSONObject();
			command.put("GETSOMEONEFEEDS", contactObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildLastVisitorsRequest(int uid, int length,
			long currentTime) {
		// Asks GETLASTVISITERS for the visitors of uid. currentTime is sent unchanged as Time, so
		// the server receives it in whatever unit the caller used.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject contactObject = new JSONObject();
			contactObject.put("Uid", uid);
			contactObject.put("Len", 20);
			contactObject.put("Time", currentTime);

			command.put("GETLASTVISITERS", contactObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildUserReportRequest(int uid, int type,
			long targetId, int reason, int accusedid) {
		// targetId is a long, so large target ids keep every digit, while the reporter and the
		// accused are sent as int uids.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject reportObject = new JSONObject();

			command.put("USERREPORT", reportObject);
			reportObject.put("Uid", uid);
			reportObject.put("Type", type);
			reportObject.put("TargetId", targetId);
			reportObject.put("Reason", reason);
			reportObject.put("AccusedUid", accusedid);
		} catch (JSONException e1) {
			AppLog.info("free", "writeReportJSONStr" + e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildServerRequest(int uid, int resId,
			String serverVersion) {
		// Asks GETSERVER for the change times that parseServiceTimestamps reads back; the body
		// carries only Uid and ResId.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject serverObject = new JSONObject();

			command.put("GETSERVER", serverObject);
			serverObject.put("Uid", uid);
			serverObject.put("ResId", resId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildResourceRequest(int x, int y, List<Integer> list) {
		// Copies the resource ids into ResIds in list order. An empty list sends an empty array,
		// and a null list throws NullPointerException, which the JSON error handler does not
		// catch.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject serverObject = new JSONObject();

			command.put("GETRESOURCE", serverObject);

			serverObject.put("X", x);
			serverObject.put("Y", y);
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				jArray.put(list.get(i));
			}

			serverObject.put("ResIds", jArray);
		} catch (JSONException e1) {
			AppLog.info("free", "writeDeleteFriendBetaJSONStr"
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildFriendListRequest(int uid, long changeTime) {
		// Sends GETFRIENDLISTSIMPLE keyed by ChangeTime; buildFriendListByCodeRequest sends the
		// same command with Code and Rows instead.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getFriendListObject = new JSONObject();
			command.put("GETFRIENDLISTSIMPLE",
					getFriendListObject);

			getFriendListObject.put("ChangeTime", changeTime);
			getFriendListObject.put("Uid", uid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildNewFeedNumRequest(int uid, long pullTime,
			String locationTag) {
		// pullTime is sent as EndId of GETNEWFEEDNUM, and parseFeedUnreadCount reads the reply to
		// this command.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject newFeedNumObject = new JSONObject();
			command.put("GETNEWFEEDNUM", newFeedNumObject);

			newFeedNumObject.put("Uid", uid);
			newFeedNumObject.put("EndId", pullTime);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildCommentListRequest(int uid, long target,
			String targetType, int endUid, int replyUid, int rows) {
		// StartId is filled from endUid and EndId from replyUid, so callers must pass the paging
		// bounds in that parameter order. targetType travels as text and target as a long.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject contactListObject = new JSONObject();

			command.put("GETCOMMENTLIST", contactListObject);
			contactListObject.put("Uid", uid);
			contactListObject.put("Target", target);
			contactListObject.put("TargetType", targetType);
			contactListObject.put("StartId", endUid);
			contactListObject.put("EndId", replyUid);
			contactListObject.put("Rows", rows);
		} catch (JSONException e1) {
			AppLog.info("LOG_MY", e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildNotificationListRequest(int uid,
			String locationTag) {
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getNotificationListObject = new JSONObject();
			command.put("GETNOTIFICTIONLIST",
					getNotificationListObject);

			getNotificationListObject.put("Uid", uid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildFriendListByCodeRequest(int uid, String locationTag,
			int rows) {
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getFriendListObject = new JSONObject();
			command.put("GETFRIENDLISTSIMPLE", getFriendListObject);
			getFriendListObject.put("Uid", uid);
			getFriendListObject.put("Code", locationTag);
			getFriendListObject.put("Rows", rows);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildFeedListRequest(int uid, String code,
			int startUid, int endUid, int length, int mFlag, int mAllowFeed) {
		// Builds one GETFEEDLISTBETA page. The code argument is sent under ChangeTime, mFlag under
		// AtMe and mAllowFeed under Fuid, and the other fields keep their own names.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject contactObject = new JSONObject();
			contactObject.put("Uid", uid);
			contactObject.put("Rows", length);
			contactObject.put("StartId", startUid);
			contactObject.put("ChangeTime", code);
			contactObject.put("EndId", endUid);

			contactObject.put("AtMe", mFlag);
			contactObject.put("Fuid", mAllowFeed);

			JSONObject command = new JSONObject();
			command.put("GETFEEDLISTBETA", contactObject);
			jsonObj.put("Command", command);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj.toString();
	}

	public static String buildFeedListWithSessionRequest(int uid, String code,
			int startUid, int endUid, int length, int mFlag, int mAllowFeed,
			String syncLock) {
		// Same body as buildFeedListRequest, with the header written inline; the inline header
		// carries every field fillCommonHeader would, with CommandNum "1".
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Protocol", "11");
			jsonObj.put("Version", AppConfig.pendingCount);
			jsonObj.put("System", "Android");
			jsonObj.put("CommandNum", "1");

			jsonObj.put("SessionId", AppConfig.currentToken);
			if (AppConfig.syncLock != null) {
				jsonObj.put("Country",
						AppConfig.syncLock.getIconUrl());
				jsonObj.put("City", AppConfig.syncLock.getExtra());
				jsonObj.put("Lat", AppConfig.syncLock.getTitle());
				jsonObj.put("Lng", AppConfig.syncLock.getUrl());
			}
			jsonObj.put("Language", AppConfig.countryCode);
			if (AppConfig.currentContact != null
					&& ((Contact) AppConfig.currentContact).getUid() != 0) {
				// 当Uid取存在的时候使用用户Uid加密
				jsonObj.put(
						"SessionCode",
						EncryptionSessionUtil.encrypt(String
								.valueOf(((Contact) AppConfig.currentContact)
										.getUid())));
			} else {
				jsonObj.put("SessionCode", "");
			}

			JSONObject contactObject = new JSONObject();
			contactObject.put("Uid", uid);
			contactObject.put("Rows", length);
			contactObject.put("StartId", startUid);
			contactObject.put("ChangeTime", code);
			contactObject.put("EndId", endUid);

			contactObject.put("AtMe", mFlag);
			contactObject.put("Fuid", mAllowFeed);

			JSONObject command = new JSONObject();
			command.put("GETFEEDLISTBETA", contactObject);
			jsonObj.put("Command", command);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildFeedListSimpleRequest(int uid, String code,
			int startUid, int endUid, int length, int mFlag, int mAllowFeed,
			List<Long> data) {
		// Same body as buildFeedListRequest, but the inline header stops after the location
		// fields, so this request has no Language or SessionCode.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Protocol", "11");
			jsonObj.put("Version", AppConfig.pendingCount);
			jsonObj.put("System", "Android");
			jsonObj.put("CommandNum", "1");

			jsonObj.put("SessionId", AppConfig.currentToken);
			if (AppConfig.syncLock != null) {
				jsonObj.put("Country",
						AppConfig.syncLock.getIconUrl());
				jsonObj.put("City", AppConfig.syncLock.getExtra());
				jsonObj.put("Lat", AppConfig.syncLock.getTitle());
				jsonObj.put("Lng", AppConfig.syncLock.getUrl());
			}

			JSONObject contactObject = new JSONObject();
			contactObject.put("Uid", uid);
			contactObject.put("Rows", length);
			contactObject.put("StartId", startUid);
			contactObject.put("ChangeTime", code);
			contactObject.put("EndId", endUid);

			contactObject.put("AtMe", mFlag);
			contactObject.put("Fuid", mAllowFeed);

			JSONObject command = new JSONObject();
			command.put("GETFEEDLISTBETA", contactObject);
			jsonObj.put("Command", command);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildAlterPasswordRequest(int uid, String oldPassword,
			String newPassword) {
		// Pairs with parsePasswordResult, which reads the ALTERPASSWORD reply; both passwords are
		// put into the body as given.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject updateContactObject = new JSONObject();

			command.put("ALTERPASSWORD", updateContactObject);
			updateContactObject.put("Uid", uid);
			updateContactObject.put("OldPassword", oldPassword);
			updateContactObject.put("NewPassword", newPassword);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildSearchBusinessRequest(int rows, String code,
			String searchWord, String orderBy, int pftype, String tag) {
		// Puts two commands in one request: GETSEARCHBUSINESSINFO with the search word, order and
		// PfType, and GETSEARCHSIMILARDATA with the tag. Both bodies share the same Code and Rows
		// values. CommandNum still reads "1" because the header comes from fillCommonHeader.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getFriendListObject = new JSONObject();
			command.put("GETSEARCHBUSINESSINFO",
					getFriendListObject);

			getFriendListObject.put("Code", code);
			getFriendListObject.put("Rows", rows);
			getFriendListObject.put("SearchWord", searchWord);
			getFriendListObject.put("OrderBy", orderBy);
			getFriendListObject.put("PfType", pftype);

			JSONObject getSearchSimilarDataObject = new JSONObject();
			command.put("GETSEARCHSIMILARDATA",
					getSearchSimilarDataObject);

			getSearchSimilarDataObject.put("Code", code);
			getSearchSimilarDataObject.put("Rows", rows);
			getSearchSimilarDataObject.put("Tag", tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildUploadUserActionRequest(int uid, String snType,
			String snToken, String lat, String lng, String city) {
		// Keys in this body are lowercase, unlike most builders; snType is sent as type and
		// snToken as action, and the coordinates are strings.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject updateContactObject = new JSONObject();

			updateContactObject.put("uid", uid);
			updateContactObject.put("type", snType);
			updateContactObject.put("action", snToken);
			updateContactObject.put("lat", lat);
			updateContactObject.put("lng", lng);
			updateContactObject.put("city", city);

			command.put("UPLOADUSERACTION", updateContactObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildBatchAddFriendRequest(int uid,
			String verificationCode, List<Contact> contacts) {
		// Builds the ADDFRIEND_BETA body first and wraps it with a header afterwards. Each contact
		// becomes an object with its uid as Fuid and AllowMyFeed 1. Example: contacts with uids 7
		// and 9 give a FriendList of two objects, the first with Fuid 7 and the second with Fuid
		// 9, both with AllowMyFeed 1. A null list throws NullPointerException from the size log
		// line, which the JSON error handler does not catch.
		JSONObject jsonObj = new JSONObject();
		try {
			AppLog.info("free", "contacts.size()" + contacts.size());
			JSONArray batchFriendArray = new JSONArray();

			for (int i = 0; i < contacts.size(); i++) {

				JSONObject friendJson = new JSONObject();

				friendJson.put("Fuid", contacts.get(i).getUid());
				friendJson.put("AllowMyFeed", 1);

				batchFriendArray.put(friendJson);

			}

			jsonObj.put("FriendList", batchFriendArray);
			jsonObj.put("Uid", uid);
			jsonObj.put("VerificationCode", verificationCode);
		} catch (JSONException e1) {
			AppLog.debug("free", "writeBatchAddFriendJSONStr "
					+ e1.toString());
			e1.printStackTrace();
		}
		// If the first stage failed part way, the partly built body is still wrapped and returned.
		JSONObject addFriendJson = new JSONObject();
		try {
			fillCommonHeader(addFriendJson);
			JSONObject command = new JSONObject();
			addFriendJson.put("Command", command);

			command.put("ADDFRIEND_BETA", jsonObj);

		} catch (JSONException e1) {
			AppLog.debug("free", "writeBatchAddFriendJSONStr "
					+ e1.toString());
			e1.printStackTrace();
		}
		return addFriendJson.toString();
	}

	public static String buildAddFeedHistoryRequest(int uid,
			List<Long> historys) {
		// Sends the feed ids in list order as Feeds of ADDFEEDHISTORY. A null list throws
		// NullPointerException out of the method, and an empty one sends an empty array.
		JSONObject rootObject = new JSONObject();
		JSONObject innerObject = null;
		JSONArray jArray = null;
		int size = 0;
		// This call can sit outside the try because fillCommonHeader handles its own JSON errors.
		fillCommonHeader(rootObject);
		try {
			JSONObject command = new JSONObject();
			rootObject.put("Command", command);
			innerObject = new JSONObject();

			jArray = new JSONArray();
			size = historys.size();
			for (int i = 0; i < size; i++) {
				jArray.put(historys.get(i));
			}

			innerObject.put("Feeds", jArray);
			innerObject.put("Uid", uid);

			command.put("ADDFEEDHISTORY", innerObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootObject.toString();
	}

	public static String buildDeleteFriendsRequest(int uid, int[] deleteList) {
		// deleteList order is kept in FriendList; an empty array sends [], and a null one throws
		// NullPointerException, which is not caught here.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject delFriendObject = new JSONObject();

			command.put("DELETEFRIENDS_BETA", delFriendObject);
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < deleteList.length; i++) {
				jArray.put(deleteList[i]);
			}
			delFriendObject.put("FriendList", jArray);
			delFriendObject.put("Uid", uid);
		} catch (JSONException e1) {
			AppLog.info("free", "writeDeleteFriendBetaJSONStr"
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildUpdateActTimeRequest(long uid) {
		// uid is a long in this builder, unlike most others, so it is sent without narrowing.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject updateContactObject = new JSONObject();
			command.put("UPDATEACTTIME", updateContactObject);
			updateContactObject.put("Uid", uid);
		} catch (JSONException e1) {
			AppLog.info("free", "writeUpdateCTimeJSONStr "
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildSetLocationRequest(long uid, float lat,
			float lng, String city, String country) {
		// lat and lng are floats widened to double by put. A NaN or infinite value makes put
		// throw, and because the body is attached to Command last, the request then carries
		// "Command":{}.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject updateContactObject = new JSONObject();

			updateContactObject.put("Uid", uid);
			updateContactObject.put("Lat", lat);
			updateContactObject.put("Lng", lng);
			updateContactObject.put("City", city);
			updateContactObject.put("Country", country);

			command.put("SETUSERLOCATION", updateContactObject);

		} catch (JSONException e1) {
			AppLog.info("free", "writeSetLocationJSONStr "
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildDeleteCommentRequest(long commentId, long fid,
			long ftm) {
		// Keys in this body are lowercase: commentid, fid and ftm, all longs.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject contactObject = new JSONObject();

			command.put("DELCOMMENT", contactObject);

			contactObject.put("commentid", commentId);
			contactObject.put("fid", fid);
			contactObject.put("ftm", ftm);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildAroundFeedCommentsAndPraisesRequest(long uid,
			long feedId, long feedUid, long endId, long data) {
		// Sends three commands in one request, hence CommandNum "3": ADDPRAISE with ExpressionId 0
		// for the feed, plus comment and praise lists for it. Both list bodies are paged by the
		// same EndId and use data as Rows. The inline header has no Language or SessionCode.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Protocol", "11");
			jsonObj.put("Version", AppConfig.pendingCount);
			jsonObj.put("System", "Android");
			jsonObj.put("CommandNum", "3");

			jsonObj.put("SessionId", AppConfig.currentToken);
			if (AppConfig.syncLock != null) {
				jsonObj.put("Country",
						AppConfig.syncLock.getIconUrl());
				jsonObj.put("City", AppConfig.syncLock.getExtra());
				jsonObj.put("Lat", AppConfig.syncLock.getTitle());
				jsonObj.put("Lng", AppConfig.syncLock.getUrl());
			}

			JSONObject addPraiseObject = new JSONObject();
			addPraiseObject.put("Uid", uid);
			addPraiseObject.put("FeedId", feedId);
			addPraiseObject.put("ExpressionId", 0);

			JSONObject getCommentsObject = new JSONObject();
			getCommentsObject.put("Uid", uid);
			getCommentsObject.put("FeedId", feedId);
			getCommentsObject.put("FeedUid", feedUid);
			getCommentsObject.put("EndId", endId);
			getCommentsObject.put("Rows", data);

			JSONObject getPraisesObject = new JSONObject();
			getPraisesObject.put("Uid", uid);
			getPraisesObject.put("FeedId", feedId);
			getPraisesObject.put("FeedUid", feedUid);
			getPraisesObject.put("EndId", endId);
			getPraisesObject.put("Rows", data);

			JSONObject command = new JSONObject();
			command.put("ADDPRAISE", addPraiseObject);
			command.put("GETCOMMENTSFORAROUNDFEED",
					getCommentsObject);
			command.put("GETPRAISESFORAROUNDFEED",
					getPraisesObject);

			jsonObj.put("Command", command);

		} catch (JSONException e) {
			AppLog.info(
					"free",
					"writeGetCommentsAndGetPraisesForAroundFeedJSONStr "
							+ e.toString());
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildLogoutRequest(long uid, String resId) {
		// resId is a String here, while buildServerRequest sends ResId as an int.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject logoutObject = new JSONObject();

			command.put("LOGOUT", logoutObject);

			logoutObject.put("Uid", uid);
			logoutObject.put("ResId", resId);
		} catch (JSONException e1) {
			AppLog.info("free", "writeLogOutJSONStr " + e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * 组装注册用户的消息请求实体
	 * 
	 * @param accountRequest
	 * @param contact
	 * @return
	 */
	public static String buildRegisterRequest(AccountRequest accountRequest,
			Contact contact) {
		// Builds USERREGISTER together with GETCONFIG and GETMODCONFIG, hence CommandNum "3". The
		// inline header includes Language but no SessionCode. Either argument may be null: without
		// accountRequest the body gets no account fields, and without contact no profile fields,
		// so two nulls still give a header, an empty USERREGISTER and the two config commands.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Protocol", "11");
			jsonObj.put("Version", AppConfig.pendingCount);
			jsonObj.put("System", "Android");
			jsonObj.put("CommandNum", "3");

			jsonObj.put("SessionId", AppConfig.currentToken);
			if (AppConfig.syncLock != null) {
				jsonObj.put("Country",
						AppConfig.syncLock.getIconUrl());
				jsonObj.put("City", AppConfig.syncLock.getExtra());
				jsonObj.put("Lat", AppConfig.syncLock.getTitle());
				jsonObj.put("Lng", AppConfig.syncLock.getUrl());
			}
			AppLog.debug("free", "setHead  HEAD_SESSIONIDCODE");
			jsonObj.put("Language", AppConfig.countryCode);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject registerContactObject = new JSONObject();
			command.put("USERREGISTER", registerContactObject);
			// UserId and PhoneNumber are both EncryptionUtil.encrypt of the same phone number.
			// FacebookUid is added only when it is positive, so a value of 0 leaves the key out.
			if (accountRequest != null) {
				registerContactObject.put("UserId",
						EncryptionUtil.encrypt(accountRequest.phoneNumber));
				registerContactObject.put("Password",
						accountRequest.password);
				registerContactObject.put("PhoneNumber",
						EncryptionUtil.encrypt(accountRequest.phoneNumber));
				registerContactObject.put("DynamicCode",
						accountRequest.dynamicCode);
				registerContactObject.put("Country",
						accountRequest.country);
				registerContactObject.put("NoInvite", 1);
				registerContactObject.put("LastName",
						accountRequest.lastName);
				registerContactObject.put("HeadPic",
						accountRequest.headPic);
				if (accountRequest.facebookUid > 0) {
					registerContactObject.put("FacebookUid",
							accountRequest.facebookUid);
				}
			}

			// Profile values are copied as the Contact getters return them, with the birth date
			// formatted through DateUtil.formatIsoDate; buildEditUserInfoRequest sends the same
			// profile keys.
			if (contact != null) {
				// 填充contact对象
				// 出生数据
				String birthDate = DateUtil.formatIsoDate(contact.getBirthDate());
				registerContactObject.put("Birthday", birthDate);

				registerContactObject.put("Sex", contact.getGender());

				int employment = contact.getEmployment();
				registerContactObject.put("Job", employment);

				String description = contact.getDescription();
				registerContactObject.put("Sign", description);

				int school = contact.getSchool();
				registerContactObject.put("School", school);

				int marriage = contact.getAffectionState();
				registerContactObject.put("Marriage", marriage);

				int pet = contact.getPetState();
				registerContactObject.put("Pet", pet);

				int eat = contact.getDietaryState();
				registerContactObject.put("Eat", eat);

				int smoke = contact.getSmokeState();
				registerContactObject.put("Smoke", smoke);

				int religion = contact.getReligionState();
				registerContactObject.put("Religion", religion);

				int educ = contact.getEducationState();
				registerContactObject.put("Educ", educ);

				int lookingfor = contact.getLookingforState();
				registerContactObject.put("LookingFor", lookingfor);

			}

			// Lag with the country code and Ver "1" form the same GETCONFIG body that
			// buildLoginRequest and buildMessageConfigRequest send; GETMODCONFIG goes with an
			// empty body.
			JSONObject subObject = new JSONObject();
			subObject.put("Lag", AppConfig.countryCode);
			subObject.put("Ver", "1");
			command.put("GETCONFIG", subObject);
			command.put("GETMODCONFIG", new JSONObject());

		} catch (JSONException e) {
			AppLog.info("free", e.getMessage());
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	public static String buildAddCommentRequest(FeedComment2 comment, String replyUid) {
		// comment is read before the try, so a null comment throws NullPointerException to the
		// caller. ReplyId takes the replyUid argument, while ReplyUid comes from the comment
		// itself; UserId passes through EncryptionUtil.encrypt.
		JSONObject jsonObj = new JSONObject();
		int uid = comment.getUid();
		String message = comment.getMessage();
		String userId = comment.getUserId();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject addCommentObject = new JSONObject();
			command.put("ADDCOMMENT", addCommentObject);

			addCommentObject.put("Target", comment.getTarget());
			addCommentObject.put("TargetType", comment.getTargetType());
			addCommentObject.put("UserId",
					EncryptionUtil.encrypt(userId));
			addCommentObject.put("Uid", uid);
			addCommentObject.put("Message", message);
			addCommentObject.put("ReplyId", replyUid);
			addCommentObject.put("ReplyUid", comment.getReplyUid());
		} catch (JSONException e1) {
			AppLog.info("LOG_MY", e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildEditUserInfoRequest(Contact param) {
		// Sends the whole editable profile under EDITUSERINFO_BETA with Initialization 1.
		// FirstName is always empty and LastName takes getFinalName. FacebookInfo is embedded as
		// JSON text rather than a nested object, and only when the contact has one. A null param
		// throws NullPointerException, which escapes the JSON error handler.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject updateContactObject = new JSONObject();

			command.put("EDITUSERINFO_BETA", updateContactObject);

			updateContactObject.put("Uid", param.getUid());

			updateContactObject.put("FirstName", "");
			updateContactObject.put("LastName",
					param.getFinalName());

			updateContactObject.put("HeadPic", param.getHeadPic());
			updateContactObject.put("Initialization", 1);

			// 出生数据
			String birthDate = DateUtil.formatIsoDate(param.getBirthDate());
			updateContactObject.put("Birthday", birthDate);

			updateContactObject.put("Sex", param.getGender());

			int employment = param.getEmployment();
			updateContactObject.put("Job", employment);

			String description = param.getDescription();
			updateContactObject.put("Sign", description);

			int school = param.getSchool();
			updateContactObject.put("School", school);

			int marriage = param.getAffectionState();
			updateContactObject.put("Marriage", marriage);

			int pet = param.getPetState();
			updateContactObject.put("Pet", pet);

			int eat = param.getDietaryState();
			updateContactObject.put("Eat", eat);

			int smoke = param.getSmokeState();
			updateContactObject.put("Smoke", smoke);

			int religion = param.getReligionState();
			updateContactObject.put("Religion", religion);

			int educ = param.getEducationState();
			updateContactObject.put("Educ", educ);

			int lookingFor = param.getLookingforState();
			updateContactObject.put("LookingFor", lookingFor);

			FacebookInfo info = param.getFacebookInfo();
			if (info != null) {
				JSONObject fi = info.toJSONObject();
				updateContactObject.put("FacebookInfo", fi.toString());
			}

		} catch (JSONException e1) {
			AppLog.info("free", "writeEditFriendBetaJSONStr "
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildCheckCodeRequest(String postUrl) {
		// GETCHECKCODE has an empty body, so the header alone identifies the client to the server.
		JSONObject jsonObject = new JSONObject();
		try {
			fillCommonHeader(jsonObject);
			JSONObject command = new JSONObject();
			jsonObject.put("Command", command);
			command.put("GETCHECKCODE", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static String buildBusinessShopRequest(String order, int rows) {
		// The order argument is sent as TagName of GETBUSINESSSHOP.
		JSONObject json = new JSONObject();
		try {
			fillCommonHeader(json);

			JSONObject command = new JSONObject();
			json.put("Command", command);

			JSONObject watchAdObject = new JSONObject();
			watchAdObject.put("TagName", order);
			watchAdObject.put("Rows", rows);

			command.put("GETBUSINESSSHOP", watchAdObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildRatingStarRequest(String businessId, int star,
			int rank) {
		// The fields sit one level deeper than in most builders: Command.RATINGSTAR.Rating holds
		// BusinessId, Uid and Star.
		JSONObject json = new JSONObject();
		try {
			fillCommonHeader(json);
			JSONObject command = new JSONObject();
			json.put("Command", command);

			JSONObject ratingObject = new JSONObject();
			JSONObject addObject = new JSONObject();
			addObject.put("BusinessId", businessId);
			addObject.put("Uid", rank);
			addObject.put("Star", star);

			ratingObject.put("Rating", addObject);

			command.put("RATINGSTAR", ratingObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildAroundFeedsRequest(String locationTag,
			int length, Context context) {
		// City comes from the getExtra value of the location that LocationDBService returns, or ""
		// when there is none. context must be non-null, since its application context is taken for
		// that lookup.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject contactObject = new JSONObject();
			contactObject.put("Code", locationTag);
			contactObject.put("Rows", length);

			FeedLink location = LocationDBService.getInstance(context.getApplicationContext()).getLocation();

			if (location != null) {
				contactObject.put("City", location.getExtra());
			} else {
				contactObject.put("City", "");
			}

			JSONObject command = new JSONObject();
			command.put("GETAROUNDFEEDS", contactObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildShareEventInfoRequest(String locationCode,
			int rows, String merchantID, String shareID) {
		// merchantID is sent as Uid and shareID as Type of GETSHAREEVENTINFO.
		JSONObject json = new JSONObject();
		try {
			fillCommonHeader(json);
			JSONObject command = new JSONObject();
			json.put("Command", command);

			JSONObject ratingObject = new JSONObject();
			ratingObject.put("Rows", rows);
			ratingObject.put("Code", locationCode);
			ratingObject.put("Uid", merchantID);
			ratingObject.put("Type", shareID);

			command.put("GETSHAREEVENTINFO", ratingObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildNearbyUsersRequest(String locationTag,
			int paramPageNum, String lng, String lat, String city, int rows,
			int paramsR, int paramsJ, String paramsN) {

		// Builds the GETAROUNDUSERS_BETA body with an inline header whose keys match
		// fillCommonHeader's. Keys in the command body are lowercase, and the coordinates and city
		// travel as strings.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Protocol", "11");
			jsonObject.put("Version", AppConfig.pendingCount);
			jsonObject.put("System", "Android");
			jsonObject.put("CommandNum", "1");

			jsonObject.put("SessionId", AppConfig.currentToken);
			AppLog.debug("free", "setHead  HEAD_SESSIONIDCODE");

			if (AppConfig.syncLock != null) {
				jsonObject.put("Country",
						AppConfig.syncLock.getIconUrl());
				jsonObject.put("City", AppConfig.syncLock
						.getExtra());
				jsonObject.put("Lat",
						AppConfig.syncLock.getTitle());
				jsonObject.put("Lng", AppConfig.syncLock.getUrl());
			}
			jsonObject.put("Language", AppConfig.countryCode);

			if (AppConfig.currentContact != null
					&& ((Contact) AppConfig.currentContact).getUid() != 0) {
				// 当Uid取存在的时候使用用户Uid加密
				jsonObject.put(
						"SessionCode",
						EncryptionSessionUtil.encrypt(String
								.valueOf(((Contact) AppConfig.currentContact)
										.getUid())));
			} else {
				jsonObject.put("SessionCode", "");
			}

			// 附近的人参数
			JSONObject command = new JSONObject();
			jsonObject.put("Command", command);

			JSONObject nearObject = new JSONObject();
			command.put("GETAROUNDUSERS_BETA", nearObject);

			nearObject.put("code", locationTag);
			nearObject.put("rows", paramPageNum);
			// 此处坐标
			nearObject.put("lng", lng);
			nearObject.put("lat", lat);
			nearObject.put("city", city);
			nearObject.put("sex", rows);
			nearObject.put("country", paramsN);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.info("writeGetNearbyInfoJSONStr", "object  " + jsonObject);
		}
		return jsonObject.toString();
	}

	public static String buildAroundUsersRequest(String locationTag,
			int paramPageNum, String lng, String lat, String city, int rows,
			String paramsN) {

		// Same command body as buildNearbyUsersRequest, with the header taken from
		// fillCommonHeader; the two requests carry the same keys.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject nearObject = new JSONObject();
			command.put("GETAROUNDUSERS_BETA", nearObject);

			nearObject.put("code", locationTag);
			nearObject.put("rows", paramPageNum);
			nearObject.put("lng", lng);
			nearObject.put("lat", lat);
			nearObject.put("city", city);
			nearObject.put("sex", rows);
			nearObject.put("country", paramsN);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.info("free", "writeGetAroundUsersJSONStr  ");
		}
		return jsonObj.toString();
	}

	public static String buildChangeHeadPicRequest(String imageUrl,
			FeedItem feedItem, String Date) {
		// Combines three commands, hence CommandNum "3": ADDHEADERS with the new image as a
		// one-element Headers array, EDITUSERINFO_BETA setting HeadPic with Initialization 1, and
		// ADDFEED posting a feed of Type "head". The three bodies share one Uid value taken from
		// feedItem. The inline header has no Language or SessionCode, and the finished request is
		// logged before it is returned.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Protocol", "11");
			jsonObj.put("Version", AppConfig.pendingCount);

			jsonObj.put("System", "Android");
			jsonObj.put("CommandNum", "3");
			jsonObj.put("SessionId", AppConfig.currentToken);

			if (AppConfig.syncLock != null) {
				jsonObj.put("Country",
						AppConfig.syncLock.getIconUrl());

				jsonObj.put("City", AppConfig.syncLock.getExtra());
				jsonObj.put("Lat", AppConfig.syncLock.getTitle());
				jsonObj.put("Lng", AppConfig.syncLock.getUrl());
			}

			JSONObject editUserObject = new JSONObject();
			editUserObject.put("Uid", feedItem.getReplyCount());
			editUserObject.put("HeadPic", imageUrl);
			editUserObject.put("Initialization", 1);

			JSONObject addfeedDataObject = new JSONObject();
			addfeedDataObject.put("Uid", feedItem.getReplyCount());
			addfeedDataObject.put("UserId",
					EncryptionUtil.encrypt(String.valueOf(feedItem
							.getDateText())));
			// DateLine is DateUtil.formatDate of the current time with the Date argument, and
			// PicNames is the feed's image URLs joined by FeedWebService.joinStrings.
			addfeedDataObject.put("DateLine",
					DateUtil.formatDate(DateUtil.now(), Date));
			addfeedDataObject.put("Message", feedItem.getSourceName());
			addfeedDataObject.put("Location", feedItem.getTopicName());
			addfeedDataObject.put("District", feedItem.getAuthorName());
			addfeedDataObject.put("PicNames",
					FeedWebService.joinStrings(feedItem.getImageUrls()));
			addfeedDataObject.put("Type", "head");

			JSONObject addFeedObject = new JSONObject();
			addFeedObject.put("Feed", addfeedDataObject);

			JSONObject addHeadinfoObject = new JSONObject();
			JSONArray jArray = new JSONArray();
			jArray.put(imageUrl);
			addHeadinfoObject.put("Uid", feedItem.getReplyCount());
			addHeadinfoObject.put("Headers", jArray);

			JSONObject command = new JSONObject();

			command.put("ADDHEADERS", addHeadinfoObject);
			command.put("EDITUSERINFO_BETA", editUserObject);
			command.put("ADDFEED", addFeedObject);
			jsonObj.put("Command", command);
		} catch (JSONException e1) {
			AppLog.info("free", "changeHeadPicAndPushFeedResult "
					+ e1.getMessage());
			e1.printStackTrace();
		}
		AppLog.info("writeChangeHeadPicAndPushFeed", jsonObj.toString());
		return jsonObj.toString();

	}

	/**
	 * 
	 * @param phone
	 * @param country
	 * @return
	 */
	public static String buildDynamicCodeRequest(String phone, String country) {

		// PhoneNumber passes through EncryptionUtil.encrypt while PhoneNumberReal holds the same
		// number as given, so the body carries both forms.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject updateContactObject = new JSONObject();
			command.put("GETDINAMICCODE", updateContactObject);
			updateContactObject.put("PhoneNumber",
					EncryptionUtil.encrypt(phone));
			updateContactObject.put("PhoneNumberReal", phone);
			updateContactObject.put("Country", country);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}

	public static String buildSearchTagsRequest(String key, String code, int rows) {
		// Keys in this body are lowercase, with the search text under search_key.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject contactObject = new JSONObject();
			contactObject.put("code", code);
			contactObject.put("rows", rows);
			contactObject.put("search_key", key);
			JSONObject command = new JSONObject();
			command.put("SEARCH_TAGS", contactObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildBusinessInfoRequest(String pfType, String code,
			int rows, String orderBy) {
		// pfType is a String here, while the circle and search builders send PfType as an int.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getFriendListObject = new JSONObject();
			getFriendListObject.put("Code", code);
			getFriendListObject.put("PfType", pfType);
			getFriendListObject.put("Rows", rows);
			getFriendListObject.put("OrderBy", orderBy);

			command.put("GETBUSINESSINFO", getFriendListObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildPushNearbyRequest(String lng,
			String lat, int rows, boolean getLastFeed) {
		// The inline header carries only Lat and Lng from AppConfig.syncLock, without Country,
		// City, Language or SessionCode. The body always has lat and lng; Code is added only when
		// getLastFeed is true.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Protocol", "11");
			jsonObject.put("Version", AppConfig.pendingCount);
			jsonObject.put("System", "Android");
			jsonObject.put("CommandNum", "1");

			jsonObject.put("SessionId", AppConfig.currentToken);

			if (AppConfig.syncLock != null) {
				jsonObject.put("Lat",
						AppConfig.syncLock.getTitle());
				jsonObject.put("Lng", AppConfig.syncLock.getUrl());
			}

			// 附近的人参数
			JSONObject command = new JSONObject();
			jsonObject.put("Command", command);

			JSONObject nearObject = new JSONObject();
			command.put("PUSH_NEARBY", nearObject);

			// lat is the second argument and lng the first.
			nearObject.put("lat", lat);
			nearObject.put("lng", lng);
			if(getLastFeed){
				nearObject.put("Code", rows);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.info("writeGetNearbyInfoJSONStr", "object  " + jsonObject);
		}
		return jsonObject.toString();
	}

	public static String buildLoginRequest(String userId, String password,
			long weiboUid, long mFaceBookUid, String wToken,
			String checkCode, int resId, String dynamicCode, String accountID,
			SocialContactInfo socialContactInfo) {
		// Builds LOGIN plus CHECKFRIENDEXIST, GETCONFIG and GETMODCONFIG, hence CommandNum "4".
		// The inline header has Language but no SessionCode. socialContactInfo is read without a
		// null check, so a null one throws NullPointerException out of the method.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("Protocol", "11");
			jsonObj.put("Version", AppConfig.pendingCount);

			jsonObj.put("System", "Android");
			jsonObj.put("CommandNum", "4");
			jsonObj.put("SessionId", AppConfig.currentToken);

			if (AppConfig.syncLock != null) {
				jsonObj.put("Country",
						AppConfig.syncLock.getIconUrl());

				jsonObj.put("City", AppConfig.syncLock.getExtra());
				jsonObj.put("Lat", AppConfig.syncLock.getTitle());
				jsonObj.put("Lng", AppConfig.syncLock.getUrl());
			}

			AppLog.debug("free", "setHead  HEAD_SESSIONIDCODE");

			jsonObj.put("Language", AppConfig.countryCode);

			JSONObject command = new JSONObject();
			JSONObject loginObject = new JSONObject();
			// UserId is EncryptionUtil.encrypt of the id text and LoginId is the same id as given;
			// String.valueOf turns a null userId into the text "null" before encryption.
			loginObject.put("UserId",
					EncryptionUtil.encrypt(String.valueOf(userId)));
			loginObject.put("LoginId", userId);
			loginObject.put("Password", password);
			loginObject.put("ResId", resId);
			loginObject.put("Type", accountID);
			// TextUtils.isEmpty is true for null and "", so CheckCode and DynamicCode appear only
			// when they hold text.
			if (!TextUtils.isEmpty(checkCode))
				loginObject.put("CheckCode", checkCode);
			if (!TextUtils.isEmpty(dynamicCode))
				loginObject.put("DynamicCode", dynamicCode);

			// Social uids are sent as strings, so a uid of 0 is sent as "0" rather than omitted.
			loginObject.put("WeiboUid", String.valueOf(weiboUid));
			loginObject.put("FacebookUid",
					String.valueOf(mFaceBookUid));
			loginObject.put("LastName", socialContactInfo.getLastName());
			loginObject.put("HeadPic", socialContactInfo.getHeadPic());
			loginObject.put("Sex", socialContactInfo.getSex());
			loginObject.put("Birthday", socialContactInfo.getBirthday());
			FacebookInfo facebookInfo = socialContactInfo.getFacebookInfo();
			// FacebookInfo goes out as JSON text from toJSONObject, and only when both the info
			// and its JSON object are non-null.
			if (facebookInfo != null) {
				JSONObject newObject = facebookInfo.toJSONObject();
				if (newObject != null) {
					loginObject.put("FacebookInfo", newObject.toString());
				}
			}

			loginObject.put("WToken", wToken);
			command.put("LOGIN", loginObject);

			// CHECKFRIENDEXIST is always sent with Uid 0 as part of the login request.
			JSONObject checkFriendObject = new JSONObject();
			checkFriendObject.put("Uid", 0);
			command.put("CHECKFRIENDEXIST", checkFriendObject);

			JSONObject subObject = new JSONObject();
			subObject.put("Lag", AppConfig.countryCode);
			subObject.put("Ver", "1");
			command.put("GETCONFIG", subObject);
			command.put("GETMODCONFIG", new JSONObject());
			jsonObj.put("Command", command);

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
		return jsonObj.toString();

	}

	public static String buildAddUserCreditRequest(String userId, String accokey,
			ShareInfo shareInfo) {
		// With a null shareInfo the request carries an empty Command. Otherwise platform, Status,
		// Num and ExpiryDate are read from ShareInfo getters. credit_info holds the Num and
		// ExpiryDate object serialized with toString, so the server receives escaped JSON text
		// rather than a nested object.
		JSONObject jsonObject = new JSONObject();
		try {
			fillCommonHeader(jsonObject);
			JSONObject commandObject = new JSONObject();
			jsonObject.put("Command", commandObject);

			if (shareInfo != null) {
				JSONObject userCreditObject = new JSONObject();
				userCreditObject.put("Uid", userId);
				userCreditObject.put("platform",
						shareInfo.getContent());
				userCreditObject.put("token", accokey);
				userCreditObject.put("Status",
						shareInfo.getShareType());

				JSONObject creditObject = new JSONObject();
				creditObject.put("Num", shareInfo.getUrl());
				creditObject.put("ExpiryDate",
						shareInfo.getImageUrl());

				userCreditObject.put("credit_info",
						creditObject.toString());
				commandObject.put("ADDUSERCREDIT", userCreditObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 返回酒店的json数据
	 * 
	 * @Param stm 开始入住时间
	 * @Param etm 结束入住时间
	 */
	public static String buildHotelDataRequest(String stm, String etm ,String orderby , String cityid
			,String zoneid ,String currency ,String min_price,String max_price ,
			String star ,String code,String hotel_name ,int rows) {
		// Every filter except rows is a String sent as given; a null one drops its key, because
		// put removes the mapping for a null value.
		JSONObject jsonObject = new JSONObject();
		try {
			fillCommonHeader(jsonObject);
			JSONObject commandObject = new JSONObject();

			jsonObject.put("Command", commandObject);

			JSONObject hotelDataObject = new JSONObject();
			hotelDataObject.put("Rows", rows);
			hotelDataObject.put("Code", code);
			hotelDataObject.put("StartDate", stm);
			hotelDataObject.put("EndDate", etm);
			hotelDataObject.put("OrderBy", orderby);
			hotelDataObject.put("CityId", cityid);
			hotelDataObject.put("ZoneId", zoneid);
			hotelDataObject.put("Currency", currency);
			hotelDataObject.put("min_price", min_price);
			hotelDataObject.put("max_price", max_price);
			hotelDataObject.put("HotelName", hotel_name);
			hotelDataObject.put("Star", star);
			commandObject.put("GETJLHOTELDATA", hotelDataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static String buildTagsInfoRequest(List<String> list) {
		// tag_names is a JSONArray built from the list, keeping its order.
		JSONObject jsonObject = new JSONObject();
		try {
			fillCommonHeader(jsonObject);
			
			JSONObject tagsObject = new JSONObject();
			tagsObject.put("tag_names", new JSONArray(list));
			
			JSONObject commandObject = new JSONObject();
			commandObject.put("GET_TAGS_INFO", tagsObject);
			jsonObject.put("Command", commandObject);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return jsonObject.toString();
	}

	/**
	 * 优惠券订单提交
	 * 
	 * @param couponArray
	 *            优惠券交易内容
	 * @param useId
	 *            用户id
	 * @param accoKey
	 * @param shareInfo
	 * @return
	 */
	public static String buildCouponOrderRequest(JSONArray couponArray,
			String useId,
			String accoKey, ShareInfo shareInfo) {
		// Besides Command, the request carries a top-level CommandOrder array naming the commands
		// in the order they were added. Example: both arguments non-null give CommandOrder
		// ["ADDUSERCREDIT","ADDBUSINESSCOUPON"]; only couponArray gives ["ADDBUSINESSCOUPON"];
		// both null give an empty Command and []. Unlike buildAddUserCreditRequest, the credit
		// body here has no Status field.
		JSONObject jsonObject = new JSONObject();
		try {
			fillCommonHeader(jsonObject);

			JSONObject commandObject = new JSONObject();
			jsonObject.put("Command", commandObject);

			JSONArray commandArraryObject = new JSONArray();

			jsonObject.put("CommandOrder", commandArraryObject);
			if (shareInfo != null) {
				JSONObject userCreditObject = new JSONObject();
				userCreditObject.put("Uid", useId);
				userCreditObject.put("platform",
						shareInfo.getContent());

				userCreditObject.put("token", accoKey);

				JSONObject creditObject = new JSONObject();
				creditObject.put("Num", shareInfo.getUrl());
				creditObject.put("ExpiryDate",
						shareInfo.getImageUrl());

				userCreditObject.put("credit_info",
						creditObject.toString());

				commandObject.put("ADDUSERCREDIT", userCreditObject);
				commandArraryObject.put("ADDUSERCREDIT");
			}

			if (couponArray != null) {
				JSONObject businessCouponObject = new JSONObject();
				businessCouponObject.put("order", couponArray);
				commandObject.put("ADDBUSINESSCOUPON",
						businessCouponObject);
				commandArraryObject.put("ADDBUSINESSCOUPON");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 批量获取用户信息
	 * 
	 * @param uids
	 * @param fields
	 * @return
	 */
	public static String buildBatchUsersInfoRequest(int[] uids, String[] fields) {
		// Builds the GETUSERSINFO body first, then attaches it under a fresh header. Null or empty
		// arrays give empty Uids or Fields arrays instead of a failure. Example: uids {3, 4} and
		// fields {"LineInfo"} give Uids [3,4] and Fields ["LineInfo"].
		JSONObject object = new JSONObject();
		try {
			JSONArray uidArr = new JSONArray();
			if (uids != null && uids.length > 0) {
				for (int i = 0; i < uids.length; i++) {
					uidArr.put(uids[i]);
				}
			}
			JSONArray fieldArr = new JSONArray();
			if (fields != null && fields.length > 0) {
				for (int i = 0; i < fields.length; i++) {
					fieldArr.put(fields[i]);
				}
			}
			object.put("Uids", uidArr);
			object.put("Fields", fieldArr);
		} catch (JSONException e1) {
			AppLog.debug("free", "writeBatchGetUsersInfoJSONStr "
					+ e1.toString());
			e1.printStackTrace();
		}

		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			command.put("GETUSERSINFO", object);
		} catch (JSONException e1) {
			AppLog.debug("free", "writeBatchGetUsersInfoJSONStr "
					+ e1.toString());
			e1.printStackTrace();
		}

		return jsonObj.toString();
	}

	public static String buildUserActivityTimeRequest(String[] uids) {
		// Joins the uids with commas into one string rather than sending an array. Example:
		// {"5","9","12"} gives "5,9,12"; an empty array gives ""; a null array throws
		// NullPointerException out of the method.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject object2 = new JSONObject();
			String uidStr = "";
			for (int i = 0; i < uids.length; i++) {
				uidStr += i == 0 ? uids[i] : "," + uids[i];
			}
			object2.put("uids", uidStr);
			command.put("GETUSERACTTM", object2);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static ArrayList<FeedKeyword> parseFeedTags(JSONArray tagArray)
			throws JSONException {
		// Turns tag entries into FeedKeyword objects, one per element, in array order. A feed_num
		// above 0 becomes the weight and 0 or a negative value becomes 1; when feed_num is absent
		// the weight is left unset. Example: feed_num 7 gives weight 7 and feed_num 0 gives 1.
		// tag_pic is stored through setCategory. A null or empty array yields an empty list, and a
		// non-object element makes getJSONObject throw to the caller.
		JSONObject tagObject;
		FeedKeyword tagset = null;
		ArrayList<FeedKeyword> keywordList = new ArrayList<FeedKeyword>();
		if (tagArray == null || tagArray.length() <= 0) {
			return keywordList;
		}

		for (int i = 0; i < tagArray.length(); i++) {
			tagObject = tagArray.getJSONObject(i);
			tagset = new FeedKeyword();

			if (hasValue(tagObject, "feed_num")) {
				int feedNum = tagObject.getInt("feed_num");
				if (feedNum > 0)
					tagset.setWeight(feedNum);
				else
					tagset.setWeight(1);
			}

			if (hasValue(tagObject, "tag_name")) {
				String tag_name = tagObject.getString("tag_name");
				tagset.setKeyword(tag_name);
			}
			if (hasValue(tagObject, "tag_pic")) {
				String tag_pic = tagObject.getString("tag_pic");
				tagset.setCategory(tag_pic);
			}

			keywordList.add(tagset);
		}
		return keywordList;
	}

	public static List<FeedItem> parseFeedList(JSONObject jsonObject,
			Context context, int requestType) throws JSONException {
		// Parses FeedList through FeedWebService.parseFeedList and also saves each user in the
		// optional Users array to the ContactDao selected by requestType. Users that
		// ServerApi.parseContact returns as null, or whose uid is not above 0, are skipped. A
		// missing FeedList throws to the caller before any contact is saved.
		JSONArray feedsArray = jsonObject.getJSONArray("FeedList");
		AppLog.verbose("getFeedsByTag", "feedlist=" + feedsArray.toString());

		List<FeedItem> feedList = FeedWebService.parseFeedList(feedsArray);

		if (hasValue(jsonObject, "Users")) {
			ContactDao contactDao = ContactDao.getInstance(requestType, context);
			JSONArray userArray = jsonObject.getJSONArray("Users");
			AppLog.verbose("getMoreFeedAndCommentList", "Users="
					+ userArray.toString());

			Contact param = null;
			for (int i = 0; i < userArray.length(); i++) {
				JSONObject jobj = userArray.getJSONObject(i);

				param = ServerApi.parseContact(jobj, false);
				if (param != null && param.getUid() > 0) {
					contactDao.save(new DBContact(param.getUid(), param));
				}
			}
		}

		return feedList;
	}

	/*
	 * 判断字符是否存在
	 */
	public static boolean hasValue(JSONObject jsonObj, String name) {
		// True only when the key exists, its value is not JSONObject.NULL, and its text form is
		// non-empty. Example: {"a":""} and {"a":null} give false, {"a":0} gives true because "0"
		// is non-empty, and a missing key gives false. Most parsers here call it before each read,
		// so those reads cannot fail for a missing key, though they can still fail when the type
		// is wrong.
		boolean hasValue = false;
		try {
			hasValue = jsonObj.has(name)
					&& !jsonObj.get(name).equals(JSONObject.NULL)
					&& !TextUtils.isEmpty(jsonObj.get(name).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasValue;
	}

	/**
	 * 解析获取的feed未读数，如果有从服务器获取的新消息，设置size
	 * 
	 * @param rootObject
	 */
	public static IntPair parseFeedUnreadCount(JSONObject rootObject) {
		// Reads the GETNEWFEEDNUM reply to buildNewFeedNumRequest into an IntPair: second is a
		// found flag and first the count. Example: Result "1" with FeedNum 5 gives first 5 and
		// second 1; a null root or Result "0" gives second 0. A Result other than "0" without
		// FeedNum returns the pair as constructed, as does a JSON error.
		JSONObject jsonObject = null;
		IntPair intPair = new IntPair();
		if (rootObject == null) {
			intPair.setSecond(0);
			return intPair;
		}
		try {
			jsonObject = rootObject.getJSONObject("Command");
			jsonObject = jsonObject.getJSONObject("GETNEWFEEDNUM");

			String result = jsonObject.getString("Result");
			if (result.equals("0")) {
				intPair.setSecond(0);
				return intPair;
			} else {
				if (!jsonObject.has("FeedNum"))
					return intPair;
				else {
					intPair.setSecond(1);
					int feedNumber = jsonObject.getInt("FeedNum");
					intPair.setFirst(feedNumber);
					return intPair;
				}
			}
		} catch (JSONException e) {
			AppLog.info("free", "getFeedUnReadCount " + e.getMessage());
			e.printStackTrace();
		}
		return intPair;
	}

	public static String buildMessageConfigRequest() {
		// Sends only GETCONFIG, the same body that buildLoginRequest and buildRegisterRequest
		// include with their other commands.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject subObject = new JSONObject();
			subObject.put("Lag", AppConfig.countryCode);
			subObject.put("Ver", "1");
			command.put("GETCONFIG", subObject);
		} catch (JSONException e1) {
			AppLog.info("free", "writeGetMessageConfigJSONStr "
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();

	}

	/**
	 * 
	 * 获取可推荐好友列表
	 * 
	 * @param uid
	 *            请求用户的UID
	 * @return
	 */
	public static String buildPushFriendsRequest(int uid) {
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject contactObject = new JSONObject();
			contactObject.put("Uid", uid);
			command.put("PUSHFRIENDS", contactObject);
		} catch (JSONException e1) {
			AppLog.info("free", "writeGetPushFriendsJSONStr "
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();

	}

	/**
	 * 构建我的订单条目
	 * 
	 * @param uId
	 *            用户ID
	 * @param rows
	 *            返回条目
	 * @param token
	 * @return
	 */
	public static String buildOrdersHistoryRequest(int uId, int rows,
			String token) {
		// Pairs with parseMyOrders, which reads the GETORDERSHISTORY reply; the token argument is
		// sent as Code.
		JSONObject object = new JSONObject();
		try {
			fillCommonHeader(object);

			JSONObject command = new JSONObject();
			object.put("Command", command);

			JSONObject orderListObj = new JSONObject();
			orderListObj.put("Uid", uId);
			orderListObj.put("Rows", rows);
			orderListObj.put("Code", token);
			command.put("GETORDERSHISTORY", orderListObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return object.toString();
	}

	// FeedId: Uid用户id及FeedId
	public static String buildAddPraiseRequest(int uid, long feedId) {
		// ExpressionId is always 0, the same ADDPRAISE body that
		// buildAroundFeedCommentsAndPraisesRequest sends together with its list commands.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject addPraiseObject = new JSONObject();
			addPraiseObject.put("Uid", uid);
			addPraiseObject.put("FeedId", feedId);
			addPraiseObject.put("ExpressionId", 0);
			JSONObject command = new JSONObject();
			command.put("ADDPRAISE", addPraiseObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildFriendRequest(int uid, long friendId,
			String verificationCode) {
		// friendId is a long and uid an int; a null verificationCode drops its key from the body.
		JSONObject jsonObj = new JSONObject();

		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject friendObject = new JSONObject();
			command.put("FRIEND_REQUEST", friendObject);
			friendObject.put("FriendId", friendId);
			friendObject.put("Uid", uid);
			friendObject.put("VerificationCode", verificationCode);

		} catch (JSONException e1) {
			AppLog.debug("free", "writeFriendRequestJSONStr "
					+ e1.toString());
			e1.printStackTrace();
		}
		return jsonObj.toString();

	}

	/**
	 * 好友详细信息（单个用户所有信息）接口 && 获取所有脚印信息 && 批量获取用户信息 接口（此处请求uid的简单信息）
	 * 
	 * @param uid
	 * @param optionType
	 * @return
	 */
	public static String buildUserInfoRequest(int uid, String optionType) {
		// Sends three commands for one uid under an inline header with CommandNum "3":
		// GETUSERINFO_BETA, GETFOOTPRINT and GETUSERSINFO. The header matches fillCommonHeader's
		// keys apart from that count.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Protocol", "11");
			jsonObject.put("Version", AppConfig.pendingCount);
			jsonObject.put("System", "Android");
			jsonObject.put("CommandNum", "3");

			jsonObject.put("SessionId", AppConfig.currentToken);

			if (AppConfig.syncLock != null) {
				jsonObject.put("Country",
						AppConfig.syncLock.getIconUrl());
				jsonObject.put("City", AppConfig.syncLock
						.getExtra());
				jsonObject.put("Lat",
						AppConfig.syncLock.getTitle());
				jsonObject.put("Lng", AppConfig.syncLock.getUrl());
			}
			jsonObject.put("Language", AppConfig.countryCode);

			if (AppConfig.currentContact != null
					&& ((Contact) AppConfig.currentContact).getUid() != 0) {
				// 当Uid取存在的时候使用用户Uid加密
				jsonObject.put(
						"SessionCode",
						EncryptionSessionUtil.encrypt(String
								.valueOf(((Contact) AppConfig.currentContact)
										.getUid())));
			} else {

				jsonObject.put("SessionCode", "");
			}

			// 构造GETUSERINFO_BETA【单个用户信息】
			JSONObject command = new JSONObject();
			jsonObject.put("Command", command);

			JSONObject nearObject0 = new JSONObject();// GETUSERINFO_BETA
			nearObject0.put("Uid", uid);
			command.put("GETUSERINFO_BETA", nearObject0);

			// nearObject0 is given a new object before each command; reusing the same object would
			// make every command serialize the fields meant for the last one.
			nearObject0 = new JSONObject();// GETFOOTPRINT
			nearObject0.put("Uid", uid);
			command.put("GETFOOTPRINT", nearObject0);

			// Asks for LineInfo and AddrInfo, one more field than buildLineInfoRequest.
			nearObject0 = new JSONObject();
			JSONArray jArray = new JSONArray();
			jArray.put(uid);
			JSONArray fieldsArray = new JSONArray();
			fieldsArray.put("LineInfo");
			fieldsArray.put("AddrInfo");
			nearObject0.put("Uids", jArray);
			nearObject0.put("Fields", fieldsArray);
			command.put("GETUSERSINFO", nearObject0);
		} catch (JSONException e) {
			AppLog.info("free", "writeEditFriendBetaJSONStr "
					+ e.getMessage());
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * 获取粉丝列表
	 * 
	 * @param uId
	 * @param code
	 * @param rows
	 * @return
	 */
	public static String buildFansListRequest(int uId, String code, int rows) {
		JSONObject object = new JSONObject();
		try {
			fillCommonHeader(object);
			JSONObject command = new JSONObject();
			object.put("Command", command);

			JSONObject objectSub = new JSONObject();
			command.put("GETFANSLISTSIMPLE", objectSub);

			objectSub.put("Uid", uId);
			objectSub.put("Code", code);
			objectSub.put("Rows", rows);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * 
	 * @param rows
	 * @param code
	 * @param searchWord
	 * @return
	 */
	public static String buildSearchBusinessByWordRequest(int rows,
			String code, String searchWord) {

		// Single-command form of buildSearchBusinessRequest, with no OrderBy, no PfType and no
		// similar-data command.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getFriendListObject = new JSONObject();
			command.put("GETSEARCHBUSINESSINFO",
					getFriendListObject);

			getFriendListObject.put("Code", code);
			getFriendListObject.put("Rows", rows);
			getFriendListObject.put("SearchWord", searchWord);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();

	}

	public static String buildAddBlacklistRequest(int uid, int[] deleteList) {
		// The ids go into TUids, the same key buildDeleteBlacklistRequest uses; a null array
		// throws NullPointerException out of the method.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject delFriendObject = new JSONObject();
			command.put("ADDBLACKLIST", delFriendObject);
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < deleteList.length; i++) {
				jArray.put(deleteList[i]);
			}
			delFriendObject.put("TUids", jArray);
			delFriendObject.put("Uid", uid);
		} catch (JSONException e1) {
			AppLog.info("free", "writeDeleteFriendBetaJSONStr"
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildAroundFeedsByCityRequest(String Code, int rows,
			Context context) {
		// Builds the same request as buildAroundFeedsRequest, including the City lookup; only the
		// parameter names differ.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject contactObject = new JSONObject();
			contactObject.put("Code", Code);
			contactObject.put("Rows", rows);
			FeedLink location = LocationDBService.getInstance(context.getApplicationContext()).getLocation();
			if (location != null) {
				contactObject.put("City", location.getExtra());
			} else {
				contactObject.put("City", "");
			}

			JSONObject command = new JSONObject();
			command.put("GETAROUNDFEEDS", contactObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildIsRegisteredRequest(String phone, String country) {
		// The phone number passes through EncryptionUtil.encrypt, and NoInvite is 1, the same
		// value buildRegisterRequest sends; the request is logged before it is returned.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject updateContactObject = new JSONObject();
			command.put("GETISREGISTER", updateContactObject);
			updateContactObject.put("PhoneNumber",
					EncryptionUtil.encrypt(phone));
			updateContactObject.put("Country", country);
			updateContactObject.put("NoInvite", 1);
			AppLog.info("LOG_MY", jsonObj.toString());
		} catch (JSONException e1) {
			AppLog.info("LOG_MY", e1.getMessage());
			e1.printStackTrace();
		}
		AppLog.info("LOG_MY", "@:" + jsonObj.toString());
		return jsonObj.toString();
	}

	/*
	 * 请求tag数据
	 */
	public static String buildTagFeedsRequest(String tag, String code, int rows) {
		// One Code, Rows and TagName body is built for both tag-feed commands.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject recentObject = new JSONObject();
			recentObject.put("TagName", tag);

			JSONObject contactObject = new JSONObject();
			contactObject.put("Code", code);
			contactObject.put("Rows", rows);
			contactObject.put("TagName", tag);

			JSONObject command = new JSONObject();
			// The same contactObject sits under both GET_TAG_FEEDS_RECENT and
			// GET_TAG_RECOMMEND_FEEDS, so the two commands serialize identical bodies, and any
			// later change to it would show in both.
			command.put("GET_TAG_FEEDS_RECENT", contactObject);
			command.put("GET_TAG_RECOMMEND_FEEDS", contactObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * 酒店订单提交
	 * 
	 * @param ticketArrayStr
	 *            订单内容
	 * @param useId
	 *            用户id
	 * @param accoKey
	 * @param shareInfo
	 * @return
	 */
	public static String buildHotelOrderRequest(JSONArray ticketArrayStr,
			String useId, String accoKey, ShareInfo shareInfo) {
		// Follows the CommandOrder pattern of buildCouponOrderRequest: each branch that runs
		// writes its body under Command and appends the command name to the top-level CommandOrder
		// array. With both arguments null the request has an empty Command and an empty
		// CommandOrder.
		JSONObject jsonObject = new JSONObject();
		try {
			fillCommonHeader(jsonObject);

			JSONObject commandObject = new JSONObject();
			jsonObject.put("Command", commandObject);

			JSONArray commandArraryObject = new JSONArray();
			jsonObject.put("CommandOrder", commandArraryObject);
			if (shareInfo != null) {
				JSONObject userCreditObject = new JSONObject();
				userCreditObject.put("Uid", useId);
				userCreditObject.put("platform",
						shareInfo.getContent());

				userCreditObject.put("token", accoKey);

				JSONObject creditObject = new JSONObject();
				creditObject.put("Num", shareInfo.getUrl());
				creditObject.put("ExpiryDate",
						shareInfo.getImageUrl());

				userCreditObject.put("credit_info",
						creditObject.toString());

				commandObject.put("ADDHOETLORDER", userCreditObject);
				commandArraryObject.put("ADDHOETLORDER");
			}

			if (ticketArrayStr != null) {
				JSONObject businessTicketObject = new JSONObject();

				businessTicketObject.put("order", ticketArrayStr);
				commandObject.put("ADDHOETLORDER",
						businessTicketObject);
				commandArraryObject.put("ADDHOETLORDER");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static ArrayList<FeedReport> parseTopicTags(JSONArray tagArray)
			throws JSONException {
		// Maps each entry to a FeedReport: id becomes the report type, tp_name the reason and
		// tp_pic the content. A null or empty array gives an empty list, and keys that hasValue
		// rejects are left unset.
		JSONObject tagObject;
		FeedReport tagset = null;
		ArrayList<FeedReport> keywordList = new ArrayList<FeedReport>();
		if (tagArray == null || tagArray.length() <= 0) {
			return keywordList;
		}

		for (int i = 0; i < tagArray.length(); i++) {
			tagObject = tagArray.getJSONObject(i);
			tagset = new FeedReport();

			if (hasValue(tagObject, "id")) {
				int feedNum = tagObject.getInt("id");
				tagset.setReportType(feedNum);
			}

			if (hasValue(tagObject, "tp_name")) {
				String tag_name = tagObject.getString("tp_name");
				tagset.setReportReason(tag_name);
			}
			if (hasValue(tagObject, "tp_pic")) {
				String tag_pic = tagObject.getString("tp_pic");
				tagset.setReportContent(tag_pic);
			}

			keywordList.add(tagset);
		}
		return keywordList;
	}

	public static List<OtaOrder> parseHotelOrders(String result) {

		// Parses the GETHISTORYHOTELORDER reply with a Jackson ObjectMapper set to ignore unknown
		// properties, then fills each order's details from its goods_detail text through
		// parseGoodsDetail. Any exception ends parsing and returns the orders collected so far, so
		// a bad third order yields a list of the first two. A Result other than 1 returns an empty
		// list.
		List<OtaOrder> orderList = new ArrayList<OtaOrder>(); // 返回的酒店订单列表

		try {
			JSONObject jsoRoot = new JSONObject(result); // 返回请求数据的Json串
			JSONObject jsoCmd = jsoRoot.getJSONObject("Command")
					.getJSONObject("GETHISTORYHOTELORDER");
			int maxResult = jsoCmd.getInt("Result");
			ObjectMapper objectMapper = new ObjectMapper(); // 初始化

			objectMapper
					.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES); // 防止转换对象的时候因为字段问题而抛出异常

			if (1 == maxResult) { // 当返回的Result为1的时候进行解析
				JSONArray jsDataList = jsoCmd.getJSONArray("OrderList");
				for (int i = 0; i < jsDataList.length(); i++) {
					Log.i("ja_orders", jsDataList.getJSONObject(i).toString());
					// Each element is turned back into text because readValue is given a string
					// here; the goods_detail text inside the order is then parsed separately.
					OtaOrder order = objectMapper.readValue(jsDataList.get(i)
							.toString(), OtaOrder.class);
					order.setDetails(parseGoodsDetail(order.getGoods_detail()));
					orderList.add(order);
				}

			}

		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

		return orderList;
	}

	/**
	 * 获取城市目的地的json
	 * 
	 * @return
	 */
	public static String buildDestinationCityRequest() {
		// GETDESTINATIONCITY, like GETHOTELEXCHANGERATE, is sent with an empty body.
		JSONObject root = new JSONObject();
		try {
			fillCommonHeader(root);
			JSONObject command = new JSONObject();
			root.put("Command", command);
			command.put("GETDESTINATIONCITY", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	/**
	 * 返回选择城市内的区域信息数据
	 * 
	 * @param city
	 *            城市id
	 * @return
	 */
	public static String buildZoneDataRequest(int city) {
		JSONObject root = new JSONObject();
		try {
			fillCommonHeader(root);
			JSONObject command = new JSONObject();
			root.put("Command", command);
			JSONObject object = new JSONObject();
			object.put("CityId", city);
			command.put("GETJLZONEDATA", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	public static String buildHotelOrderHistoryRequest(int uid, int rows,
			String code) {
		// Pairs with parseHotelOrders, which reads the GETHISTORYHOTELORDER reply. Any exception
		// here leaves the request as far as it was built, with nothing printed or logged.
		JSONObject json = new JSONObject();
		try {
			fillCommonHeader(json);
			JSONObject cmdJson = new JSONObject();
			json.put("Command", cmdJson);
			JSONObject object = new JSONObject();
			object.put("Uid", uid);
			object.put("Rows", rows);
			object.put("Code", code);
			cmdJson.put("GETHISTORYHOTELORDER", object);
		} catch (Exception e) {
		}

		return json.toString();
	}

	public static String buildDeleteFeedRequest(int uid, long feedId,
			String type) {
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject delFeedListObj = new JSONObject();
			command.put("DELFEED", delFeedListObj);
			delFeedListObj.put("Uid", uid);
			delFeedListObj.put("Type", type);
			delFeedListObj.put("FeedId", feedId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildHotSearchWordRequest(int rows, String code) {

		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject getFriendListObject = new JSONObject();
			command.put("GETHOTSEARCHWORD", getFriendListObject);

			getFriendListObject.put("Code", code);
			getFriendListObject.put("Rows", rows);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/*
	 * 请求tag数据
	 */
	public static String buildTopicTagsRequest(int ID, String code, int rows) {
		// Keys are lowercase, and ID goes out as tp_id of GET_TOPIC_TAGS.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject contactObject = new JSONObject();
			contactObject.put("code", code);
			contactObject.put("rows", rows);
			contactObject.put("tp_id", ID);

			JSONObject command = new JSONObject();
			command.put("GET_TOPIC_TAGS", contactObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildDeleteBlacklistRequest(int uid, int[] tIds) {
		// Same shape as buildAddBlacklistRequest, sent under DELBLACKLIST.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);

			JSONObject delFriendObject = new JSONObject();
			command.put("DELBLACKLIST", delFriendObject);
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < tIds.length; i++) {
				jArray.put(tIds[i]);
			}
			delFriendObject.put("TUids", jArray);
			delFriendObject.put("Uid", uid);
		} catch (JSONException e1) {
			AppLog.info("free", "writeDeleteFriendBetaJSONStr"
					+ e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	public static String buildVerifyDynamicCodeRequest(String code,
			String mobile) {
		// The phone number passes through EncryptionUtil.encrypt and the code is sent as given;
		// buildVerifyPasswordCodeRequest uses the same shape under JUDGEPWCODE with PasswordCode.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject object = new JSONObject();
			command.put("JUDGEDYNAMICCODE", object);
			object.put("PhoneNumber", EncryptionUtil.encrypt(mobile));
			object.put("DynamicCode", code);
		} catch (JSONException e1) {
			AppLog.info("LOG_MY", e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();

	}

	/*
	 * 请求tag数据
	 */
	public static String buildTagFeedsByCodeRequest(String tag, String code,
			int rows) {
		// Asks only for GET_TAG_FEEDS_RECENT, whereas buildTagFeedsRequest also asks for
		// recommended feeds.
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);

			JSONObject contactObject = new JSONObject();
			contactObject.put("Code", code);
			contactObject.put("Rows", rows);
			contactObject.put("TagName", tag);

			JSONObject command = new JSONObject();
			command.put("GET_TAG_FEEDS_RECENT", contactObject);
			jsonObj.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();

	}

	public static String parsePasswordResult(JSONObject rootObject) {
		// Returns the Message text of the ALTERPASSWORD reply, or "" on any failure. Result must
		// be present as well, because reading it throws otherwise.
		JSONObject jsonObject = null;
		String result = "";
		try {
			jsonObject = rootObject.getJSONObject("Command");
			jsonObject = jsonObject.getJSONObject("ALTERPASSWORD");
			result = jsonObject.getString("Result");
			result = jsonObject.getString("Message");
		} catch (Exception e) {
			AppLog.info("free", "getResultSetPassWord:" + e.toString());
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	public static ArrayList<OtaUser_info> parseHotelUsers(JSONArray userArray)
			throws JSONException {
		// Deserializes each element with the shared Gson instance. A null array throws
		// NullPointerException and a non-object element throws JSONException, both reaching the
		// caller.
		ArrayList<OtaUser_info> list = new ArrayList<OtaUser_info>();
		for (int i = 0; i < userArray.length(); i++) {
			JSONObject jsonObject = userArray.getJSONObject(i);
			
			OtaUser_info user = gson.fromJson(jsonObject.toString(), OtaUser_info.class);
			
			list.add(user);
		}
		return list;
	}
	
	public static OtaHotelinfo parseHotelInfo(JSONObject jsonObject){
		// Gson fills OtaHotelinfo from the object's text form; fields absent from the JSON keep
		// their defaults.
		OtaHotelinfo otaHotelinfo = gson.fromJson(jsonObject.toString(),
						OtaHotelinfo.class);
		return otaHotelinfo;
	}
	
	public static OtaRoominfo parseRoomInfo(JSONObject jsonObject){
		OtaRoominfo otaRoominfo = gson.fromJson(jsonObject.toString(),
						OtaRoominfo.class);
		return otaRoominfo;
	}
	public static List<OtaPriceinfo> parsePriceInfos(JSONArray priceArray)
			throws JSONException {
		List<OtaPriceinfo> list = new ArrayList<OtaPriceinfo>();
		for (int i = 0; i < priceArray.length(); i++) {
			JSONObject jsonObject = priceArray.getJSONObject(i);
			
			OtaPriceinfo user = gson.fromJson(jsonObject.toString(), OtaPriceinfo.class);
					
			list.add(user);
		}
		return list;
	}
	
	public static Ota_goods_detail parseGoodsDetail(String goodsDetail)throws JSONException{
		// goodsDetail is JSON text. Gson first fills the whole Ota_goods_detail, then priceinfo,
		// hotelinfo and roominfo are parsed again by the helpers and set on it, and user_info is
		// turned into a list through parseHotelUsers. A priceinfo that is not an array, or a
		// hotelinfo or roominfo that is not an object, throws JSONException to the caller.
		Log.i("goods_detail", goodsDetail);
		JSONObject jsonObject = new JSONObject(goodsDetail);
		Ota_goods_detail otaGoodsDetail = gson.fromJson(jsonObject.toString(),
				Ota_goods_detail.class);
		if(hasValue(jsonObject,"priceinfo")){
			List<OtaPriceinfo> priceInfos = parsePriceInfos(jsonObject.getJSONArray("priceinfo"));
			otaGoodsDetail.setOtaPriceinfo(priceInfos);
		}
		
		if(hasValue(jsonObject,"hotelinfo")){
			otaGoodsDetail.setOtaHotelinfo(parseHotelInfo(jsonObject.getJSONObject("hotelinfo")));
		}
		
		if(hasValue(jsonObject,"roominfo")){
			otaGoodsDetail.setOtaRoominfo(parseRoomInfo(jsonObject.getJSONObject("roominfo")));
		}
		if(hasValue(jsonObject,"user_info")){
			// The array is rebuilt from the value Gson stored in the user_info field, not read
			// from jsonObject directly.
			JSONArray user_infos = new JSONArray(otaGoodsDetail.getUser_info());
			otaGoodsDetail.setUser_infos(parseHotelUsers(user_infos));
			}
	
		
		Log.e("Ota_goods_detail", otaGoodsDetail.getCheck_in());
		return otaGoodsDetail;
	}
	public static HashMap<String,Facility> parseFacilities(String result) {

		// Returns a map of Facility entries keyed by getField() followed by getValue(), or null
		// when Result is not 1 or anything fails. Example: field "wifi" with value "1" is stored
		// under "wifi1", and a later entry with the same pair replaces the earlier one.
		try {
			JSONObject jsoRoot = new JSONObject(result); // 返回请求数据的Json串
			JSONObject jsoCmd = jsoRoot.getJSONObject("Command")
					.getJSONObject("GETHISTORYHOTELORDER");
			int maxResult = jsoCmd.getInt("Result");
			ObjectMapper objectMapper = new ObjectMapper(); // 初始化

			objectMapper
					.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES); // 防止转换对象的时候因为字段问题而抛出异常

			if (1 == maxResult) { // 当返回的Result为1的时候进行解析
				JSONArray jsDataList = jsoCmd.getJSONArray("NoteList");
				new ObjectMapper();
				JavaType t = objectMapper.getTypeFactory().constructParametricType(
						ArrayList.class, Facility.class);
				objectMapper
				.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES); // 防止转换对象的时候因为字段问题而抛出异常
				// The NoteList array is read in one call as an ArrayList of Facility, using the
				// parametric type built above.
				List<Facility> goods = objectMapper.readValue(jsDataList.toString(), t);
				HashMap<String, Facility> m2 = new HashMap<String, Facility>();

				for (Facility fca : goods) {
				  m2.put(fca.getField()+fca.getValue(), fca);
				}
				return m2;
			}

		} catch (Exception e) {
		}

		return null;
	}
	
	public static String buildExchangeRateRequest(){
		JSONObject root = new JSONObject();
		try {
			fillCommonHeader(root);
			JSONObject command = new JSONObject();
			root.put("Command", command);
			command.put("GETHOTELEXCHANGERATE", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}
	
	public static String buildVerifyPasswordCodeRequest(String code,
			String mobile) {
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject object = new JSONObject();
			command.put("JUDGEPWCODE", object);
			object.put("PhoneNumber", EncryptionUtil.encrypt(mobile));
			object.put("PasswordCode", code);
		} catch (JSONException e1) {
			AppLog.info("LOG_MY", e1.getMessage());
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	/** The body of the first command in a reply, as text; "{}" when Command is empty. */
	public static String getJsonData(String reply) throws JSONException {
		// Throws JSONException to the caller when the reply is not JSON, has no Command, or its
		// first command's value is not an object.
		JSONObject command = new JSONObject(reply).getJSONObject("Command");
		JSONArray names = command.names();
		return names == null ? "{}" : command.getJSONObject(names.getString(0)).toString();
	}

	public static ArrayList<FeedItem> parserFeedItemList(String feedList) throws JSONException {
		// Copies the result into an ArrayList so callers get that concrete type whatever list
		// FeedWebService.parseFeedList returns.
		return new ArrayList<FeedItem>(FeedWebService.parseFeedList(new JSONArray(feedList)));
	}

	/**
	 * 获取商家feed
	 * 
	 * @param businessId
	 * @param code
	 * @param rows
	 * @return
	 */
	public static String buildBusinessFeedRequest(String businessId,
			String code, int rows) {
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject object = new JSONObject();
			object.put("BusinessId", businessId);
			object.put("Code", code);
			object.put("Rows", rows);
			command.put("GETBUSINESSFEED", object);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}
	
	
	
	/**
	 * Shared by the hotel parsers; Date fields are read with this pattern, a date and a time
	 * joined by a literal T, with no time zone.
	 */
	private static final Gson gson = new GsonBuilder().setDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss").create();
	/**
	 * 固定包含数据
	 * 
	 * @param jstr
	 */
	public static boolean fillCommonHeader(JSONObject jstr) {
		// Writes the header every request shares, reading AppConfig static fields at the moment of
		// the call, so a request built while no uid is set carries an empty SessionCode even if it
		// is sent later. CommandNum is fixed at "1"; builders that need another count write the
		// header inline instead. A null AppConfig.currentToken leaves SessionId out, because put
		// removes the key for a null value. It returns false on a JSON error, and the builders in
		// this class ignore the result.
		try {
			jstr.put("Protocol", "11");
			jstr.put("Version", AppConfig.pendingCount);
			jstr.put("System", "Android");
			jstr.put("CommandNum", "1");

			jstr.put("SessionId", AppConfig.currentToken);
			AppLog.debug("free", "setHead  HEAD_SESSIONIDCODE");

			if (AppConfig.syncLock != null) {
				jstr.put("Country",
						AppConfig.syncLock.getIconUrl());

				jstr.put("City", AppConfig.syncLock.getExtra());
				jstr.put("Lat", AppConfig.syncLock.getTitle());
				jstr.put("Lng", AppConfig.syncLock.getUrl());
			}

			jstr.put("Language", AppConfig.countryCode);
			// The cast assumes AppConfig.currentContact holds a Contact; the uid check means a
			// contact with uid 0 is treated like no contact at all.
			if (AppConfig.currentContact != null
					&& ((Contact) AppConfig.currentContact).getUid() != 0) {
				AppLog.debug("free", "CSConstants.contact!=null  ");
				jstr.put(
						"SessionCode",
						EncryptionSessionUtil.encrypt(String
								.valueOf(((Contact) AppConfig.currentContact)
										.getUid())));
			} else {
				AppLog.debug("free", "CSConstants.contact==null  ");
				jstr.put("SessionCode", "");
			}

			return true;
		} catch (JSONException e) {

			e.printStackTrace();
			return false;
		}

	}

	public static String buildSetDefaultCreditRequest(String userID,
			String customerID) {
		// Uid and CustomerId are both sent as strings in SETDEFAULTCREDIT;
		// buildDeleteUserCreditRequest sends the same body under DELUSERCREDIT.
		JSONObject rootObject = new JSONObject();
		try {
			fillCommonHeader(rootObject);
			JSONObject commandObject = new JSONObject();
			rootObject.put("Command", commandObject);
			JSONObject setDefaultCreditObject = new JSONObject();
			setDefaultCreditObject.put("Uid", userID);
			setDefaultCreditObject.put("CustomerId", customerID);

			commandObject.put("SETDEFAULTCREDIT",
					setDefaultCreditObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return rootObject.toString();

	}

	/**
	 * 在json串中查找订单信息
	 * 
	 * @param jsonStr
	 * @return Order列表
	 */
	public static List<Order> parseMyOrders(String jsonStr) throws JSONException {
		// Parses the GETORDERSHISTORY reply to buildOrdersHistoryRequest, calling parseOrder for
		// each element. A Result other than 1 yields an empty list. A missing Command, Result or
		// OrderList, or a malformed order, throws JSONException to the caller, so no partial list
		// comes back.
		List<Order> orders = new ArrayList<Order>();
		JSONObject mJSON = null;
		mJSON = new JSONObject(jsonStr);

		AppLog.verbose("MYORDER", "getMyOrder mJSON" + mJSON.toString());

		mJSON = mJSON.getJSONObject("Command");
		mJSON = mJSON.getJSONObject("GETORDERSHISTORY");

		int result = mJSON.getInt("Result");
		if (1 == result) {
			JSONArray orderList = mJSON.getJSONArray("OrderList");
			JSONObject item = null;
			if (orderList != null && orderList.length() > 0) {
				for (int i = 0; i < orderList.length(); i++) {
					item = orderList.getJSONObject(i);
					orders.add(parseOrder(item));
				}
			}
		}

		return orders;
	}

	public static boolean handleSessionExpired(JSONObject rootObject)
			throws JSONException {
		// Treats a top-level SessionId of 0 in a reply as an expired session: it calls
		// onSessionExpired on the application's address book object and returns true. A missing,
		// null or empty SessionId returns false, and a non-numeric one makes getInt throw to the
		// caller.
		if (hasValue(rootObject, "SessionId")) {
			int back = rootObject.getInt("SessionId");
			if (back == 0) {
				AppLog.debug("free",
						"getHead   " + rootObject.getInt("SessionId"));
				AppApplication.getInstance(null).getAddressBookDoc().onSessionExpired();
				return true;
			}
		}
		return false;
	}

	public static String buildDeleteUserCreditRequest(String userID,
			String customerID) {
		JSONObject root = new JSONObject();
		try {
			fillCommonHeader(root);
			JSONObject command = new JSONObject();
			root.put("Command", command);

			JSONObject deleteUserCreditObject = new JSONObject();
			deleteUserCreditObject.put("Uid", userID);
			deleteUserCreditObject.put("CustomerId", customerID);

			command.put("DELUSERCREDIT", deleteUserCreditObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	/**
	 * 在json串中查找领券信息
	 * 
	 * @param jsonStr
	 * @return Coupon列表
	 * @throws JSONException
	 */
	public static List<UseCoupon> parseUserCoupons(String jsonStr)
			throws JSONException {
		// Same flow as parseMyOrders for GETUSERCOLLECTCOUPON: with Result 1 each CouponList entry
		// goes through parseCoupon, any other Result gives an empty list, and JSON errors
		// propagate.
		List<UseCoupon> coupons = new ArrayList<UseCoupon>();

		JSONObject mJSON = new JSONObject(jsonStr);

		mJSON = mJSON.getJSONObject("Command");
		mJSON = mJSON.getJSONObject("GETUSERCOLLECTCOUPON");

		int result = mJSON.getInt("Result");
		if (1 == result) {
			JSONArray couponList = mJSON.getJSONArray("CouponList");
			JSONObject item = null;
			if (couponList != null && couponList.length() > 0) {
				for (int i = 0; i < couponList.length(); i++) {
					item = couponList.getJSONObject(i);
					coupons.add(parseCoupon(item));
				}
			}
		}

		return coupons;

	}

	public static String buildBusinessDetailRequest(String businessId) {
		JSONObject jsonObj = new JSONObject();
		try {
			fillCommonHeader(jsonObj);
			JSONObject command = new JSONObject();
			jsonObj.put("Command", command);
			JSONObject object = new JSONObject();
			object.put("BusinessId", businessId);
			command.put("GETBUSINESSDETAIL", object);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * 在json串中查找订单信息
	 * 
	 * @param orderJson
	 * @return Order对象
	 * @throws JSONException
	 */
	public static Order parseOrder(JSONObject orderJson) throws JSONException {

		// Builds an Order field by field, skipping keys that hasValue rejects, so absent fields
		// keep Order's defaults. Business, Coupon and Goods are optional nested parts. Errors
		// propagate as JSONException, except inside a coupon's nested coupon text, which is caught
		// per coupon.
		Order order = new Order();

		if (hasValue(orderJson, "order_id")) {
			order.setOrder_number(orderJson.getString("order_id"));
		}
		if (hasValue(orderJson, "currency")) {
			order.setCurrency(orderJson.getString("currency"));
		}
		if (hasValue(orderJson, "pay_way")) {
			order.setPay_way(orderJson.getString("pay_way"));
		}
		if (hasValue(orderJson, "act_price")) {
			order.setAct_price(orderJson.getDouble("act_price"));
		}
		if (hasValue(orderJson, "sale_price")) {
			order.setSale_price(orderJson.getDouble("sale_price"));
		}

		if (hasValue(orderJson, "plat_coupon_price")) {
			order.setPlat_coupon_price(orderJson
					.getDouble("plat_coupon_price"));
		}

		if (hasValue(orderJson, "order_status")) {
			AppLog.verbose("ja_user_info_item",
					"order_status:"
							+ orderJson.getInt("order_status"));
			order.setOrder_state(orderJson.getInt("order_status"));
		}
		if (hasValue(orderJson, "order_time")) {
			AppLog.verbose("order_time",
					"order_time" + orderJson.getLong("order_time"));
			order.setOrder_date(orderJson.getLong("order_time"));
		}
		if (hasValue(orderJson, "business_id")) {
			AppLog.verbose("business_id",
					"business_id" + orderJson.getInt("business_id"));
			order.setBusiness_id(orderJson.getInt("business_id"));
		}
		if (hasValue(orderJson, "Credit_last4")) {
			order.setCredit_last4(orderJson.getString("Credit_last4"));
		}
		if (hasValue(orderJson, "shanhui_id")) {
			order.setShanhui_id(orderJson.getInt("shanhui_id"));
		}
		if (hasValue(orderJson, "type")) {
			order.setType(orderJson.getString("type"));
		}

		if (hasValue(orderJson, "reduce_price")) {
			order.setReduce_price(orderJson.getDouble("reduce_price"));
		}
		// 设置商家
		if (hasValue(orderJson, "Business")) {
			Business business = new Business();
			order.setBusiness(business);

			JSONObject businessObj = orderJson.getJSONObject("Business");

			if (hasValue(businessObj, "Lng")) {
				business.setLng(businessObj.getString("Lng"));
			}

			if (hasValue(businessObj, "Lat")) {
				business.setLat(businessObj.getString("Lat"));
			}

			if (hasValue(businessObj, "Name")) {
				business.setName(businessObj.getString("Name"));
			}

			if (hasValue(businessObj, "Location")) {
				business.setLocation(businessObj.getString("Location"));
			}
			if (hasValue(businessObj, "BusinessId")) {
				business.setBusinessId(businessObj.getString("BusinessId"));
			}
			if (hasValue(businessObj, "ShareUrl")) {
				business.setShareUrl(businessObj.getString("ShareUrl"));
			}
			if (hasValue(businessObj, "Tel")) {
				business.setTel(businessObj.getString("Tel"));

			}
		}
		// When Coupon is present the order gets a list even if the array is empty; each
		// CouponOrder is added first and filled afterwards.
		if (hasValue(orderJson, "Coupon")) {
			JSONArray couponJsonArr = orderJson.getJSONArray("Coupon");
			JSONObject couponJson = null;

			List<CouponOrder> couponList = new ArrayList<CouponOrder>();
			order.setCouponList(couponList);

			if (couponJsonArr != null && couponJsonArr.length() > 0) {
				for (int i = 0; i < couponJsonArr.length(); i++) {
					couponJson = couponJsonArr.getJSONObject(i);
					CouponOrder mCoupon = new CouponOrder();
					couponList.add(mCoupon);

					if (hasValue(couponJson, "stm")) {
						mCoupon.setStm(couponJson.getDouble("stm"));
					}
					if (hasValue(couponJson, "etm")) {
						mCoupon.setEtm(couponJson.getDouble("etm"));
					}
					if (hasValue(couponJson, "use_time")) {
						mCoupon.setUse_time(couponJson.getDouble("use_time"));
					}
					if (hasValue(couponJson, "coupon_code")) {
						mCoupon.setCoupon_code(couponJson
								.getString("coupon_code"));
					}
					if (hasValue(couponJson, "act_price")) {
						mCoupon.setAct_price(couponJson
								.getInt("act_price"));
					}

					if (hasValue(couponJson, "status")) {
						mCoupon.setStatus(couponJson.getInt("status"));
					}

					if (hasValue(couponJson, "refund_apply")) {
						mCoupon.setRefund_apply(couponJson
								.getLong("refund_apply"));
					}

					if (hasValue(couponJson, "refund_review")) {
						mCoupon.setRefund_review(couponJson
								.getLong("refund_review"));
					}

					// The nested coupon is JSON text parsed by RemoteApi.parseBusinessTicket.
					// Failures there are caught, so one bad coupon body leaves that coupon without
					// a ticket instead of losing the whole order.
					try {
						if (hasValue(couponJson, "coupon")) {
							mCoupon.setCoupon(RemoteApi
									.parseBusinessTicket(new JSONObject(
											couponJson.getString("coupon"))));
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		// 购物车商品
		if (hasValue(orderJson, "Goods")) {
			// The goods list is set on the order only after the loop, and only when Goods is
			// present, so an order without Goods keeps its default goods list.
			JSONArray itemArray = orderJson.getJSONArray("Goods");
			JSONObject item = null;
			List<OrderGoods> goodsList = new ArrayList<OrderGoods>();

			// 获取解析列表
			if (itemArray != null && itemArray.length() > 0) {
				for (int i = 0; i < itemArray.length(); i++) {
					item = itemArray.getJSONObject(i);
					OrderGoods orderGoods = new OrderGoods();

					AppLog.verbose("ja_user_info_item",
							"orderGoods:" + item.toString());
					if (hasValue(item, "goods_id")) {
						orderGoods.setGoods_id(item.getString("goods_id"));
					}
					if (hasValue(item, "note")) {
						AppLog.verbose("order_note", item.getString("note"));
						orderGoods.setNote(item.getString("note"));
					}
					if (hasValue(item, "goods_name")) {
						orderGoods
								.setGoods_name(item.getString("goods_name"));
					}
					if (hasValue(item, "Description")) {
						orderGoods
								.setGoods_describle(item
										.getString("Description"));
					}
					if (hasValue(item, "goods_num")) {
						orderGoods.setGoods_num(item.getInt("goods_num"));
					}

					// peoType defaults to "adult" when the item has no type, and becomes the first
					// entry of every person map built below.
					String peoType = "adult";
					if (hasValue(item, "type")) {
						peoType = item.getString("type");
						orderGoods.setType(peoType);
					}
					if (hasValue(item, "total_price")) {
						orderGoods.setTotal_price(item
								.getDouble("total_price"));
					}
					// 设置图片
					if (hasValue(item, "picnames")) {
						// picnames is one comma-separated string; "a.jpg,b.jpg" becomes a
						// two-element list backed by the split array, so the stored list has a
						// fixed size.
						String piclist = item.getString("picnames");
						if (!TextUtil.isEmpty(piclist)) {
							String[] mpiclist = piclist.split(",");
							if (mpiclist != null) {
								orderGoods.setPicnames(Arrays
										.asList(mpiclist));
							}
						}
					}
					if (hasValue(item, "goods_detail")) {
						// goods_detail is itself JSON text, parsed into its own object before the
						// dates and people are read.
						JSONObject jso = new JSONObject(
								item.getString("goods_detail"));

						// use_date and checkin both set the same int date, and checkin is handled
						// second, so it wins when both exist. Dashes become slashes in either
						// value: "x-y-z" gives "x/y/z".
						if (hasValue(jso, "use_date")) {
							String int_date = jso.getString("use_date");
							if (!TextUtil.isEmpty(int_date)
									&& int_date.contains("-")) {
								orderGoods.setInt_date(int_date.replace(
										"-", "/"));
							} else {
								orderGoods.setInt_date(int_date);
							}
						}

						if (hasValue(jso, "checkin")) {
							String checkin = jso.getString("checkin");
							if (!TextUtil.isEmpty(checkin)
									&& checkin.contains("-")) {
								orderGoods.setInt_date(checkin.replace(
										"-", "/"));
							} else {
								orderGoods.setInt_date("" + checkin);
							}
						}

						if (hasValue(jso, "checkout")) {
							String checkout = jso.getString("checkout");
							if (!TextUtil.isEmpty(checkout)
									&& checkout.contains("-")) {
								orderGoods.setOut_date(checkout.replace(
										"-", "/"));
							} else {
								orderGoods.setOut_date("" + checkout);
							}
						}

						// user_info is an array of people, each an array of label and value
						// objects. Each person becomes a LinkedHashMap, so its entries keep the
						// order they arrived in, beginning with peoType.
						if (hasValue(jso, "user_info")) {
							JSONArray user_infoJSONArr = jso
									.getJSONArray("user_info");
							if (user_infoJSONArr != null
									&& user_infoJSONArr.length() > 0) {
								JSONArray jArr1 = null;
								JSONObject tmpJSONObj = null;
								Map<String, String> tmpMap = null;
								List<Map<String, String>> userlist = new ArrayList<Map<String, String>>();
								String key = null;
								String value = null;

								for (int j = 0; j < user_infoJSONArr
										.length(); j++) {
									jArr1 = user_infoJSONArr
											.getJSONArray(j);

									// Empty person arrays are skipped, so the people list can be
									// shorter than user_info.
									if (jArr1 != null && jArr1.length() > 0) {
										AppLog.verbose("ja_user_info_item",
												jArr1.toString());
										tmpMap = new LinkedHashMap<String, String>();
										tmpMap.put("peoType", peoType);
										for (int k = 0; k < jArr1.length(); k++) {
											tmpJSONObj = jArr1
													.getJSONObject(k);
											key = "";
											// Show_name takes precedence over Key. A missing label
											// becomes the key "" and a missing Value the value "",
											// and a repeated label overwrites the earlier entry in
											// the same person.
											if (hasValue(tmpJSONObj,
													"Show_name")) {
												key = tmpJSONObj
														.getString("Show_name");
											} else if (!hasValue(
													tmpJSONObj,
													"Show_name")
													&& hasValue(tmpJSONObj,
															"Key")) {
												key = tmpJSONObj
														.getString("Key");
											}
											value = "";
											if (hasValue(tmpJSONObj,
													"Value")) {
												value = tmpJSONObj
														.getString("Value");
											}

											AppLog.verbose(
													"ja_user_info_item",
													"key:" + key + "value:"
															+ value);
											tmpMap.put(key, value);
										}
										userlist.add(tmpMap);
									}
								}
								orderGoods.setPeopleList(userlist);
							}

						}

					}

					goodsList.add(orderGoods);
				}
			}

			order.setGoodsList(goodsList);
		}
		return order;
	}

	/**
	 * 获取待使用订单数目
	 * 
	 * @param mobile
	 * @return
	 */
	public static String buildPendingOrderNumRequest(String mobile) {
		// The mobile argument is sent as Uid of GETTOBEUSEDORDERNUM.
		JSONObject json = new JSONObject();
		try {
			fillCommonHeader(json);
			JSONObject cmdJSON = new JSONObject();
			json.put("Command", cmdJSON);
			JSONObject params = new JSONObject();
			params.put("Uid", mobile);
			cmdJSON.put("GETTOBEUSEDORDERNUM", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 在json串中查找领券信息
	 * 
	 * @param mJSON
	 * @return Coupon对象
	 * @throws JSONException
	 */
	public static UseCoupon parseCoupon(JSONObject mJSON) throws JSONException {
		// Copies each present coupon field, reading stm and etm as ints and price and
		// min_use_price as doubles; keys that hasValue rejects keep UseCoupon's defaults.
		JSONObject couponJson = mJSON;
		UseCoupon useCoupon = new UseCoupon();
		if (hasValue(couponJson, "id")) {
			useCoupon.setId(couponJson.getInt("id"));
		}

		if (hasValue(couponJson, "uid")) {
			useCoupon.setUid(couponJson.getString("uid"));
		}
		if (hasValue(couponJson, "title")) {
			useCoupon.setTitle(couponJson.getString("title"));
		}

		if (hasValue(couponJson, "stm")) {
			useCoupon.setStm(couponJson.getInt("stm"));
		}

		if (hasValue(couponJson, "etm")) {
			useCoupon.setEtm(couponJson.getInt("etm"));
		}

		if (hasValue(couponJson, "status")) {
			useCoupon.setStatus(couponJson.getInt("status"));
		}
		if (hasValue(couponJson, "price")) {
			useCoupon.setPrice(couponJson.getDouble("price"));
		}
		if (hasValue(couponJson, "min_use_price")) {
			useCoupon.setMin_use_price(couponJson.getDouble("min_use_price"));
		}

		if (hasValue(couponJson, "limit_goods_type")) {
			useCoupon.setLimit_goods_type(couponJson
					.getString("limit_goods_type"));
		}
		if (hasValue(couponJson, "limit_business_type")) {
			useCoupon.setLimit_business_type(couponJson
					.getString("limit_business_type"));
		}
		if (hasValue(couponJson, "to_users")) {
			useCoupon.setTo_users(couponJson.getString("to_users"));
		}

		if (hasValue(couponJson, "limit_business_type_des")) {
			useCoupon.setLimit_business_type_des(couponJson
					.getString("limit_business_type_des"));
		}

		return useCoupon;

	}

	public static String buildUserCreditInfoRequest(String userID) {
		// The user id is sent as a string Uid in GETUSERCREDITINFO, the same form the other credit
		// builders use.
		JSONObject rootObject = new JSONObject();
		try {
			fillCommonHeader(rootObject);
			JSONObject commandObject = new JSONObject();
			rootObject.put("Command", commandObject);

			JSONObject userCreditInfoObject = new JSONObject();
			userCreditInfoObject.put("Uid", userID);

			commandObject.put("GETUSERCREDITINFO",
					userCreditInfoObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootObject.toString();
	}

}
