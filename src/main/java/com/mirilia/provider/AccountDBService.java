/*
 * Reads and writes rows of the account table through the shared AccountDatabase helper, mapping
 * each row to and from an Order2. One lazily created instance is kept in a static field, and
 * clearInstance drops it so the next getInstance builds a new one. saveAccount makes the saved
 * account the default one. It clears every isdefault flag, removes any row with the same uid, then
 * inserts the new row with isdefault 1, which is the row getDefaultAccount later finds. Name and
 * head picture updates each change one column, selected by uid.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.log.AppLog;

public class AccountDBService {


    private static AccountDBService instance = null;
    private AccountDatabase dbHelper;

    /**
     * Before returning, this polls every 100 ms while the writable database reports a lock held by
     * this thread or another one. An interrupt only prints the stack trace, and the loop keeps
     * waiting.
     */
    private AccountDBService(Context context) {
        dbHelper =  AccountDatabase.getInstance(context);
        AppLog.info("AccountDBService", "AccountDBService isDbLockedByCurrentThread()"+dbHelper.getWritableDatabase().isDbLockedByCurrentThread());
        AppLog.info("AccountDBService", "AccountDBService isDbLockedByOtherThreads()"+dbHelper.getWritableDatabase().isDbLockedByOtherThreads());
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper
                .getWritableDatabase().isDbLockedByCurrentThread()) {
            AppLog.warn("AccountDBService", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. The context is
     * only used on the call that creates the instance.
     */
    public synchronized static AccountDBService getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDBService(context);
        }
        return instance;
    }

    /**
     * Not synchronized. It only drops the cached reference and does nothing to the AccountDatabase
     * helper it held.
     */
    public static void clearInstance(){
        if (instance !=null){
            instance  = null;
        }
    }

	
	   /**
	    * Returns the first row with isdefault=1, or null if there is none. Columns are read by
	    * position, so the mapping depends on the table's column order. Indices 0 to 7 and 9 to 11
	    * are read, index 8 is skipped, and index 9 is read as an int password flag.
	    */
	   public Order2 getDefaultAccount() {

        Order2 order = null;
        String sql = "SELECT *  FROM account where isdefault=1";

        Cursor values = dbHelper.readableDb.rawQuery(sql, new String[]{});
        if (values.moveToNext()) {
            order = new Order2();
            order.setUid(values.getInt(0));
            order.setUserId(values.getString(1));
            order.setMiriliaId(values.getLong(2));
            order.setWeiboUid(values.getLong(3));
            order.setToken(values.getString(4));
            order.setSessionId(values.getString(5));
            order.setName(values.getString(6));
            order.setHeadPic(values.getString(7));
            order.setPassword(values.getInt(9));
            order.setType(values.getInt(10));
            order.setResId(values.getInt(11));
        }
        values.close();
        return order;
    }

    /**
     * Uses the same positional mapping as getDefaultAccount, filtered by uid. Returns null when no
     * row matches.
     */
    public Order2 getAccount(int uid) {
        Order2 order = null;
        String sql = "SELECT *  FROM account WHERE uid = ?";
        Cursor values = dbHelper.readableDb.rawQuery(sql, new String[]{String.valueOf(uid)});
        if (values.moveToNext()) {
            order = new Order2();
            order.setUid(values.getInt(0));
            order.setUserId(values.getString(1));
            order.setMiriliaId(values.getLong(2));
            order.setWeiboUid(values.getLong(3));
            order.setToken(values.getString(4));
            order.setSessionId(values.getString(5));
            order.setName(values.getString(6));
            order.setHeadPic(values.getString(7));
            order.setPassword(values.getInt(9));
            order.setType(values.getInt(10));
            order.setResId(values.getInt(11));
        }
        values.close();
        return order;
    }

    /**
     * Loads the account first, so nothing is written for an unknown uid. Changing headPic on the
     * loaded object has no effect outside this method; only the UPDATE is persisted.
     */
    public void updateHeadPic(int uid, String headPic) {
        Order2 order = getAccount(uid);
        if (null != order) {
            order.setHeadPic(headPic);
            String sql = "UPDATE account SET headpic = ? WHERE uid = ?";
            dbHelper.execWriteInTransactionNoResult(sql, new Object[]{headPic, String.valueOf(uid)});
        }
    }

    /**
     * The three steps run as separate writes, not as one transaction. First all defaults are
     * cleared, then the old row for this uid is deleted so the insert cannot duplicate it, then
     * the row is inserted with isdefault 1. If the insert throws, the first two steps stay
     * committed and no account is marked default.
     */
    public void saveAccount(Order2 out) {
        String sql = "UPDATE account SET isdefault = 0";
        dbHelper.execWriteInTransactionNoResult(sql, new Object[]{});

        String sql2 = "DELETE FROM account WHERE uid = ?";
        dbHelper.execWriteDirect(sql2, new Object[]{String.valueOf(out.getUid())});

        String sql3 = "INSERT INTO account(uid,userid,miriliaId,weibouid,token,sessionId,name,headpic,isdefault,password,type,resid) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
        dbHelper.execWriteInTransaction(sql3, new Object[]
                {out.getUid(), out.getUserId(), out.getMiriliaId(), out.getWeiboUid(),
                        out.getToken(), out.getSessionId(), out.getName(), out.getHeadPic(), 1, out.getPassword(), out.getType(),
                        out.getResId(),});

    }

    /**
     * Writes password 1 for the given uid. Both values are bound as strings.
     */
    public void markPasswordSet(int accountId) {
        String sql = "UPDATE account SET password = ? WHERE uid = ?";
        dbHelper.execWriteInTransactionNoResult(sql, new Object[]{String.valueOf(1), String.valueOf(accountId)});
    }

    /**
     * The first parameter is the account uid matched in the WHERE clause.
     */
    public void updateName(int markPasswordSet, String name) {
        String sql = "UPDATE account SET name = ? WHERE uid = ?";
        dbHelper.execWriteInTransactionNoResult(sql, new Object[]{name, String.valueOf(markPasswordSet)});

    }

    public void saveAvatar(int uid, String headPic) { updateHeadPic(uid, headPic); }

    public void saveName(int uid, String name) { updateName(uid, name); }

    /**
     * Runs through execWriteDirect with no explicit transaction. A uid with no row deletes
     * nothing.
     */
    public void deleteAccount(int uid) {
        String sql = "DELETE FROM account WHERE uid = ?";
        dbHelper.execWriteDirect(sql, new Object[]{String.valueOf(uid)});
    }

}
