/*
 * Static client for a JSON command protocol. Most methods build a request string with
 * JsonRequestUtils, send it to the main domain in AppConfig.activeDomain through HttpHelper, and
 * read the reply under Command and an object named after the command, whose Result field usually
 * decides success. Optional keys are copied into model or view objects only when
 * JsonRequestUtils.hasValue reports them. Parsing helpers such as parseContact,
 * parseFriendContacts, parseVisitors and mergeLineInfo are shared, and getVisitorList and
 * getFriendListSimple make a second request to enrich their first reply. Each public network
 * method catches Exception and reports failure as a zero count, a zero or -1 code, or null.
 * setUserLocation and parseWeiboInfo write static AppConfig fields.
 */
package com.mirilia.api;

import android.content.Context;
import android.text.TextUtils;

import com.common.utils.EncryptionUtil;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactAttributes;
import com.mirilia.model.contacts.ContactEvent;
import com.mirilia.model.contacts.ContactIdentity;
import com.mirilia.model.contacts.ContactLabel;
import com.mirilia.model.contacts.ContactLocation;
import com.mirilia.model.contacts.ContactNote;
import com.mirilia.model.contacts.ContactPhoneInfo;
import com.mirilia.model.contacts.ContactPrivacy;
import com.mirilia.model.contacts.ContactStats;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.FullName;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.contacts.ProfileBase;
import com.mirilia.model.contacts.ProfileExtra;
import com.mirilia.model.contacts.ServicePushTimesTamp;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.model.response.CheckResult;
import com.mirilia.model.response.ContactDetail;
import com.mirilia.model.response.ContactGroup;
import com.mirilia.model.response.ContactPage;
import com.mirilia.model.response.ContactPageInfo;
import com.mirilia.model.response.ContactBatch;
import com.mirilia.model.response.ContactSearch;
import com.mirilia.model.response.DomainList;
import com.mirilia.model.response.GeoLocation;
import com.mirilia.model.response.IntPair;
import com.mirilia.model.response.MessageConfigs;
import com.mirilia.model.response.NoticeResult;
import com.mirilia.model.response.PageInfo;
import com.mirilia.model.response.PagedItems;
import com.mirilia.model.response.PushStatus;
import com.mirilia.model.response.RecordPage;
import com.mirilia.model.response.ResultBundle;
import com.mirilia.model.response.Span;
import com.mirilia.model.response.ViewState;
import com.mirilia.provider.BlockContact;
import com.mirilia.provider.MessageConfig;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.common.model.Domain;
import com.mirilia.service.common.model.CouponHelpDomain;
import com.mirilia.service.common.model.GpsOpenDomain;
import com.mirilia.service.common.model.GameStatisticDomain;
import com.mirilia.service.common.model.ImageReadDomain;
import com.mirilia.service.common.model.ImageUploadDomain;
import com.mirilia.service.common.model.ImgBootDomain;
import com.mirilia.service.common.model.MainDomain;
import com.mirilia.service.common.model.MainSslDomain;
import com.mirilia.service.common.model.MessageDomain;
import com.mirilia.service.common.model.SchoolDomain;
import com.mirilia.service.common.model.StatisticalDomain;
import com.mirilia.service.common.model.WebDomainEntry;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.ContactInfoFiller;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.views.custom_views.ContactView;
import com.mirilia.views.custom_views.ResourceInfo;
import com.mirilia.views.custom_views.ContactRecord;
import com.mirilia.views.custom_views.ContactBundle;
import com.mirilia.views.custom_views.Age;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

	/**
	 * Opens a GET connection and returns the body stream. It returns null when the URL is
	 * malformed, when connecting fails, or when the server answers with an error status, because
	 * getInputStream throws in that case. The caller must close the stream, as readFully does.
	 */
	private static InputStream openUrlStream(String url) {

		InputStream inputStream = null;

		try {

			URL url2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			conn.connect();
			inputStream = conn.getInputStream();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return inputStream;
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	private static byte[] readFully(InputStream stream) throws IOException {
		// Copies the stream in 4096-byte chunks until read returns -1. With a null stream the
		// first read throws NullPointerException, and close in the finally block throws again. The
		// caller therefore gets an exception, never an empty array.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Closing in finally releases the stream even when a read fails partway. Bytes already
			// buffered are discarded along with the exception.
			stream.close();
		}
		return out.toByteArray();
	}

	/**
	 * Fetches one song by id from the web domain's /data/music/links endpoint and builds a
	 * SongDetail from the first entry of data.songList. It returns null when nothing was read or
	 * the reply has no song. If an exception happens after the object is created, the partly
	 * filled object is returned.
	 */
	public static SongDetail getBaiduMusic(String songId) {

		// songId is appended to the query string without any encoding, so it must already be
		// URL-safe text.
		InputStream stream = openUrlStream(AppConfig.activeDomain.getWebDomain().toString() + "/data/music/links?songIds=" + songId);
		String baiduDetailResponse = "";
		try {
			// new String(bytes) decodes with the platform default charset. When openUrlStream
			// returned null, readFully throws here and the catch leaves the response empty.
			baiduDetailResponse = new String(
					readFully(stream));
		} catch (Exception e) {

			e.printStackTrace();
		}

		// An empty response covers both a failed connection and an empty body, and either gives
		// null.
		if (StringUtils.isEmpty(baiduDetailResponse)) {
			return null;
		}

		SongDetail songDetail = null;
		try {
			JSONObject obj = new JSONObject(baiduDetailResponse);
			// get("data") throws when the key is missing, and the cast throws when data is not an
			// object. Both go to the catch and leave songDetail null.
			JSONObject mBaiduDataJSONObject = (JSONObject) obj.get("data");
			if (mBaiduDataJSONObject != null) {

				AppLog.info("BaiduMusicDetail", "mBaiduDataJSONObject "
						+ mBaiduDataJSONObject);
				JSONArray mSongList = mBaiduDataJSONObject
						.getJSONArray("songList");
				// Only the first list entry is used, even when the reply holds several songs.
				if (mSongList != null && mSongList.length() > 0) {
					JSONObject mSongJSONObject = mSongList.getJSONObject(0);

					songDetail = new SongDetail();
					songDetail.setSongId(songId);
					AppLog.info("BaiduMusicDetail", mSongJSONObject.toString());
					if (JsonRequestUtils.hasValue(mSongJSONObject, "songLink")) {
						songDetail.setSongLink(mSongJSONObject
								.getString("songLink"));
					}
					if (JsonRequestUtils.hasValue(mSongJSONObject, "songName")) {
						songDetail.setTitle(mSongJSONObject
								.getString("songName"));
					}
					if (JsonRequestUtils
							.hasValue(mSongJSONObject, "artistName")) {
						songDetail.setArtist(mSongJSONObject
								.getString("artistName"));
					}
					if (JsonRequestUtils
							.hasValue(mSongJSONObject, "songPicSmall")) {
						// songPicSmall is stored in the album field and songPicBig in the cover
						// URL.
						songDetail.setAlbum(mSongJSONObject
								.getString("songPicSmall"));
					}
					if (JsonRequestUtils.hasValue(mSongJSONObject,
							"songPicBig")) {
						songDetail.setCoverUrl(mSongJSONObject
								.getString("songPicBig"));

					}
					if (JsonRequestUtils.hasValue(mSongJSONObject, "time")) {
						// getInt also accepts a numeric string for time. Any other text throws,
						// and the object is returned without a duration.
						songDetail.setDuration(mSongJSONObject.getInt("time"));
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return songDetail;

	}

	/**
	 * 解析资源
	 */
	public static ResourceInfo parseResource(JSONObject resJSONObject)
			throws JSONException {
		// Copies the optional keys Id, Url, Stm, Etm, Type and Pri into the ResourceInfo fields
		// resId, url, startTime, endTime, type and priority. An absent key leaves that field at
		// its default. A key with a value of the wrong type throws JSONException to the caller,
		// which getResourceList turns into type 0.
		ResourceInfo mResourceInfo = new ResourceInfo();

		if (JsonRequestUtils.hasValue(resJSONObject, "Id")) {

			mResourceInfo.setResId(resJSONObject.getInt("Id"));
		}

		if (JsonRequestUtils.hasValue(resJSONObject, "Url")) {

			mResourceInfo.setUrl(resJSONObject.getString("Url"));

		}
		if (JsonRequestUtils.hasValue(resJSONObject, "Stm")) {

			mResourceInfo.setStartTime(resJSONObject.getLong("Stm"));

		}
		if (JsonRequestUtils.hasValue(resJSONObject, "Etm")) {

			mResourceInfo.setEndTime(resJSONObject.getLong("Etm"));

		}
		if (JsonRequestUtils.hasValue(resJSONObject, "Type")) {

			mResourceInfo.setType(resJSONObject.getInt("Type"));

		}

		if (JsonRequestUtils.hasValue(resJSONObject, "Pri")) {

			mResourceInfo.setPriority(resJSONObject.getInt("Pri"));

		}
		return mResourceInfo;

	}

	/*
	 * 获取资源信息
	 */
	public static ViewState getResourceList(int uid, int page, List<Integer> ids) {
		// Sends GETRESOURCE for the uid, page and ids and fills a ViewState: items gets the parsed
		// resources, ids gets the ResDisabled ids, and type gets 1. Type is set to 1 only when
		// Result is 1 and both arrays were read. It is left untouched when Result is not 1, and it
		// is set to 0 on any exception.
		ViewState mResourceResult = new ViewState();
		List<ResourceInfo> mResourceInfoList = new ArrayList<ResourceInfo>();
		List<Integer> resDisabledIds = new ArrayList<Integer>();
		try {

			String jstr = JsonRequestUtils.buildResourceRequest(uid, page, ids);

			// Send HTTP request and extract the response object.
			JSONObject mJSONObject = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);
			// Both Command and GETRESOURCE must exist. If either is missing, getJSONObject throws
			// and the call ends with type 0, as do the other commands in this class.
			mJSONObject = mJSONObject.getJSONObject("Command").getJSONObject(
					"GETRESOURCE");
			AppLog.info("getResourceList", "" + mJSONObject.toString());

			if (mJSONObject.getInt("Result") == 1) {

				// getJSONArray throws when ResList is absent, so a success reply without that key
				// also ends in the catch with type 0.
				JSONArray mResArray = mJSONObject.getJSONArray("ResList");

				if (mResArray != null && mResArray.length() != 0) {

					for (int i = 0; i < mResArray.length(); i++) {

						// optJSONObject returns null for an entry that is not an object, and that
						// null is passed on to parseResource.
						JSONObject resJSONObject = mResArray.optJSONObject(i);

						ResourceInfo mResourceInfo = parseResource(resJSONObject);

						mResourceInfoList.add(mResourceInfo);

					}
				}

				// ResDisabled is required as well. If it is missing, the resources already parsed
				// are dropped, because setItems is only reached after both arrays are read.
				JSONArray mResDisabled = mJSONObject.getJSONArray("ResDisabled");

				if (mResDisabled != null && mResDisabled.length() != 0) {

					for (int j = 0; j < mResDisabled.length(); j++) {

						resDisabledIds.add(mResDisabled.getInt(j));

					}
				}

				mResourceResult.setItems(mResourceInfoList);
				mResourceResult.setIds(resDisabledIds);
				mResourceResult.setType(1);

			}

		} catch (Exception e) {

			e.printStackTrace();
			
			// Type 0 marks a failed request or parse. A server refusal leaves type at whatever
			// default ViewState has.
			mResourceResult.setType(0);
		}

		return mResourceResult;
	}

	/*
	 * 获取LastVisitor
	 */
	public static ContactBundle getVisitorList(final int uid,
			final int sinceIndex, final long id, boolean getInfo) {
		// Sends GETLASTVISITERS for the uid, sinceIndex and id. It returns a ContactBundle whose
		// count carries the Result, whose groupId is the server Time, and whose items are the
		// visitor records. When getInfo is true, the bundle also holds contacts fetched with
		// getUsersInfoList, each stamped with its visitor's visit time.
		ContactBundle mGroup = new ContactBundle();
		String jstr = "";
		try {

			// Build the request object.
			jstr = JsonRequestUtils.buildLastVisitorsRequest(uid, sinceIndex,
					id);
			AppLog.info("VisitorListInfo", "jstr up " + jstr);

			// Send HTTP request and extract the response object.
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			AppLog.verbose("VisitorListInfo", "jstr dowm "
					+ jso.toString());
			mJSONObject = mJSONObject.getJSONObject("GETLASTVISITERS");
			int result = mJSONObject.getInt("Result");
			// count starts as the raw Result. It is forced to 0 when Result is not 1, on an
			// exception, or when getInfo finds no contacts.
			mGroup.setCount(result);
			if (result == 1) {

				long time = mJSONObject.getLong("Time");
				mGroup.setGroupId(time);
				List<ContactRecord> mFootPrintList = parseVisitors(mJSONObject
						.getJSONArray("Users"));
				// An empty visitor list is stored as is, and no second request is made.
				if (AppUtils.isCollectionEmpty(mFootPrintList)) {
					mGroup.setItems(mFootPrintList);
				} else {
					if (getInfo) {
						int[] uids = new int[mFootPrintList.size()];
						int yy = mFootPrintList.size();
						for (int j = 0; j < yy; j++) {
							// parseVisitors stores the visitor uid in the record's kind field, so
							// getKind yields the uid sent in the batch request.
							uids[j] = mFootPrintList.get(j).getKind();
							AppLog.info("VisitorListInfo", " uids[" + j
									+ "] " + uids[j]);
						}

						// Second round trip. getUsersInfoList returns null on an exception and an
						// empty list when no user data comes back. Both cases set count to 0, but
						// items still receive the visitor records below.
						ArrayList<Contact> contacts = getUsersInfoList(uids);
						if (!AppUtils.isCollectionEmpty(contacts)) {
							for (int i = 0; i < contacts.size(); i++) {
								Contact user = contacts.get(i);
								// The nested search pairs each contact with a visitor record of
								// the same uid. It costs contacts times visitors comparisons: 20
								// contacts and 20 visitors mean up to 400.
								for (int k = 0; k < mFootPrintList.size(); k++) {
									ContactRecord footPrint = mFootPrintList
											.get(k);
									if (footPrint.getKind() != user.getUid()) {
										continue;
									}
									long lastTime = footPrint.getTime();
									// A visit time of 0 or less is not copied, so the contact
									// keeps the LastTm it got from LineInfo in getUsersInfoList.
									if (lastTime > 0) {

										user.setLastTm(lastTime);
									}
									// The break stops at the first match. A uid listed twice among
									// the visitors therefore takes the time of the earlier record.
									break;
								}

							}

							mGroup.setContacts(contacts);

						} else {
							mGroup.setCount(0);
						}
					}

					mGroup.setItems(mFootPrintList);
				}

			} else {

				mGroup.setCount(0);
			}

		} catch (Exception e) {

			e.printStackTrace();
			mGroup.setCount(0);
		}

		return mGroup;
	}

	/*
	 * 上传用户位置，成功时保存返回的功能权限
	 */
	public static int setUserLocation(long uid, float lat, float lng,
			String province, String city) {

		// Sends the coordinates and place names with SETUSERLOCATION. On a nonzero Result it
		// stores the reply's Model string in AppConfig.functionPermissions and returns that
		// Result. Otherwise, and on any exception, it returns 0.
		int resultInt = 0;
		try {

			String jstr = JsonRequestUtils.buildSetLocationRequest(uid, lat,
					lng, province, city);

			// Send HTTP request and extract the response object.
			JSONObject mJSONObject = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			AppLog.verbose("FUNCTION_PERMISSION",
					"setUserLocation  FUNCTION_PERMISSION mJSON: "
							+ mJSONObject.toString());

			mJSONObject = mJSONObject.getJSONObject("Command").getJSONObject(
					"SETUSERLOCATION");
			int result = mJSONObject.getInt("Result");
			if (result == 0) {
				AppLog.verbose("FUNCTION_PERMISSION",
						"setUserLocation  FUNCTION_PERMISSION: fail");
			} else {

				// getString("Model") throws when the key is missing. In that case the method
				// returns 0 and functionPermissions keeps its previous value.
				AppConfig.functionPermissions = mJSONObject.getString("Model");
				AppLog.verbose("FUNCTION_PERMISSION",
						"setUserLocation  FUNCTION_PERMISSION:"
								+ AppConfig.functionPermissions);
				// Any nonzero Result is returned, not only 1.
				resultInt = result;
			}

		} catch (Exception e) {

			e.printStackTrace();
			AppLog.info("free", "setUserLocation " + " :" + e.getMessage());
		}

		return resultInt;
	}

	/*
	 * 批量添加好友
	 */
	public static ContactSearch addFriends(final int uid5, final String contacts_json,
			List<Contact> friendDetails) {
		// Sends a batch friend add (ADDFRIEND_BETA) built from the JSON string and the contact
		// list. The ContactSearch total holds the Result. On Result 1 the offset also gets
		// ChangeTime and contacts gets the friends parsed by parseFriendContacts. The object is
		// created inside the try, so an exception after that returns it partly filled.
		ContactSearch friendResult = null;
		String jstr = "";
		try {
			friendResult = new ContactSearch();
			AppLog.info("free", "batchAddFriend "
					+ System.currentTimeMillis());

			jstr = JsonRequestUtils
					.buildBatchAddFriendRequest(uid5, contacts_json,
							friendDetails);
			JSONObject mJSONObject = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			List<Contact> friends = new ArrayList<Contact>();
			mJSONObject = mJSONObject.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("ADDFRIEND_BETA");
			int result = mJSONObject.getInt("Result");
			if (result == 1) {

				friendResult.setTotal(result);
				JSONArray friendsJArray = mJSONObject
						.getJSONArray("FriendList");
				// parseFriendContacts returns null for an empty FriendList, so contacts may be
				// null even on success.
				friends = parseFriendContacts(friendsJArray);

				friendResult.setTotal(result);
				// ChangeTime is read as an int and kept in the offset field.
				friendResult.setOffset(mJSONObject.getInt("ChangeTime"));
				friendResult.setContacts(friends);

			} else {
				friendResult.setTotal(result);

			}

		} catch (Exception e) {
			AppLog.debug("free", "batchAddFriend " + e.toString());

			e.printStackTrace();
		}

		return friendResult;
	}

	/*
	 * 获取黑名单
	 */
	public static PagedItems getBlackList(final int uid2, final int type) {
		// Sends GETBLACKLIST for the uid and type. Users is an object keyed by uid, and each entry
		// is parsed with parseUserBrief. limit becomes 1 on success and 0 on an exception. offset
		// always holds the requesting uid.
		List<BlockContact> blockUsers = new ArrayList<BlockContact>();
		PagedItems mUserNoticeResult = new PagedItems();
		mUserNoticeResult.setOffset(uid2);
		String jstr = "";
		try {

			jstr = JsonRequestUtils.buildGetBlacklistRequest(uid2, type);
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETBLACKLIST");
			AppLog.verbose("blockFriend", "getBlackList " + "jstr=" + jstr
					+ "\nmJSON=" + jso.toString());

			if (mJSONObject.getInt("Result") == 1) {

				JSONObject mUsers = mJSONObject.getJSONObject("Users");

				// names() returns null for an empty Users object. That leaves items as an empty
				// list, with limit 1.
				final JSONArray idArray = mUsers.names();
				if (idArray != null) {
					final List<Integer> longIdList = new ArrayList<Integer>();

					for (int i = 0; i < idArray.length(); i++) {
						// getInt converts each key string to a number. A non-numeric key throws,
						// and the call ends with limit 0.
						longIdList.add(idArray.getInt(i));
					}

					Iterator<Integer> iter = longIdList.iterator();
					while (iter.hasNext()) {

						// Entries are looked up by the decimal text of the parsed int.
						String idStr = String.valueOf(iter.next());
						JSONObject itemJSONObject = mUsers
								.getJSONObject(idStr);
						BlockContact blockUser = parseUserBrief(itemJSONObject);
						blockUsers.add(blockUser);

					}

				}

				// Items and limit are set only on a Result of 1. Any other Result leaves both
				// unset while offset still holds the uid.
				mUserNoticeResult.setItems(blockUsers);
				mUserNoticeResult.setLimit(1);

			}

		} catch (Exception e) {

			e.printStackTrace();
			mUserNoticeResult.setLimit(0);
		}

		return mUserNoticeResult;

	}

	/**
	 * 用于批量添加黑名单
	 * 
	 * @param uid4
	 * @param uids3
	 * @return 接口结果，出错时为-1
	 */
	public static int addBlackList(int uid4, int[] uids3) {

		String jstr;

		// -1 survives only when building, sending or unwrapping throws before Result is read. A
		// caller can therefore tell a failed exchange from any Result the server sent.
		int resultInt = -1;

		try {

			jstr = JsonRequestUtils.buildAddBlacklistRequest(uid4, uids3);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			AppLog.verbose("blockFriend", "jstr=" + jstr
					+ "\nmJSON=" + jso.toString());
			JSONObject itemJSONObject = jso.getJSONObject("Command");
			itemJSONObject = itemJSONObject.getJSONObject("ADDBLACKLIST");
			int result = itemJSONObject.getInt("Result");
			resultInt = result;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return resultInt;
	}

	/**
	 * 批量删除黑名单
	 * 
	 * @param uid4
	 * @param uids3
	 * @return 接口结果，出错时为-1
	 */
	public static int deleteBlackList(int uid4, int[] uids3) {

		String jstr;

		// Uses the same -1 rule as addBlackList, but reads the DELBLACKLIST command object.
		int resultInt = -1;
		try {

			jstr = JsonRequestUtils.buildDeleteBlacklistRequest(uid4, uids3);

			JSONObject mJSONObject = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);
			mJSONObject = mJSONObject.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("DELBLACKLIST");

			int result = mJSONObject.getInt("Result");
			resultInt = result;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return resultInt;
	}

	/*
	 * 获取域名列表
	 */
	public static DomainList getDomainList() {
		// Sends GETDOMAINLISTBETA and builds one Domain per tag found under DomainList.ping. It
		// then attaches the entries for the same tag from each other section: main, img_read,
		// img_upload, message, web, school, statistical, game_statistic, gps_open, img_boot,
		// main-ssl and coupon_help. Total is 0 on a Result of "0" or any exception, and 1
		// otherwise.
		DomainList domainList = new DomainList();
		// The map is keyed by tag. The ping section is parsed first because every later section
		// only attaches to tags already in this map, so a tag missing from ping is dropped.
		HashMap<String, Domain> domains = new HashMap<String, Domain>();
		try {

			// Build the request object.
			String jstr = JsonRequestUtils.buildDomainListRequest();

			// Send HTTP request and extract the response object.
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETDOMAINLISTBETA");
			// Result is compared as text. Android's org.json getString also turns a numeric 0 into
			// "0", so both forms count as failure.
			if (mJSONObject.getString("Result").equals("0")) {

				domainList.setTotal(0);

			} else {

				mJSONObject = mJSONObject
						.getJSONObject("DomainList");
				if (JsonRequestUtils.hasValue(mJSONObject, "ping")) {
					JSONObject mDomainList = mJSONObject
							.getJSONObject("ping");
					Domain domain = null;
					final JSONArray idArray = mDomainList.names();
					if (idArray != null) {

						for (int i = 0; i < idArray.length(); i++) {

							if (JsonRequestUtils.hasValue(mDomainList,
									idArray.getString(i))) {
								JSONArray mappingArray = mDomainList
										.getJSONArray(idArray.getString(i));
								// Each array element replaces the Domain stored earlier under the
								// same tag, so only the last entry per tag survives. Its id is its
								// array index: a tag with three entries keeps the one with id 2.
								for (int j = 0; j < mappingArray.length(); j++) {
									domain = new Domain();
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									domain.setId(j);
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										domain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										domain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										domain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										domain.setPath(mappingJSONObject
												.getString("Path"));
									}
									// The tag string is kept on the Domain as well as used as its
									// map key.
									domain.setTag(idArray.getString(i));
									domains.put(idArray.getString(i), domain);

								}
							}
						}

					}

				}
				if (JsonRequestUtils.hasValue(mJSONObject, "main")) {
					JSONObject mMainList = mJSONObject.getJSONObject("main");
					final JSONArray idArray = mMainList.names();
					if (idArray != null) {
						MainDomain maindomain = null;

						for (int i = 0; i < idArray.length(); i++) {
							// Reset for each tag, so a tag with an empty array attaches null
							// rather than the previous tag's entry.
							maindomain = null;

							if (JsonRequestUtils.hasValue(mMainList,
									idArray.getString(i))) {
								JSONArray mappingArray = mMainList
										.getJSONArray(idArray.getString(i));
								// As in ping, later elements overwrite earlier ones, so only the
								// last element is attached.
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									maindomain = new MainDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										maindomain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										maindomain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										maindomain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										maindomain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							// A tag present in main but not in ping gets null from the map and is
							// skipped.
							Domain domain = domains.get(idArray.getString(i));
							if (domain != null) {

								domain.setMainDomain(maindomain);
							}
						}
					}

				}

				// Every further section has the same shape as main: an object keyed by tag whose
				// values are arrays of Scheme, Host, Port and Path entries. The last entry wins
				// and is attached to the ping Domain of the same tag.
				if (JsonRequestUtils.hasValue(mJSONObject, "img_read")) {
					JSONObject mReadList = mJSONObject.getJSONObject("img_read");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						ImageReadDomain imageReadDomain = null;
						Domain domain = null;
						for (int i = 0; i < idArray.length(); i++) {
							imageReadDomain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									imageReadDomain = new ImageReadDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										imageReadDomain
												.setScheme(mappingJSONObject
														.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										imageReadDomain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										imageReadDomain.setPort(mappingJSONObject
												.getString("Port"));
									}
									// Only the img_read section gives a missing Path the value
									// "/". The other sections leave Path unset.
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										imageReadDomain.setPath(mappingJSONObject
												.getString("Path"));
									} else {
										// 有些域名没有路径,当做根路径
										imageReadDomain.setPath("/");
									}

								}
							}
							domain = domains.get(idArray.getString(i));
							if (domain != null) {

								domain.setImageReadDomain(imageReadDomain);
							}
						}
					}

				}
				if (JsonRequestUtils.hasValue(mJSONObject, "img_upload")) {
					JSONObject mReadList = mJSONObject
							.getJSONObject("img_upload");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						ImageUploadDomain imageUploadDomain = null;
						Domain domain = null;
						for (int i = 0; i < idArray.length(); i++) {
							imageUploadDomain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									imageUploadDomain = new ImageUploadDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										imageUploadDomain
												.setScheme(mappingJSONObject
														.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										imageUploadDomain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										imageUploadDomain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										imageUploadDomain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain = domains.get(idArray.getString(i));
							if (domain != null) {

								domain.setImageUploadDomain(imageUploadDomain);
							}
						}
					}

				}
				if (JsonRequestUtils.hasValue(mJSONObject, "message")) {
					JSONObject mReadList = mJSONObject.getJSONObject("message");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						MessageDomain messageDomain = null;
						Domain domain = null;
						for (int i = 0; i < idArray.length(); i++) {
							messageDomain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									messageDomain = new MessageDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										messageDomain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										messageDomain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										messageDomain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										messageDomain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain = domains.get(idArray.getString(i));
							if (domain != null) {

								domain.setMessageDomain(messageDomain);
							}
						}
					}

				}

				if (JsonRequestUtils.hasValue(mJSONObject, "web")) {
					JSONObject mReadList = mJSONObject.getJSONObject("web");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						WebDomainEntry webDomainEntry = null;
						Domain domain = null;
						for (int i = 0; i < idArray.length(); i++) {
							webDomainEntry = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									webDomainEntry = new WebDomainEntry();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										webDomainEntry.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										webDomainEntry.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										webDomainEntry.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										webDomainEntry.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain = domains.get(idArray.getString(i));
							if (domain != null) {

								domain.setWebDomain(webDomainEntry);
							}
						}
					}

				}
				if (JsonRequestUtils.hasValue(mJSONObject, "school")) {
					JSONObject mReadList = mJSONObject.getJSONObject("school");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						SchoolDomain schoolDomain = null;
						Domain domain = null;
						for (int i = 0; i < idArray.length(); i++) {
							schoolDomain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									schoolDomain = new SchoolDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										schoolDomain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										schoolDomain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										schoolDomain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										schoolDomain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain = domains.get(idArray.getString(i));
							if (domain != null) {

								domain.setSchoolDomain(schoolDomain);
							}
						}
					}

				}
				if (JsonRequestUtils.hasValue(mJSONObject, "statistical")) {
					JSONObject mReadList = mJSONObject
							.getJSONObject("statistical");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						StatisticalDomain statisticalDomain = null;
						Domain domain = null;
						for (int i = 0; i < idArray.length(); i++) {
							statisticalDomain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									statisticalDomain = new StatisticalDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										statisticalDomain
												.setScheme(mappingJSONObject
														.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										statisticalDomain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										statisticalDomain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										statisticalDomain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain = domains.get(idArray.getString(i));
							if (domain != null) {

								domain.setStatisticalDomain(statisticalDomain);
							}
						}
					}

				}

				if (JsonRequestUtils.hasValue(mJSONObject, "game_statistic")) {
					JSONObject mReadList = mJSONObject
							.getJSONObject("game_statistic");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						// In the remaining sections the variable named domain holds the section
						// entry, and domain2 holds the Domain from the map.
						GameStatisticDomain domain = null;
						Domain domain2 = null;
						for (int i = 0; i < idArray.length(); i++) {
							domain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									domain = new GameStatisticDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										domain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										domain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										domain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										domain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain2 = domains.get(idArray.getString(i));
							if (domain2 != null) {

								domain2.setGame_StatisticDomain(domain);
							}
						}
					}

				}

				if (JsonRequestUtils.hasValue(mJSONObject, "gps_open")) {
					JSONObject mReadList = mJSONObject
							.getJSONObject("gps_open");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						GpsOpenDomain domain = null;
						Domain domain2 = null;
						for (int i = 0; i < idArray.length(); i++) {
							domain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									domain = new GpsOpenDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										domain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										domain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										domain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										domain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain2 = domains.get(idArray.getString(i));
							if (domain2 != null) {

								domain2.setGps_openDomain(domain);
							}
						}
					}

				}

				if (JsonRequestUtils.hasValue(mJSONObject, "img_boot")) {
					JSONObject mReadList = mJSONObject.getJSONObject("img_boot");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						ImgBootDomain domain = null;
						Domain domain2 = null;
						for (int i = 0; i < idArray.length(); i++) {
							domain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									domain = new ImgBootDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										domain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										domain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										domain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										domain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain2 = domains.get(idArray.getString(i));
							if (domain2 != null) {

								domain2.setImg_BootDomain(domain);
							}
						}
					}

				}

				if (JsonRequestUtils.hasValue(mJSONObject, "main-ssl")) {
					JSONObject mReadList = mJSONObject.getJSONObject("main-ssl");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						MainSslDomain domain = null;
						Domain domain2 = null;
						for (int i = 0; i < idArray.length(); i++) {
							domain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									domain = new MainSslDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										domain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										domain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										domain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										domain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain2 = domains.get(idArray.getString(i));
							if (domain2 != null) {

								domain2.setMainSSLDomain(domain);
							}
						}
					}

				}

				if (JsonRequestUtils.hasValue(mJSONObject, "coupon_help")) {
					JSONObject mReadList = mJSONObject
							.getJSONObject("coupon_help");
					final JSONArray idArray = mReadList.names();
					if (idArray != null) {
						CouponHelpDomain domain = null;
						Domain domain2 = null;
						for (int i = 0; i < idArray.length(); i++) {
							domain = null;

							if (JsonRequestUtils.hasValue(mReadList,
									idArray.getString(i))) {
								JSONArray mappingArray = mReadList
										.getJSONArray(idArray.getString(i));
								for (int j = 0; j < mappingArray.length(); j++) {
									JSONObject mappingJSONObject = mappingArray
											.getJSONObject(j);
									domain = new CouponHelpDomain();
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Scheme")) {
										domain.setScheme(mappingJSONObject
												.getString("Scheme"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Host")) {
										domain.setHost(mappingJSONObject
												.getString("Host"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Port")) {
										domain.setPort(mappingJSONObject
												.getString("Port"));
									}
									if (JsonRequestUtils.hasValue(
											mappingJSONObject, "Path")) {
										domain.setPath(mappingJSONObject
												.getString("Path"));
									}
								}
							}
							domain2 = domains.get(idArray.getString(i));
							if (domain2 != null) {

								domain2.setCouponHelpDomain(domain);
							}
						}
					}

				}

				// HashMap iteration order is not defined, so the returned list may be in a
				// different order from ping's tags.
				ArrayList<Domain> list = new ArrayList<Domain>();
				Set<String> keys = domains.keySet();
				Iterator<String> iter = keys.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Domain domain = domains.get(key);
					list.add(domain);

				}
				domainList.setTotal(1);
				domainList.setDomains(list);
			}

		} catch (Exception e) {
			// A failure also discards every Domain parsed so far, because setDomains is only
			// reached at the end of the success path.
			domainList.setTotal(0);
		}

		return domainList;

	}

	/**
	 * 修改密码
	 * 
	 * @return 服务器返回的结果，出错时为null
	 */
	public static String setPassword(int uid, String oldPassword, String newPassword) {
		// Building, sending and parsing all run inside one try, so a failure in any of them gives
		// the same result. parsePasswordResult alone decides what a reply means.
		String result;
		try {
			String jstr = JsonRequestUtils.buildAlterPasswordRequest(uid,
					oldPassword, newPassword);
			result = JsonRequestUtils.parsePasswordResult(HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr));
			AppLog.info("free", "setPassword  " + result);
		} catch (Exception e) {
			AppLog.debug("free", "setPassword " + e.toString());
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 判断用户是否需要注册
	 * 
	 * @param phone
	 * @param telcode
	 * @return 服务器返回的结果
	 */
	public static String checkRegistered(String phone, String telcode) {
		// Returns "socketError" when sending or reading throws IOException, and "Error" for any
		// other exception, such as a missing Command. Otherwise it returns the GETISREGISTER
		// Result as the text the server sent.
		String result = "socketError";
		try {

			// Build the request object.
			String jstr = JsonRequestUtils
					.buildIsRegisteredRequest(phone, telcode);
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETISREGISTER");
			String preResult = mJSONObject.getString("Result");
			result = preResult;

		} catch (IOException e) {

		} catch (Exception e) {

			AppLog.info("free", e.toString());
			result = "Error";
		}

		return result;
	}

	/**
	 * 批量获取用户信息
	 * 
	 * @param uids
	 */
	public static HashMap<Integer, Contact> getUsersInfoMap(int[] uids) {
		// Asks GETUSERSINFO for BaseInfo, LineInfo and Honour of the uids and maps each uid to its
		// Contact. An empty map means Result was not 1 or Data had no entries. null means an
		// exception occurred anywhere, even after some contacts were parsed.
		String jstr;

		String[] fields = { "BaseInfo", "LineInfo", "Honour" };
		HashMap<Integer, Contact> userInfoMap = new HashMap<Integer, Contact>();
		try {

			jstr = JsonRequestUtils.buildBatchUsersInfoRequest(uids, fields);

			// getVisitorList pairs each returned contact with the visitor record of the same uid.
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETUSERSINFO");
			if (mJSONObject.getInt("Result") == 1) {

				JSONObject mDataList = mJSONObject.getJSONObject("Data");
				final JSONArray idArray = mDataList.names();
				// Data is an object keyed by uid. Entries without BaseInfo are skipped, and
				// parseContact returns null when BaseInfo has no readable Uid, which skips that
				// entry too.
				if (idArray != null && idArray.length() != 0) {
					AppLog.info("free", "  usersInfo_array   " + idArray);

					for (int i = 0; i < idArray.length(); i++) {

						JSONObject itemJSONObject = mDataList
								.getJSONObject(idArray.getString(i));

						if (JsonRequestUtils.hasValue(itemJSONObject,
								"BaseInfo")) {
							JSONObject baseInfo = itemJSONObject
									.getJSONObject("BaseInfo");

							// noTime set to true makes parseContact skip RegisterTime.
							Contact user = parseContact(baseInfo, true);

							if (user != null) {

								if (JsonRequestUtils.hasValue(itemJSONObject,
										"LineInfo")) {
									JSONObject lineInfo = itemJSONObject
											.getJSONObject("LineInfo");
									if (JsonRequestUtils.hasValue(lineInfo, "Lat")) {

										user.setLat(lineInfo.getDouble("Lat"));

									}
									if (JsonRequestUtils.hasValue(lineInfo, "Lng")) {

										user.setLng(lineInfo.getDouble("Lng"));

									}
									if (JsonRequestUtils.hasValue(lineInfo, "City")) {

										user.setCity(lineInfo.getString("City"));

									}
									if (JsonRequestUtils
											.hasValue(lineInfo, "LastTm")) {

										user.setLastTm(lineInfo.getLong("LastTm"));

									}
									if (JsonRequestUtils
											.hasValue(lineInfo, "ShowTm")) {

										user.setShowTime(lineInfo
												.getString("ShowTm"));

									}

									if (JsonRequestUtils.hasValue(lineInfo,
											"ShowDistance")) {

										user.setServerDistance(lineInfo
												.getString("ShowDistance"));

									}

									if (JsonRequestUtils.hasValue(lineInfo, "DisP")) {

										// DisP may arrive as an empty string, and only non-empty
										// text is parsed. Non-numeric text throws
										// NumberFormatException, which ends the whole call with a
										// null map.
										if (!StringUtils.isEmpty(lineInfo
												.getString("DisP"))) {
						                    user.setDistancePamra(Double.parseDouble(lineInfo
                                                    .getString("DisP")));
										}

									}

								}

								if (JsonRequestUtils.hasValue(itemJSONObject,
										"Honour")) {
									JSONArray LifeArray = itemJSONObject
											.getJSONArray("Honour");

									if (LifeArray != null
											&& LifeArray.length() != 0) {

										// Only the first Honour element is used. It overrides any
										// Honour that parseContact read from BaseInfo.
										int honour = LifeArray.getInt(0);

										user.setHonour(honour);

									}

								}
								// The key is the uid inside BaseInfo, not the Data key. Two
								// entries with the same uid keep the later one.
								userInfoMap.put(user.getUid(), user);
							}

						}

					}

				}
			}

		} catch (Exception e) {

			AppLog.debug("free", "getUserInfoMore    :" + e.getMessage());
			userInfoMap = null;
			e.printStackTrace();
		}

		return userInfoMap;
	}

	/**
	 * 批量获取用户的基本信息
	 * 
	 * @param uids
	 */
	public static HashMap<Integer, Contact> getUsersBaseInfo(int[] uids) {
		// Sends the same request as getUsersInfoMap but asks only for BaseInfo, so contacts carry
		// no location and no Honour array value. It also returns null on an exception and an empty
		// map when Result is not 1.
		String jstr;

		String[] fields = { "BaseInfo" };
		HashMap<Integer, Contact> userInfoMap = new HashMap<Integer, Contact>();
		try {

			jstr = JsonRequestUtils.buildBatchUsersInfoRequest(uids, fields);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETUSERSINFO");
			if (mJSONObject.getInt("Result") == 1) {

				JSONObject mDataList = mJSONObject.getJSONObject("Data");
				final JSONArray idArray = mDataList.names();
				if (idArray != null && idArray.length() != 0) {
					AppLog.info("free", "  usersInfo_array   " + idArray);

					for (int i = 0; i < idArray.length(); i++) {

						JSONObject itemJSONObject = mDataList
								.getJSONObject(idArray.getString(i));

						if (JsonRequestUtils.hasValue(itemJSONObject,
								"BaseInfo")) {
							JSONObject baseInfo = itemJSONObject
									.getJSONObject("BaseInfo");

							Contact user = parseContact(baseInfo, true);

							if (user != null) {
								userInfoMap.put(user.getUid(), user);
							}

						}

					}

				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			userInfoMap = null;
		}

		return userInfoMap;
	}

	/**
	 * Returns a raw map from Integer uid to Integer time, read from the GETUSERACTTM data array.
	 * Result is not checked. The map is empty when data is absent, and it holds the pairs read
	 * before any exception.
	 */
	public static HashMap getUserActTimes(final String[] uids2) {
		String jstr;

		HashMap uid_Act = new HashMap();
		try {

			jstr = JsonRequestUtils.buildUserActivityTimeRequest(uids2);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETUSERACTTM");

			if (JsonRequestUtils.hasValue(mJSONObject, "data")) {

				JSONArray JSONArray_list = mJSONObject.getJSONArray("data");
				for (int i = 0; i < JSONArray_list.length(); i++) {

					JSONObject JSONObject_temp = JSONArray_list
							.getJSONObject(i);
					final int uid = JSONObject_temp.getInt("uid");
					final int time = JSONObject_temp.getInt("time");

					uid_Act.put(uid, time);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return uid_Act;
	}

	/**
	 * 批量获取用户信息
	 * 
	 * @param uids
	 */
	public static ArrayList<Contact> getUsersInfoList(int[] uids) {
		// List form of getUsersInfoMap, with the same fields and merge rules. Contacts come in the
		// order names() returns the Data keys, and the result is null on an exception.
		// getVisitorList treats both null and an empty list as "no contacts".
		String jstr;

		String[] fields = { "BaseInfo", "LineInfo", "Honour" };
		ArrayList<Contact> userInfoMap = new ArrayList<Contact>();
		try {

			jstr = JsonRequestUtils.buildBatchUsersInfoRequest(uids, fields);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETUSERSINFO");
			if (mJSONObject.getInt("Result") == 1) {

				JSONObject mDataList = mJSONObject.getJSONObject("Data");
				final JSONArray idArray = mDataList.names();
				if (idArray != null && idArray.length() != 0) {

					for (int i = 0; i < idArray.length(); i++) {

						JSONObject itemJSONObject = mDataList
								.getJSONObject(idArray.getString(i));

						if (JsonRequestUtils.hasValue(itemJSONObject,
								"BaseInfo")) {
							JSONObject baseInfo = itemJSONObject
									.getJSONObject("BaseInfo");

							Contact user = parseContact(baseInfo, true);

							if (user != null) {

								if (JsonRequestUtils.hasValue(itemJSONObject,
										"LineInfo")) {
									JSONObject lineInfo = itemJSONObject
											.getJSONObject("LineInfo");
									if (JsonRequestUtils.hasValue(lineInfo, "Lat")) {

										user.setLat(lineInfo.getDouble("Lat"));

									}
									if (JsonRequestUtils.hasValue(lineInfo, "Lng")) {

										user.setLng(lineInfo.getDouble("Lng"));

									}
									if (JsonRequestUtils.hasValue(lineInfo, "City")) {

										user.setCity(lineInfo.getString("City"));

									}
									if (JsonRequestUtils
											.hasValue(lineInfo, "LastTm")) {

										user.setLastTm(lineInfo.getLong("LastTm"));

									}
									if (JsonRequestUtils
											.hasValue(lineInfo, "ShowTm")) {

										user.setShowTime(lineInfo
												.getString("ShowTm"));

									}

									if (JsonRequestUtils.hasValue(lineInfo,
											"ShowDistance")) {

										user.setServerDistance(lineInfo
												.getString("ShowDistance"));

									}

									if (JsonRequestUtils.hasValue(lineInfo, "DisP")) {

										if (!StringUtils.isEmpty(lineInfo
												.getString("DisP"))) {
						                    user.setDistancePamra(Double.parseDouble(lineInfo
                                                    .getString("DisP")));
										}

									}

								}

								if (JsonRequestUtils.hasValue(itemJSONObject,
										"Honour")) {
									JSONArray LifeArray = itemJSONObject
											.getJSONArray("Honour");

									if (LifeArray != null
											&& LifeArray.length() != 0) {

										int honour = LifeArray.getInt(0);

										user.setHonour(honour);

									}

								}
								userInfoMap.add(user);
							}

						}

					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.info("free", "getUserInfoMore    :" + e.getMessage());
			userInfoMap = null;
		}

		return userInfoMap;
	}

	/*
	 * 获取用户的LineInfo
	 */
	public static GeoLocation getLineInfo(int uid) {
		// Reads LineInfo for one uid into a GeoLocation. result is 0 when Result is 0 or on an
		// exception, and 1 otherwise. City is not read here. If Data holds several entries, later
		// ones overwrite earlier fields, and keys missing from a later entry keep the earlier
		// values.
		GeoLocation lineInfo = new GeoLocation();
		try {

			String jstr = JsonRequestUtils.buildLineInfoRequest(uid);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETUSERSINFO");
			if (mJSONObject.getInt("Result") == 0) {

				lineInfo.setResult(0);

			} else {

				JSONObject mDataList = mJSONObject.getJSONObject("Data");
				final JSONArray idArray = mDataList.names();
				if (idArray != null && idArray.length() != 0) {
					AppLog.info("free", "  usersInfo_array   " + idArray);

					for (int i = 0; i < idArray.length(); i++) {

						JSONObject itemJSONObject = mDataList
								.getJSONObject(idArray.getString(i));

						if (JsonRequestUtils.hasValue(itemJSONObject,
								"LineInfo")) {
							JSONObject obj = itemJSONObject
									.getJSONObject("LineInfo");
							if (JsonRequestUtils.hasValue(obj, "Lat")) {

								lineInfo.setLat(obj.getDouble("Lat"));

							}
							if (JsonRequestUtils.hasValue(obj, "Lng")) {

								lineInfo.setLng(obj.getDouble("Lng"));

							}
							// LastTm is read as a long, the same type used for Contact.setLastTm
							// elsewhere in this class.
							if (JsonRequestUtils.hasValue(obj, "LastTm")) {

								lineInfo.setLastTm(obj.getLong("LastTm"));

							}
							if (JsonRequestUtils.hasValue(obj, "ShowTm")) {

								lineInfo.setShowTime(obj.getString("ShowTm"));

							}
							if (JsonRequestUtils.hasValue(obj, "ShowDistance")) {

								lineInfo.setServerDistance(obj
										.getString("ShowDistance"));

							}
							if (JsonRequestUtils.hasValue(obj, "DisP")) {

								if (!StringUtils.isEmpty(obj.getString("DisP"))) {
									lineInfo.setDistancePamra(Double.parseDouble(obj
											.getString("DisP")));
								}

							}
						}

					}

				}
				lineInfo.setResult(1);
			}

		} catch (Exception e) {
			AppLog.info("free", "getLineInfo  :" + e.toString());
			lineInfo.setResult(0);
			e.printStackTrace();
		}

		return lineInfo;
	}

	/**
	 * 获取用户的信息，包括足迹和LineInfo
	 * 
	 * @param uid
	 * @param asset
	 * @param context
	 * @return 出错时为null
	 */
	public static ContactDetail getUserInfoBeta(int uid, String asset,
			Context context) {
		String jstr;
		// One reply carries three command objects. GETUSERINFO_BETA gives the contact and
		// ChangeTime, GETFOOTPRINT gives the footprints, and GETUSERSINFO gives line info that is
		// merged in afterwards. All three are required: if one is missing, the whole call returns
		// null even though earlier parts were parsed.
		ContactDetail joinRequestUserResult = new ContactDetail();

		try {

			jstr = JsonRequestUtils.buildUserInfoRequest(uid, asset);
			AppLog.verbose("GetUserInfoBetaResult", "--- jstr --- " + jstr);
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject commandObj = jso.getJSONObject("Command");

			JSONObject userInfoObj = commandObj.getJSONObject("GETUSERINFO_BETA");
			AppLog.info("GetUserInfoBetaResult", "--- commandObj --- "
					+ commandObj.toString());

			int result = userInfoObj.getInt("Result");

			if (result == 1) {
				// index holds the Result and type holds ChangeTime. parseContact with noTime false
				// also reads RegisterTime, and a null from it skips the merge below.
				joinRequestUserResult.setIndex(result);
				joinRequestUserResult.setType(userInfoObj.getInt("ChangeTime"));
				joinRequestUserResult.setContact(parseContact(
						userInfoObj.getJSONObject("UserInfo"), false));

			} else {
				joinRequestUserResult.setIndex(result);
			}

			JSONObject footObj = commandObj.getJSONObject("GETFOOTPRINT");
			if (footObj.getInt("Result") == 1) {
				JSONArray footJsonArray = footObj.getJSONArray("FootPrint");
				joinRequestUserResult.setViews(parseFootPrints(footJsonArray));
			}
			JSONObject lineObj = commandObj.getJSONObject("GETUSERSINFO");
			AppLog.info("GetUserInfoBetaResult", lineObj.toString());
			// The merge needs a contact. When parseContact failed, the contact stays null while
			// views may still be filled.
			if (lineObj.getInt("Result") == 1
					&& joinRequestUserResult.getContact() != null) {
				List<Contact> list = new ArrayList<Contact>();
				list.add(joinRequestUserResult.getContact());
				// mergeLineInfo updates the list in place and returns it, so data.get(0) is the
				// same contact, now carrying line info, Honour and the joined AddrInfo text.
				List<Contact> data = mergeLineInfo(lineObj.getJSONObject("Data"), list);
				// fillSchoolAndJob receives the Context and runs only when the merge ran.
				ContactInfoFiller.fillSchoolAndJob(data.get(0), context);
				joinRequestUserResult.setContact(data.get(0));
			}

			return joinRequestUserResult;

		} catch (Exception e) {
            e.printStackTrace();
			AppLog.debug("free", "getUserInfoBeta   :" + e.getMessage());
			return null;
		}

	}

	/*
	 * 获取FootPrint
	 */
	public static List<ContactView> parseFootPrints(JSONArray footJSONArray) {
		// Builds one ContactView per entry, taking its fields from Country and Flag. A null or
		// empty array gives an empty list. An exception part way returns the entries parsed so
		// far.
		List<ContactView> mFootPrintList = new ArrayList<ContactView>();

		if (footJSONArray == null || footJSONArray.length() == 0) {

			return mFootPrintList;
		}

		try {

			AppLog.info("getFootPrint", "JSONArray  :" + footJSONArray.toString());
			for (int i = 0; i < footJSONArray.length(); i++) {

				final JSONObject itemJSONObject = footJSONArray.optJSONObject(i);
				final ContactView item = new ContactView();

				if (JsonRequestUtils.hasValue(itemJSONObject, "Country")) {
					String DName = itemJSONObject.getString("Country");
					item.setCountry(DName);
				}

				if (JsonRequestUtils.hasValue(itemJSONObject, "Flag")) {
					String CName = itemJSONObject.getString("Flag");
					item.setFlag(CName);
				}

				mFootPrintList.add(item);

			}
		} catch (Exception e) {

			e.printStackTrace();

			AppLog.info("getFootPrint", "getUserInfo  :" + e.getMessage());
		}

		return mFootPrintList;
	}

	/*
	 * 解析访客列表
	 */
	public static List<ContactRecord> parseVisitors(JSONArray footJSONArray) {
		// Turns visitor entries into ContactRecords stored in generic fields: kind holds Uid,
		// label holds HeadPic, value holds NickName, and time holds Tm. getVisitorList depends on
		// kind holding the uid. A parse error stops the loop and returns the records built before
		// it.
		List<ContactRecord> mFootPrintList = new ArrayList<ContactRecord>();

		if (footJSONArray == null || footJSONArray.length() == 0) {

			return mFootPrintList;
		}

		try {

			AppLog.verbose("getVisitorInfo", "JSONArray  :" + footJSONArray.toString());
			for (int i = 0; i < footJSONArray.length(); i++) {

				final JSONObject itemJSONObject = footJSONArray.optJSONObject(i);
				final ContactRecord item = new ContactRecord();

				if (JsonRequestUtils.hasValue(itemJSONObject, "Uid")) {
					int uid = itemJSONObject.getInt("Uid");
					item.setKind(uid);
				}

				if (JsonRequestUtils.hasValue(itemJSONObject, "HeadPic")) {
					String CName = itemJSONObject.getString("HeadPic");
					item.setLabel(CName);
				}

				if (JsonRequestUtils.hasValue(itemJSONObject, "NickName")) {
					String late = itemJSONObject.getString("NickName");
					item.setValue(late);
				}
				if (JsonRequestUtils.hasValue(itemJSONObject, "Tm")) {
					long late = itemJSONObject.getLong("Tm");
					item.setTime(late);
				}

				mFootPrintList.add(item);

			}
		} catch (Exception e) {

			e.printStackTrace();

			AppLog.info("getFootPrint", "getUserInfo  :" + e.getMessage());
		}

		return mFootPrintList;
	}

	/*
	 * 把LineINFO合并到联系人列表
	 */
	public static List<Contact> mergeLineInfo(JSONObject dataObj,
			List<Contact> mlists) throws JSONException {

		// For each Data entry whose LineInfo Uid matches a contact in mlists, writes location,
		// times, distance, the first Honour element and a joined address into that contact. The
		// contacts are changed in place and the same list is returned.
		final JSONArray idArray = dataObj.names();
		// Empty Data returns the input list unchanged, with no contact touched.
		if (idArray == null || idArray.length() == 0) {

			return mlists;
		}

		AppLog.info("free", "  usersInfo_array   " + idArray);

		for (int i = 0; i < idArray.length(); i++) {

			JSONObject itemJSONObject = dataObj.getJSONObject(idArray
					.getString(i));
			if (JsonRequestUtils.hasValue(itemJSONObject, "LineInfo")) {

				JSONObject obj = itemJSONObject.getJSONObject("LineInfo");
				// A LineInfo without Uid keeps typeId 0, which matches only a contact whose uid is
				// 0.
				int typeId = 0;
				if (JsonRequestUtils.hasValue(obj, "Uid")) {
					typeId = obj.getInt("Uid");
				}

				// The break after the first match means that when mlists holds a uid twice, only
				// the first contact with it is updated.
				for (int j = 0; j < mlists.size(); j++) {
					int uid = mlists.get(j).getUid();
					if (typeId == uid) {
						if (JsonRequestUtils.hasValue(obj, "Lat")) {

							mlists.get(j).setLat(obj.getDouble("Lat"));

						}
						if (JsonRequestUtils.hasValue(obj, "Lng")) {

							mlists.get(j).setLng(obj.getDouble("Lng"));

						}
						if (JsonRequestUtils.hasValue(obj, "City")) {

							mlists.get(j).setCity(obj.getString("City"));

						}

						if (JsonRequestUtils.hasValue(obj, "LastTm")) {

							mlists.get(j).setLastTm(obj.getLong("LastTm"));

						}

						// Honour and AddrInfo are read from the Data entry itself, not from its
						// LineInfo object.
						if (JsonRequestUtils.hasValue(itemJSONObject, "Honour")) {
							JSONArray LifeArray = itemJSONObject
									.getJSONArray("Honour");

							if (LifeArray != null && LifeArray.length() != 0) {

								int honour = LifeArray.getInt(0);

								mlists.get(j).setHonour(honour);

							}

						}

						if (JsonRequestUtils
								.hasValue(itemJSONObject, "AddrInfo")) {
							JSONArray JSONArray = itemJSONObject
									.getJSONArray("AddrInfo");

							if (JSONArray != null && JSONArray.length() != 0) {
								// Addresses are joined with ", ": entries whose addr values are
								// "A" and "B" give "A, B". A non-object entry makes the cast throw
								// ClassCastException, which leaves this method because it catches
								// nothing.
								String address = "";
								int length = JSONArray.length();
								for (int k = 0; k < length; k++) {
									JSONObject pJSONObject = (JSONObject) JSONArray
											.opt(k);
									if (k == 0) {
										address = pJSONObject
												.getString("addr");

									} else {
										address = address + ", "
												+ pJSONObject.getString("addr");
									}

								}
								// trim removes only outer whitespace; the separators between parts
								// stay.
								String resultAddr = address.trim();

								mlists.get(j).setAddress(resultAddr);

							}

						}
						if (JsonRequestUtils.hasValue(obj, "ShowTm")) {

							mlists.get(j).setShowTime(obj.getString("ShowTm"));

						}

						if (JsonRequestUtils.hasValue(obj, "ShowDistance")) {

							mlists.get(j).setServerDistance(
									obj.getString("ShowDistance"));

						}

						if (JsonRequestUtils.hasValue(obj, "DisP")) {

							if (!StringUtils.isEmpty(obj.getString("DisP"))) {
			                    mlists.get(j).setDistancePamra(Double.parseDouble(obj
                                        .getString("DisP")));
							}

						}

						break;
					}

				}

			}

		}

		return mlists;
	}

	/*
	 * 更新活跃时间
	 */
	public static int updateActiveTime(final long time) {
		// Reports the time with UPDATEACTTIME and returns the raw Result. 0 is returned both for a
		// Result of 0 and for any exception.
		int resultInt = 0;

		try {

			String jstr = JsonRequestUtils.buildUpdateActTimeRequest(time);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("UPDATEACTTIME");
			int result = mJSONObject.getInt("Result");
			resultInt = result;

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.info("free", "updateCTime  :" + e.getMessage());
		}

		return resultInt;

	}

	/*
	 * 解析用户信息，noTime为true时不解析注册时间
	 */
	public static Contact parseContact(JSONObject userInfo, boolean noTime) {

		// userInfo must not be null. This toString runs before the try, so a null argument throws
		// NullPointerException to the caller instead of returning null.
		AppLog.info("userInfo_obj",  userInfo.toString());
		try {
			// Only Uid is mandatory. Any exception, such as a missing Uid or a non-numeric Pet,
			// returns null rather than a partly filled contact.
			final Contact user = new Contact();

			user.setUid(userInfo.getInt("Uid"));

			if (JsonRequestUtils.hasValue(userInfo, "UserId")) {
				// UserId is passed through EncryptionUtil.decrypt before it is stored.
				user.setUserId(EncryptionUtil.decrypt(userInfo.getString("UserId")));
			}

			FullName name = new FullName();
			if (JsonRequestUtils.hasValue(userInfo, "FirstName")) {

				name.setFirstName(userInfo.getString("FirstName").trim());
			}
			if (JsonRequestUtils.hasValue(userInfo, "LastName")) {

				name.setLastName(userInfo.getString("LastName").trim());
			}

			// When FullName's text is empty, the display name falls back to AppUtils.maskNumber of
			// the decrypted user id.
			if (name.toString().equals("")) {
				user.setFinalName(AppUtils.maskNumber(user.getUserId()));
			} else {
				user.setFinalName(name.toString());
			}

			if (JsonRequestUtils.hasValue(userInfo, "Initialization")) {

				user.setInitialization(userInfo.getInt("Initialization"));
			} else {
				// A missing Initialization is stored as 0 explicitly, not left at the field
				// default.
				user.setInitialization(0);

			}

			if (JsonRequestUtils.hasValue(userInfo, "HeadPic")) {

				user.setHeadPic(userInfo.getString("HeadPic"));
			}

			if (JsonRequestUtils.hasValue(userInfo, "TelCode")) {

				user.setTelcode(userInfo.getString("TelCode"));

			}

			// A fresh ConcurrentHashMap is set before the optional ids are added, so every contact
			// returned from here has a non-null map.
			user.setOauthApiId(new ConcurrentHashMap<Integer, Long>());

			// 添加Weibo
			if (JsonRequestUtils.hasValue(userInfo, "WeiboUid")
					&& userInfo.getString("WeiboUid").equals("") == false) {

				// WeiboUid is stored under key 3 and FacebookUid under key 6. An empty string
				// skips the entry, and non-numeric text makes getLong throw, so the whole parse
				// returns null.
				user.getOauthApiId().put(3,
						userInfo.getLong("WeiboUid"));
			}

			// 添加Facebook
			if (JsonRequestUtils.hasValue(userInfo, "FacebookUid")
					&& userInfo.getString("FacebookUid").equals("") == false) {

				user.getOauthApiId().put(6,
						userInfo.getLong("FacebookUid"));
			}

			if (JsonRequestUtils.hasValue(userInfo, "Birthday")) {

				String birthday = userInfo.getString("Birthday");
				if (birthday != null && !birthday.equals("")) {
					// Birthday goes through DateUtil.parseIsoDate. An empty string is skipped.
					Date birthdayDate = DateUtil.parseIsoDate(birthday);
					user.setBirthDate(birthdayDate);
				}
			}

			if (JsonRequestUtils.hasValue(userInfo, "Sex")) {

				user.setGender(userInfo.getInt("Sex"));
			}

			if (JsonRequestUtils.hasValue(userInfo, "Sign")) {

				user.setDescription(userInfo.getString("Sign"));
			}
			if (JsonRequestUtils.hasValue(userInfo, "Job")) {

				user.setEmployment(userInfo.getInt("Job"));
			}
			if (JsonRequestUtils.hasValue(userInfo, "VNum")) {

				user.setViewCount(userInfo.getLong("VNum"));
			}
			if (JsonRequestUtils.hasValue(userInfo, "XPid")) {

				user.setMiriliaId(userInfo.getLong("XPid"));
			}

			if (JsonRequestUtils.hasValue(userInfo, "Status")) {

				user.setStatus(userInfo.getInt("Status"));
			}
			if (JsonRequestUtils.hasValue(userInfo, "School")) {
				user.setSchool(userInfo.getInt("School"));

			}
			if (JsonRequestUtils.hasValue(userInfo, "Honour")) {

				user.setHonour(userInfo.getInt("Honour"));
			}

			if (JsonRequestUtils.hasValue(userInfo, "HBackGround")) {

				user.setBackGround(userInfo.getString("HBackGround"));
			}

			if (JsonRequestUtils.hasValue(userInfo, "Marriage")) {

				user.setAffectionState(userInfo.getInt("Marriage"));
			}
			if (JsonRequestUtils.hasValue(userInfo, "Pet")) {
				if (!TextUtils.isEmpty(userInfo.getString("Pet"))) {
					// Pet, Eat, Smoke, Religion and Educ may arrive as empty strings. They are
					// read as text and converted with Integer.valueOf only when non-empty. "2"
					// becomes 2, but "a" throws and fails the whole parse.
					user.setPetState(Integer.valueOf(userInfo.getString("Pet")));
				}

			}
			if (JsonRequestUtils.hasValue(userInfo, "Eat")) {
				if (!TextUtils.isEmpty(userInfo.getString("Eat"))) {

					user.setDietaryState(Integer.valueOf(userInfo
							.getString("Eat")));
				}
			}
			if (JsonRequestUtils.hasValue(userInfo, "PwdExists")) {
				if (!TextUtils.isEmpty(userInfo.getString("PwdExists"))) {

					// PwdExists is checked as text, but getInt also accepts a numeric string such
					// as "1".
					user.setPwdExists(userInfo.getInt("PwdExists"));
				}
			}

			if (JsonRequestUtils.hasValue(userInfo, "Smoke")) {
				if (!TextUtils.isEmpty(userInfo.getString("Smoke"))) {

					user.setSmokeState(Integer.valueOf(userInfo
							.getString("Smoke")));
				}

			}
			if (JsonRequestUtils.hasValue(userInfo, "Religion")) {
				if (!TextUtils.isEmpty(userInfo.getString("Religion"))) {

					user.setReligionState(Integer.valueOf(userInfo
							.getString("Religion")));
				}
			}
			if (JsonRequestUtils.hasValue(userInfo, "Educ")) {
				if (!TextUtils.isEmpty(userInfo.getString("Educ"))) {

					user.setEducationState(Integer.valueOf(userInfo
							.getString("Educ")));
				}
			}

			if (JsonRequestUtils.hasValue(userInfo, "LookingFor")) {

				user.setLookingforState(userInfo.getInt("LookingFor"));
			}
			if (JsonRequestUtils.hasValue(userInfo, "FacebookInfo")) {
				if (!TextUtils.isEmpty(userInfo.getString("FacebookInfo"))) {

					// FacebookInfo holds a JSON document inside a string, so it is parsed a second
					// time before FacebookInfo.toFacebookInfo converts it.
					user.setFacebookInfo((FacebookInfo.toFacebookInfo(new JSONObject(
							userInfo.getString("FacebookInfo")))));
				}
			}
			// UTP, Fans
			AppLog.verbose("PublicAccount", "userInfo_obj=" + userInfo.toString());

			if (JsonRequestUtils.hasValue(userInfo, "UTP")) {

				int utp = userInfo.getInt("UTP");
				AppLog.verbose("PublicAccount", "utp=" + utp);
				user.setUtp(utp);
			}
			if (JsonRequestUtils.hasValue(userInfo, "Fans")) {

				// Fans, Feeds and Follows are nested objects whose num field holds the count.
				// parseFriendContacts instead reads the same keys as plain ints.
				JSONObject fan = userInfo.getJSONObject("Fans");
				AppLog.verbose("num", "fansnum : " + fan.toString());
				user.setFansNum(fan.getInt("num"));

			}
			if (JsonRequestUtils.hasValue(userInfo, "Feeds")) {

				JSONObject feeds = userInfo.getJSONObject("Feeds");
				AppLog.verbose("num", "feedsnum : " + feeds.toString());
				user.setFeedNum(feeds.getInt("num"));

			}

			if (JsonRequestUtils.hasValue(userInfo, "Follows")) {
				JSONObject follows = userInfo.getJSONObject("Follows");
				AppLog.verbose("num", "follownum : " + follows.toString());
				user.setFollowingNum(follows.getInt("num"));

			}

			// RegisterTime is read as an int only when noTime is false. getUsersInfoMap,
			// getUsersBaseInfo and getUsersInfoList pass true, and getUserInfoBeta passes false.
			if (!noTime) {
				if (JsonRequestUtils.hasValue(userInfo, "RegisterTime")) {

					user.setRegisterTime(userInfo.getInt("RegisterTime"));
				}

			}
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.info("free", "getUserInfo  :" + e.getMessage());
			return null;
		}

	}

	/**
	 * 修改用户信息
	 * 
	 * @param contact
	 * @return 出错时为null
	 */
	public static Span editUserInfoBeta(Contact contact) {
		// Sends EDITUSERINFO_BETA built from the contact. start holds the Result and, when it is
		// 1, end holds ChangeTime.
		Span editResult;
		try {
			editResult = new Span();
			String jstr = JsonRequestUtils.buildEditUserInfoRequest(contact);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("EDITUSERINFO_BETA");
			int result = mJSONObject.getInt("Result");
			if (result == 1) {
				editResult.setStart(result);
				editResult.setEnd(mJSONObject.getInt("ChangeTime"));
			} else {
				editResult.setStart(result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.debug("free", "editUserInfoBeta  :" + e.getMessage());
			editResult = null;
		}

		return editResult;
	}

	/**
	 * 修改头像并发布Feed
	 * 
	 * @return 出错时为null
	 */
	public static PushStatus changeHeadPicAndPushFeed(String headPic, FeedItem feed,
			String message) {
		try {
			// One request changes the head picture and posts a feed. The EDITUSERINFO_BETA and
			// ADDFEED Results are copied unchanged into headPicStatus and pushFeedResult. A reply
			// that lacks either object returns null, even if the other part succeeded.
			PushStatus pushStatus = new PushStatus();
			String jstr = JsonRequestUtils.buildChangeHeadPicRequest(headPic,
					feed, message);

			// Unlike the other calls, this one posts through OkHttp.
			JSONObject jso = HttpHelper.postJsonOkHttp(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			int editResult = mJSONObject.getJSONObject("EDITUSERINFO_BETA")
					.getInt("Result");
			if (editResult == 1) {
				pushStatus.setHeadPicStatus(editResult);
			} else {
				pushStatus.setHeadPicStatus(editResult);
			}
			int feedResult = mJSONObject.getJSONObject("ADDFEED").getInt(
					"Result");
			if (feedResult == 1) {
				pushStatus.setPushFeedResult(feedResult);
			} else {
				pushStatus.setPushFeedResult(feedResult);
			}
			AppLog.info("changeHeadPicAndPushFeed",
					"changeHeadPicAndPushFeedResult  :" + pushStatus);
			return pushStatus;

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.info("changeHeadPicAndPushFeed", "changeHeadPicAndPushFeed  :"
					+ e.getMessage());
			return null;
		}
	}

	/**
	 * Send friend request.
	 * 
	 * @param mUid
	 * @param contactId
	 * @param ups_json
	 * @return result
	 */

	public static Integer sendFriendRequest(final int mUid, final long contactId,
			String ups_json) {
		// Returns the boxed FRIEND_REQUEST Result. 0 stands for both a zero Result and any
		// exception.
		Integer resultInt = 0;
		try {

			String jstr = JsonRequestUtils.buildFriendRequest(mUid, contactId,
					ups_json);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("FRIEND_REQUEST");
			int result = mJSONObject.getInt("Result");
			resultInt = result;

		} catch (Exception e) {
			AppLog.debug("free", "friendRequest " + e.toString());

			e.printStackTrace();
		}

		return resultInt;

	}

	/*
	 * 解析推送好友列表
	 */
	public static List<ContactStats> parseUserNames(
			JSONArray serviceNamesJSONArray) throws JSONException {

		// A null or empty array returns null, not an empty list, so getPushFriends may store null
		// records.
		if (serviceNamesJSONArray == null || serviceNamesJSONArray.length() == 0) {

			return null;
		}

		// Each entry is stored in generic ContactStats fields: label holds UserName, description
		// holds HeadPic, messageCount holds Id, and unreadCount holds IdType.
		List<ContactStats> user_names = new ArrayList<ContactStats>();

		for (int i = 0; i < serviceNamesJSONArray.length(); i++) {

			ContactStats userName = new ContactStats();

			JSONObject JSONObject = (JSONObject) serviceNamesJSONArray
					.opt(i);

			if (JsonRequestUtils.hasValue(JSONObject, "UserName")) {
				String UserName = JSONObject.getString("UserName");
				userName.setLabel(UserName);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "HeadPic")) {
				String HeadPic = JSONObject.getString("HeadPic");
				userName.setDescription(HeadPic);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "Id")) {
				int Id = JSONObject.getInt("Id");
				userName.setMessageCount(Id);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "IdType")) {
				int IdType = JSONObject.getInt("IdType");
				userName.setUnreadCount(IdType);

			}

			user_names.add(userName);

		}
		return user_names;
	}

	/*
	 * 解析好友列表
	 */
	public static List<Contact> parseFriendList(
			JSONArray serviceNamesJSONArray) throws JSONException {

		// A null or empty array returns null. Each entry becomes a Contact with its uid from Fuid
		// and its user id decrypted from FuserId. The name comes from FirstName1 and LastName1 and
		// falls back to the decrypted user id, which, unlike in parseContact, is not masked. A
		// type mismatch throws JSONException to the caller.
		if (serviceNamesJSONArray == null || serviceNamesJSONArray.length() == 0) {

			return null;
		}

		List<Contact> contactBriefInfos = new ArrayList<Contact>();

		for (int i = 0; i < serviceNamesJSONArray.length(); i++) {

			Contact obj = new Contact();

			JSONObject itemObj = (JSONObject) serviceNamesJSONArray.opt(i);

			if (JsonRequestUtils.hasValue(itemObj, "FriendId")) {

				obj.setFriendId(itemObj.getLong("FriendId"));

			}

			if (JsonRequestUtils.hasValue(itemObj, "Fuid")) {

				obj.setUid(itemObj.getInt("Fuid"));

			}

			if (JsonRequestUtils.hasValue(itemObj, "FuserId")) {

				obj.setUserId(EncryptionUtil.decrypt(itemObj.getString("FuserId")));

			}

			if (JsonRequestUtils.hasValue(itemObj, "Status")) {

				obj.setStatus(itemObj.getInt("Status"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "TelCode")) {

				obj.setTelcode(itemObj.getString("TelCode"));

			}

			if (JsonRequestUtils.hasValue(itemObj, "HeadPic")) {

				obj.setHeadPic(itemObj.getString("HeadPic"));
			}

			FullName name = new FullName();

			if (JsonRequestUtils.hasValue(itemObj, "FirstName1")) {

				name.setFirstName(itemObj.getString("FirstName1"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "LastName1")) {

				name.setLastName(itemObj.getString("LastName1"));
			}

			if (name.toString().equals("")) {
				obj.setFinalName(obj.getUserId());
			} else {
				obj.setFinalName(name.toString());
			}

			if (JsonRequestUtils.hasValue(itemObj, "HBackGround")) {

				obj.setBackGround(itemObj.getString("HBackGround"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Birthday")) {

				String birthday = itemObj.getString("Birthday");
				if (birthday != null && !birthday.equals("")) {
					Date birthdayDate = DateUtil.parseIsoDate(birthday);
					obj.setBirthDate(birthdayDate);
				}
			}
			if (JsonRequestUtils.hasValue(itemObj, "Job")) {

				obj.setEmployment(itemObj.getInt("Job"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Sex")) {

				obj.setGender(itemObj.getInt("Sex"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Sign")) {

				obj.setDescription(itemObj.getString("Sign"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "VNum")) {

				obj.setViewCount(itemObj.getLong("VNum"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "XPid")) {

				obj.setMiriliaId(itemObj.getLong("XPid"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "RegisterTime")) {

				// RegisterTime arrives as a date string. It is parsed by
				// DateUtil.parseDateFlexible and stored as the Date's getTime value in
				// milliseconds.
				long registerTime = DateUtil.parseDateFlexible(
						itemObj.getString("RegisterTime")).getTime();
				obj.setRegisterTime(registerTime);

			}

			if (JsonRequestUtils.hasValue(itemObj, "Marriage")) {

				obj.setAffectionState(itemObj.getInt("Marriage"));
			}
			// Pet and the other state keys are read here with getInt, so an empty string throws
			// JSONException instead of being skipped as in parseContact.
			if (JsonRequestUtils.hasValue(itemObj, "Pet")) {

				obj.setPetState(itemObj.getInt("Pet"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Eat")) {

				obj.setDietaryState(itemObj.getInt("Eat"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Smoke")) {

				obj.setSmokeState(itemObj.getInt("Smoke"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Religion")) {

				obj.setReligionState(itemObj.getInt("Religion"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Educ")) {

				obj.setEducationState(itemObj.getInt("Educ"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "LookingFor")) {

				obj.setLookingforState(itemObj.getInt("LookingFor"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "UTP")) {

				obj.setUtp(itemObj.getInt("UTP"));
			}

			contactBriefInfos.add(obj);

		}

		return contactBriefInfos;

	}

	/*
	 * 解析粉丝列表
	 */
	public static List<Contact> parseFansList(JSONArray serviceNamesJSONArray)
			throws JSONException {

		// Same shape as parseFriendList, except that the uid comes from FansUid, no FriendId is
		// read, and ToAllowMyFeed is stored in allowFeed.
		if (serviceNamesJSONArray == null || serviceNamesJSONArray.length() == 0) {

			return null;
		}

		List<Contact> contactBriefInfos = new ArrayList<Contact>();

		for (int i = 0; i < serviceNamesJSONArray.length(); i++) {

			Contact obj = new Contact();

			JSONObject itemObj = (JSONObject) serviceNamesJSONArray.opt(i);
			AppLog.verbose("fans", itemObj.toString());
			if (JsonRequestUtils.hasValue(itemObj, "FansUid")) {

				obj.setUid(itemObj.getInt("FansUid"));

			}

			if (JsonRequestUtils.hasValue(itemObj, "FuserId")) {

				obj.setUserId(EncryptionUtil.decrypt(itemObj.getString("FuserId")));

			}

			if (JsonRequestUtils.hasValue(itemObj, "Status")) {

				obj.setStatus(itemObj.getInt("Status"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "TelCode")) {

				obj.setTelcode(itemObj.getString("TelCode"));

			}

			if (JsonRequestUtils.hasValue(itemObj, "HeadPic")) {

				obj.setHeadPic(itemObj.getString("HeadPic"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "ToAllowMyFeed")) {

				// getBoolean accepts a JSON boolean or the strings "true" and "false".
				obj.setAllowFeed(itemObj.getBoolean("ToAllowMyFeed"));
			}

			FullName name = new FullName();

			if (JsonRequestUtils.hasValue(itemObj, "FirstName1")) {

				name.setFirstName(itemObj.getString("FirstName1"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "LastName1")) {

				name.setLastName(itemObj.getString("LastName1"));
			}

			if (name.toString().equals("")) {
				obj.setFinalName(obj.getUserId());
			} else {
				obj.setFinalName(name.toString());
			}

			if (JsonRequestUtils.hasValue(itemObj, "HBackGround")) {

				obj.setBackGround(itemObj.getString("HBackGround"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Birthday")) {

				String birthday = itemObj.getString("Birthday");
				if (birthday != null && !birthday.equals("")) {
					Date birthdayDate = DateUtil.parseIsoDate(birthday);
					obj.setBirthDate(birthdayDate);
				}
			}
			if (JsonRequestUtils.hasValue(itemObj, "Job")) {

				obj.setEmployment(itemObj.getInt("Job"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Sex")) {

				obj.setGender(itemObj.getInt("Sex"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Sign")) {

				obj.setDescription(itemObj.getString("Sign"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "VNum")) {

				obj.setViewCount(itemObj.getLong("VNum"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "XPid")) {

				obj.setMiriliaId(itemObj.getLong("XPid"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "RegisterTime")) {

				long registerTime = DateUtil.parseDateFlexible(
						itemObj.getString("RegisterTime")).getTime();
				obj.setRegisterTime(registerTime);

			}

			if (JsonRequestUtils.hasValue(itemObj, "Marriage")) {

				obj.setAffectionState(itemObj.getInt("Marriage"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Pet")) {

				obj.setPetState(itemObj.getInt("Pet"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Eat")) {

				obj.setDietaryState(itemObj.getInt("Eat"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Smoke")) {

				obj.setSmokeState(itemObj.getInt("Smoke"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Religion")) {

				obj.setReligionState(itemObj.getInt("Religion"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Educ")) {

				obj.setEducationState(itemObj.getInt("Educ"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "LookingFor")) {

				obj.setLookingforState(itemObj.getInt("LookingFor"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "UTP")) {

				obj.setUtp(itemObj.getInt("UTP"));
			}

			contactBriefInfos.add(obj);

		}

		return contactBriefInfos;

	}

	/**
	 * 获取用户的最简单信息最简单信息，nickname和headpic
	 * 
	 * @param dataObj
	 * @throws JSONException
	 */
	public static BlockContact parseUserBrief(JSONObject dataObj)
			throws JSONException {

		// Copies Uid, NickName, HeadPic and Tm into a BlockContact, with Tm as the block time.
		// Missing keys leave defaults. A type mismatch throws JSONException, which getBlackList
		// turns into limit 0.
		BlockContact user = new BlockContact();

		if (JsonRequestUtils.hasValue(dataObj, "Uid")) {
			int uid = dataObj.getInt("Uid");
			user.setUid(uid);
		}

		if (JsonRequestUtils.hasValue(dataObj, "NickName")) {
			String userName = dataObj.getString("NickName");
			user.setNickName(userName);
		}
		if (JsonRequestUtils.hasValue(dataObj, "HeadPic")) {
			String name = dataObj.getString("HeadPic");
			user.setHeadPic(name);
		}

		if (JsonRequestUtils.hasValue(dataObj, "Tm")) {
			long blackTime = dataObj.getLong("Tm");
			user.setBlockTime(blackTime);
		}

		return user;

	}

	/**
	 * 用户提交举报
	 * 
	 * @param reportuid
	 * @param bereported
	 * @param eventId2
	 * @param eventCtg
	 * @param reason2
	 * @return result
	 */
	public static int reportUser(int reportuid, int bereported, long eventId2,
			int eventCtg, int reason2) {
		// Sends USERREPORT with the five arguments and returns the raw Result, or 0 on an
		// exception.
		int resultInt = 0;
		try {

			String jstr = JsonRequestUtils.buildUserReportRequest(reportuid,
					bereported, eventId2, eventCtg, reason2);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("USERREPORT");
			int result = mJSONObject.getInt("Result");

			resultInt = result;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return resultInt;

	}

	/*
	 * 获取附近用户
	 */
	public static ResultBundle getAroundUsers(String sex, int marriage,
			String lat, String lng, String city, int minAge, int maxAge,
			int page, String code) {
		// Sends GETAROUNDUSERS_BETA with the age range from buildNearbyUsersRequest and wraps the
		// page from parseAroundUsers in a ResultBundle. On an exception the bundle is returned
		// with no page set.
		ResultBundle AroundResponse = new ResultBundle();
		try {

			String jstr = JsonRequestUtils.buildNearbyUsersRequest(sex,
					marriage, lat, lng, city, minAge, maxAge, page, code);

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETAROUNDUSERS_BETA");

			// parseAroundUsers catches its own errors, so a page is set whenever sending and
			// unwrapping succeed.
			AroundResponse.setContactPage(parseAroundUsers(mJSONObject));

		} catch (Exception e) {
			e.printStackTrace();

		}

		return AroundResponse;
	}

	/*
	 * 获取附近用户
	 */
	public static ContactPage getAroundUsersBrief(String sex, int marriage,
			String lat, String lng, String city, int page, String code) {
		// Same command as getAroundUsers but without the age range; the request comes from
		// buildAroundUsersRequest. Returns the ContactPage directly, and an exception before
		// parsing leaves the empty page made here.
		ContactPage AroundResponse = new ContactPage();
		try {

			String jstr = JsonRequestUtils.buildAroundUsersRequest(sex, marriage,
					lat, lng, city, page, code);
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETAROUNDUSERS_BETA");
			// parseAroundUsers does not throw, so on success this replaces the page created above
			// with the parsed one.
			AroundResponse = parseAroundUsers(mJSONObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return AroundResponse;
	}

	/*
	 * 解析附近用户
	 */
	public static ContactPage parseAroundUsers(JSONObject mActionUsers) {
		// Turns the lowercase-keyed around-users reply into a ContactPage. result 0 sets total 0.
		// Otherwise code becomes the cursor and each data entry becomes a ContactDetail whose
		// generic fields hold profile values: rank holds uid, title holds name, subtitle holds
		// headpic, level holds the age. The contacts list is attached first, so entries added
		// before an exception stay in the page.
		ContactPage mSearchGroup = new ContactPage();
		List<com.mirilia.model.contacts.ContactDetail> pList = new ArrayList<com.mirilia.model.contacts.ContactDetail>();
		mSearchGroup.setContacts(pList);

		try {

			// Keys here are lowercase (result, data, code), unlike the capitalised Result of the
			// other commands.
			if (mActionUsers.getInt("result") == 0) {

				mSearchGroup.setTotal(0);

			} else {

				if (JsonRequestUtils.hasValue(mActionUsers, "code")) {
					mSearchGroup.setCursor(mActionUsers.getString("code"));
				}
				// getJSONArray throws when data is absent. The catch then returns the page with an
				// empty list and no total set.
				JSONArray mSearchList = mActionUsers.getJSONArray("data");

				if (mSearchList != null && mSearchList.length() != 0) {

					AppLog.verbose("length", "getAroundUserJsonArray.length()=" + mSearchList.length());

					for (int i = 0; i < mSearchList.length(); i++) {

						com.mirilia.model.contacts.ContactDetail item = new com.mirilia.model.contacts.ContactDetail();
						JSONObject object = mSearchList.getJSONObject(i);

						AppLog.verbose("length", "aroundUsers_obj=--" + i + " -- "
								+ object.toString());

						if (JsonRequestUtils.hasValue(object, "uid")) {
							item.setRank(object.getInt("uid"));
						}

						if (JsonRequestUtils.hasValue(object, "name")) {
							item.setTitle(object.getString("name"));
						}

						if (JsonRequestUtils.hasValue(object, "headpic")) {

							item.setSubtitle(object.getString("headpic"));
						}

						if (JsonRequestUtils.hasValue(object, "birthday")) {

							String birthday = object.getString("birthday");
							// Only the year of the parsed date is passed to Age, and the full time
							// in milliseconds goes into createdAt. A birthday in 1990 gives new
							// Age(1990). The year comes from a Calendar in the default time zone.
							Date birthdayDate = DateUtil.parseIsoDate(birthday);
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(birthdayDate.getTime());
							final int year = cal.get(Calendar.YEAR);
							Age age = new Age(year);

							item.setLevel(age.getAge());
							item.setCreatedAt(birthdayDate.getTime());

						}

						if (JsonRequestUtils.hasValue(object, "tm")) {
							item.setTimestamp(object.getLong("tm"));
						}

						if (JsonRequestUtils.hasValue(object, "sex")) {

							item.setGender(object.getInt("sex"));
						}
						if (JsonRequestUtils.hasValue(object, "lat")) {

							item.setLatitude((object.getDouble("lat")));
						}
						if (JsonRequestUtils.hasValue(object, "lng")) {

							item.setLongitude((object.getDouble("lng")));
						}
						// pet, eat, smoke, religion and educ go into limit, pageSize, total,
						// offset and page in that order, each only when the text is non-empty.
						// Non-numeric text throws and ends the loop.
						if (JsonRequestUtils.hasValue(object, "pet")) {
							if (!TextUtils.isEmpty(object.getString("pet"))) {

								item.setLimit(Integer.valueOf(object
										.getString("pet")));
							}
						}
						if (JsonRequestUtils.hasValue(object, "eat")) {
							if (!TextUtils.isEmpty(object.getString("eat"))) {

								item.setPageSize(Integer.valueOf(object
										.getString("eat")));
							}
						}

						if (JsonRequestUtils.hasValue(object, "smoke")) {
							if (!TextUtils.isEmpty(object.getString("smoke"))) {

								item.setTotal(Integer.valueOf(object
										.getString("smoke")));
							}
						}
						if (JsonRequestUtils.hasValue(object, "religion")) {
							if (!TextUtils.isEmpty(object.getString("religion"))) {

								item.setOffset(Integer.valueOf(object
										.getString("religion")));
							}
						}

						if (JsonRequestUtils.hasValue(object, "educ")) {
							if (!TextUtils.isEmpty(object.getString("educ"))) {

								item.setPage(Integer.valueOf(object
										.getString("educ")));
							}
						}

						if (JsonRequestUtils.hasValue(object, "looking_for")) {
							// looking_for is read with getInt into count, without the empty-string
							// check used for the keys above.
							item.setCount(object.getInt("looking_for"));
						}
						if (JsonRequestUtils.hasValue(object, "show_tm")) {

							item.setNote(object.getString("show_tm"));
						}
						if (JsonRequestUtils.hasValue(object, "dis")) {

							item.setAddress(object.getString("dis"));
						}

						if (JsonRequestUtils.hasValue(object, "dis_p")) {

							if (!StringUtils.isEmpty(object.getString("dis_p"))) {
			                    // dis_p is parsed as a double into weight. Non-numeric text throws
			                    // and ends the loop, keeping the earlier entries.
			                    item.setWeight(Double.parseDouble(object.getString("dis_p")));
							}

						}
						if (JsonRequestUtils.hasValue(object, "marriage")) {

							item.setMode(object.getInt("marriage"));
						}

						if (JsonRequestUtils.hasValue(object, "sign")) {

							item.setTag(object.getString("sign"));
						}

						if (JsonRequestUtils.hasValue(object, "facebook_info")) {

							if (!StringUtils.isEmpty(object.getString("facebook_info"))) {

								item.setFacebookInfo((FacebookInfo.toFacebookInfo(new JSONObject(
										object.getString("facebook_info")))));
							}

						}

						if (JsonRequestUtils.hasValue(object, "action_type")) {

							// action_type picks which typed payload is read from action below.
							// selectedIndex records the branch: 0 for default, then 1 to 9 for
							// change_head, share_movie, for_movie, share_feed, comment_feed,
							// sign_feed, share_book, listen_music and share_music.
							item.setSignature(object.getString("action_type"));
						}

						if (item.getSignature() == null) {
							// No action payload without an action_type.
						} else if (item.getSignature().equals("default")) {
							// Each branch builds its holder, but attaches it only when action is
							// present. selectedIndex can therefore be set while the payload stays
							// unset.
							item.setSelectedIndex(0);
							ProfileBase mProfileBase = new ProfileBase();
							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mProfileBaseObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(mProfileBaseObj,
										"sign")) {

									mProfileBase.setName(mProfileBaseObj
											.getString("sign"));
								}

								if (JsonRequestUtils.hasValue(mProfileBaseObj,
										"lastfoots")) {

									// The generic setters do not follow the key names: lastfoots
									// goes into phone, job into priority and school into score.
									// Code reading these fields back must use the same mapping.
									mProfileBase.setPhone(mProfileBaseObj
											.getString("lastfoots"));
								}

								if (JsonRequestUtils.hasValue(mProfileBaseObj,
										"job")) {

									mProfileBase.setPriority(mProfileBaseObj
											.getInt("job"));
								}

								if (JsonRequestUtils.hasValue(mProfileBaseObj,
										"school")) {

									mProfileBase.setScore(mProfileBaseObj
											.getInt("school"));
								}

								item.setProfileBase(mProfileBase);
							}

						} else if (item.getSignature().equals("change_head")) {

							item.setSelectedIndex(1);
							ProfileExtra mProfileExtra = new ProfileExtra();

							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mProfileExtraObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(mProfileExtraObj,
										"sign")) {

									mProfileExtra.setSign(mProfileExtraObj
											.getString("sign"));
								}

								if (JsonRequestUtils.hasValue(mProfileExtraObj,
										"lastfoots")) {

									mProfileExtra.setLastFoots(mProfileExtraObj
											.getString("lastfoots"));
								}

								if (JsonRequestUtils.hasValue(mProfileExtraObj,
										"job")) {

									mProfileExtra.setJob(mProfileExtraObj
											.getInt("job"));
								}

								if (JsonRequestUtils.hasValue(mProfileExtraObj,
										"school")) {

									mProfileExtra.setSchool(mProfileExtraObj
											.getInt("school"));
								}

								item.setProfileExtra(mProfileExtra);
							}

						} else if (item.getSignature().equals("share_movie")) {

							item.setSelectedIndex(2);
							ContactIdentity mContactIdentity = new ContactIdentity();
							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mContactIdentityObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(
										mContactIdentityObj, "fid")) {

									mContactIdentity
											.setType(mContactIdentityObj
													.getInt("fid"));
								}

								if (JsonRequestUtils.hasValue(
										mContactIdentityObj, "name")) {

									mContactIdentity
											.setNumber(mContactIdentityObj
													.getString("name"));
								}

								if (JsonRequestUtils.hasValue(
										mContactIdentityObj, "pic")) {

									mContactIdentity
											.setAccount(mContactIdentityObj
													.getString("pic"));
								}
								if (JsonRequestUtils.hasValue(
										mContactIdentityObj, "msg")) {

									mContactIdentity
											.setProvider(mContactIdentityObj
													.getString("msg"));
								}
								if (JsonRequestUtils.hasValue(
										mContactIdentityObj, "sharenum")) {

									mContactIdentity
											.setVerified(mContactIdentityObj
													.getInt("sharenum"));
								}

								item.setIdentity(mContactIdentity);

							}

						} else if (item.getSignature().equals("for_movie")) {

							item.setSelectedIndex(3);
							ContactNote mContactNote = new ContactNote();

							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mContactNoteObj = object
										.getJSONObject("action");

								if (JsonRequestUtils
										.hasValue(mContactNoteObj, "name")) {

									mContactNote.setTitle(mContactNoteObj
											.getString("name"));
								}

								if (JsonRequestUtils
										.hasValue(mContactNoteObj, "pic")) {

									mContactNote.setBody(mContactNoteObj
											.getString("pic"));
								}
								if (JsonRequestUtils
										.hasValue(mContactNoteObj, "msg")) {

									mContactNote.setAuthor(mContactNoteObj
											.getString("msg"));
								}
								if (JsonRequestUtils.hasValue(mContactNoteObj,
										"sharenum")) {

									mContactNote.setColor(mContactNoteObj
											.getInt("sharenum"));
								}

								item.setRemark(mContactNote);
							}

						} else if (item.getSignature().equals("share_feed")) {

							item.setSelectedIndex(4);
							ContactPrivacy mContactPrivacy = new ContactPrivacy();

							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mContactPrivacyObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(
										mContactPrivacyObj, "fid")) {

									mContactPrivacy
											.setKind(mContactPrivacyObj
													.getInt("fid"));
								}

								if (JsonRequestUtils.hasValue(
										mContactPrivacyObj, "pic")) {

									mContactPrivacy
											.setOwnerName(mContactPrivacyObj
													.getString("pic"));
								}
								if (JsonRequestUtils.hasValue(
										mContactPrivacyObj, "msg")) {

									mContactPrivacy
											.setOwnerPhone(mContactPrivacyObj
													.getString("msg"));
								}
								if (JsonRequestUtils.hasValue(
										mContactPrivacyObj, "sign")) {

									mContactPrivacy
											.setOwnerEmail(mContactPrivacyObj
													.getString("sign"));
								}
								if (JsonRequestUtils.hasValue(
										mContactPrivacyObj, "lastfoots")) {

									mContactPrivacy
											.setOwnerAddress(mContactPrivacyObj
													.getString("lastfoots"));
								}

								if (JsonRequestUtils.hasValue(
										mContactPrivacyObj, "job")) {

									mContactPrivacy
											.setShareFlag(mContactPrivacyObj
													.getInt("job"));
								}

								if (JsonRequestUtils.hasValue(
										mContactPrivacyObj, "school")) {

									mContactPrivacy
											.setVisibleFields(mContactPrivacyObj
													.getInt("school"));
								}

								item.setPrivacy(mContactPrivacy);
							}

						} else if (item.getSignature().equals("comment_feed")) {
							item.setSelectedIndex(5);
							AppLog.verbose("length",
									"comment_feed");
							ContactAttributes mContactAttributes = new ContactAttributes();
							if (JsonRequestUtils.hasValue(object, "action")) {

								JSONObject mContactAttributesObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(
										mContactAttributesObj, "fid")) {

									mContactAttributes
											.setTypeCode(mContactAttributesObj
													.getInt("fid"));
								}
								if (JsonRequestUtils.hasValue(
										mContactAttributesObj, "pic")) {

									mContactAttributes
											.setLabel(mContactAttributesObj
													.getString("pic"));
								}

								if (JsonRequestUtils.hasValue(
										mContactAttributesObj, "msg")) {

									mContactAttributes
											.setValue(mContactAttributesObj
													.getString("msg"));
								}
								if (JsonRequestUtils.hasValue(
										mContactAttributesObj, "uid")) {

									mContactAttributes
											.setOrder(mContactAttributesObj
													.getInt("uid"));
								}

								if (JsonRequestUtils.hasValue(
										mContactAttributesObj, "uname")) {

									mContactAttributes
											.setExtra(mContactAttributesObj
													.getString("uname"));
								}

								if (JsonRequestUtils.hasValue(
										mContactAttributesObj, "headpic")) {

									mContactAttributes
											.setHeadPic(mContactAttributesObj
													.getString("headpic"));
								}

								item.setAttributes(mContactAttributes);
							}

						} else if (item.getSignature().equals("sign_feed")) {
							item.setSelectedIndex(6);
							AppLog.verbose("length", "sign_feed");
							ContactPhoneInfo mContactPhoneInfo = new ContactPhoneInfo();

							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mContactPhoneInfoObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(
										mContactPhoneInfoObj, "fid")) {

									mContactPhoneInfo
											.setPhoneType(mContactPhoneInfoObj
													.getInt("fid"));
								}

								if (JsonRequestUtils.hasValue(
										mContactPhoneInfoObj, "pic")) {

									mContactPhoneInfo
											.setPhoneNumber(mContactPhoneInfoObj
													.getString("pic"));
								}

								if (JsonRequestUtils.hasValue(
										mContactPhoneInfoObj, "msg")) {

									mContactPhoneInfo
											.setPhoneCountryCode(mContactPhoneInfoObj
													.getString("msg"));
								}
								if (JsonRequestUtils.hasValue(
										mContactPhoneInfoObj, "address")) {

									mContactPhoneInfo
											.setPhoneLabel(mContactPhoneInfoObj
													.getString("address"));
								}

								item.setPhoneInfo(mContactPhoneInfo);
							}

						} else if (item.getSignature().equals("share_book")) {

							item.setSelectedIndex(7);
							ContactLocation mContactLocation = new ContactLocation();
							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mContactLocationLObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(
										mContactLocationLObj, "fid")) {

									mContactLocation
											.setType(mContactLocationLObj
													.getInt("fid"));
								}

								if (JsonRequestUtils.hasValue(
										mContactLocationLObj, "bname")) {

									mContactLocation
											.setCity(mContactLocationLObj
													.getString("bname"));
								}

								if (JsonRequestUtils.hasValue(
										mContactLocationLObj, "pic")) {

									mContactLocation
											.setRegion(mContactLocationLObj
													.getString("pic"));
								}
								if (JsonRequestUtils.hasValue(
										mContactLocationLObj, "msg")) {

									mContactLocation
											.setCountry(mContactLocationLObj
													.getString("msg"));
								}

								if (JsonRequestUtils.hasValue(
										mContactLocationLObj, "star")) {

									mContactLocation
											.setAltitude(mContactLocationLObj
													.getDouble("star"));
								}

								item.setLocation(mContactLocation);
							}

						} else if (item.getSignature().equals("listen_music")) {

							item.setSelectedIndex(8);
							ContactLabel mContactLabel = new ContactLabel();
							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mContactLabelObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(mContactLabelObj,
										"sname")) {

									mContactLabel
											.setText(mContactLabelObj
													.getString("sname"));
								}

								if (JsonRequestUtils.hasValue(mContactLabelObj,
										"innerid")) {

									mContactLabel.setCount(mContactLabelObj
											.getInt("innerid"));
								}

								item.setLabel(mContactLabel);
							}

						} else if (item.getSignature().equals("share_music")) {

							item.setSelectedIndex(9);
							ContactEvent mContactEvent = new ContactEvent();
							if (JsonRequestUtils.hasValue(object, "action")) {
								JSONObject mContactEventObj = object
										.getJSONObject("action");

								if (JsonRequestUtils.hasValue(mContactEventObj,
										"fid")) {

									mContactEvent.setEventType(mContactEventObj
											.getInt("fid"));
								}

								if (JsonRequestUtils.hasValue(mContactEventObj,
										"sname")) {

									mContactEvent
											.setEventTitle(mContactEventObj
													.getString("sname"));
								}

								if (JsonRequestUtils.hasValue(mContactEventObj,
										"msg")) {

									mContactEvent.setEventDate(mContactEventObj
											.getString("msg"));
								}

								if (JsonRequestUtils.hasValue(mContactEventObj,
										"innerid")) {

									mContactEvent.setReminder(mContactEventObj
											.getInt("innerid"));
								}

								item.setEvent(mContactEvent);
							}

						}

						// Every entry is added whatever its action_type. An unknown type gets no
						// selectedIndex and no payload.
						pList.add(item);
					}

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return mSearchGroup;
	}

	/*
	 * 解析用户动态列表
	 */
	public static ContactPage parseActionUsers(JSONObject mActionUsers) {
		// Same entry mapping as parseAroundUsers, but for the capitalised Result and List reply.
		// It differs in three ways: no cursor is read, type goes into distance, and an empty
		// birthday is skipped before parsing.
		ContactPage mSearchGroup = new ContactPage();
		List<com.mirilia.model.contacts.ContactDetail> pList = new ArrayList<com.mirilia.model.contacts.ContactDetail>();
		mSearchGroup.setContacts(pList);
		try {

			if (mActionUsers.getInt("Result") == 0) {

				mSearchGroup.setTotal(0);

			} else {

				JSONArray mSearchList = mActionUsers.getJSONArray("List");

				if (mSearchList != null && mSearchList.length() != 0) {

					for (int i = 0; i < mSearchList.length(); i++) {

						com.mirilia.model.contacts.ContactDetail item = new com.mirilia.model.contacts.ContactDetail();
						JSONObject object = mSearchList.getJSONObject(i);

						if (JsonRequestUtils.hasValue(object, "uid")) {
							item.setRank(object.getInt("uid"));
						}

						if (JsonRequestUtils.hasValue(object, "name")) {
							item.setTitle(object.getString("name"));
						}

						if (JsonRequestUtils.hasValue(object, "headpic")) {

							item.setSubtitle(object.getString("headpic"));
						}

						if (JsonRequestUtils.hasValue(object, "type")) {

							item.setDistance(object.getInt("type"));
						}

						if (JsonRequestUtils.hasValue(object, "birthday")) {

							String birthday = object.getString("birthday");
							// An empty birthday string skips the date parse, so level and
							// createdAt stay unset.
							if (!TextUtils.isEmpty(birthday)) {
								Date birthdayDate = DateUtil
										.parseIsoDate(birthday);
								Calendar cal = Calendar.getInstance();
								cal.setTimeInMillis(birthdayDate.getTime());
								final int year = cal.get(Calendar.YEAR);
								Age age = new Age(year);

								item.setLevel(age.getAge());
								item.setCreatedAt(birthdayDate.getTime());

							}

						}

						if (JsonRequestUtils.hasValue(object, "tm")) {
							item.setTimestamp(object.getLong("tm"));
						}

						if (JsonRequestUtils.hasValue(object, "sex")) {

							item.setGender(object.getInt("sex"));
						}
						if (JsonRequestUtils.hasValue(object, "lat")) {

							item.setLatitude((object.getDouble("lat")));
						}
						if (JsonRequestUtils.hasValue(object, "lng")) {

							item.setLongitude((object.getDouble("lng")));
						}
						if (JsonRequestUtils.hasValue(object, "pet")) {
							if (!TextUtils.isEmpty(object.getString("pet"))) {
								item.setLimit(Integer.valueOf(object
										.getString("pet")));
							}
						}
						if (JsonRequestUtils.hasValue(object, "eat")) {
							if (!TextUtils.isEmpty(object.getString("eat"))) {

								item.setPageSize(Integer.valueOf(object
										.getString("eat")));
							}
						}

						if (JsonRequestUtils.hasValue(object, "smoke")) {
							if (!TextUtils.isEmpty(object.getString("smoke"))) {

								item.setTotal(Integer.valueOf(object
										.getString("smoke")));
							}
						}
						if (JsonRequestUtils.hasValue(object, "religion")) {
							if (!TextUtils.isEmpty(object.getString("religion"))) {

								item.setOffset(Integer.valueOf(object
										.getString("religion")));
							}
						}

						if (JsonRequestUtils.hasValue(object, "educ")) {
							if (!TextUtils.isEmpty(object.getString("educ"))) {

								item.setPage(Integer.valueOf(object
										.getString("educ")));
							}
						}
						if (JsonRequestUtils.hasValue(object, "looking_for")) {
							item.setCount(object.getInt("looking_for"));
						}
						if (JsonRequestUtils.hasValue(object, "show_tm")) {

							item.setNote(object.getString("show_tm"));
						}
						if (JsonRequestUtils.hasValue(object, "dis")) {

							item.setAddress(object.getString("dis"));
						}

						if (JsonRequestUtils.hasValue(object, "dis_p")) {

							if (!StringUtils.isEmpty(object.getString("dis_p"))) {
			                    item.setWeight(Double.parseDouble(object.getString("dis_p")));
							}

						}

						if (JsonRequestUtils.hasValue(object, "marriage")) {

							item.setMode(object.getInt("marriage"));
						}

						if (JsonRequestUtils.hasValue(object, "sign")) {

							item.setTag(object.getString("sign"));
						}

						if (JsonRequestUtils.hasValue(object, "facebook_info")) {

							if (!StringUtils.isEmpty(object.getString("facebook_info"))) {

								item.setFacebookInfo((FacebookInfo.toFacebookInfo(new JSONObject(
										object.getString("facebook_info")))));
							}

						}

						if (JsonRequestUtils.hasValue(object, "action_type")) {
							item.setSignature(object.getString("action_type"));
						}

						// Entries without an action_type are added at once. All others are added
						// after the branch chain, so each entry is added exactly once.
						if (item.getSignature() == null) {
							pList.add(item);
						} else {
							if (item.getSignature().equals("default")) {
								item.setSelectedIndex(0);
								ProfileBase mProfileBase = new ProfileBase();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mProfileBaseObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mProfileBaseObj, "sign")) {

										mProfileBase.setName(mProfileBaseObj
												.getString("sign"));
									}

									if (JsonRequestUtils.hasValue(
											mProfileBaseObj, "lastfoots")) {

										mProfileBase
												.setPhone(mProfileBaseObj
														.getString("lastfoots"));
									}

									if (JsonRequestUtils.hasValue(
											mProfileBaseObj, "job")) {

										mProfileBase.setPriority(mProfileBaseObj
												.getInt("job"));
									}

									if (JsonRequestUtils.hasValue(
											mProfileBaseObj, "school")) {

										mProfileBase.setScore(mProfileBaseObj
												.getInt("school"));
									}

									item.setProfileBase(mProfileBase);
								}

							} else if (item.getSignature().equals(
									"change_head")) {
								item.setSelectedIndex(1);
								ProfileExtra mProfileExtra = new ProfileExtra();

								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mProfileExtraObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mProfileExtraObj, "sign")) {

										mProfileExtra
												.setSign(mProfileExtraObj
														.getString("sign"));
									}

									if (JsonRequestUtils.hasValue(
											mProfileExtraObj, "lastfoots")) {

										mProfileExtra
												.setLastFoots(mProfileExtraObj
														.getString("lastfoots"));
									}

									if (JsonRequestUtils.hasValue(
											mProfileExtraObj, "job")) {

										mProfileExtra
												.setJob(mProfileExtraObj.getInt("job"));
									}

									if (JsonRequestUtils.hasValue(
											mProfileExtraObj, "school")) {

										mProfileExtra.setSchool(mProfileExtraObj
												.getInt("school"));
									}

									item.setProfileExtra(mProfileExtra);
								}

							} else if (item.getSignature().equals(
									"share_movie")) {
								item.setSelectedIndex(2);
								ContactIdentity mContactIdentity = new ContactIdentity();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactIdentityObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactIdentityObj, "fid")) {

										mContactIdentity
												.setType(mContactIdentityObj
														.getInt("fid"));
									}

									if (JsonRequestUtils.hasValue(
											mContactIdentityObj, "name")) {

										mContactIdentity
												.setNumber(mContactIdentityObj
														.getString("name"));
									}

									if (JsonRequestUtils.hasValue(
											mContactIdentityObj, "pic")) {

										mContactIdentity
												.setAccount(mContactIdentityObj
														.getString("pic"));
									}
									if (JsonRequestUtils.hasValue(
											mContactIdentityObj, "msg")) {

										mContactIdentity
												.setProvider(mContactIdentityObj
														.getString("msg"));
									}
									if (JsonRequestUtils.hasValue(
											mContactIdentityObj, "sharenum")) {

										mContactIdentity
												.setVerified(mContactIdentityObj
														.getInt("sharenum"));
									}

									item.setIdentity(mContactIdentity);

								}

							} else if (item.getSignature().equals("for_movie")) {
								item.setSelectedIndex(3);
								ContactNote mContactNote = new ContactNote();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactNoteObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactNoteObj, "name")) {

										mContactNote.setTitle(mContactNoteObj
												.getString("name"));
									}

									if (JsonRequestUtils.hasValue(
											mContactNoteObj, "pic")) {

										mContactNote.setBody(mContactNoteObj
												.getString("pic"));
									}
									if (JsonRequestUtils.hasValue(
											mContactNoteObj, "msg")) {

										mContactNote.setAuthor(mContactNoteObj
												.getString("msg"));
									}
									if (JsonRequestUtils.hasValue(
											mContactNoteObj, "sharenum")) {

										mContactNote.setColor(mContactNoteObj
												.getInt("sharenum"));
									}

									item.setRemark(mContactNote);
								}

							} else if (item.getSignature().equals("share_feed")) {
								item.setSelectedIndex(4);
								ContactPrivacy mContactPrivacy = new ContactPrivacy();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactPrivacyObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactPrivacyObj, "fid")) {

										mContactPrivacy
												.setKind(mContactPrivacyObj
														.getInt("fid"));
									}

									if (JsonRequestUtils.hasValue(
											mContactPrivacyObj, "pic")) {

										mContactPrivacy
												.setOwnerName(mContactPrivacyObj
														.getString("pic"));
									}
									if (JsonRequestUtils.hasValue(
											mContactPrivacyObj, "msg")) {

										mContactPrivacy
												.setOwnerPhone(mContactPrivacyObj
														.getString("msg"));
									}
									if (JsonRequestUtils.hasValue(
											mContactPrivacyObj, "sign")) {

										mContactPrivacy
												.setOwnerEmail(mContactPrivacyObj
														.getString("sign"));
									}
									if (JsonRequestUtils.hasValue(
											mContactPrivacyObj, "lastfoots")) {

										mContactPrivacy
												.setOwnerAddress(mContactPrivacyObj
														.getString("lastfoots"));
									}

									if (JsonRequestUtils.hasValue(
											mContactPrivacyObj, "job")) {

										mContactPrivacy
												.setShareFlag(mContactPrivacyObj
														.getInt("job"));
									}

									if (JsonRequestUtils.hasValue(
											mContactPrivacyObj, "school")) {

										mContactPrivacy
												.setVisibleFields(mContactPrivacyObj
														.getInt("school"));
									}

									item.setPrivacy(mContactPrivacy);
								}

							} else if (item.getSignature().equals(
									"comment_feed")) {
								item.setSelectedIndex(5);
								ContactAttributes mContactAttributes = new ContactAttributes();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactAttributesObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactAttributesObj, "fid")) {

										mContactAttributes
												.setTypeCode(mContactAttributesObj
														.getInt("fid"));
									}
									if (JsonRequestUtils.hasValue(
											mContactAttributesObj, "pic")) {

										mContactAttributes
												.setLabel(mContactAttributesObj
														.getString("pic"));
									}

									if (JsonRequestUtils.hasValue(
											mContactAttributesObj, "msg")) {

										mContactAttributes
												.setValue(mContactAttributesObj
														.getString("msg"));
									}
									if (JsonRequestUtils.hasValue(
											mContactAttributesObj, "uid")) {

										mContactAttributes
												.setOrder(mContactAttributesObj
														.getInt("uid"));
									}

									if (JsonRequestUtils.hasValue(
											mContactAttributesObj, "uname")) {

										mContactAttributes
												.setExtra(mContactAttributesObj
														.getString("uname"));
									}

									if (JsonRequestUtils.hasValue(
											mContactAttributesObj, "headpic")) {

										mContactAttributes
												.setHeadPic(mContactAttributesObj
														.getString("headpic"));
									}

									item.setAttributes(mContactAttributes);
								}

							} else if (item.getSignature().equals("sign_feed")) {
								item.setSelectedIndex(6);
								ContactPhoneInfo mContactPhoneInfo = new ContactPhoneInfo();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactPhoneInfoObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactPhoneInfoObj, "fid")) {

										mContactPhoneInfo
												.setPhoneType(mContactPhoneInfoObj
														.getInt("fid"));
									}

									if (JsonRequestUtils.hasValue(
											mContactPhoneInfoObj, "pic")) {

										mContactPhoneInfo
												.setPhoneNumber(mContactPhoneInfoObj
														.getString("pic"));
									}

									if (JsonRequestUtils.hasValue(
											mContactPhoneInfoObj, "msg")) {

										mContactPhoneInfo
												.setPhoneCountryCode(mContactPhoneInfoObj
														.getString("msg"));
									}
									if (JsonRequestUtils.hasValue(
											mContactPhoneInfoObj, "address")) {

										mContactPhoneInfo
												.setPhoneLabel(mContactPhoneInfoObj
														.getString("address"));
									}

									item.setPhoneInfo(mContactPhoneInfo);
								}

							} else if (item.getSignature().equals("share_book")) {
								item.setSelectedIndex(7);
								ContactLocation mContactLocation = new ContactLocation();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactLocationLObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactLocationLObj, "fid")) {

										mContactLocation
												.setType(mContactLocationLObj
														.getInt("fid"));
									}

									if (JsonRequestUtils.hasValue(
											mContactLocationLObj, "bname")) {

										mContactLocation
												.setCity(mContactLocationLObj
														.getString("bname"));
									}

									if (JsonRequestUtils.hasValue(
											mContactLocationLObj, "pic")) {

										mContactLocation
												.setRegion(mContactLocationLObj
														.getString("pic"));
									}
									if (JsonRequestUtils.hasValue(
											mContactLocationLObj, "msg")) {

										mContactLocation
												.setCountry(mContactLocationLObj
														.getString("msg"));
									}

									if (JsonRequestUtils.hasValue(
											mContactLocationLObj, "star")) {

										mContactLocation
												.setAltitude(mContactLocationLObj
														.getDouble("star"));
									}

									item.setLocation(mContactLocation);
								}

							} else if (item.getSignature()
									.equals("listen_music")) {
								item.setSelectedIndex(8);
								ContactLabel mContactLabel = new ContactLabel();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactLabelObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactLabelObj, "sname")) {

										mContactLabel
												.setText(mContactLabelObj
														.getString("sname"));
									}

									if (JsonRequestUtils.hasValue(
											mContactLabelObj, "innerid")) {

										mContactLabel
												.setCount(mContactLabelObj
														.getInt("innerid"));
									}

									item.setLabel(mContactLabel);
								}

							} else if (item.getSignature()
									.equals("share_music")) {
								item.setSelectedIndex(9);
								ContactEvent mContactEvent = new ContactEvent();
								if (JsonRequestUtils.hasValue(object, "action")) {

									JSONObject mContactEventObj = object
											.getJSONObject("action");
									if (JsonRequestUtils.hasValue(
											mContactEventObj, "fid")) {

										mContactEvent
												.setEventType(mContactEventObj
														.getInt("fid"));
									}

									if (JsonRequestUtils.hasValue(
											mContactEventObj, "sname")) {

										mContactEvent
												.setEventTitle(mContactEventObj
														.getString("sname"));
									}

									if (JsonRequestUtils.hasValue(
											mContactEventObj, "msg")) {

										mContactEvent
												.setEventDate(mContactEventObj
														.getString("msg"));
									}

									if (JsonRequestUtils.hasValue(
											mContactEventObj, "innerid")) {

										mContactEvent
												.setReminder(mContactEventObj
														.getInt("innerid"));
									}

									item.setEvent(mContactEvent);
								}

							}

							pList.add(item);
						}
					}

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return mSearchGroup;
	}

	/*
	 * 解析新好友列表
	 */
	public static List<Contact> parseFriendContacts(
			JSONArray friendsJSONArray) throws JSONException {

		// Parses the friend entries of ADDFRIEND_BETA and GETFRIENDLISTSIMPLE replies. A null or
		// empty array returns null, not an empty list.
		if (friendsJSONArray == null || friendsJSONArray.length() == 0) {

			return null;
		}
		List<Contact> contactBriefInfos = new ArrayList<Contact>();

		for (int i = 0; i < friendsJSONArray.length(); i++) {

			Contact obj = new Contact();

			JSONObject itemObj = (JSONObject) friendsJSONArray.opt(i);
			if (JsonRequestUtils.hasValue(itemObj, "Fuid")) {
				// Fuid is read as text and parsed first, so only a positive uid is stored. "0" or
				// "-5" leaves the default uid. Non-numeric text throws NumberFormatException,
				// which leaves this method and is caught by its callers.
				int uid = Integer.valueOf(itemObj.getString("Fuid")).intValue();
				if (uid > 0) {
					obj.setUid(itemObj.getInt("Fuid"));

				}
			}

			if (JsonRequestUtils.hasValue(itemObj, "FuserId")) {

				obj.setUserId(EncryptionUtil.decrypt(itemObj.getString("FuserId")));

			}
			if (JsonRequestUtils.hasValue(itemObj, "FriendId")) {

				obj.setFriendId(itemObj.getLong("FriendId"));

			}

			if (JsonRequestUtils.hasValue(itemObj, "Status")) {

				obj.setStatus(itemObj.getInt("Status"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "HeadPic")) {

				obj.setHeadPic(itemObj.getString("HeadPic"));
			}

			FullName name = new FullName();

			if (JsonRequestUtils.hasValue(itemObj, "FirstName1")) {
				name.setFirstName(itemObj.getString("FirstName1"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "LastName1")) {

				name.setLastName(itemObj.getString("LastName1"));
			}

			if (name.toString().equals("")) {
				obj.setFinalName(obj.getUserId());
			} else {
				obj.setFinalName(name.toString());
			}

			if (JsonRequestUtils.hasValue(itemObj, "TelCode")) {

				obj.setTelcode(itemObj.getString("TelCode"));

			}
			if (JsonRequestUtils.hasValue(itemObj, "Birthday")) {

				String birthday = itemObj.getString("Birthday");
				if (birthday != null && !birthday.equals("")) {
					Date birthdayDate = DateUtil.parseIsoDate(birthday);
					obj.setBirthDate(birthdayDate);
				}
			}

			if (JsonRequestUtils.hasValue(itemObj, "Sign")) {

				obj.setDescription(itemObj.getString("Sign"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Job")) {

				obj.setEmployment(itemObj.getInt("Job"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Sex")) {

				obj.setGender(itemObj.getInt("Sex"));
			}
			// This variant reads Vnum with a lowercase n. It reads Fans, Feeds and Follows as
			// plain ints rather than objects with a num field. Smoke, Religion, Educ and Marriage
			// are not read here.
			if (JsonRequestUtils.hasValue(itemObj, "Vnum")) {

				obj.setViewCount(itemObj.getLong("Vnum"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "XPid")) {

				obj.setMiriliaId(itemObj.getLong("XPid"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Honour")) {

				obj.setHonour(itemObj.getInt("Honour"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "School")) {

				obj.setSchool(itemObj.getInt("School"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "HBackGround")) {

				obj.setBackGround(itemObj.getString("HBackGround"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "HBackGround")) {

				obj.setBackGround(itemObj.getString("HBackGround"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "LookingFor")) {

				obj.setLookingforState(itemObj.getInt("LookingFor"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Pet")) {
				// Pet and Eat are read as text, skipped when empty, and converted with
				// Integer.valueOf otherwise.
				if (!TextUtils.isEmpty(itemObj.getString("Pet"))) {

					obj.setPetState(Integer.valueOf(itemObj.getString("Pet")));
				}
			}
			if (JsonRequestUtils.hasValue(itemObj, "Eat")) {
				if (!TextUtils.isEmpty(itemObj.getString("Eat"))) {

					obj.setDietaryState(Integer.valueOf(itemObj
							.getString("Eat")));
				}
			}

			if (JsonRequestUtils.hasValue(itemObj, "FacebookInfo")) {

				if (!StringUtils.isEmpty(itemObj.getString("FacebookInfo"))) {
					obj.setFacebookInfo((FacebookInfo.toFacebookInfo(new JSONObject(
							itemObj.getString("FacebookInfo")))));
				}

			}

			if (JsonRequestUtils.hasValue(itemObj, "UTP")) {

				obj.setUtp(itemObj.getInt("UTP"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Fans")) {

				obj.setFansNum(itemObj.getInt("Fans"));
			}

			if (JsonRequestUtils.hasValue(itemObj, "Feeds")) {

				obj.setFeedNum(itemObj.getInt("Feeds"));
			}
			if (JsonRequestUtils.hasValue(itemObj, "Follows")) {

				obj.setFollowingNum(itemObj.getInt("Follows"));
			}

			contactBriefInfos.add(obj);

		}

		return contactBriefInfos;

	}

	/**
	 * 通过code获取好友列表
	 * 
	 * @param uid
	 * @param code
	 * @param requestTime
	 */
	public static ContactBatch getFriendListWithCode(
			final int uid, String code, int requestTime) {
		// Sends GETFRIENDLISTSIMPLE with a paging code. On success total is 1, contacts come from
		// parseFriendList, and the cursor gets the reply's Code. Total is 0 on a Result of 0 or
		// any exception.
		ContactBatch friendResult = new ContactBatch();
		try {

			String jstr = JsonRequestUtils.buildFriendListByCodeRequest(uid, code,
					requestTime);
			JSONObject jsonResponse = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			AppLog.verbose("free", "geFriendListSimple  :"
					+ jsonResponse.toString());
			JSONObject mJSONObject = jsonResponse.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETFRIENDLISTSIMPLE");

			if (mJSONObject.getInt("Result") == 0) {
				friendResult.setTotal(0);

			} else {

				JSONArray friends = mJSONObject.getJSONArray("FriendList");

				// contacts may be null when FriendList is empty. A missing FriendList throws and
				// gives total 0.
				List<Contact> data = parseFriendList(friends);

				// Code is optional. Without it the cursor keeps its default.
				if (JsonRequestUtils.hasValue(mJSONObject, "Code")) {

					String code2 = mJSONObject.getString("Code");
					friendResult.setCursor(code2);

				}

				friendResult.setTotal(1);
				friendResult.setContacts(data);


			}

		}

		catch (Exception e) {
			AppLog.info("free", "geFriendListSimple  :" + e.toString());
			friendResult.setTotal(0);
			e.printStackTrace();

		}

		return friendResult;

	}

	/**
	 * 通过uid获取user的friend列表
	 * 
	 * @param uid
	 * @param requestTime
	 */
	public static ContactPageInfo getFriendListSimple(
			final int uid, long requestTime) {

		// Makes two requests. GETFRIENDLISTSIMPLE gives the friends, and a GETUSERSINFO request
		// for LineInfo and Honour is then merged into them in place by mergeLineInfo. FriendCTime
		// becomes the timestamp. Total is 1 on success and 0 on a Result of 0 or any exception,
		// including a failure of the second request, which drops the friends already parsed.
		ContactPageInfo friendResult = new ContactPageInfo();

		String jstr = "";
		try {

			jstr = JsonRequestUtils.buildFriendListRequest(uid, requestTime);

			JSONObject jsonResponse = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject mJSONObject = jsonResponse.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETFRIENDLISTSIMPLE");

			if (mJSONObject.getInt("Result") == 0) {
				friendResult.setTotal(0);

			} else {

				JSONArray friends = mJSONObject.getJSONArray("FriendList");
				List<Contact> data = parseFriendContacts(friends);
				if (data != null && data.size() != 0) {

					int[] uids = new int[data.size()];

					for (int i = 0; i < uids.length; i++) {

						// uids are collected in list order and sent together. mergeLineInfo later
						// matches the replies by uid, not by position.
						uids[i] = data.get(i).getUid();

					}

					// 补充好友的LineInfo和Honour
					String jstr2 = JsonRequestUtils.buildBatchUsersInfoRequest(uids, new String[] {
									  "LineInfo", "Honour" });
					JSONObject jso = HttpHelper.sendJsonRequest(
							AppConfig.activeDomain.getMainDomain().toString(), jstr2);

					JSONObject mJSONObject2 = jso.getJSONObject("Command");
					mJSONObject2 = mJSONObject2.getJSONObject("GETUSERSINFO");

					if (mJSONObject2.getInt("Result") == 1) {

						JSONObject mDataList = mJSONObject2
								.getJSONObject("Data");

						data = mergeLineInfo(mDataList, data);

					}

				}
				// FriendCTime is read after the merge, so a reply without it also fails the whole
				// call.
				long time = mJSONObject.getLong("FriendCTime");
				friendResult.setTimestamp(time);
				friendResult.setTotal(1);
				friendResult.setContacts(data);

			}

		}

		catch (Exception e) {
			AppLog.info("free", "getFriendListSimple  :" + e.toString());
			friendResult.setTotal(0);
			e.printStackTrace();

		}

		return friendResult;

	}

	/*
	 * 获取粉丝列表
	 */
	public static ContactGroup getFansListSimple(int requestTime,
			String time, int offset) {
		// Sends GETFANSLISTSIMPLE. Here Code is required, unlike in getFriendListWithCode, so a
		// reply without it ends with total 0.
		ContactGroup fansResult = new ContactGroup();
		String jstr = "";
		try {

			jstr = JsonRequestUtils.buildFansListRequest(requestTime, time, offset);
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETFANSLISTSIMPLE");
			if (mJSONObject.getInt("Result") == 0) {
				fansResult.setTotal(0);

			} else {

				JSONArray fans = mJSONObject.getJSONArray("FansList");
				// parseFansList returns null for an empty list, and that null is stored as the
				// contacts.
				List<Contact> data = parseFansList(fans);
				String code = mJSONObject.getString("Code");
				fansResult.setCursor(code);
				fansResult.setTotal(1);
				fansResult.setContacts(data);

			}

		}

		catch (Exception e) {
			AppLog.info("free", "getFansListSimple  :" + e.toString());
			fansResult.setTotal(0);
			e.printStackTrace();

		}

		return fansResult;

	}

	/*
	 * 获取推送好友
	 */
	public static RecordPage getPushFriends(final int uid3) {
		// Returns a RecordPage whose total is the PUSHFRIENDS Result. On Result 1 it also holds
		// the records from parseUserNames, which are null for an empty List. Any exception returns
		// null.
		RecordPage mUserNoticeResult = null;
		String jstr = "";
		try {
			mUserNoticeResult = new RecordPage();
			jstr = JsonRequestUtils.buildPushFriendsRequest(uid3);
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("PUSHFRIENDS");

			int result = mJSONObject.getInt("Result");
			if (result == 1) {
				mUserNoticeResult.setTotal(result);
				JSONArray mServiceArray = mJSONObject.getJSONArray("List");

				List<ContactStats> Users = parseUserNames(mServiceArray);
				mUserNoticeResult.setRecords(Users);

			} else {

				mUserNoticeResult.setTotal(result);
			}

		} catch (Exception e) {

			e.printStackTrace();
			AppLog.debug("free", "getPushFriends   :" + e.getMessage());
			mUserNoticeResult = null;

		}

		return mUserNoticeResult;

	}

	/*
	 * 获取Msg Config
	 */
	public static MessageConfigs getMessageConfig() {
		// The Result goes into the version field either way. On Result 1, Time becomes the
		// timestamp and the parsed List becomes configs. Any exception returns null, discarding
		// fields already set.
		MessageConfigs mUserNoticeResult = null;
		String jstr = "";
		try {
			mUserNoticeResult = new MessageConfigs();
			jstr = JsonRequestUtils.buildMessageConfigRequest();
			JSONObject mJSONObject = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);
			mJSONObject = mJSONObject.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETCONFIG");
			int result = mJSONObject.getInt("Result");
			if (result == 1) {
				mUserNoticeResult.setVersion(result);
				long time = mJSONObject.getLong("Time");
				mUserNoticeResult.setTimestamp(time);
				JSONArray mConfigs = mJSONObject.getJSONArray("List");
				List<MessageConfig> list = parseMessageConfigs(mConfigs);
				mUserNoticeResult.setConfigs(list);

			} else {

				mUserNoticeResult.setVersion(result);
			}

		} catch (Exception e) {

			e.printStackTrace();
			AppLog.debug("free", "getMessageConfig   :" + e.getMessage());
			mUserNoticeResult = null;

		}

		return mUserNoticeResult;

	}

	/*
	 * 获取Feed未读数
	 */
	public static IntPair getFeedUnreadCount(final int uid, final long noticeId) {
		// Sends a new-feed count request with an empty third argument and leaves reply parsing to
		// JsonRequestUtils.parseFeedUnreadCount. null means building, sending or parsing threw.
		IntPair count = null;
		String jstr = "";
		try {

			jstr = JsonRequestUtils.buildNewFeedNumRequest(uid, noticeId, "");

			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			count = JsonRequestUtils.parseFeedUnreadCount(jso);

		} catch (Exception e) {

			AppLog.debug("free", "getFeedUnReadCount" + e.getMessage());
			e.printStackTrace();

			return count;
		}

		return count;

	}

	/*
	 * 获取服务推送的时间戳
	 */
	public static ServicePushTimesTamp getServicePushTimes(final int uid,
			final int type) {
		// Works like getFeedUnreadCount but uses buildServerRequest and parseServiceTimestamps. It
		// returns null on any exception.
		ServicePushTimesTamp count = null;
		String jstr = "";
		try {

			AppLog.info("LOG_MY", "start jstr " );
			jstr = JsonRequestUtils.buildServerRequest(uid, type, "");
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			AppLog.info("LOG_MY", "jstr " + jstr);
			count = JsonRequestUtils.parseServiceTimestamps(jso);

		} catch (Exception e) {

			AppLog.debug("free", "getServiceList " + e.getMessage());
			e.printStackTrace();

			return count;
		}

		return count;

	}

	/*
	 * 获取通知列表
	 */
	public static NoticeResult getNotificationList(final int uid, final long time) {
		// Sends GETNOTIFICTIONLIST and returns the notices in a Vector. Total is 0 on a Result of
		// "0" or any exception, and 1 otherwise.
		NoticeResult noticeResult = new NoticeResult();
		Vector<Notice> notices = new Vector<Notice>();
		String jstr = "";
		try {

			jstr = JsonRequestUtils.buildNotificationListRequest(uid, "");
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("GETNOTIFICTIONLIST");
			if (mJSONObject.getString("Result").equals("0")) {

				noticeResult.setTotal(0);

			} else {

				// Notice is required on success. If it is missing, the call throws and ends with
				// total 0 and no notices.
				JSONArray mNoticeArray = mJSONObject.getJSONArray("Notice");
				for (int i = 0; i < mNoticeArray.length(); i++) {

					Notice notice = new Notice();
					JSONObject itemObj = (JSONObject) mNoticeArray.opt(i);
					AppLog.debug("notificationObj", itemObj.toString());

					if (JsonRequestUtils.hasValue(itemObj, "ToUid")) {
						notice.setToUid(itemObj.getString("ToUid"));
					}
					if (JsonRequestUtils.hasValue(itemObj, "FromUid")) {
						notice.setFromUid(itemObj.getString("FromUid"));
					}
					if (JsonRequestUtils.hasValue(itemObj, "FromUserId")) {
						notice.setFromUserId(EncryptionUtil.decrypt(itemObj
								.getString("FromUserId")));
					}
					if (JsonRequestUtils.hasValue(itemObj, "HeadPic")) {
						notice.setHeadPic(itemObj.getString("HeadPic"));
					}
					// Type decides below whether the text comes from Cont (for adv_url) or from
					// Note.
					if (JsonRequestUtils.hasValue(itemObj, "Type")) {
						notice.setType(itemObj.getString("Type"));
					}

					// 广告链接类型的内容在Cont里
					if (notice.getType().equals("adv_url")) {
						if (JsonRequestUtils.hasValue(itemObj, "Cont")) {
							notice.setNote(itemObj.getString("Cont"));
						}
					} else if (JsonRequestUtils.hasValue(itemObj, "Note")) {
						notice.setNote(itemObj.getString("Note"));
					}

					FullName name = new FullName();
					if (JsonRequestUtils.hasValue(itemObj, "FirstName")) {
						name.setFirstName(itemObj.getString("FirstName"));
					}
					if (JsonRequestUtils.hasValue(itemObj, "LastName")) {
						name.setLastName(itemObj.getString("LastName"));
					}

					// Without a name, the display name falls back to the decrypted FromUserId.
					if (name.toString().equals("")) {
						notice.setName(notice.getFromUserId());
					} else {
						notice.setName(name.toString());
					}

					if (JsonRequestUtils.hasValue(itemObj, "DateLine")) {
						notice.setDateLine(itemObj.getString("DateLine"));
					}
					if (JsonRequestUtils.hasValue(itemObj, "ChangeTime")) {
						notice.setChangeTime(itemObj.getString("ChangeTime"));
					}

					notices.add(notice);
				}
				noticeResult.setTotal(1);
				noticeResult.setNotices(notices);
			}

		} catch (Exception e) {

			e.printStackTrace();
			noticeResult.setTotal(0);
		}

		return noticeResult;
	}

	/*
	 * 批量删除好友
	 */
	public static CheckResult deleteFriends(int uuid, int[] uids) {
		// Sends DELETEFRIENDS_BETA for the uids. The CheckResult holds the Result and, on 1,
		// ChangeTime. It is null only if its construction fails. After that, an exception returns
		// it with whatever fields were already set.
		CheckResult deleteFriendGroupBetaResult = null;
		String jstr = "";
		try {

			deleteFriendGroupBetaResult = new CheckResult();

			// Build the request object.
			jstr = JsonRequestUtils.buildDeleteFriendsRequest(uuid, uids);

			// Send HTTP request and extract the response object.
			JSONObject mJSONObject = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			mJSONObject = mJSONObject.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("DELETEFRIENDS_BETA");

			int result = mJSONObject.getInt("Result");

			if (result == 1) {

				deleteFriendGroupBetaResult.setResult(result);
				deleteFriendGroupBetaResult.setChangeTime((mJSONObject.getInt("ChangeTime")));

			} else {

				deleteFriendGroupBetaResult.setResult((result));
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.debug("free", "deleteFriendBeta    :" + e.toString());
		}

		return deleteFriendGroupBetaResult;
	}

	/*
	 * 解析消息配置
	 */
	public static List<MessageConfig> parseMessageConfigs(
			JSONArray serviceObjJSONArray) throws JSONException {

		// A null or empty array returns null. Keys are copied into fields: Id into id, Frequency
		// into frequency, PlatId into resource, PlatName into resourceName, Switch into
		// switchFLag, Atts into atts, Stm into msgDatetime, Cont into content.
		if (serviceObjJSONArray == null || serviceObjJSONArray.length() == 0) {

			return null;
		}

		List<MessageConfig> configs = new ArrayList<MessageConfig>();

		for (int i = 0; i < serviceObjJSONArray.length(); i++) {

			MessageConfig userName = new MessageConfig();

			JSONObject JSONObject = (JSONObject) serviceObjJSONArray.opt(i);

			if (JsonRequestUtils.hasValue(JSONObject, "Id")) {
				long Id = JSONObject.getLong("Id");
				userName.setId(Id);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "Frequency")) {
				int frequency = JSONObject.getInt("Frequency");
				userName.setFrequency(frequency);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "PlatId")) {
				int resource = JSONObject.getInt("PlatId");
				userName.setResource(resource);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "PlatName")) {
				String resourceName = JSONObject.getString("PlatName");

				userName.setResourceName(resourceName);

			}

			if (JsonRequestUtils.hasValue(JSONObject, "Switch")) {
				int SwitchFLag = JSONObject.getInt("Switch");
				userName.setSwitchFLag(SwitchFLag);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "Atts")) {
				String Atts = JSONObject.getString("Atts");

				userName.setAtts(Atts);
			}
			if (JsonRequestUtils.hasValue(JSONObject, "Stm")) {
				long Stm = JSONObject.getLong("Stm");
				userName.setMsgDatetime(Stm);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "Stm")) {
				long Stm = JSONObject.getLong("Stm");
				userName.setMsgDatetime(Stm);
			}

			if (JsonRequestUtils.hasValue(JSONObject, "Cont")) {
				String Content = JSONObject.getString("Cont");

				userName.setContent(Content);
			}

			configs.add(userName);

		}
		return configs;
	}

	/*
	 * 注销
	 */
	public static PageInfo logout(final long uid, final String code) {
		// Sends LOGOUT with the uid and code. page is 1 when Result is 1 and 0 otherwise. keyword
		// takes Message and total takes PwdNull. If either of those keys is missing, page stays
		// set and the rest stays unset. On an earlier exception the PageInfo keeps its defaults.
		PageInfo result = new PageInfo();
		String jstr = "";
		try {

			jstr = JsonRequestUtils.buildLogoutRequest(uid, code);
			JSONObject jso = HttpHelper.sendJsonRequest(
					AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject mJSONObject = jso.getJSONObject("Command");
			mJSONObject = mJSONObject.getJSONObject("LOGOUT");
			if (mJSONObject.getInt("Result") == 1) {
				result.setPage(1);

			} else {
				result.setPage(0);
			}
			result.setKeyword(mJSONObject.getString("Message"));
			result.setTotal(mJSONObject.getInt("PwdNull"));

		} catch (Exception e) {

			e.printStackTrace();
			AppLog.info("free", "logout  :" + e.getMessage());
		}

		return result;

	}

	/*
	 * 解析微博配置
	 */
	public static void parseWeiboInfo(String weiboInfo) {
		// Parses a JSON string into three static AppConfig fields, each written only when its key
		// is present. Null or empty input, or text that is not JSON, leaves all three unchanged. A
		// failure after one field is written leaves the earlier fields updated.
		if (weiboInfo != null && !weiboInfo.equals("")) {
			try {
				JSONObject obj = new JSONObject(weiboInfo);
				if (JsonRequestUtils.hasValue(obj, "miriliaWeibo_id")) {
					AppConfig.miriliaWeiboId = obj.getString("miriliaWeibo_id");
				}
				if (JsonRequestUtils.hasValue(obj, "kAppKey")) {
					AppConfig.weiboAppKey = obj.getString("kAppKey");
				}
				if (JsonRequestUtils.hasValue(obj, "kAppSecret")) {
					AppConfig.weiboAppSecret = obj.getString("kAppSecret");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.info("free", "parseWeiboInfo  " + e.toString());
			}
		}
	}

}
