/*
 * Stores one serialized text per type in the feedtext table and reads it back by text id and type.
 * saveText clears the whole type before inserting, so getText and hasText only find the id from
 * the latest save of that type.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.log.AppLog;

public class FeedTextDBService {

    private FeedTextDBHelper dbHelper;

    private static FeedTextDBService instance = null;

    /**
     * Polls every 100 ms until the writable database is held neither by another thread nor by this
     * one; an interrupt is printed and the loop goes on.
     */
    private FeedTextDBService(int uid, Context app) {
        dbHelper = FeedTextDBHelper.getInstance(uid, app);
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads()
                || dbHelper.getWritableDatabase().isDbLockedByCurrentThread()) {

            AppLog.warn("FeedTextDBService", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static FeedTextDBService getInstance(int uid, Context app) {
        if (instance == null) {
            instance = new FeedTextDBService(uid, app);
        }
        return instance;
    }

    /**
     * Returns "" when no row matches; otherwise the blob at column index 2 of the row is
     * deserialized and cast to String.
     */
    public String getText(String id, int type) {
        Cursor c = null;
        c = dbHelper.readableDb.rawQuery("SELECT  * FROM feedtext WHERE text_id=? AND type=?",
                new String[]{id, String.valueOf(type)});

        String text = "";
        if (c.moveToNext()) {
            text = (String) ObjectSerializer.deserialize(c.getBlob(2));
        }
        c.close();
        return text;
    }


    public void deleteByType(int type) {
        String deleteSql = "DELETE FROM feedtext  WHERE type=?";
        dbHelper.execWriteDirect(deleteSql, new String[]{String.valueOf(type)});
    }

    /**
     * Example: saveText("a", t1, 1) then saveText("b", t2, 1) leaves only "b" for type 1, so
     * getText("a", 1) returns "" and hasText("a", 1) is false.
     */
    public void saveText(String id, String text, int type) {
        deleteByType(type);  //保存新的时，就把旧的清除


        String insertSql = "INSERT INTO feedtext(text_id,text,type)"
                + " VALUES"
                + "(?,?,?)";
        dbHelper.execWriteInTransaction(
                insertSql,
                new Object[]{
                        id,
                        ObjectSerializer.serialize(text), // 流序列化,将text序列化
                        type

                });

    }


    /**
     * True when at least one row matches both id and type; the cursor is closed before returning.
     */
    public boolean hasText(String id, int type) {
        Cursor c = null;
        c = dbHelper.readableDb.rawQuery("SELECT  COUNT(id) FROM feedtext WHERE text_id=? AND type=?",
                new String[]{id, String.valueOf(type)});

        boolean result = false;
        if (c.moveToNext()) {
            result = c.getInt(0) > 0;
        }
        c.close();
        return result;
    }
}
