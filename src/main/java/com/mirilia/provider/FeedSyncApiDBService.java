/*
 * Keeps one feedsynapi row per API code through replaceSyncFlag, using one process-wide instance
 * whose uid is fixed when it is first created.
 */
package com.mirilia.provider;

import android.content.Context;

import com.mirilia.utils.log.AppLog;

/**
 * 用于记录api以及同步的flag
 */
public class FeedSyncApiDBService {

    private FeedSyncApiDBHelper dbHelper;


    private static FeedSyncApiDBService instance = null;

    /**
     * Waits in 100 ms steps until no other thread holds the database lock.
     * Interrupts are only logged.
     */
    private FeedSyncApiDBService(long uid, Context app) {
        dbHelper = FeedSyncApiDBHelper.getInstance(uid, app);
        AppLog.info("free", "FeedSyncApiDBService isDbLockedByCurrentThread()" + dbHelper.getWritableDatabase().isDbLockedByCurrentThread());
        AppLog.info("free", "FeedSyncApiDBService isDbLockedByOtherThreads()" + dbHelper.getWritableDatabase().isDbLockedByOtherThreads());
        // 如果 其他线程 正在读写  数据库, 就等
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads()) {
            AppLog.warn("free", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The uid is used only on the first call; later calls get the same instance until release().
     */
    public synchronized static FeedSyncApiDBService getInstance(long uid, Context app) {
        if (instance == null) {
            instance = new FeedSyncApiDBService(uid, app);
        }
        return instance;
    }

    /**
     * Drops only this instance; the helper and its open database are left as they are.
     */
    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Deletes any rows for api and then inserts the new one, as two separate helper calls, so each
     * api keeps one row as long as every write goes through here. For example, replaceSyncFlag(3,
     * 1) followed by replaceSyncFlag(3, 0) leaves a single row with api 3 and flag 0.
     */
    public void replaceSyncFlag(int api, int flag) { // 更新，每个api只保留一条纪录
        // delete
        String sql = "DELETE FROM feedsynapi WHERE api = ? ";
        dbHelper.execWriteDirect(sql, new Object[]{String.valueOf(api)});
        // insert
        String insertSql = "INSERT INTO feedsynapi"
                + "(api,flag) "
                + "VALUES"
                + "(?,?)";
        dbHelper.execWriteInTransaction(
                insertSql,
                new Object[]{
                        api, flag
                });
    }

}
