/*
 * Queues feeds that have not been sent, storing them as serialized UnSendFeedInfo BLOBs in
 * UnSendFeedDBHelper's table. getUnSendFeeds returns each object together with its row id as a
 * PendingFeedRecord, so a caller can later remove that record with deleteUnSendFeed.
 * getUnSendFeedInfos returns the objects without ids. Neither read uses ORDER BY, so row order is
 * whatever the query returns.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.feed.UnSendFeedInfo;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class UnSendFeedDBService2 {

    private UnSendFeedDBHelper dbHelper;
    private static UnSendFeedDBService2 instance = null;

    /**
     * Polls every 100 ms while the writable database reports a lock by this thread or another. An
     * interrupt does not end the wait.
     */
    private UnSendFeedDBService2(int accountId, Context context){
        dbHelper = UnSendFeedDBHelper.getInstance(accountId, context);
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper
                .getWritableDatabase().isDbLockedByCurrentThread()) {
            AppLog.info("UnSendFeedDBService", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first accountId fixes the database for the life of the cached instance.
     */
    public synchronized static UnSendFeedDBService2 getInstance(int accountId, Context context) {

        if (instance == null) {
            instance = new UnSendFeedDBService2(accountId, context);
        }
        return instance;
    }

    /**
     * Column 0 is the id and column 1 is the BLOB, matching the table UnSendFeedDBHelper creates.
     * Each deserialized object is cast to UnSendFeedInfo.
     */
    public List<PendingFeedRecord> getUnSendFeeds() {
        String sql = "SELECT  * FROM unsendfeed";
        Cursor values = dbHelper.readableDb.rawQuery(sql, null);

        List<PendingFeedRecord> records = new ArrayList<PendingFeedRecord>();

        while (values.moveToNext()) {
            PendingFeedRecord record = new PendingFeedRecord(values.getInt(0), (UnSendFeedInfo) ObjectSerializer.deserialize(values.getBlob(1)));
            records.add(record);
        }
        values.close();

        return records;
    }

    /**
     * The row id comes from AUTOINCREMENT. The serialized bytes are the only bound value.
     */
    public void saveUnSendFeed(UnSendFeedInfo feedInfo) {
        dbHelper.execWriteInTransaction("INSERT INTO unsendfeed(unsendfeedinfo) VALUES(?)", new Object[]{ObjectSerializer.serialize(feedInfo)});
    }

    /**
     * An id with no matching row deletes nothing.
     */
    public void deleteUnSendFeed(Integer id) {

        String sql = "DELETE FROM unsendfeed WHERE id =?";
        Object[] params = new Object[]{
                id
        };
        dbHelper.execWriteDirect(sql, params);
    }

    /**
     * Performs the same read as getUnSendFeeds but drops the ids, so these objects cannot be
     * matched back to rows for deletion.
     */
    public List<UnSendFeedInfo> getUnSendFeedInfos() {
        String sql = "SELECT  * FROM unsendfeed";
        Cursor values = dbHelper.readableDb.rawQuery(sql, null);

        List<UnSendFeedInfo> records = new ArrayList<UnSendFeedInfo>();

        while (values.moveToNext()) {
            UnSendFeedInfo record = (UnSendFeedInfo) ObjectSerializer.deserialize(values.getBlob(1));
            records.add(record);
        }
        values.close();

        return records;
    }

}
