/*
 * Records the last send time for each uid in the send_feed_time table of the per-user
 * SendFeedTimeDatabase. saveSendTime checks with hasSendTime and then updates or inserts, which
 * keeps uid unique as its primary key requires; getSendTime reads the value back. getInstance
 * creates one shared instance, whose constructor polls every 100 ms until the writable database is
 * unlocked.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.utils.LogHelper;

public class UnSendFeedDBService {

    private static UnSendFeedDBService instance = null;

    private SendFeedTimeDatabase database;

    private UnSendFeedDBService(int userId, Context context){
        this.database = SendFeedTimeDatabase.getInstance(userId, context);
        // Wait until the database is no longer locked
        while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {
            LogHelper.AppLog.info("UnSendFeedDBService","db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized UnSendFeedDBService getInstance(int userId, Context context){
        if (UnSendFeedDBService.instance == null)
        {
            UnSendFeedDBService.instance = new UnSendFeedDBService(userId, context);
        }
        return UnSendFeedDBService.instance;
    }

    /**
     * Returns 0 when no row exists for uid, so a missing entry reads the same as a stored 0.
     */
    public long getSendTime(Integer uid){
        String sql = "SELECT *  FROM send_feed_time WHERE uid  =?";
        Cursor cursor = this.database.readableDb.rawQuery(sql, new String[]{String.valueOf(uid)});
        long sendTime = 0;
        if (cursor.moveToNext()) {
            sendTime = cursor.getLong(1);
        }
        cursor.close();
        return sendTime;
    }

    /**
     * Choosing between update and insert avoids a primary key conflict on uid: the first save for
     * uid 5 inserts a row, and later saves overwrite its send_time.
     */
    public void saveSendTime(int uid,long sendTime){
        if(hasSendTime(uid)){
            updateSendTime(uid,sendTime);
        }else{
            insert(uid,sendTime);
        }
    }

    private void insert(final int uid, final long sendTime) {
        String sql = "INSERT INTO send_feed_time(uid,send_time) VALUES(?,?)";
        database.execWriteInTransaction(sql,new String[]{String.valueOf(uid), String.valueOf(sendTime)});
    }

    public boolean hasSendTime(Integer uid){
        String available = "SELECT uid  FROM send_feed_time WHERE uid  =?";
        return this.database.hasRows(available, new String[]{String.valueOf(uid)});
    }

    private void updateSendTime(int uid, long sendTime) {
        String sql = "UPDATE send_feed_time SET send_time=? WHERE uid =?";
        database.execWriteInTransaction(sql, new String[]{String.valueOf(sendTime),String.valueOf(uid)});
    }
}
