/*
 * Sends comment, praise and feed-history requests to the main domain and turns the JSON replies
 * into FeedBundle, FeedComment2, FeedPraise and UserInfo objects. Each network method builds a
 * request string with JsonRequestUtils, sends it with HttpHelper.sendJsonRequest, then reads the
 * object under Command and a command name. The parse helpers are shared. fetchComments and
 * parseCommentResult call parseComment per entry, and fetchAroundFeedComments uses parseComments,
 * parseUser and parsePraises. Every network method catches its own exceptions and reports failure
 * through null, false, an error string or a partly filled bundle. The parse helpers that declare
 * JSONException leave handling to their caller.
 */
package com.mirilia.api;

import android.content.Context;

import com.common.utils.EncryptionUtil;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.model.UserInfo;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentApi {

	/**
	 * Fetches one page of comments for a feed along with the total count, feed items and praises.
	 * comments and users are appended together, so entry i of each list belongs to the same
	 * comment. Any exception returns null rather than a partial bundle, including a missing
	 * Command or GETCOMMENTLIST object. A missing FeedList or PraiseList just leaves that list
	 * empty.
	 */
	public static FeedBundle fetchComments(int getType, long NextId, String SessionKey, int feedId, int limit, int order, Context context) {
		List<FeedComment2> comments = new ArrayList<FeedComment2>();
		List<FeedItem> feedItems = new ArrayList<FeedItem>();
		List<UserInfo> users = new ArrayList<UserInfo>();
		List<FeedPraise> mPraiseList = new ArrayList<FeedPraise>();
		int total = 0;
		FeedBundle result = null;
		try {
			String jstr = JsonRequestUtils.buildCommentListRequest(getType, NextId, SessionKey, feedId, limit, order);
			AppLog.info("LOG_MY","jstr:"+jstr);
			JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			AppLog.verbose("getComment","mJSON:"+mJSON);
			JSONObject detail = mJSON.getJSONObject("Command").getJSONObject("GETCOMMENTLIST");
			AppLog.verbose("detail","detail:"+detail.toString());
			// Taken from CommentNum, independent of how many entries CommentList actually holds.
			total = detail.getInt("CommentNum");
			JSONArray commentsJson = detail.getJSONArray("CommentList");
			AppLog.info("getComment","commentsJson:"+commentsJson);
			AppLog.info("LOG_MY","arraylen:"+detail.length());
			for (int i = 0; i < commentsJson.length(); i++) {
				// An entry that is not a JSON object fails this cast, and through the outer catch
				// the whole call then returns null.
				JSONObject commentJson = (JSONObject) commentsJson.opt(i);
				AppLog.verbose("getComment","OneComment : " + commentJson.toString());
				FeedComment2 comment = parseComment(commentJson);
				// Missing Uid or UserId become empty strings. The user's name is the raw Uid, and
				// its token is the decrypted UserId.
				String Uid = "";
				if (JsonRequestUtils.hasValue(commentJson, "Uid")) {
					Uid = commentJson.getString("Uid");
				}
				String UserId = "";
				if (JsonRequestUtils.hasValue(commentJson, "UserId")) {
					UserId = commentJson.getString("UserId");
				}
				UserInfo user = new UserInfo();// 新添加的用户信息
				user.setName(Uid);
				user.setToken(EncryptionUtil.decrypt(UserId));
				comments.add(comment);
				users.add(user);
			}
			if (JsonRequestUtils.hasValue(detail, "FeedList")) {
				JSONArray jfeedList = detail.getJSONArray("FeedList");
				feedItems = FeedWebService.parseFeedList(jfeedList);
			}
			if (JsonRequestUtils.hasValue(detail, "PraiseList")) {
				JSONArray jPraiseList = detail.getJSONArray("PraiseList");

				AppLog.verbose("getComment", "praiseJson" + jPraiseList.toString());
				mPraiseList = parsePraises(jPraiseList);
			} else {
				AppLog.verbose("getComment","--false--");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		result = new FeedBundle();

		result.setUsers(users);
		result.setComments(comments);
		result.setFeedItems(feedItems);
		result.setTotal(total);
		result.setPraises(mPraiseList);
		return result;
	}


    //根据发表时间和赞发表时间取出周边评论
    public static FeedBundle fetchAroundFeedComments(long FeedTime,long Uid,long LastUpdateTime,long LastPraiseTime,long MyLevel){
        FeedBundle feedBundle = new FeedBundle();
        List<FeedPraise> mPraises=null;
        try{
            String jstr=JsonRequestUtils.buildAroundFeedCommentsAndPraisesRequest(FeedTime, Uid, LastUpdateTime,LastPraiseTime, MyLevel);
            AppLog.info("free","jstr "+jstr);
            JSONObject mJSON=null;
            try{
                mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
            }catch(Exception e){
                AppLog.info("free","getCommentsAndPraisesForAroundFeed  Exception");
                // Rethrown so the outer catch logs it and the still-empty bundle is returned.
                throw e;
            }

            JSONObject detail=mJSON.getJSONObject("Command").getJSONObject("GETCOMMENTSFORAROUNDFEED");
            int result=detail.getInt("Result");
            if(result==1){

                if(JsonRequestUtils.hasValue(detail, "Comments")){
                    JSONArray jcomments=detail.getJSONArray("Comments");
                    List<FeedComment2> comments = parseComments(jcomments);
                    feedBundle.setComments(comments);
                }
                //将用户信息插入
                if(JsonRequestUtils.hasValue(detail, "Users")){
                    JSONObject usersJSONObject=detail.getJSONObject("Users");
                    AppLog.info("usersJSONObject", usersJSONObject.toString());
                    // names() yields the uid keys of Users, or null when the object has no keys.
                    JSONArray usersArray=usersJSONObject.names();
                    if(usersArray!=null){
                        //将uid都存到一起
                        List<Integer> usersList=new ArrayList<Integer>();
                        for(int i=0;i<usersArray.length();i++){
                            // getInt parses a numeric key string, for example "1024" becomes 1024.
                            // A non-numeric key throws and ends the method through the outer
                            // catch.
                            usersList.add(usersArray.getInt(i));
                        }
                        for(Integer uid:usersList){
                            UserInfo user=parseUser(usersJSONObject.getJSONObject(String.valueOf(uid)));
                            if(user!=null){//该用户信息的字段很多，可以填充具体的字段
                                //遍历comment，查找到评论人uid
                                for(FeedComment2 fComment:feedBundle.getComments()){
                                    // Every comment by this uid takes the user's data. HeadPic,
                                    // which parseUser stores in the nickname slot, becomes the
                                    // comment's head pic. NickName, stored in the avatar slot,
                                    // becomes its content.
                                    if(fComment.getAuthorId()==uid){
                                        fComment.setHeadPic(user.getNickname());
                                        fComment.setContent(user.getAvatar());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            AppLog.verbose("PraiseList", "mJSON:"+mJSON.toString());
            // The praise section is read even when the comment Result was not 1. If
            // GETPRAISESFORAROUNDFEED is absent, this throws, and the already set comments are
            // kept.
            JSONObject PraiseListdetail=mJSON.getJSONObject("Command").getJSONObject("GETPRAISESFORAROUNDFEED");
            result=PraiseListdetail.getInt("Result");
            if(result==1){

                if(JsonRequestUtils.hasValue(PraiseListdetail, "Praises")){
                    AppLog.verbose("PraiseList", PraiseListdetail.getJSONArray("Praises").toString());
                    mPraises=parsePraises(PraiseListdetail.getJSONArray("Praises"));
                    // This throws when Users is missing. mPraises is then parsed but never stored
                    // in the bundle.
                    JSONObject jUsers = PraiseListdetail.getJSONObject("Users");
                    //遍历mPraises,根据mPraise中的uid从Users中获得user信息，赋值于mPraise中
                    if(mPraises!=null && mPraises.size()>0){
                        for(int i=0;i<mPraises.size();i++){
                            // Users is keyed by the praise's user id as a decimal string, so id 57
                            // looks up "57". A praise with no matching entry keeps the level
                            // parsePraise gave it: its own Sex, or -1.
                            if(JsonRequestUtils.hasValue(jUsers, mPraises.get(i).getUserId()+"")){
                                JSONObject oneUser = jUsers.getJSONObject(mPraises.get(i).getUserId()+"");
                                mPraises.get(i).setPraiseLevel(oneUser.getInt("Sex"));
                            }
                        }
                    }

                    //赞数据插入
                    feedBundle.setPraises(mPraises);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
            AppLog.info("LOG_MY", "getCommentsAndPraisesForAroundFeed :"+e.getMessage());
        }
        return feedBundle;
    }

    // 处理新添加的评论
    public static FeedBundle parseCommentResult(String comments) {

		List<FeedComment2> commentlist = new ArrayList<FeedComment2>();
		List<FeedItem> feedlist = new ArrayList<FeedItem>();
		List<UserInfo> users = new ArrayList<UserInfo>();
		try {
			JSONObject mJSON = new JSONObject(comments);
			JSONArray commentsJson = mJSON.getJSONArray("CommentList");
			for (int i = 0; i < commentsJson.length(); i++) {

				JSONObject commentJson = (JSONObject) commentsJson.opt(i);
				FeedComment2 comment = parseComment(commentJson);
				String Uid = "";
				if (JsonRequestUtils.hasValue(commentJson, "Uid")) {
					Uid = commentJson.getString("Uid");
				}
				// Defaults to null here, where fetchComments uses an empty string, and it is
				// passed to decrypt either way.
				String UserId = null;
				if (JsonRequestUtils.hasValue(commentJson, "UserId")) {
					UserId = commentJson.getString("UserId");
				}

				UserInfo user = new UserInfo();// 新添加的用户信息
				user.setName(Uid);
				user.setToken(EncryptionUtil.decrypt(UserId));
				commentlist.add(comment);
				users.add(user);

			}

			if (JsonRequestUtils.hasValue(mJSON, "FeedList")) {
				JSONArray jfeedList = mJSON.getJSONArray("FeedList");
				feedlist = FeedWebService.parseFeedList(jfeedList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		FeedBundle result = new FeedBundle();
		result.setUsers(users);
		result.setComments(commentlist);
		result.setFeedItems(feedlist);
		return result;
	}

	/**
	 * Copies each present key into UserInfo as the code maps it. Uid goes to level, and the
	 * decrypted UserId, parsed as a long, goes to timestamp. NickName goes to avatar, HeadPic to
	 * nickname, Sex to score, Sign to email, LastTm to duration, Honour to rank, School to age and
	 * Job to count. Absent keys leave the setters uncalled. A decrypted UserId that is not numeric
	 * raises NumberFormatException, which propagates to the caller alongside JSONException.
	 */
	public static UserInfo parseUser(JSONObject jsonObject)
			throws JSONException {
		UserInfo user = new UserInfo();
		if (JsonRequestUtils.hasValue(jsonObject, "Uid")) {
			user.setLevel(jsonObject.getInt("Uid"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "UserId")) {
			String strUserId = EncryptionUtil.decrypt(jsonObject.getString("UserId"));
			AppLog.verbose("jsonObject", "jsonObject=" + jsonObject.toString()+"\nstrUserId="+strUserId);
			user.setTimestamp(Long.valueOf(strUserId));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "NickName")) {
			user.setAvatar(jsonObject.getString("NickName"));
		}

		if (JsonRequestUtils.hasValue(jsonObject, "HeadPic")) {
			user.setNickname(jsonObject.getString("HeadPic"));
		}

		if (JsonRequestUtils.hasValue(jsonObject, "Birthday")) {
			String birthday = jsonObject.getString("Birthday");
			// Empty birthdays are skipped, so DateUtil only receives non-empty text.
			if (birthday != null && !birthday.equals("")) {
				user.setBirthday(DateUtil.parseIsoDate(birthday));
			}
		}
		if (JsonRequestUtils.hasValue(jsonObject, "Sex")) {
			user.setScore(jsonObject.getInt("Sex"));
		}

		if (JsonRequestUtils.hasValue(jsonObject, "Sign")) {
			user.setEmail(jsonObject.getString("Sign"));
		}

		if (JsonRequestUtils.hasValue(jsonObject, "LastTm")) {
			user.setDuration(jsonObject.getLong("LastTm"));
		}
		if (JsonRequestUtils.hasValue(jsonObject, "LastTm")) {
			user.setDuration(jsonObject.getLong("LastTm"));
			AppLog.info("getOneUser","time "+user.getDuration());
		}
		if (JsonRequestUtils.hasValue(jsonObject, "Honour")) {
			user.setRank(jsonObject.getInt("Honour"));
		}

		if (JsonRequestUtils.hasValue(jsonObject, "School")) {
			user.setAge(jsonObject.getInt("School"));
		}

		if (JsonRequestUtils.hasValue(jsonObject, "Job")) {
			user.setCount(jsonObject.getInt("Job"));
		}

		return user;
	}

	/**
	 * Returns the server's Result string when it is not "0". Result "0" gives "Error". An
	 * IOException gives "socketError", and any other exception gives "Error". On success the
	 * returned CommentId is written back into feedComment. For example, Result "1" with CommentId
	 * 88 returns "1" and sets the comment id to 88.
	 */
	public static String addComment(FeedComment2 feedComment, String SessionKey) {

		Integer CommentId = 0;
		String message = ""; //message的内容
		try {
			String jstr = JsonRequestUtils.buildAddCommentRequest(feedComment, SessionKey);

            JSONObject mJSON =
                    HttpHelper.sendJsonRequest(
                            AppConfig.activeDomain.getMainDomain().toString(), jstr);

			JSONObject detail = mJSON.getJSONObject("Command").getJSONObject( "ADDCOMMENT");
		
			message = detail.getString("Result");
			if (message.equals("0")) {
				message = "Error";
			} else {
				// A missing CommentId throws here, so a successful Result still ends as "Error"
				// with the id unchanged.
				CommentId = Integer.valueOf(detail.getInt("CommentId"));
				feedComment.setCommentId(CommentId.intValue());
			}

		} catch (IOException e) {
			e.printStackTrace();
			message = "socketError";
		} catch (Exception e) {
			e.printStackTrace();
			message = "Error";
			AppLog.info("LOG_MY", "addcomment:"+e.getMessage());
		}
		return message;
	}

	/**
	 * Builds one FeedPraise per array entry, in order, and an empty array gives an empty list. A
	 * JSONException from any single entry propagates, and the whole list is lost.
	 */
	public static List<FeedPraise> parsePraises(JSONArray jPraiseList) throws JSONException {
		List<FeedPraise> praises = new ArrayList<FeedPraise>();
		for (int i = 0; i < jPraiseList.length(); i++) {
			JSONObject commentJson = (JSONObject) jPraiseList.opt(i);
			FeedPraise feedPraise = parsePraise(commentJson);
			praises.add(feedPraise);
		}
		return praises;
	}

	/**
	 * The outcome is only logged. Failures are swallowed, so the caller cannot tell whether the
	 * history was recorded.
	 */
	public static void addFeedHistory(int feedType, List<Long> tempIds) {
		try {
			String jstr = JsonRequestUtils.buildAddFeedHistoryRequest(feedType, tempIds);
			AppLog.info("addFeedHistory","jstr "+jstr);
			JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject result = mJSON.getJSONObject("Command").getJSONObject("ADDFEEDHISTORY");
			int resultCode = result.getInt("Result");
			if (resultCode == 1) {
				AppLog.info("addFeedHistory","addFeedHistory success ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除评论
	 */
	public static boolean deleteComment(long feedId, long commentId, long sessionKey) {
		boolean result = false;
		try {
			String jstr = JsonRequestUtils.buildDeleteCommentRequest(feedId, commentId, sessionKey);
			JSONObject mJSON = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(), jstr);
			JSONObject detail = mJSON.getJSONObject("Command").getJSONObject("DELCOMMENT");
			result = !(detail.getString("result").equals("0"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.info("LOG_MY", "addcomment:"+e.getMessage());
		}
		return result;
	}


	/**
	 * Same result as parseCommentResult, including its partly filled bundle on bad input.
	 */
	public static FeedBundle parseFeedBundle(String comments) {
		return parseCommentResult(comments);
	}

	public static FeedItem parseFeedItem(String feedData) {
		return parseFeed(feedData);
	}

	/**
	 * 根据JSON字符串得到FeedItem对象
	 */
	public static FeedItem parseFeed(String feedData) {
		List<FeedItem> feedItems=new ArrayList<FeedItem>();
		try{
			JSONObject mJSON=new JSONObject(feedData);
			if(JsonRequestUtils.hasValue(mJSON, "FeedList")){
				JSONArray jfeedList=mJSON.getJSONArray("FeedList");
				feedItems=FeedWebService.parseFeedList(jfeedList);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return !AppUtils.isCollectionEmpty(feedItems) ? feedItems.get(0) : null;
	}

	/**
	 * 解析单个Praise
	 */
	public static FeedPraise parsePraise(JSONObject data) throws JSONException {
		FeedPraise praise = new FeedPraise();
		int id = 0;
		int uid = 0;
		long feedId = 0;
		int expressionId = 0;
		long changeTime = 0;
		String praHeadPic = "";
		String name = "";
		String text = "";
		int sex = -1;

		if (JsonRequestUtils.hasValue(data, "Id")) {
			id = data.getInt("Id");
			AppLog.verbose("feedlist", "getOnePraise id:" + id);
		}
		if (JsonRequestUtils.hasValue(data, "Uid")) {
			uid = data.getInt("Uid");
			AppLog.verbose("feedlist", "getOnePraise uid:" + uid);
		}
		if (JsonRequestUtils.hasValue(data, "FeedId")) {
			feedId = data.getInt("FeedId");
			AppLog.verbose("feedlist", "getOnePraise feedId:" + feedId);
		}
		if (JsonRequestUtils.hasValue(data, "PraHeadPic")) {
			praHeadPic = data.getString("PraHeadPic");
			AppLog.verbose("feedlist", "getOnePraise praHeadPic:" + praHeadPic);
		}
		if (JsonRequestUtils.hasValue(data, "ExpressionId")) {
			expressionId = data.getInt("ExpressionId");
			AppLog.verbose("feedlist", "getOnePraise expressionId:" + expressionId);
		}
		if (JsonRequestUtils.hasValue(data, "ChangeTime")) {
			changeTime = data.getLong("ChangeTime");
			AppLog.verbose("feedlist", "getOnePraise changeTime:" + changeTime);
		}
		if (JsonRequestUtils.hasValue(data, "NickName")) {
			name = data.getString("NickName");
			AppLog.verbose("feedlist", "getOnePraise name:" + name);
		}
		if (JsonRequestUtils.hasValue(data, "UserId")) {
			text = data.getString("UserId");
			AppLog.verbose("feedlist", "getOnePraise userId:" + text);
		}
		if (JsonRequestUtils.hasValue(data, "Sex")) {
			sex = data.getInt("Sex");
			AppLog.verbose("feedlist", "getOnePraise sex:" + sex);
		}
		AppLog.verbose("feedlist", " getOnePraise >> " + data.toString());
		praise.setPraiseId(id);
		praise.setUserId(uid);
		praise.setFeedId(feedId);
		praise.setExpressionId(expressionId);
		praise.setChangeTime(changeTime);
		praise.setPraHeadPic(praHeadPic);
		praise.setPraiseText(text);
		praise.setPraiseIcon(name);
		praise.setPraiseLevel(sex);

		return praise;
	}

	/**
	 * Unlike fetchComments, one bad entry does not fail the batch. A parse failure is logged and
	 * that entry skipped, so the result can be shorter than the array. The cast still sits outside
	 * the try.
	 */
	public static List<FeedComment2> parseComments(JSONArray jcomments) {
		List<FeedComment2> comments = new ArrayList<FeedComment2>();
		for (int i = 0; i < jcomments.length(); i++) {
			JSONObject commentData = (JSONObject) jcomments.opt(i);
			FeedComment2 comment ;
			try{
			 comment = parseComment(commentData);
			}catch(Exception e){
				comment = null;
				e.printStackTrace();
			}
			if (comment!=null){
				comments.add(comment);
			}
		}
		return comments;
	}

	/**
	 * Returns null for null input. Otherwise every present key is mapped. Message goes to context,
	 * NickName to content, Uid to author id, ReplyId to parent id and ReplyUid to status. UserId
	 * is decrypted only when non-empty, and ReplyUserId is decrypted and parsed to a long for the
	 * reply id. A non-numeric decrypted ReplyUserId throws NumberFormatException to the caller.
	 */
	public static FeedComment2 parseComment(JSONObject commentData) throws JSONException  {
		if (commentData == null) {
			return null;
		}
		FeedComment2 comment = new FeedComment2();
		long commentId = 0;
		String message = "";
		long replyId = 0;
		String headPic = "";
		long target=0;
		int uid=0;
		String userId="";
		String nickName="";
		int ReplyUid=0;
		String ReplyUserId = null;
		String ChangeTime = null;
		long changeTime = 0;

		if (JsonRequestUtils.hasValue(commentData, "CommentId")) {
			commentId = commentData.getLong("CommentId");
		}
		if (JsonRequestUtils.hasValue(commentData, "Message")) {
			message = commentData.getString("Message");
		}
		if (JsonRequestUtils.hasValue(commentData, "ReplyId")) {
			replyId = commentData.getLong("ReplyId");
		}
		if (JsonRequestUtils.hasValue(commentData, "HeadPic")) {
			headPic = commentData.getString("HeadPic");
		}
		if(JsonRequestUtils.hasValue(commentData, "Target")){
			target=commentData.getLong("Target");
		}
		if(JsonRequestUtils.hasValue(commentData, "Uid")){
			uid=commentData.getInt("Uid");
		}
		if(JsonRequestUtils.hasValue(commentData, "UserId")){
			userId=commentData.getString("UserId");
		}
		if(JsonRequestUtils.hasValue(commentData, "NickName")){
			nickName=commentData.getString("NickName");
		}
		if(JsonRequestUtils.hasValue(commentData, "ReplyUid")){
			ReplyUid = commentData.getInt("ReplyUid");
		}
		if(JsonRequestUtils.hasValue(commentData, "ReplyUserId")){
			ReplyUserId = commentData.getString("ReplyUserId");
		}
		if(JsonRequestUtils.hasValue(commentData, "ChangeTime")){
			ChangeTime = commentData.getString("ChangeTime");
			// 服务端为秒，转换为毫秒
			try {
				// For example "90" becomes 90000. A value that is not an integer leaves changeTime
				// at 0.
				changeTime = Long.parseLong(ChangeTime)*1000;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// A bad PostTime is caught here, so it only leaves the created date unset.
		try{
			if(JsonRequestUtils.hasValue(commentData, "PostTime")){
				String postTime = commentData.getString("PostTime");
				comment.setCreatedDate(DateUtil.parseDateFlexible(postTime));
			}
		}catch(Exception e){e.printStackTrace();}
		
		comment.setContext(message);
		comment.setTargetId(target);
		comment.setAuthorId(uid);
		comment.setContent(nickName);
		if(userId!=null && !userId.equals("")){
			comment.setUserId(EncryptionUtil.decrypt(userId));
		}
		comment.setCommentId(commentId);
		comment.setParentId(replyId);
		comment.setHeadPic(headPic);
		comment.setStatus(ReplyUid);
		comment.setChangeTime(changeTime);

		if(ReplyUserId != null && !ReplyUserId.equals("")){
			comment.setReplyId(Long.valueOf(EncryptionUtil.decrypt(ReplyUserId)));
		}
		return comment;
	}

	/**
	 * Returns the first praise in PraiseList, or null when the key is absent, the list is empty or
	 * the JSON is unparsable.
	 */
	public static FeedPraise parseNewExpression(String data) {
		List<FeedPraise> praises = new ArrayList<FeedPraise>();
		try {
			JSONObject mJSON = new JSONObject(data);
			if (JsonRequestUtils.hasValue(mJSON, "PraiseList")) {
				JSONArray jPraiseList = mJSON.getJSONArray("PraiseList");
				praises = parsePraises(jPraiseList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		FeedPraise result = null;
		if (!AppUtils.isCollectionEmpty(praises)) {
			AppLog.info("FRIEND_NEWEXPRESSION","getNewExpression 1");
			result = praises.get(0);
		}else{
			AppLog.info("FRIEND_NEWEXPRESSION","getNewExpression 2");
		}
		return result;
	}
}
