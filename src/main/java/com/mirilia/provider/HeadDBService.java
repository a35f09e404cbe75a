/*
 * Keeps one serialized UploadFileInfo per uid in the headpic table, through one process-wide
 * instance over HeadPicDBHelper. Saving turns the info into a blob, reading deserializes it back,
 * and deleting removes the uid's row.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.log.AppLog;

public class HeadDBService {

    private HeadPicDBHelper dbHelper;

    private static HeadDBService instance = null;

    /**
     * Logs the lock state, then polls every 100 ms until neither another thread nor this one holds
     * the writable database; an interrupt is printed and the wait continues.
     */
    private HeadDBService(Context app) {
        dbHelper = HeadPicDBHelper.getInstance(app);
        // 如果 其他线程 正在读写  数据库, 就等
        AppLog.info("free", "HeadDBService isDbLockedByCurrentThread()" + dbHelper.getWritableDatabase().isDbLockedByCurrentThread());
        AppLog.info("free", "HeadDBService isDbLockedByOtherThreads()" + dbHelper.getWritableDatabase().isDbLockedByOtherThreads());
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads()
                || dbHelper.getWritableDatabase().isDbLockedByCurrentThread()) {
            AppLog.warn("free", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized lazy creation; every caller shares the same instance until release() clears it.
     */
    public synchronized static HeadDBService getInstance(Context app) {
        if (instance == null) {
            instance = new HeadDBService(app);
        }
        return instance;
    }

    /**
     * Clears only this instance; the helper and its database stay open.
     */
    public static void release() {
            if (instance != null) {
                instance = null;
            }
    }

    /**
     * Returns null when the uid has no row; otherwise column 1, the uploadFileInfo blob as the
     * table defines it, is deserialized.
     */
    public UploadFileInfo getUploadFileInfo(int uid) {
        Cursor c = null;
        String sql = "SELECT *  FROM headpic WHERE uid = ?";
        c = dbHelper.readableDb.rawQuery(sql,
                new String[]{String.valueOf(uid)});

        UploadFileInfo info = null;
        if (c.moveToNext()) {
            info = (UploadFileInfo) ObjectSerializer.deserialize(c.getBlob(1));
        }

        c.close();
        return info;
    }

    /**
     * A plain INSERT on a table keyed by uid, so replacing an existing entry needs
     * deleteUploadFileInfo first.
     */
    public void saveUploadFileInfo(int uid, UploadFileInfo info) {
        String insertSql = "INSERT INTO headpic(uid,uploadFileInfo)"
                + " VALUES"
                + "(?,?)";
        dbHelper.execWriteInTransaction(
                insertSql,
                new Object[]{
                        uid,
                        ObjectSerializer.serialize(info) // 流序列化,将info序列化
                });
    }

    /**
     * Removes the uid's entry; a uid with no row simply matches nothing.
     */
    public void deleteUploadFileInfo(int uid) {
        String deleteSql = "DELETE FROM headpic WHERE uid = ?";
        dbHelper.execWriteDirect(deleteSql, new Object[]{String.valueOf(uid)});
    }

}
