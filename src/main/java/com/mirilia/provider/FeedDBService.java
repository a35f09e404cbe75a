/*
 * Persists feed items in the feed table and rebuilds them through one process-wide instance.
 * saveFeed writes an item as a top-level row with isReply 0. When the item forwards another one,
 * saveFeed also writes that parent as a row with isReply 1. queryFeeds reads the top-level rows
 * for a source type and then finds each parent by the feedid held in the child's update time.
 * Model fields go into columns with unrelated names, and cursorToFeed reads them back purely by
 * position from SELECT *, so its order must match the feed table's column order.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class FeedDBService {

    /**
     * Helper obtained for the uid given on first creation; writes go through its execWrite methods
     * and reads through its readableDb handle.
     */
    private FeedDBHelper dbHelper;

    /**
     * Public and non-final, so release() or any caller can reset it; the next getInstance then
     * builds a fresh service.
     */
    public static FeedDBService instance = null;

    /**
     * Polls every 100 ms while the writable database is locked by another thread and not by this
     * one. An interrupt is only logged, and the wait goes on.
     */
    private FeedDBService(long uid, Context app) {
        dbHelper = FeedDBHelper.getInstance(uid, app);
        // 如果 其他线程 正在读写  数据库, 就等
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads()
                && !dbHelper.getWritableDatabase().isDbLockedByCurrentThread()) {
            AppLog.debug("free", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only logs whether the readable handle is open; the loop condition alone decides when
            // the wait ends.
            AppLog.debug("free", "messageDBHelper.getReadableDatabase().isOpen()" + dbHelper.getReadableDatabase().isOpen());
        }
    }

    /**
     * The uid matters only on the first call; later calls return the existing instance whatever
     * uid they pass, until release() clears it. Synchronized so two threads cannot each build one.
     */
    public synchronized static FeedDBService getInstance(long uid, Context app) {
        if (instance == null) {
            instance = new FeedDBService(uid, app);
        }
        return instance;
    }

    /**
     * Releases the helper before dropping the service, so the next getInstance builds a new
     * service that fetches its helper again.
     */
    public static void release() {
        FeedDBHelper.release();
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Fills a FeedItem from the cursor's current row, reading columns 0 to 30 in order with a
     * running index; the caller positions the cursor and closes it. Column 19 is skipped, and the
     * selected flag is derived rather than read.
     */
    public FeedItem cursorToFeed(Cursor c) {
        FeedItem dbFeed = new FeedItem();
        int index = 0;
        dbFeed.setFeedId(c.getLong(index++));//0
        dbFeed.setReplyCount(c.getInt(index++));//1
        dbFeed.setSourceName(c.getString(index++));//2
        dbFeed.setScale(c.getFloat(index++));//3
        dbFeed.setAspectRatio(c.getFloat(index++));//4
        dbFeed.setTag(c.getString(index++));//5
        dbFeed.setCreateTime(c.getLong(index++));//6
        dbFeed.setUpdateTime(c.getLong(index++));//7
        dbFeed.setLevel(c.getInt(index++));//8
        dbFeed.setTagText(c.getString(index++));//9
        dbFeed.setRelation(c.getInt(index++));// 10
        dbFeed.setStatus(c.getInt(index++));//11
        dbFeed.setPraiseCount(c.getInt(index++));//12
        dbFeed.setSelectedIndex(c.getInt(index++));// 13
        dbFeed.setPicUrl(c.getString(index)); // 14 图片url
        // Only this read advances the index past column 14; the line above reads the same column
        // without moving on.
        dbFeed.setPicUrl(c.getString(index++));//14
        String picurl = dbFeed.getPicUrl();
        // A non-null value goes to AppUtils.splitCommaList to fill the image list; for null the
        // image list is left as the new item has it.
        if (picurl != null) { // 图片
            List<String> pics = AppUtils.splitCommaList(picurl);
            dbFeed.setImageUrls(pics);
        }
        dbFeed.setSmallPicUrl(c.getString(index++)); // 15
        dbFeed.setPublishTime(c.getLong(index++));//16

        // Only 1 counts as liked; 0 or any other stored value gives false.
        int likeValue = c.getInt(index++); //17
        dbFeed.setLiked(likeValue == 1);

        dbFeed.setDateText(c.getString(index++));//18
        // The same update time is the parent feedid that queryFeeds uses to attach the stored
        // parent.
        if (dbFeed.getUpdateTime() > 0L) { // 有值，说明 已经 转发了
            dbFeed.setSelected(true);
        } else {
            dbFeed.setSelected(false);
        }
        // Column 19 maps to no field, but the index must still advance so column 20 lands on the
        // topic name.
        index++; // 19 跳过
        dbFeed.setTopicName(c.getString(index++));//20
        dbFeed.setShareCount(c.getInt(index++));//21
        dbFeed.setLikeCount(c.getInt(index++));//22
        dbFeed.setLocation(c.getString(index++));//23
        dbFeed.setShareUrl(c.getString(index++));//24
        dbFeed.setShareTitle(c.getString(index++));//25
        dbFeed.setCommentCount(c.getInt(index++));// 26
        // 27
        dbFeed.setComment((FeedComment) ObjectSerializer.deserialize(c.getBlob(index++)));
        // 28
        dbFeed.setViewType(c.getInt(index++));
        // 29
        dbFeed.setContentText(c.getString(index++));
        // 30
        dbFeed.setAuthorName(c.getString(index++));

        // print text
        AppLog.info("getOneFeed", "getOneFeed");
        // Logging only: prints each nested comment when there are any, without changing the
        // returned item.
        if (null != dbFeed.getComment()) {
            AppLog.info("getOneFeed", "null != record.getFeedComment() ");
            List<FeedComment2> commentList = dbFeed.getComment().getCommentList();
            if (!AppUtils.isCollectionEmpty(commentList)) {
                for (FeedComment2 comment : commentList) {
                    AppLog.info("getOneFeed", "comment " + comment);
                }
            }
        }
        // print text end
        return dbFeed;
    }

    /**
     * Removes every row, top-level items and stored parents alike.
     */
    public void deleteAll() {
        String sql = "DELETE FROM feed";
        dbHelper.execWriteDirect(sql, new Object[0]);
    }

    /**
     * With containPass set, fromtype 2 rows go too; e.g. type 1 with containPass deletes fromtype
     * 1 and 2. Parent rows carry their child's fromtype (see saveFeed), so they are removed with
     * it.
     */
    public void deleteByFromType(int type, boolean containPass) {
        String sql = null;
        if (containPass) {
            sql = "DELETE FROM feed WHERE (fromtype =? OR fromtype=?)";
            dbHelper.execWriteDirect(sql, new Object[]{type, 2});
        } else {
            sql = "DELETE FROM feed WHERE fromtype=?";
            dbHelper.execWriteDirect(sql, new Object[]{type});
        }

    }

    /**
     * Matches on feedid alone, so a top-level row and a stored parent row sharing this id are both
     * removed.
     */
    public void deleteByFeedId(long feedid) {
        String deleteSql = "DELETE FROM feed WHERE feedid=?";
        dbHelper.execWriteDirect(deleteSql, new Object[]{feedid});
    }

    /**
     * A null item is ignored. Nothing is deleted first, and the item is always written as a
     * top-level row with isReply 0, its comment serialized into a blob.
     */
    public void saveFeed(FeedItem feedItem) {
        if (feedItem !=null) {


            // Each bind array below follows this column list position by position; the trailing
            // comments name the column each value lands in, which differs from the getter's name.
            String insertSql = "INSERT INTO feed"
                    + "(feedid,uid,message,latitude,longitude,dateLine,changeTime, replyFeedId,friend,at,replyNum,commentNum,mood,isFollowed" //1
                    + ",original_pic,headPicUrl,lastFeedId,isDel,passfeedid,isReply,location,toUid,expressionId,type,firstName,lastName" //2
                    + ",praisenum,feed_comment" // 3
                    + ",fromtype" // 4
                    + ",address,district" // 5
                    + ") " +
                    "VALUES"
                    + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?" // 1
                    + ",?,?,?,?,?,?,?,?,?,?,?,?" // 2
                    + ",?,?" // 3
                    + ",?" // 4
                    + ",?,?" // 5
                    + ")";

            //1
            dbHelper.execWriteInTransaction(
                    insertSql,
                    new Object[]{
                            // 1
                            feedItem.getFeedId()// 0 feedid
                            , feedItem.getReplyCount()// 1 uid
                            , feedItem.getSourceName()// 2 message
                            , feedItem.getScale()// 3 latitude
                            , feedItem.getAspectRatio()// 4 longitude
                            , feedItem.getTag()// 5 dateLine
                            , feedItem.getCreateTime()// 6 changeTime
                            , feedItem.getUpdateTime()// 7 replyFeedId
                            , feedItem.getLevel()// 8 friend
                            , feedItem.getTagText()// 9 at

                            , feedItem.getRelation()// 10 replyNum
                            , feedItem.getStatus()//11 commentNum
                            , feedItem.getPraiseCount()// 12 mood
                            , feedItem.getSelectedIndex()// 13 isFollowed
                            , feedItem.getPicUrl()// 14 original_pic
                            , feedItem.getSmallPicUrl()// 15 headPicUrl
                            , feedItem.getPublishTime()// 16 lastFeedId
                            , feedItem.isLiked()// 17 isDel
                            , feedItem.getDateText()// 18 passfeedid

                            //2
                            , 0 // 19 isReply，0表示本⾝是原动态
                            , feedItem.getTopicName()// 20 location
                            , feedItem.getShareCount()// 21 toUid
                            , feedItem.getLikeCount()// 22 expressionId
                            , feedItem.getLocation()// 23 type
                            , feedItem.getShareUrl()// 24 firstName
                            , feedItem.getShareTitle()// 25 lastName
                            , feedItem.getCommentCount()// 26 praisenum

                            //3
                            , ObjectSerializer.serialize(feedItem.getComment())// 27 feed_comment,流序化,将feedComment序列化
                            , feedItem.getViewType() // 28 fromtype
                            , feedItem.getContentText() // 29 address
                            , feedItem.getAuthorName() // 30 district
                    });
            // A parent row is written only for a reply, meaning update time above 0 with a parent
            // attached, as a second write call with isReply 1. Its fromtype, address and district
            // come from the child. For example, a child with update time 42 and a parent with
            // feedId 42 lets queryFeeds pair them later.
            if (feedItem.getUpdateTime() > 0 && null != feedItem.getParent()) {
                FeedItem parentFeedItem = feedItem.getParent();
                dbHelper.execWriteInTransaction(
                        insertSql,
                        new Object[]{
                                // 1
                                parentFeedItem.getFeedId()// feedid
                                , parentFeedItem.getReplyCount()// uid
                                , parentFeedItem.getSourceName()// message
                                , parentFeedItem.getScale()// latitude
                                , parentFeedItem.getAspectRatio()// longitude
                                , parentFeedItem.getTag()// dateLine
                                , parentFeedItem.getCreateTime()// changeTime
                                , parentFeedItem.getUpdateTime()// replyFeedId
                                , parentFeedItem.getLevel()// friend
                                , parentFeedItem.getTagText()// at

                                , parentFeedItem.getRelation()// replyNum
                                , parentFeedItem.getStatus()// commentNum
                                , parentFeedItem.getPraiseCount()// mood
                                , parentFeedItem.getSelectedIndex()// isFollowed
                                , parentFeedItem.getPicUrl()// original_pic
                                , parentFeedItem.getSmallPicUrl()// headPicUrl
                                , parentFeedItem.getPublishTime()// lastFeedId
                                , parentFeedItem.isLiked()// isDel
                                , parentFeedItem.getDateText()// passfeedid

                                //2
                                , 1 // isReply，1表示被转发的原动态
                                , parentFeedItem.getTopicName()// location
                                , parentFeedItem.getShareCount()// toUid
                                , parentFeedItem.getLikeCount()// expressionId
                                , parentFeedItem.getLocation()// type
                                , parentFeedItem.getShareUrl()// firstName
                                , parentFeedItem.getShareTitle()// lastName
                                , parentFeedItem.getCommentCount()// praisenum

                                //3
                                , ObjectSerializer.serialize(parentFeedItem.getComment())// feed_comment,流序列化,将feedComment序列化
                                , feedItem.getViewType() // fromtype
                                , feedItem.getContentText() // address
                                , feedItem.getAuthorName() // district
                        });
            }
        }
    }

    /**
     * Same as saveFeed; there is no separate insert path.
     */
    public void insertFeed(FeedItem feedItem) {
        saveFeed(feedItem);
    }

    /**
     * Returns only top-level rows of fromType, plus fromtype 2 when containPass is set; an empty
     * table gives an empty list. Each item whose update time is above 0 gets a second query for an
     * isReply 1 row with that feedid. Only the first match is attached, and with none the parent
     * stays unset.
     */
    public List<FeedItem> queryFeeds(int fromType, boolean containPass) {
        Cursor c = null;
        if (containPass) {
            c = dbHelper.readableDb.rawQuery("SELECT  * FROM feed WHERE isReply = 0 AND (fromtype =? OR fromtype=?)",
                    new String[]{String.valueOf(fromType), String.valueOf(2)});
        } else {
            c = dbHelper.readableDb.rawQuery("SELECT  * FROM feed WHERE isReply = 0 AND fromtype =  ?",
                    new String[]{String.valueOf(fromType)});
        }

        List<FeedItem> dbtxts = new ArrayList<FeedItem>();
        while (c.moveToNext()) {
            dbtxts.add(cursorToFeed(c));
        }
        // The list cursor is closed before the parent lookups, so at most one cursor is open at a
        // time.
        c.close();
        for (FeedItem dbtxt : dbtxts) {
            if (dbtxt.getUpdateTime() > 0) {
                Cursor parentCursor = dbHelper.readableDb.rawQuery("SELECT  * FROM feed where isReply = 1 AND feedid = ? ",
                        new String[]{dbtxt.getUpdateTime()+""});
                if (parentCursor.moveToFirst()) {
                    dbtxt.setParent(cursorToFeed(parentCursor));
                }
                parentCursor.close();
            }
        }
        return dbtxts;
    }

    /**
     * Delegates to updateComment; no other field is written.
     */
    public void updateFeed(FeedItem feedItem) {
        updateComment(feedItem);
    }

    /**
     * Rewrites the serialized comment and the counts taken from it in the row matching feedid and
     * the value saveFeed stored in uid (the reply count). A null item does nothing, but a non-null
     * item must carry a comment, since its lists are read. Empty lists count as 0; e.g. 3 praises
     * and no comments write praisenum 3 and commentNum 0.
     */
    public void updateComment(FeedItem feedItem) {
        if (feedItem != null) {
            FeedComment record = feedItem.getComment();
            int likecount = 0;
            if (!AppUtils.isCollectionEmpty(record.getPraiseList())) {
                likecount = record.getPraiseList().size();
            }
            int commnetCount = 0;
            if (!AppUtils.isCollectionEmpty(record.getCommentList())) {
                commnetCount = record.getCommentList().size();
            }
            // These are the columns saveFeed fills from likeCount, status and commentCount, so
            // those are the stored values this update replaces.
            String updateSql = "UPDATE feed SET expressionId=?,praisenum = ?, commentNum =? ,feed_comment = ?"
                    + " WHERE feedid=? AND uid =?";
            dbHelper.execWriteInTransaction(
                    updateSql,
                    new Object[]{
                            feedItem.getLikeCount(),
                            likecount,
                            commnetCount,
                            ObjectSerializer.serialize(record), // 流序列化,将feedComment序列化
                            feedItem.getFeedId(),
                            feedItem.getReplyCount()
                    });
        }
    }

}
