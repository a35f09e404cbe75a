/*
 * Sends feed commands as JSON to the server and turns the replies into feed model objects. Each
 * request nests one named command under "Command". Some requests are built here after
 * JsonRequestUtils.fillCommonHeader, others by a JsonRequestUtils builder. Each reply is read back
 * under the same command name. parseFeed maps one feed object to a FeedItem, and parseFeedList
 * applies it to whole arrays, attaches reply parents and advances the shared
 * UnreadFeedSync.lastSyncTime. The list fetchers also save the returned users as contacts through
 * ContactDao. Most methods catch their own failures and return a default, while getFeedPage and
 * the getFollowed methods pass failures on to the caller.
 */
package com.mirilia.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.common.utils.EncryptionUtil;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.BookDetail;
import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedDetail;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedItemList;
import com.mirilia.model.feed.FeedNotice;
import com.mirilia.model.feed.FeedPageResult;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.FeedShopDetail;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.sync.UnreadFeedSync;
import com.mirilia.service.common.model.UserInfo;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so calls share no instance state. The shared state they touch
 * is UnreadFeedSync.lastSyncTime, the application's address book document, the "HotNearby"
 * SharedPreferences file and each user's contact database.
 */
public class FeedWebService {
    /**
     * Sends a CHECKFEED command carrying Uid and Code (the feedId) and returns the reply's Result
     * integer. result changes only after getInt succeeds, so any network or parse failure returns
     * -1.
     */
    public static int checkFeed(int userId, int feedId) {
        int result = -1;
        JSONObject outJSON = new JSONObject();
        // The header is filled before the try block, so an exception from fillCommonHeader reaches
        // the caller instead of producing -1.
        JsonRequestUtils.fillCommonHeader(outJSON);
        try {
            JSONObject commandJSON = new JSONObject();
            outJSON.put("Command", commandJSON);
            JSONObject checkfeedJSON = new JSONObject();
            commandJSON.put("CHECKFEED", checkfeedJSON);
            checkfeedJSON.put("Uid", userId);
            checkfeedJSON.put("Code", feedId);

            String jstr = outJSON.toString();
            AppLog.info("LOG_MY", "jstr:" + jstr);
            // Every request in this class is posted to AppConfig.activeDomain's main domain, so
            // changing that shared setting redirects all of them at once.
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            // A reply without Command.CHECKFEED or without Result makes getJSONObject or getInt
            // throw a JSONException, which the catch below turns into -1.
            JSONObject responseJSON = mJSON.getJSONObject("Command").getJSONObject("CHECKFEED");
            result = responseJSON.getInt("Result");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 1 only when the reply's UPLOADUSERACTION object has a lowercase "result" equal to 1.
     * Any other value, a missing key or any exception gives 0.
     */
    public static int uploadUserAction(int userId, String deviceId, String channelId, String actionType, String actionId, String extra) {
        int result = 0;
        try {
            // The builder in JsonRequestUtils produces the whole request text, so this method
            // never touches the common header itself.
            String jstr = JsonRequestUtils.buildUploadUserActionRequest(userId, deviceId, channelId, actionType, actionId, extra);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            JSONObject responseJSON = mJSON.getJSONObject("Command").getJSONObject("UPLOADUSERACTION");
            // This reply spells its status key "result" in lowercase, unlike the "Result" that
            // every other reply in this class reads.
            int rst = responseJSON.getInt("result");
            if (rst == 1) {
                result = 1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("free", "uploadUserAction :" + e.toString());
            result = 0;
        }
        return result;
    }

    /**
     * Parses the notice's note text as a JSON array and converts its last element with parseFeed.
     * Note text that is not valid JSON is logged and gives null. An empty array leaves feedObj
     * null, for which parseFeed also returns null.
     */
    public static FeedItem parseNoticeFeed(Notice notice) {
        FeedItem feedItem = null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(notice.getNote());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            JSONObject feedObj = null;
            // Each pass overwrites feedObj, so only the element at the highest index reaches
            // parseFeed. For example, a three-element array yields a FeedItem built from element 2
            // only.
            for (int i = 0; i < jsonArray.length(); i++) {
                feedObj = (JSONObject) jsonArray.opt(i);
            }
            feedItem = parseFeed(feedObj);
        }
        return feedItem;
    }

    /**
     * 将json对象解析成动态对象
     */
    public static FeedItem parseFeed(JSONObject json) {
        // Returns null for null input, or when a JSONException escapes any field read, because the
        // catch at the end discards the partly filled item. Otherwise each server key is copied
        // into the FeedItem setter shown below, and only when JsonRequestUtils.hasValue reports it
        // present. Absent keys keep FeedItem's defaults. The add*Feed methods write the same
        // setters back under the same keys, for example Uid from getReplyCount and Message from
        // getSourceName, so changing a mapping here means changing it there too.
        FeedItem returnObject = null;
        if (json == null) {
            return returnObject;
        } else {
            AppLog.verbose("getOneFeed", "feed=" + json.toString());
            returnObject = new FeedItem();
            try {

                if (JsonRequestUtils.hasValue(json, "FeedId")) {
                    // FeedId is read as a long. getSomeoneFeeds and parseFeedList compare feeds by
                    // this value.
                    returnObject.setFeedId(json.getLong("FeedId"));
                }
                if (JsonRequestUtils.hasValue(json, "Uid")) {
                    // The Uid value is kept through setReplyCount. getNearbyPopularFeeds later
                    // reads it back with getReplyCount to match feeds against user records.
                    returnObject.setReplyCount(json.getInt("Uid"));
                }
                // Blank UserId text is skipped, so decryption runs only on non-empty values. The
                // decrypted text is stored as the date text, which addFeed encrypts again when
                // sending.
                if (JsonRequestUtils.hasValue(json, "UserId") && !json.getString("UserId").equals("")) {
                    String userId = EncryptionUtil.decrypt(json.getString("UserId"));
                    try {
                        returnObject.setDateText(userId);
                    } catch (Exception e) {
                        returnObject.setDateText(userId);
                    }
                }
                if (JsonRequestUtils.hasValue(json, "DateLine")) {
                    // DateLine is stored unchanged, as text, through setTag.
                    returnObject.setTag(json.getString("DateLine"));
                }
                if (JsonRequestUtils.hasValue(json, "Message")) {
                    returnObject.setSourceName(json.getString("Message"));
                }
                // decode location field
                if (JsonRequestUtils.hasValue(json, "Location")) {
                    // The whole Location text is kept as the topic name. If it also splits into
                    // exactly three parts on "###", the first part becomes the scale and the
                    // second the aspect ratio. For example, "1.5###0.75###x" gives scale 1.5 and
                    // aspect ratio 0.75, and the third part is not used. Float.valueOf on a
                    // non-number throws NumberFormatException, which the JSONException catch does
                    // not handle, so it leaves parseFeed.
                    returnObject.setTopicName(json.getString("Location"));
                    String location = json.getString("Location");
                    String[] splitNumbers = location.split("###");
                    if (splitNumbers.length == 3) {
                        float ratio = Float.valueOf(splitNumbers[0]);
                        returnObject.setScale(ratio);
                        float ratio2 = Float.valueOf(splitNumbers[1]);
                        returnObject.setAspectRatio(ratio2);
                    }
                }
                if (JsonRequestUtils.hasValue(json, "ReplyNum")) {
                    // ReplyNum goes to relation and CommentNum to status, both as integers.
                    returnObject.setRelation(json.getInt("ReplyNum"));
                }
                if (JsonRequestUtils.hasValue(json, "CommentNum")) {
                    returnObject.setStatus(json.getInt("CommentNum"));
                }
                if (JsonRequestUtils.hasValue(json, "Friend")) {
                    // Friend arrives as text and is parsed into the level. Empty text, or text
                    // such as "3a" that fails parseInt, leaves the level at its default because
                    // the NumberFormatException is swallowed.
                    String str = json.getString("Friend");
                    if (!str.equals("")) {
                        try {
                            returnObject.setLevel(Integer.parseInt(str));
                        } catch (NumberFormatException e) {

                        }
                    }
                }
                if (JsonRequestUtils.hasValue(json, "ReplyFeedId")) {
                    // ReplyFeedId is read as an int and widened to long for the update time.
                    // addFeed sends getUpdateTime back as ReplyFeedId.
                    returnObject.setUpdateTime((long) json.getInt("ReplyFeedId"));
                }
                if (JsonRequestUtils.hasValue(json, "Longitude")) {
                    // Longitude must be whole-number text. "12" sets the aspect ratio to 12.0 and
                    // overrides any ratio taken from Location above, because this step runs later.
                    // "12.5" fails parseInt and leaves the Location ratio in place.
                    String str = json.getString("Longitude");
                    if (!str.equals("")) {
                        try {
                            int k = Integer.parseInt(str);
                            returnObject.setAspectRatio((float) k);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                if (JsonRequestUtils.hasValue(json, "Latitude")) {
                    // Latitude follows the same rule for the scale. For example, "3" replaces a
                    // scale of 1.5 taken from Location with 3.0.
                    String str = json.getString("Latitude");
                    if (!str.equals("")) {
                        try {
                            int k = Integer.parseInt(str);
                            returnObject.setScale((float) k);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                if (JsonRequestUtils.hasValue(json, "PicNames")) {
                    // PicNames is comma-separated text, which is what joinStrings produces when
                    // feeds are sent. The split list becomes the image URLs. The raw text is kept
                    // as picUrl only when splitCommaList returns a non-null list.
                    String picString = json.getString("PicNames");
                    if (!picString.equals("")) {
                        AppLog.info("picString", picString);
                        ArrayList<String> picUrlList = AppUtils.splitCommaList(picString);
                        returnObject.setImageUrls(picUrlList);
                        if (picUrlList != null) {
                            returnObject.setPicUrl(picString);
                        }
                    }
                }
                if (JsonRequestUtils.hasValue(json, "ChangeTime")) {
                    // ChangeTime is in seconds and becomes milliseconds, so "120" stores 120000.
                    // Text that fails parseLong is logged and stores a create time of 0.
                    String timeString = json.getString("ChangeTime");
                    if (!StringUtils.isEmpty(timeString) && timeString != "null") {
                        Long time = 0L;
                        try {
                            time = Long.parseLong(timeString) * 1000L;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        returnObject.setCreateTime(time.longValue());
                    }
                }
                if (JsonRequestUtils.hasValue(json, "IsFollowed")) {
                    // IsFollowed is stored through setSelectedIndex as the raw integer.
                    returnObject.setSelectedIndex(json.getInt("IsFollowed"));
                }
                if (JsonRequestUtils.hasValue(json, "Delflag")) {
                    // Only a Delflag of exactly 1 sets liked to true. Any other integer leaves
                    // liked at its default instead of setting it false.
                    String str = String.valueOf(json.getInt("Delflag"));
                    if ("1".equals(str)) {
                        returnObject.setLiked(true);
                    }
                }
                if (JsonRequestUtils.hasValue(json, "ToUid")) {
                    // ToUid becomes the share count and ExpressionId the like count, both as
                    // integers.
                    returnObject.setShareCount(json.getInt("ToUid"));
                }

                if (JsonRequestUtils.hasValue(json, "ExpressionId")) {
                    AppLog.info("JsonParse", "ExpressionId is " + json.getInt("ExpressionId"));
                    returnObject.setLikeCount((json.getInt("ExpressionId")));
                }
                if (JsonRequestUtils.hasValue(json, "Type")) {
                    // Type goes into the location field. getNearbyPopularFeeds treats the value
                    // "public" as marking the feed's user.
                    returnObject.setLocation(json.getString("Type"));
                }
                if (JsonRequestUtils.hasValue(json, "Tags")) {
                    // The following keys are plain text or integer copies: Tags to avatar URL, Hot
                    // to sub type, Address to content text, District to author name, FirstName to
                    // share URL, LastName to share title and HeadPic to small picture URL.
                    returnObject.setAvatarUrl(json.getString("Tags"));
                }
                if (JsonRequestUtils.hasValue(json, "Hot")) {
                    returnObject.setSubType(json.getInt("Hot"));
                }
                if (JsonRequestUtils.hasValue(json, "Address")) {
                    returnObject.setContentText(json.getString("Address"));
                }
                if (JsonRequestUtils.hasValue(json, "District")) {
                    returnObject.setAuthorName(json.getString("District"));
                }
                if (JsonRequestUtils.hasValue(json, "FirstName")) {
                    returnObject.setShareUrl(json.getString("FirstName"));
                    AppLog.info("JsonParse", "FirstName is " + json.getString("FirstName"));
                }
                if (JsonRequestUtils.hasValue(json, "LastName")) {
                    returnObject.setShareTitle(json.getString("LastName"));
                    AppLog.info("JsonParse", "LastName is " + json.getString("LastName"));
                }

                if (JsonRequestUtils.hasValue(json, "HeadPic")) {
                    returnObject.setSmallPicUrl(json.getString("HeadPic"));
                }

                //点赞数
                if (JsonRequestUtils.hasValue(json, "PraiseNum")) {
                    // PraiseNum is the server's count. getSomeoneFeeds later replaces it with the
                    // size of the attached praise list when that list is non-empty.
                    returnObject.setPraiseCount((json.getInt("PraiseNum")));
                }
                //添加评论列表
                FeedComment feedComment = new FeedComment();
                // The FeedComment is created and attached even when neither list is present. Every
                // FeedItem returned from here therefore has a non-null getComment(), which
                // getSomeoneFeeds relies on when it sets lists later.
                feedComment.setFeedId(returnObject.getFeedId());
                //解析评论列表
                if (JsonRequestUtils.hasValue(json, "CommentList")) {
                    // Each CommentList entry goes through CommentApi.parseComment. An entry that
                    // throws or returns null is dropped, so one bad comment costs only itself and
                    // not the whole feed. Without CommentList, the FeedComment's comment list is
                    // never set.
                    JSONArray commentListJsonArray = json.getJSONArray("CommentList");
                    AppLog.verbose("getOneFeed", "commentsJsonArray=" + commentListJsonArray);
                    List<FeedComment2> commentList = new ArrayList<FeedComment2>();
                    for (int i = 0; i < commentListJsonArray.length(); i++) {
                        JSONObject jsonCommentObject = (JSONObject) commentListJsonArray.opt(i);
                        FeedComment2 comment = null;
                        try {
                            comment = CommentApi.parseComment(jsonCommentObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (comment != null) {
                            commentList.add(comment);
                        }
                    }
                    feedComment.setCommentList(commentList);
                } else {
                    AppLog.verbose("getOneFeed", "no commentsJsonArray");
                }
                //添加点赞列表
                if (JsonRequestUtils.hasValue(json, "PraiseList")) {
                    // Only a JSONException from parsePraise is caught per entry, dropping that
                    // praise alone. Other exception types reach the outer handler. Without
                    // PraiseList, the praise list is never set.
                    JSONArray praiseListJsonArray = json.getJSONArray("PraiseList");
                    List<FeedPraise> plist = new ArrayList<FeedPraise>();
                    for (int i = 0; i < praiseListJsonArray.length(); i++) {
                        JSONObject jsonPraiseObject = (JSONObject) praiseListJsonArray.opt(i);
                        AppLog.verbose("feedlist", "jsonPraiseObject" + jsonPraiseObject.toString());
                        FeedPraise praise = null;
                        try {
                            praise = CommentApi.parsePraise(jsonPraiseObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (praise != null) {
                            plist.add(praise);
                        }
                    }
                    AppLog.verbose("setPraiseList", "setPraiseList plist" + plist.size());
                    feedComment.setPraiseList(plist);
                }
                // The comment holder is attached after both lists are filled, so it always carries
                // the parsed lists and this feed's id.
                returnObject.setComment(feedComment);

                if (JsonRequestUtils.hasValue(json, "Other")) {
                    // Other holds JSON text, not an object, and is parsed a second time. Its "url"
                    // becomes the nickname and its "star_num" the type. Text that is not a JSON
                    // object throws a JSONException, which makes the whole feed parse return null.
                    JSONObject other = new JSONObject(json.getString("Other"));
                    if (JsonRequestUtils.hasValue(other, "url")) {
                        returnObject.setNickname(other.getString("url"));
                    }
                    if (JsonRequestUtils.hasValue(other, "star_num")) {

                        returnObject.setType(other.getInt("star_num"));
                    }

                }
            } catch (JSONException e) {
                // Any JSONException in the block above discards the partly filled item.
                // parseFeedList then skips this element.
                AppLog.info("getOneFeed", e.getMessage());
                returnObject = null;
            }
            return returnObject;
        }

    }

    /**
     * 获得动态列表
     */
    public static FeedItemList getFeedPage(int userId, String mSid, int feedType, int beginPage, int pageSize, int pageCount,
                                           int languageFlag, List<Long> punishArray, Context ctx) throws IOException, JSONException {
        // Requests a feed page through JsonRequestUtils.buildFeedListSimpleRequest and reads the
        // reply under GETFEEDLISTBETA. Items are set only when Result is non-zero, so a Result of
        // 0 returns a FeedItemList with no items set. Users with a uid above 0 are saved as
        // contacts in userId's ContactDao. Any failure is printed and thrown again to the caller.
        FeedItemList itemList = new FeedItemList();
        try {
            // 解析动态列表
            String jstr = JsonRequestUtils.buildFeedListSimpleRequest(userId, mSid, feedType, beginPage, pageSize, pageCount, languageFlag, punishArray);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            JSONObject commandJSON = mJSON.getJSONObject("Command");
            AppLog.info("feedlist", commandJSON.toString());
            JSONObject responseJSON = commandJSON.getJSONObject("GETFEEDLISTBETA");
            // Any non-zero Result counts as success here, whereas getFollowedFeeds and
            // getFollowedFeedsAndComments require exactly 1.
            if (responseJSON.getInt("Result") != 0) {
                JSONArray feedlistJSON = responseJSON.getJSONArray("FeedList");
                AppLog.info("feedlist", feedlistJSON.toString());
                itemList.setItems(parseFeedList(feedlistJSON));
                if (JsonRequestUtils.hasValue(responseJSON, "Users")) {
                    ContactDao contactDao = ContactDao.getInstance(userId, ctx);
                    JSONArray usersJsonArray = responseJSON.getJSONArray("Users");
                    AppLog.verbose("getFollowedFeedAndCommentList", "Users=" + usersJsonArray.toString());
                    for (int i = 0; i < usersJsonArray.length(); i++) {
                        JSONObject jo = usersJsonArray.getJSONObject(i);
                        // Users arrive as an array here. getSomeoneFeeds instead receives an
                        // object keyed by uid.
                        Contact c = ServerApi.parseContact(jo, false);
                        if (c != null && c.getUid() > 0) {
                            AppLog.verbose("getFollowedFeedAndCommentList", "saveStranger=" + c.getFinalName());
                            DBContact dbc = new DBContact(c.getUid(), c);
                            contactDao.saveContact(dbc);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Java's precise rethrow lets this catch of Exception rethrow under the method's
            // declared IOException and JSONException, since the try block throws only those
            // checked types.
            throw e;
        }
        return itemList;
    }

    /**
     * One request returns up to four command replies. GETPOPULARTAGS, GETADVBUSINESS and
     * GETHOTTOPICS are optional and are copied when present. GETAROUNDFEEDS is required and
     * supplies the Code and the feeds. Users in the reply are saved as contacts, and those who
     * posted a feed of Type "public" are first given utp 3. All exceptions are printed only, so
     * the caller gets whatever was filled before the failure.
     */
    public static FeedShopDetail getNearbyPopularFeeds(int userId, int mPageSize, Context ctx, String cityString) {
        FeedShopDetail returnObject = new FeedShopDetail();
        try {
            String jstr = JsonRequestUtils.buildAroundFeedsRequest(cityString, mPageSize, ctx);
            AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic jstr = " + jstr);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);

            // The raw reply is stored under the user's id before any parsing, so even a reply that
            // later fails to parse is kept. The stored text has the shape parseNearbyPopularFeeds
            // reads. The key is the decimal uid, so uid 42 uses "42", and each call replaces that
            // user's previous reply.
            SharedPreferences spf = ctx.getSharedPreferences("HotNearby", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString(userId + "", mJSON.toString());
            // commit writes the preference synchronously on the calling thread before parsing
            // continues.
            editor.commit();

            JSONObject commandJSON = mJSON.getJSONObject("Command");
            //热门标签
            if (JsonRequestUtils.hasValue(commandJSON, "GETPOPULARTAGS")) {
                JSONObject popuTagsJSON = commandJSON.getJSONObject("GETPOPULARTAGS");
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic popuTags= has GETPOPULARTAGS:" + popuTagsJSON.toString());
                // parseFeedTags returns a raw ArrayList, passed on untyped to setKeywords.
                ArrayList popuTagsList = JsonRequestUtils.parseFeedTags(popuTagsJSON.getJSONArray("List"));
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic popuTags= has GETPOPULARTAGS popuTagsList:" + popuTagsList.size());
                returnObject.setKeywords(popuTagsList);
            } else {
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic popuTags= no GETPOPULARTAGS");
            }
            //广告
            if (JsonRequestUtils.hasValue(commandJSON, "GETADVBUSINESS")) {
                JSONObject adBusiness_Obj = commandJSON.getJSONObject("GETADVBUSINESS");
                AppLog.verbose("GETADVBUSINESS", "getNearbyFeed_Popu_HotTopic adBusiness_Obj = has GETADVBUSINESS:" + adBusiness_Obj.toString());
                // The advertising block is handed whole to RemoteApi.parseMainBusiness. The log on
                // the next line assumes getBusiness is then non-null, and a null would end the
                // method through the catch.
                returnObject.setBusiness(RemoteApi.parseMainBusiness(adBusiness_Obj));
                AppLog.verbose("GETADVBUSINESS", "size " + returnObject.getBusiness().getNearbyPlacesList());
            } else {
                AppLog.verbose("GETADVBUSINESS", "getNearbyFeed_Popu_HotTopic adBusiness_Obj = no GETADVBUSINESS");
            }

            //热门话题
            if (JsonRequestUtils.hasValue(commandJSON, "GETHOTTOPICS")) {
                JSONObject hottopicJSON = commandJSON.getJSONObject("GETHOTTOPICS");
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic hottopic = has GETPOPULARTAGS:" + hottopicJSON.toString());
                // Hot topics are parsed by JsonRequestUtils.parseTopicTags and stored through
                // setReports.
                returnObject.setReports(JsonRequestUtils.parseTopicTags(hottopicJSON.getJSONArray("List")));
            } else {
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic hottopic = no GETPOPULARTAGS");
            }

            // getJSONObject throws when GETAROUNDFEEDS is absent. The catch then returns an object
            // that has tags, business and topics but no feeds.
            JSONObject nearbyFeeds = commandJSON.getJSONObject("GETAROUNDFEEDS");
            AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic nearbyFeeds=" + nearbyFeeds.toString());
            int resultCode = nearbyFeeds.getInt("Result");
            // Code is read before the Result check and unconditionally, so a reply without Code
            // ends the parse here even when it lists feeds.
            returnObject.setShopName(nearbyFeeds.getString("Code"));
            if (resultCode != 0) {
                JSONArray nearbyFeedsJSON = nearbyFeeds.getJSONArray("FeedList");
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic feedlist=" + nearbyFeedsJSON.toString());
                List<FeedItem> feedList = parseFeedList(nearbyFeedsJSON);
                returnObject.setFeedItems(feedList);

                // Collects the Uid values, kept in replyCount by parseFeed, of feeds whose Type is
                // "public". Duplicates are possible and harmless because the matching loop breaks
                // at the first hit.
                List<Integer> publicProviderUids = new ArrayList<Integer>();
                if (!AppUtils.isCollectionEmpty(feedList)) {
                    for (int i = 0; i < feedList.size(); i++) {
                        if (!TextUtil.isEmpty(feedList.get(i).getLocation()) && "public".equals(feedList.get(i).getLocation())) {
                            publicProviderUids.add(feedList.get(i).getReplyCount());
                        }
                    }
                }

                if (JsonRequestUtils.hasValue(nearbyFeeds, "Users")) {
                    ContactDao contactDao = ContactDao.getInstance(userId, ctx);
                    JSONArray usersJsonArray = nearbyFeeds.getJSONArray("Users");
                    AppLog.verbose("getNearbyFeed_Popu_HotTopic", "Users=" + usersJsonArray.toString());
                    for (int i = 0; i < usersJsonArray.length(); i++) {
                        JSONObject jo = usersJsonArray.getJSONObject(i);
                        Contact c = ServerApi.parseContact(jo, false);
                        if (c != null && c.getUid() > 0) {
                            // A user whose uid matches one of those public feeds gets setUtp(3)
                            // before being saved, so the stored contact carries that type. All
                            // other users are saved unchanged.
                            if (!AppUtils.isCollectionEmpty(publicProviderUids)) {
                                for (int p = 0; p < publicProviderUids.size(); p++) {
                                    if (c.getUid() == publicProviderUids.get(p)) {
                                        c.setUtp(3);
                                        break;
                                    }
                                }
                            }

                            AppLog.verbose("getNearbyFeed_Popu_HotTopic", "saveStranger=" + c.getFinalName());
                            DBContact dbc = new DBContact(c.getUid(), c);
                            contactDao.saveContact(dbc);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic the end");
        return returnObject;
    }

    /**
     * Rebuilds a FeedShopDetail from reply text saved earlier, such as the "HotNearby" preference
     * written by getNearbyPopularFeeds, without any network call. It parses tags, business,
     * topics, Code and feeds the same way, but saves no users and marks no public providers.
     * parseFeedList may still advance UnreadFeedSync.lastSyncTime.
     */
    public static FeedShopDetail parseNearbyPopularFeeds(int userId, Context ctx, String data) {
        FeedShopDetail returnObject = new FeedShopDetail();
        try {
            // Text that is not a JSON object throws here, and the catch returns the empty
            // FeedShopDetail.
            JSONObject mJSON = new JSONObject(data);

            JSONObject commandJSON = mJSON.getJSONObject("Command");
            AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic commandObj = " + commandJSON.toString());
            //热门标签
            if (JsonRequestUtils.hasValue(commandJSON, "GETPOPULARTAGS")) {
                JSONObject popuTagsJSON = commandJSON.getJSONObject("GETPOPULARTAGS");
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic popuTags= has GETPOPULARTAGS:" + popuTagsJSON.toString());
                ArrayList popuTagsList = JsonRequestUtils.parseFeedTags(popuTagsJSON.getJSONArray("List"));
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic popuTags= has GETPOPULARTAGS popuTagsList:" + popuTagsList.size());
                returnObject.setKeywords(popuTagsList);
            } else {
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic popuTags= no GETPOPULARTAGS");
            }
            AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic commandObj = " + commandJSON.toString());
            //广告
            if (JsonRequestUtils.hasValue(commandJSON, "GETADVBUSINESS")) {
                JSONObject adBusiness_Obj = commandJSON.getJSONObject("GETADVBUSINESS");
                AppLog.verbose("GETADVBUSINESS", "getNearbyFeed_Popu_HotTopic adBusiness_Obj = has GETADVBUSINESS:" + adBusiness_Obj.toString());
                returnObject.setBusiness(RemoteApi.parseMainBusiness(adBusiness_Obj));
                AppLog.verbose("GETADVBUSINESS", "size " + returnObject.getBusiness().getNearbyPlacesList());
            } else {
                AppLog.verbose("GETADVBUSINESS", "getNearbyFeed_Popu_HotTopic adBusiness_Obj = no GETADVBUSINESS");
            }
            //热门话题
            if (JsonRequestUtils.hasValue(commandJSON, "GETHOTTOPICS")) {
                JSONObject hottopicJSON = commandJSON.getJSONObject("GETHOTTOPICS");
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic hottopic = has GETPOPULARTAGS:" + hottopicJSON.toString());
                returnObject.setReports(JsonRequestUtils.parseTopicTags(hottopicJSON.getJSONArray("List")));
            } else {
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic hottopic = no GETPOPULARTAGS");
            }

            JSONObject nearbyFeeds = commandJSON.getJSONObject("GETAROUNDFEEDS");
            AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic nearbyFeeds=" + nearbyFeeds.toString());
            int resultCode = nearbyFeeds.getInt("Result");
            returnObject.setShopName(nearbyFeeds.getString("Code"));
            // As in getNearbyPopularFeeds, a Result of 0 still sets the Code through setShopName
            // but leaves the feed items unset.
            if (resultCode != 0) {
                JSONArray nearbyFeedsJSON = nearbyFeeds.getJSONArray("FeedList");
                AppLog.verbose("FeedWebService", "getNearbyFeed_Popu_HotTopic feedlist=" + nearbyFeedsJSON.toString());
                List<FeedItem> feedList = parseFeedList(nearbyFeedsJSON);
                returnObject.setFeedItems(feedList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnObject;
    }

    /**
     * Sends ADDPRAISE with Uid, FeedId and ExpressionId, and copies four reply keys into a
     * FeedNotice: Result to notice type, Message to title, FeedId as text to content, result_code
     * to count. Each key is copied only if present. A network IOException returns the empty notice
     * without any log. Other failures are printed and logged.
     */
    public static FeedNotice addPraise(int userId, long feedId, int expressionId) {
        FeedNotice notice = new FeedNotice();
        JSONObject outputJSON = new JSONObject();
        JsonRequestUtils.fillCommonHeader(outputJSON);
        try {
            JSONObject commandJSON = new JSONObject();
            outputJSON.put("Command", commandJSON);
            JSONObject praiseJSON = new JSONObject();
            praiseJSON.put("Uid", userId);
            praiseJSON.put("FeedId", feedId);
            praiseJSON.put("ExpressionId", expressionId);
            commandJSON.put("ADDPRAISE", praiseJSON);
            String jstr = outputJSON.toString();
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            JSONObject responseJSON = mJSON.getJSONObject("Command").getJSONObject("ADDPRAISE");
            if (JsonRequestUtils.hasValue(responseJSON, "Result")) {
                notice.setNoticeType(responseJSON.getInt("Result"));
            }
            if (JsonRequestUtils.hasValue(responseJSON, "Message")) {
                notice.setNoticeTitle(responseJSON.getString("Message"));
            }
            if (JsonRequestUtils.hasValue(responseJSON, "FeedId")) {
                notice.setNoticeContent(responseJSON.getString("FeedId"));
            }
            if (JsonRequestUtils.hasValue(responseJSON, "result_code")) {
                notice.setNoticeCount((responseJSON.getInt("result_code")));
            }
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("free", "getfriend:" + e.toString());
        }
        return notice;
    }

    /**
     * Fetches count feeds posted by uid as seen by selfUid, starting at startFid, with code passed
     * to the request builder. The reply's Code becomes the next cursor. A Result of 0 gives null
     * items and an empty cursor. Otherwise Feeds, Users, Comments and Praises arrive as separate
     * blocks and are joined here by id. Any exception is printed, and pageResult is returned with
     * whatever was set before it.
     */
    public static FeedPageResult getSomeoneFeeds(int selfUid, int uid, int count, String code, String startFid, Context ctx) {
        FeedPageResult pageResult = new FeedPageResult();
        try {
            String jstr = JsonRequestUtils.buildSomeoneFeedsRequest(selfUid, uid, count, code, startFid);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            JSONObject commandObj = mJSON.getJSONObject("Command");
            AppLog.verbose("commandObj", commandObj.toString());
            JSONObject profileObj = commandObj.getJSONObject("GETSOMEONEFEEDS");
            if (profileObj.getInt("Result") == 0) {
                pageResult.setFeedItems((List<FeedItem>) null);
                pageResult.setNextCursor("");
            } else {
                List<FeedItem> feeds = null;
                if (JsonRequestUtils.hasValue(profileObj, "Feeds")) {
                    // Without a Feeds block, feeds stays null. The comment and praise steps below
                    // expect it to be a list.
                    JSONArray feedsObj = profileObj.getJSONArray("Feeds");
                    feeds = parseFeedList(feedsObj);
                }
                // userInfos collects every parsed user so the comment and praise steps can look up
                // head pictures and names by uid.
                ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
                if (JsonRequestUtils.hasValue(profileObj, "Users")) {
                    JSONObject usersObj = profileObj.getJSONObject("Users");
                    AppLog.verbose("getSomeoneFeedAndCommentList", "USERS" + usersObj.toString());
                    // Users is an object keyed by uid text, and names() returns null for an empty
                    // object. getInt turns a key such as "123" into 123. A key that is not a
                    // number throws and ends the whole method through the outer catch.
                    JSONArray ids = usersObj.names();
                    if (ids != null) {
                        List<Integer> userIdList = new ArrayList<Integer>();
                        for (int i = 0; i < ids.length(); i++) {
                            userIdList.add(ids.getInt(i));
                        }
                        ContactDao aContactDao = ContactDao.getInstance(selfUid, ctx);

                        for (Integer userId : userIdList) {
                            JSONObject userJsonObject = usersObj.getJSONObject(String.valueOf(userId));
                            UserInfo user = CommentApi.parseUser(userJsonObject);
                            if (user != null) {
                                userInfos.add(user);
                            }
                            // Each user is read twice: once as UserInfo for the lookups below and
                            // once as a Contact for storage. The contact's final name is replaced
                            // with the UserInfo one, so stored contacts match what the feed view
                            // shows.
                            Contact c = ServerApi.parseContact(userJsonObject, false);
                            if (c != null && c.getUid() > 0) {
                                c.setFinalName(user.getFinalName());
                                AppLog.verbose("getSomeoneFeedAndCommentList", "用户信息界面saveStranger" + c.getFinalName());
                                DBContact dbc = new DBContact(c.getUid(), c);
                                aContactDao.saveContact(dbc);
                            }
                        }
                    }
                }

                if (JsonRequestUtils.hasValue(profileObj, "Comments")) {
                    JSONObject commentsObj = profileObj.getJSONObject("Comments");
                    // Comments is an object keyed by feed id text, each value an array handed to
                    // parseCommentList. Comments for a feed id that is not in Feeds are parsed and
                    // then dropped.
                    JSONArray ids = commentsObj.names();
                    if (ids != null) {
                        List<Long> feedIdList = new ArrayList<Long>();
                        for (int i = 0; i < ids.length(); i++) {
                            feedIdList.add(ids.getLong(i));
                        }

                        for (Long feedId : feedIdList) {
                            List<FeedComment2> commentList = parseCommentList(feedId, commentsObj);
                            if (!AppUtils.isCollectionEmpty(commentList)) {
                                // Only the first two comments per feed get the author's head
                                // picture, and setContent receives the author's final name. For
                                // example, with five comments, indices 0 and 1 are enriched and
                                // all five are attached.
                                for (int i = 0; i < commentList.size() && i < 2; i++) {

                                    FeedComment2 comm = commentList.get(i);
                                    for (UserInfo user : userInfos) {
                                        if (comm.getAuthorId() == user.getUid()) {
                                            comm.setHeadPic(user.getHeadPic());
                                            comm.setContent(user.getFinalName());
                                            break;
                                        }

                                    }
                                }

                                int size = feeds.size();
                                for (int i = 0; i < size; i++) {
                                    FeedItem feedItem = feeds.get(i);
                                    // The feed id loop stops at the first feed with a matching id.
                                    // The whole list replaces anything parseFeed set from an
                                    // embedded CommentList.
                                    if (feedItem.getFeedId() == feedId) {
                                        feedItem.getComment().setCommentList(commentList);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (JsonRequestUtils.hasValue(profileObj, "Praises")) {
                    JSONObject praisesObj = profileObj.getJSONObject("Praises");
                    JSONArray ids = praisesObj.names();
                    if (ids != null) {
                        List<Long> feedIdList = new ArrayList<Long>();
                        for (int i = 0; i < ids.length(); i++) {
                            feedIdList.add(ids.getLong(i));
                        }

                        for (Long feedId : feedIdList) {
                            List<FeedPraise> praiseList = parsePraiseList(feedId, praisesObj);
                            if (!AppUtils.isCollectionEmpty(praiseList)) {
                                // Unlike comments, every praise is enriched with the matching
                                // user's head picture and nickname. The inner loop breaks at the
                                // first user with the same uid.
                                int size = praiseList.size();
                                for (int i = 0; i < size; i++) {
                                    int userSize = userInfos.size();
                                    for (int j = 0; j < userSize; j++) {
                                        if (praiseList.get(i).getUid() == userInfos.get(j).getUid()) {
                                            praiseList.get(i).setHeadPic(userInfos.get(j).getHeadPic());
                                            praiseList.get(i).setNickName(userInfos.get(j).getNickName());
                                            break;
                                        }

                                    }
                                }

                                int size2 = feeds.size();
                                for (int i = 0; i < size2; i++) {
                                    FeedItem feedItem = feeds.get(i);
                                    if (feedItem.getFeedId() == feedId) {
                                        feedItem.getComment().setPraiseList(praiseList);
                                        // The praise count becomes the attached list's size,
                                        // overriding PraiseNum. Feeds whose praise list is empty
                                        // or absent keep the server's PraiseNum.
                                        feedItem.setPraiseCount(praiseList.size());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                pageResult.setFeedItems(feeds);
                // getString throws when Code is missing. The catch then leaves the feeds set and
                // the cursor unchanged.
                pageResult.setNextCursor(profileObj.getString("Code"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageResult;
    }

    /**
     * Sends an ADDFEED command built from the feed's fields, the reverse of parseFeed's mapping,
     * with the current time formatted by R.string.dateline_format as DateLine. Returns "SUCCESS",
     * "Error" when Result is "0" or a non-network exception occurs, and "socketError" on
     * IOException. On success the feed gets the server's FeedId and is broadcast with the action
     * com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL under the extra "feed".
     */
    public static String addFeed(FeedItem feed, int userId, Context ctx) {
        String returnObject = "SUCCESS";
        JSONObject outputJSON = new JSONObject();
        JsonRequestUtils.fillCommonHeader(outputJSON);
        try {
            JSONObject commandJSON = new JSONObject();
            outputJSON.put("Command", commandJSON);
            JSONObject addJSON = new JSONObject();
            commandJSON.put("ADDFEED", addJSON);
            JSONObject feedJSON = new JSONObject();
            addJSON.put("Feed", feedJSON);
            // Code on the ADDFEED object carries userId, the caller's id. Feed.Uid instead comes
            // from the feed itself through getReplyCount.
            addJSON.put("Code", userId);
            feedJSON.put("Uid", feed.getReplyCount());
            // The date text is encrypted before sending, matching the decryption in parseFeed.
            feedJSON.put("UserId", EncryptionUtil.encrypt(String.valueOf(feed.getDateText())));
            feedJSON.put("DateLine", DateUtil.formatDate(DateUtil.now(), ctx.getResources().getString(R.string.dateline_format)));
            feedJSON.put("Message", feed.getSourceName());
            feedJSON.put("Location", feed.getTopicName());
            feedJSON.put("Address", feed.getContentText());
            feedJSON.put("District", feed.getAuthorName());
            feedJSON.put("AtUid", feed.getTagText());
            // A null image list makes joinStrings return null, and org.json's put with a null
            // value removes the key, so PicNames is then left out of the request.
            feedJSON.put("PicNames", joinStrings(feed.getImageUrls()));
            feedJSON.put("Tags", feed.getAvatarUrl());
            // A reply needs a parent feed. The parent is sent as ReplyFeedId (this feed's update
            // time), LastFeedId (its publish time) and a nested ReplyFeed object.
            if (feed.getParent() != null) {
                feedJSON.put("ReplyFeedId", feed.getUpdateTime());
                feedJSON.put("LastFeedId", feed.getPublishTime());
                JSONObject replyFeedJSON = new JSONObject();
                replyFeedJSON.put("Uid", feed.getParent().getReplyCount());
                // The parent's UserId is sent only when its date text is non-null and non-empty.
                // The parent's DateLine is also the current time, not the parent's own.
                if (feed.getParent().getDateText() != null && !feed.getParent().getDateText().equals("")) {
                    replyFeedJSON.put("UserId", EncryptionUtil.encrypt(String.valueOf(feed.getParent().getDateText())));
                }
                replyFeedJSON.put("DateLine", DateUtil.formatDate(DateUtil.now(), ctx.getResources().getString(R.string.dateline_format)));
                replyFeedJSON.put("Message", feed.getParent().getSourceName());
                feedJSON.put("ReplyFeed", replyFeedJSON);
            }
            String jstr = outputJSON.toString();
            AppLog.verbose("LOG_MY", "jstr:" + jstr);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            AppLog.verbose("LOG_MY", "mJSON:" + mJSON.toString());

            JSONObject addfeedObj = mJSON.getJSONObject("Command").getJSONObject("ADDFEED");
            String result = addfeedObj.getString("Result");
            // Only a Result of "0" counts as failure. Any other value, including values other than
            // 1, is treated as success.
            if (result.equals("0")) {
                returnObject = "Error";
                AppLog.info("LOG_MY", "JSON_FAILED:");
            } else {
                Intent messageIntent = new Intent("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL");
                // The id is set before putExtra, so receivers of the broadcast see the
                // server-assigned id. A reply without FeedId makes getLong throw, and the method
                // returns "Error" with no broadcast.
                feed.setFeedId(addfeedObj.getLong("FeedId"));
                messageIntent.putExtra("feed", feed);
                ctx.sendBroadcast(messageIntent);
            }

        } catch (IOException e) {
            returnObject = "socketError";
            AppLog.verbose("LOG_MY", "SOCKET_ERROR:");
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("free", "getfriend:" + e.toString());
            returnObject = "Error";
            AppLog.verbose("LOG_MY", "ERROR:");
        }
        return returnObject;
    }

    /**
     * Same request, result codes and broadcast as addFeed, with two additions. Type is sent from
     * the feed's location field. Other is a nested object with BusinessId (business_id) and PfType
     * (pftype).
     */
    public static String addAdFeed(FeedItem feed, int userId, Context ctx, String business_id, int pftype) {
        String returnObject = "SUCCESS";
        JSONObject outputJSON = new JSONObject();
        JsonRequestUtils.fillCommonHeader(outputJSON);
        try {
            JSONObject commandJSON = new JSONObject();
            outputJSON.put("Command", commandJSON);
            JSONObject addJSON = new JSONObject();
            commandJSON.put("ADDFEED", addJSON);
            JSONObject feedJSON = new JSONObject();
            addJSON.put("Feed", feedJSON);
            addJSON.put("Code", userId);
            feedJSON.put("Uid", feed.getReplyCount());
            feedJSON.put("UserId", EncryptionUtil.encrypt(String.valueOf(feed.getDateText())));
            feedJSON.put("DateLine", DateUtil.formatDate(DateUtil.now(), ctx.getResources().getString(R.string.dateline_format)));
            feedJSON.put("Message", feed.getSourceName());
            feedJSON.put("Location", feed.getTopicName());
            feedJSON.put("Address", feed.getContentText());
            feedJSON.put("District", feed.getAuthorName());
            feedJSON.put("Type", feed.getLocation());
            feedJSON.put("AtUid", feed.getTagText());
            feedJSON.put("PicNames", joinStrings(feed.getImageUrls()));
            feedJSON.put("Tags", feed.getAvatarUrl());

            JSONObject other_json = new JSONObject();
            other_json.put("BusinessId", business_id);
            other_json.put("PfType", pftype);
            // Other is put as a JSON object here, while parseFeed reads Other as text and parses
            // it again, reading only url and star_num.
            feedJSON.put("Other", other_json);

            if (feed.getParent() != null) {
                feedJSON.put("ReplyFeedId", feed.getUpdateTime());
                feedJSON.put("LastFeedId", feed.getPublishTime());
                JSONObject replyFeedJSON = new JSONObject();
                replyFeedJSON.put("Uid", feed.getParent().getReplyCount());
                if (feed.getParent().getDateText() != null && !feed.getParent().getDateText().equals("")) {
                    replyFeedJSON.put("UserId", EncryptionUtil.encrypt(String.valueOf(feed.getParent().getDateText())));
                }
                replyFeedJSON.put("DateLine", DateUtil.formatDate(DateUtil.now(), ctx.getResources().getString(R.string.dateline_format)));
                replyFeedJSON.put("Message", feed.getParent().getSourceName());
                feedJSON.put("ReplyFeed", replyFeedJSON);
            }
            String jstr = outputJSON.toString();
            AppLog.verbose("LOG_MY", "jstr:" + jstr);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            AppLog.verbose("LOG_MY", "mJSON:" + mJSON.toString());

            JSONObject addfeedObj = mJSON.getJSONObject("Command").getJSONObject("ADDFEED");
            String result = addfeedObj.getString("Result");
            if (result.equals("0")) {
                returnObject = "Error";
                AppLog.info("LOG_MY", "JSON_FAILED:");
            } else {
                Intent messageIntent = new Intent("com.mirilia.ACTION.ADD_NEW_FEED_SUCCESSFUL");
                feed.setFeedId(addfeedObj.getLong("FeedId"));
                messageIntent.putExtra("feed", feed);
                ctx.sendBroadcast(messageIntent);
            }

        } catch (IOException e) {
            returnObject = "socketError";
            AppLog.verbose("LOG_MY", "SOCKET_ERROR:");
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("free", "getfriend:" + e.toString());
            returnObject = "Error";
            AppLog.verbose("LOG_MY", "ERROR:");
        }
        return returnObject;
    }

    /**
     * Sends a music share as ADDFEED with Type "music". Message carries the text of a JSON object
     * from musicToJson plus a "msg" key holding the feed's own text. No parent, AtUid or Tags are
     * sent, and on success no FeedId is read and nothing is broadcast. Returns "SUCCESS", "Error"
     * or "socketError" on the same rules as addFeed.
     */
    public static String addMusicFeed(FeedItem feed, SongDetail song, int uid, Context ctx) {
        String returnObject = "SUCCESS";
        JSONObject outputJSON = new JSONObject();
        JsonRequestUtils.fillCommonHeader(outputJSON);
        try {
            JSONObject commandJSON = new JSONObject();
            outputJSON.put("Command", commandJSON);
            JSONObject addJSON = new JSONObject();
            commandJSON.put("ADDFEED", addJSON);
            JSONObject feedJSON = new JSONObject();
            addJSON.put("Feed", feedJSON);
            addJSON.put("Code", uid);
            feedJSON.put("Uid", feed.getReplyCount());
            feedJSON.put("UserId", EncryptionUtil.encrypt(String.valueOf(feed.getDateText())));
            feedJSON.put("DateLine", DateUtil.formatDate(DateUtil.now(), ctx.getResources().getString(R.string.dateline_format)));
            JSONObject jo = musicToJson(song);
            jo.put("msg", feed.getSourceName());
            // The song object is turned into text first, so Message is a string containing JSON
            // and not a nested object.
            feedJSON.put("Message", jo.toString());
            feedJSON.put("Location", feed.getTopicName());
            feedJSON.put("Address", feed.getContentText());
            feedJSON.put("District", feed.getAuthorName());
            feedJSON.put("PicNames", joinStrings(feed.getImageUrls()));
            feedJSON.put("Type", "music");
            String jstr = outputJSON.toString();
            AppLog.info("shareMusic", "jstr:" + jstr);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            String ret = "";
            AppLog.info("shareMusic", "ret:" + ret);
            JSONObject addfeedObj = mJSON.getJSONObject("Command").getJSONObject("ADDFEED");
            String result = addfeedObj.getString("Result");
            // Only a Result of "0" turns the answer into "Error"; any other value keeps "SUCCESS".
            if (result.equals("0")) {
                returnObject = "Error";
            }

        } catch (IOException e) {
            returnObject = "socketError";
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("free", "getfriend:" + e.toString());
            returnObject = "Error";
        }
        return returnObject;
    }

    /**
     * Same as addMusicFeed, but the Message JSON comes from bookToJson and Type is "book". The
     * rating lands under "mystar" or "star" depending on whether the book is collected.
     */
    public static String addBookFeed(FeedItem feed, BookDetail book, int uid, Context ctx) {
        String returnObject = "SUCCESS";
        JSONObject outputJSON = new JSONObject();
        JsonRequestUtils.fillCommonHeader(outputJSON);
        try {
            JSONObject commandJSON = new JSONObject();
            outputJSON.put("Command", commandJSON);
            JSONObject addJSON = new JSONObject();
            commandJSON.put("ADDFEED", addJSON);
            JSONObject feedJSON = new JSONObject();
            addJSON.put("Feed", feedJSON);
            addJSON.put("Code", uid);
            feedJSON.put("Uid", feed.getReplyCount());
            feedJSON.put("UserId", EncryptionUtil.encrypt(String.valueOf(feed.getDateText())));
            feedJSON.put("DateLine", DateUtil.formatDate(DateUtil.now(), ctx.getResources().getString(R.string.dateline_format)));
            JSONObject jo = bookToJson(book);
            jo.put("msg", feed.getSourceName());
            feedJSON.put("Message", jo.toString());
            feedJSON.put("Location", feed.getTopicName());
            feedJSON.put("Address", feed.getContentText());
            feedJSON.put("District", feed.getAuthorName());
            feedJSON.put("PicNames", joinStrings(feed.getImageUrls()));
            feedJSON.put("Type", "book");
            String jstr = outputJSON.toString();
            AppLog.info("shareMusic", "jstr:" + jstr);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            String ret = "";
            AppLog.info("shareMusic", "ret:" + ret);
            JSONObject addfeedObj = mJSON.getJSONObject("Command").getJSONObject("ADDFEED");
            String result = addfeedObj.getString("Result");
            if (result.equals("0")) {
                returnObject = "Error";
            }

        } catch (IOException e) {
            returnObject = "socketError";
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("free", "getfriend:" + e.toString());
            returnObject = "Error";
        }
        return returnObject;
    }

    /**
     * Same as addMusicFeed, but the Message JSON comes from movieToJson and Type is "movie".
     */
    public static String addMovieFeed(FeedItem feed, FeedDetail movie, int uid, Context ctx) {
        String returnObject = "SUCCESS";
        JSONObject outputJSON = new JSONObject();
        JsonRequestUtils.fillCommonHeader(outputJSON);
        try {
            JSONObject commandJSON = new JSONObject();
            outputJSON.put("Command", commandJSON);
            JSONObject addJSON = new JSONObject();
            commandJSON.put("ADDFEED", addJSON);
            JSONObject feedJSON = new JSONObject();
            addJSON.put("Feed", feedJSON);
            addJSON.put("Code", uid);
            feedJSON.put("Uid", feed.getReplyCount());
            feedJSON.put("UserId", EncryptionUtil.encrypt(String.valueOf(feed.getDateText())));
            feedJSON.put("DateLine", DateUtil.formatDate(DateUtil.now(), ctx.getResources().getString(R.string.dateline_format)));
            JSONObject jo = movieToJson(movie);
            // movieToJson already puts the movie's remark under "msg". This put replaces it with
            // the feed's text, so the remark is not sent.
            jo.put("msg", feed.getSourceName());
            feedJSON.put("Message", jo.toString());
            feedJSON.put("Location", feed.getTopicName());
            feedJSON.put("Address", feed.getContentText());
            feedJSON.put("District", feed.getAuthorName());
            feedJSON.put("PicNames", joinStrings(feed.getImageUrls()));
            feedJSON.put("Type", "movie");
            String jstr = outputJSON.toString();
            AppLog.info("shareMovie", "jstr:" + jstr);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            String ret = "";
            AppLog.info("shareMovie", "ret:" + ret);
            JSONObject addfeedObj = mJSON.getJSONObject("Command").getJSONObject("ADDFEED");
            String result = addfeedObj.getString("Result");
            if (result.equals("0")) {
                returnObject = "Error";
            }

        } catch (IOException e) {
            returnObject = "socketError";
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("free", "getfriend:" + e.toString());
            returnObject = "Error";
        }
        return returnObject;
    }

    /**
     * 连接一个字符串集合
     */
    public static String joinStrings(List<String> pics) {
        // Each element is followed by a comma, the last one included. ["a.jpg","b.jpg"] gives
        // "a.jpg,b.jpg,", an empty list gives "", and a null list gives null. A null element is
        // appended as the text "null" by StringBuilder.
        if (pics == null) {
            return null;
        } else {
            StringBuilder joined = new StringBuilder();
            for (String s : pics) {
                joined.append(s);
                joined.append(",");
            }
            return joined.toString();
        }
    }

    /**
     * Requests a feed list through buildFeedListRequest and reads GETFEEDLISTBETA. The parsed list
     * is returned only when Result is exactly 1. Any other Result returns null, which callers must
     * handle apart from an empty list. Users with a uid above 0 are saved as contacts. Every
     * failure, checked ones included, is thrown on unchanged through rethrowUnchecked even though
     * none is declared.
     */
    public static List<FeedItem> getFollowedFeeds(int uid, String sid, int type, int pageSize, int displayType, int greatWallLevel, int languageFlag, Context ctx) {
        List<FeedItem> feedList = null;

        try {
            AppLog.debug("free", "getFollowedFeedList  " + sid);
            String jstr = JsonRequestUtils.buildFeedListRequest(uid, sid, type, pageSize, displayType, greatWallLevel, languageFlag);
            AppLog.info("getMoreFeedAndCommentList", "jstr " + jstr);
            JSONObject mJSON = null;
            try {
                mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            } catch (Exception e) {
                AppLog.info("getFollowedFeedList", "Exception 1");
                throw e;
            }
            AppLog.verbose("getMoreFeedAndCommentList", "mJSON " + mJSON);
            JSONObject responseJSON = mJSON.getJSONObject("Command").getJSONObject("GETFEEDLISTBETA");
            if (1 == responseJSON.getInt("Result")) {
                // 解析动态列表
                JSONArray feedlistJSON = responseJSON.getJSONArray("FeedList");
                AppLog.verbose("getMoreFeedAndCommentList", "feedlist=" + feedlistJSON.toString());
                feedList = parseFeedList(feedlistJSON);
                // Contacts are saved only on success, after the feeds are parsed. A Users array in
                // a reply whose Result is not 1 is ignored.
                if (JsonRequestUtils.hasValue(responseJSON, "Users")) {
                    ContactDao contactDao = ContactDao.getInstance(uid, ctx);
                    JSONArray usersJsonArray = responseJSON.getJSONArray("Users");
                    AppLog.verbose("getMoreFeedAndCommentList", "Users=" + usersJsonArray.toString());
                    for (int i = 0; i < usersJsonArray.length(); i++) {
                        JSONObject jo = usersJsonArray.getJSONObject(i);
                        Contact c = ServerApi.parseContact(jo, false);
                        if (c != null && c.getUid() > 0) {
                            DBContact dbc = new DBContact(c.getUid(), c);
                            contactDao.saveContact(dbc);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // rethrowUnchecked throws the original exception itself and never returns. The leading
            // throw only lets Java's flow analysis treat this line as ending the method.
            throw rethrowUnchecked(e);
        }
        return feedList;
    }

    /**
     * Same as getFollowedFeeds, except the request comes from buildFeedListWithSessionRequest with
     * the extra action text. fetchFeedsAtLocation passes a serialized location as that action.
     */
    public static List<FeedItem> getFollowedFeedsAndComments(int uid, String sid, int type, int pageSize, int displayType, int greatWallLevel, int languageFlag, String action, Context ctx) {
        List<FeedItem> feedList = null;
        try {

            String jstr = JsonRequestUtils.buildFeedListWithSessionRequest(uid, sid, type, pageSize, displayType, greatWallLevel, languageFlag, action);
            AppLog.info("getFollowedFeedAndCommentList", "jstr " + jstr);
            JSONObject mJSON = null;
            try {
                mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            } catch (Exception e) {
                AppLog.info("getFollowedFeedList", "Exception 1");
                throw e;
            }

            AppLog.verbose("getFollowedFeedAndCommentList", "mJSON " + mJSON);
            JSONObject responseJSON = mJSON.getJSONObject("Command").getJSONObject("GETFEEDLISTBETA");
            // Exactly 1 means success. Any other Result leaves feedList null without an exception.
            if (1 == responseJSON.getInt("Result")) {
                JSONArray feedlistJSON = responseJSON.getJSONArray("FeedList");
                AppLog.verbose("getFollowedFeedAndCommentList", "feedlist=" + feedlistJSON.toString());
                feedList = parseFeedList(feedlistJSON);
                if (JsonRequestUtils.hasValue(responseJSON, "Users")) {
                    ContactDao contactDao = ContactDao.getInstance(uid, ctx);
                    JSONArray usersJsonArray = responseJSON.getJSONArray("Users");
                    AppLog.verbose("getFollowedFeedAndCommentList", "Users=" + usersJsonArray.toString());
                    for (int i = 0; i < usersJsonArray.length(); i++) {
                        JSONObject jo = usersJsonArray.getJSONObject(i);
                        Contact c = ServerApi.parseContact(jo, false);
                        if (c != null && c.getUid() > 0) {
                            DBContact dbc = new DBContact(c.getUid(), c);
                            contactDao.saveContact(dbc);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Checked exceptions such as IOException and JSONException reach callers here
            // unwrapped and undeclared.
            throw rethrowUnchecked(e);
        }
        return feedList;
    }

    /** getFeedPage for callers holding the uid as text; a uid that is no number throws NumberFormatException. */
    public static FeedItemList fetchFeedPage(String uid, String sid, int feedType, int beginPage, int pageSize, int pageCount,
                                             int languageFlag, List<Long> punishArray, Context ctx) throws IOException, JSONException {
        return getFeedPage(Integer.parseInt(uid), sid, feedType, beginPage, pageSize, pageCount, languageFlag, punishArray, ctx);
    }

    /** getFollowedFeedsAndComments with the uid as text and the serialized location as action. */
    public static List<FeedItem> fetchFeedsAtLocation(String uid, String sid, int type, int pageSize, int displayType, int greatWallLevel, int languageFlag, String location, Context ctx) {
        // Exceptions from getFollowedFeedsAndComments pass through unchanged, including undeclared
        // checked ones.
        return getFollowedFeedsAndComments(Integer.parseInt(uid), sid, type, pageSize, displayType, greatWallLevel, languageFlag, location, ctx);
    }

    /** getFollowedFeeds with the uid as text. */
    public static List<FeedItem> fetchFeedsNoLocation(String uid, String sid, int type, int pageSize, int displayType, int greatWallLevel, int languageFlag, Context ctx) {
        return getFollowedFeeds(Integer.parseInt(uid), sid, type, pageSize, displayType, greatWallLevel, languageFlag, ctx);
    }

    /**
     * Returns the comments stored under the feed id's decimal text, so feed 42 reads key "42". A
     * missing key throws a JSONException to the caller. getSomeoneFeeds passes only ids taken from
     * the object's own keys.
     */
    public static List<FeedComment2> parseCommentList(long feedId, JSONObject commentsObj) throws JSONException {
        commentsObj.names();
        JSONArray commentJsonArray = commentsObj.getJSONArray("" + feedId);
        List<FeedComment2> commentList = new ArrayList<FeedComment2>();
        for (int i = 0; i < commentJsonArray.length(); i++) {
            JSONObject jsonCommentObject = (JSONObject) commentJsonArray.opt(i);
            FeedComment2 comment = null;
            try {
                // As in parseFeed, an entry that throws or parses to null is dropped instead of
                // failing the list.
                comment = CommentApi.parseComment(jsonCommentObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (comment != null) {
                commentList.add(comment);
            }
        }
        return commentList;
    }

    /**
     * Converts each array element with parseFeed and drops elements that parse to null. Feeds with
     * a ReplyFeed get a parsed parent and are marked selected. Only the element at index 0 can
     * advance the shared unread-feed sync point. For example, with lastSyncTime 500, a first feed
     * id of 520 sets it to 520 and saves it, while 480 changes nothing. If index 0 parses to null,
     * that page advances nothing even when later feeds are newer.
     */
    public static List<FeedItem> parseFeedList(JSONArray feedlistJSON) {
        List<FeedItem> feedList = new ArrayList<FeedItem>();
        FeedItem parentFeed = null;

        JSONObject feedObj = null;
        int feedNum = feedlistJSON.length();
        for (int i = 0; i < feedNum; i++) {
            feedObj = (JSONObject) feedlistJSON.opt(i);
            AppLog.verbose("getFeedList", feedObj.toString());
            FeedItem feed = parseFeed(feedObj);
            if (feed != null) {
                if (i == 0) {
                    if (feed.getFeedId() >= UnreadFeedSync.lastSyncTime) {
                        // The new id is written in three places, all needed: the address book's
                        // push time info, the static UnreadFeedSync.lastSyncTime and the push
                        // timestamp table, under record key 0.
                        ServicePushTimeDBService servicePushTimeDBService = ServicePushTimeDBService.getInstance(AppApplication.getInstance(null).getAddressBookDoc().getOwnerUid(), AppApplication.getInstance(null));
                        AppApplication.getInstance(null).getAddressBookDoc().getPushTimeInfo().setFeedCTime(feed.getFeedId());
                        UnreadFeedSync.lastSyncTime = feed.getFeedId();
                        servicePushTimeDBService.savePushTimestamp(new AddressBookRecord(Integer.valueOf(0), AppApplication.getInstance(null).getAddressBookDoc().getPushTimeInfo()));
                    }
                }
                // The selected flag records whether a parent was attached. It starts false and
                // becomes true only after the ReplyFeed parses to a non-null FeedItem.
                feed.setSelected(false);
                try {
                    //解析回复的动态
                    if (feedObj.has("ReplyFeed")) {
                        Object parentObj = feedObj.get("ReplyFeed");
                        if (parentObj.toString() != "" && parentObj.toString() != "null") {
                            parentFeed = parseFeed((JSONObject) parentObj);
                            if (parentFeed != null) {
                                feed.setParent(parentFeed);
                                feed.setSelected(true);
                            }

                        }

                    }
                } catch (Exception e) {
                    AppLog.info("LOG_MY", e.getMessage());
                }
                feedList.add(feed);
            }
        }
        return feedList;
    }

    /**
     * Maps a song onto the short keys the server expects inside Message. A null song gives an
     * empty object, so the caller's "msg" key is then its only content.
     */
    public static JSONObject musicToJson(SongDetail songDetail) throws JSONException {
        JSONObject otherObj = new JSONObject();
        if (songDetail != null) {
            otherObj.put("sid", songDetail.getSongId());
            otherObj.put("sname", songDetail.getTitle());
            otherObj.put("author", songDetail.getArtist());
            otherObj.put("sbpic", songDetail.getCoverUrl());
            otherObj.put("slink", songDetail.getSongLink());
            otherObj.put("vnum", songDetail.getBitrate());
            otherObj.put("orig", songDetail.getImageUrl());
            otherObj.put("innerid", songDetail.getGenre());
        }
        return otherObj;
    }

    /**
     * A null book gives an empty object. The rating goes under "mystar" when the book is collected
     * and under "star" otherwise, so exactly one of them is sent. For example, a collected book
     * rated 4 gives "mystar": 4 and no "star".
     */
    public static JSONObject bookToJson(BookDetail bookDetail) throws JSONException {
        JSONObject otherObj = new JSONObject();
        if (bookDetail != null) {
            otherObj.put("bid", bookDetail.getIsbn());
            otherObj.put("bname", bookDetail.getAuthor());
            otherObj.put("author", bookDetail.getDescription());
            otherObj.put("bspic", bookDetail.getCoverUrl());
            otherObj.put("burl", bookDetail.getDetailUrl());
            otherObj.put("press", bookDetail.getSourceUrl());
            otherObj.put("vnum", bookDetail.getPageCount());
            if (bookDetail.isCollected()) {
                otherObj.put("mystar", bookDetail.getRating());
            } else {
                otherObj.put("star", bookDetail.getRating());
            }
            otherObj.put("des", bookDetail.getCategory());
        }
        return otherObj;
    }

    /**
     * Unlike musicToJson, this adds "sspic" from the album and "time" from the duration and omits
     * "vnum". It also has no null check, so a null song throws NullPointerException.
     */
    public static JSONObject musicToFullJson(SongDetail songDetail) throws JSONException {
        JSONObject otherObj = new JSONObject();
        otherObj.put("sid", songDetail.getSongId());
        otherObj.put("sname", songDetail.getTitle());
        otherObj.put("author", songDetail.getArtist());
        otherObj.put("sbpic", songDetail.getCoverUrl());
        otherObj.put("sspic", songDetail.getAlbum());
        otherObj.put("slink", songDetail.getSongLink());
        otherObj.put("time", songDetail.getDuration());
        otherObj.put("orig", songDetail.getImageUrl());
        otherObj.put("innerid", songDetail.getGenre());
        return otherObj;
    }

    /**
     * A null movie gives an empty object. "msg" is filled from the remark, and addMovieFeed then
     * overwrites it with the feed's own text.
     */
    public static JSONObject movieToJson(FeedDetail movieDetail) throws JSONException {
        JSONObject otherObj = new JSONObject();
        if (movieDetail != null) {
            otherObj.put("id", movieDetail.getBusinessName());
            otherObj.put("name", movieDetail.getBusinessType());
            otherObj.put("director", movieDetail.getAddress());
            otherObj.put("actors", movieDetail.getPhone());
            otherObj.put("types", movieDetail.getOpenTime());
            otherObj.put("pic", movieDetail.getWebsite());
            otherObj.put("buyurl", movieDetail.getPicUrl());
            otherObj.put("runtime", movieDetail.getDescription());
            otherObj.put("showdate", movieDetail.getLogoUrl());
            otherObj.put("sharenum", movieDetail.getReviewCount());
            otherObj.put("point", movieDetail.getCategoryName());
            otherObj.put("msg", movieDetail.getRemark());
        }
        return otherObj;
    }

    /**
     * Sends the request built by JsonRequestUtils.buildAddPraiseRequest for mUid and feedId and
     * ignores the reply. Failures are printed and never reported to the caller.
     */
    public static void markFeedRead(int mUid, long feedId) {
        String jstr = JsonRequestUtils.buildAddPraiseRequest(mUid, feedId);
        AppLog.info("readFeed", jstr);
        try {
            HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests nearby feeds for cityString through buildAroundFeedsByCityRequest and reads only
     * GETAROUNDFEEDS. Unlike getNearbyPopularFeeds, it sets the Code only when present and
     * non-empty, and it caches nothing. A non-zero Result parses the feeds and saves users with a
     * uid above 0 as contacts. Every exception is printed, and the partly filled object is
     * returned.
     */
    public static FeedShopDetail getNearbyFeeds(int userId, int mPageSize, Context ctx, String cityString) {
        FeedShopDetail returnObject = new FeedShopDetail();
        try {
            String jstr = JsonRequestUtils.buildAroundFeedsByCityRequest(cityString, mPageSize, ctx);
            AppLog.verbose("FeedWebService", "getNearbyFeed jstr = " + jstr);
            JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            AppLog.verbose("FeedWebService", "getNearbyFeed mJSON = " + mJSON.toString());
            JSONObject commandJSON = mJSON.getJSONObject("Command");
            AppLog.info("FeedWebService", "getNearbyFeed commandObj = " + commandJSON.toString());
            JSONObject nearbyFeeds = commandJSON.getJSONObject("GETAROUNDFEEDS");
            AppLog.info("FeedWebService", "getNearbyFeed nearbyFeeds=" + nearbyFeeds.toString());
            int resultCode = nearbyFeeds.getInt("Result");
            // Code is optional here, so a reply without it still goes on to the feeds instead of
            // stopping as in getNearbyPopularFeeds.
            if (JsonRequestUtils.hasValue(nearbyFeeds, "Code") && !StringUtils.isEmpty(nearbyFeeds.getString("Code"))) {
                AppLog.verbose("CODE", "send -> server_code:" + cityString + "\nresultCode:" + nearbyFeeds.getString("Code"));
                returnObject.setShopName(nearbyFeeds.getString("Code"));
            }
            if (resultCode != 0) {
                JSONArray nearbyFeedsJSON = nearbyFeeds.getJSONArray("FeedList");
                AppLog.verbose("FeedWebService", "getNearbyFeed feedlist=" + nearbyFeedsJSON.toString());
                List<FeedItem> feedList = parseFeedList(nearbyFeedsJSON);
                returnObject.setFeedItems(feedList);
                if (JsonRequestUtils.hasValue(nearbyFeeds, "Users")) {
                    ContactDao contactDao = ContactDao.getInstance(userId, ctx);
                    JSONArray usersJsonArray = nearbyFeeds.getJSONArray("Users");
                    AppLog.verbose("getFollowedFeedAndCommentList", "Users=" + usersJsonArray.toString());
                    for (int i = 0; i < usersJsonArray.length(); i++) {
                        JSONObject jo = usersJsonArray.getJSONObject(i);
                        Contact c = ServerApi.parseContact(jo, false);
                        if (c != null && c.getUid() > 0) {
                            AppLog.verbose("getFollowedFeedAndCommentList", "saveStranger=" + c.getFinalName());
                            DBContact dbc = new DBContact(c.getUid(), c);
                            contactDao.saveContact(dbc);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnObject;
    }

    /**
     * Returns the praises stored under the feed id's decimal text. Unlike parseCommentList,
     * entries are not filtered: a JSONException from CommentApi.parsePraise reaches the caller,
     * and a null result is added to the list as it is. In getSomeoneFeeds such an exception ends
     * the whole page parse through its outer catch.
     */
    public static List<FeedPraise> parsePraiseList(long feedId, JSONObject praisesObj) throws JSONException {
        JSONArray praiseJsonArray = praisesObj.getJSONArray("" + feedId);
        List<FeedPraise> plist = new ArrayList<FeedPraise>();
        for (int i = 0; i < praiseJsonArray.length(); i++) {
            JSONObject jsonPraiseObject = (JSONObject) praiseJsonArray.opt(i);
            plist.add(CommentApi.parsePraise(jsonPraiseObject));
        }
        return plist;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked at run time, so the original Throwable is
        // thrown unchanged whatever its type. Callers infer T as a RuntimeException, so no checked
        // exception has to be declared. The RuntimeException return type is never produced; it
        // only lets callers write throw in front of the call.
        throw (T) thrown;
    }

}
