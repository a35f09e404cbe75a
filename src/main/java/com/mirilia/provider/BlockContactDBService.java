/*
 * Stores blocked contacts in the block_contact table of the per-account ContactProvider and checks
 * whether a uid is blocked. Saving a contact replaces any earlier row for the same uid.
 */
package com.mirilia.provider;

import android.content.Context;

import com.mirilia.utils.log.AppLog;

public class BlockContactDBService {
    private static BlockContactDBService instance = null;
    private ContactProvider dbHelper;

    /**
     * Polls every 100 ms while the writable database reports a lock by this thread or another,
     * logging the readable database's open state on each pass.
     */
    private BlockContactDBService(int accountId, Context context) {
        dbHelper = ContactProvider.getInstance(accountId, context);
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper
                .getWritableDatabase().isDbLockedByCurrentThread()) {
            AppLog.debug("free", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppLog.debug("free", "contactDBOpenHelper.getReadableDatabase().isOpen()" + dbHelper
                    .getReadableDatabase().isOpen());

        }
    }


    /**
     * Unlike the other services, this rebuilds the cached instance whenever
     * ContactProvider.getInstance returns a different helper from the one it holds, so it follows
     * whichever provider is current.
     */
    public synchronized static BlockContactDBService getInstance(int accountId, Context context) {

        if (instance == null || instance.dbHelper != ContactProvider.getInstance(accountId, context)) {
            instance = new BlockContactDBService(accountId, context);
        }
        return instance;
    }

    /**
     * Removes every row with no transaction and no filter.
     */
    public void clearBlockContacts() {
        String sql = "DELETE FROM block_contact";
        dbHelper.execWriteDirect(sql, new Object[]{});
    }

    /**
     * The delete and the insert are separate steps. If the insert fails, no row remains for that
     * uid.
     */
    public void saveBlockContact(BlockContact contact) {
        dbHelper.execWriteDirect("DELETE FROM block_contact WHERE uid =? ", new Object[]{contact.getUid()});
        dbHelper.execWriteInTransaction("INSERT INTO block_contact(uid, nick_name, head_pic, block_time,type) VALUES(?,?,?,?,?)",
                new Object[]{contact.getUid(), contact.getNickName(),
                contact.getHeadPic(), contact.getBlockTime(), contact.getType()});
    }


    /**
     * Only type 1 counts as blocked. Rows with any other type are stored but return false here.
     */
    public boolean isBlocked(int uid) {
        return dbHelper.hasRows("SELECT uid  FROM block_contact WHERE uid  =? and type=1", new String[]{String.valueOf(uid)});
    }

}
