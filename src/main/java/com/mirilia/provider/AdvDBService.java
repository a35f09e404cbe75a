/*
 * Records that an ad was hidden for an account on the current day, and answers whether it is still
 * hidden today, using AdvDBHelper's adv table. A hide is stored with today's date formatted as
 * yyyyMMdd, and the lookup compares against today's string. A row saved on one day therefore stops
 * matching once the date formats differently the next day.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdvDBService {

    private AdvDBHelper dbHelper;
    private static AdvDBService instance = null;

    /**
     * Waits in 100 ms steps while the writable database reports a lock held by this thread or
     * another one. An interrupt does not end the wait.
     */
    private AdvDBService(int accountId, Context context){
        dbHelper = AdvDBHelper.getInstance(accountId, context);
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper
                .getWritableDatabase().isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the first instance, so a later accountId does not switch to another database.
     */
    public synchronized static AdvDBService getInstance(int accountId, Context context) {

        if (instance == null) {
            instance = new AdvDBService(accountId, context);
        }
        return instance;
    }


    /**
     * Returns true if any row matches the uid, the ad id and today's date string. Any exception,
     * such as a missing table, gives false.
     */
    public boolean isAdvHidden( int accountId, long id){
        boolean isHidden = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String after = sdf.format(new Date());
            String sql = "SELECT *  FROM adv WHERE uid =? and advid = ? and hidedate = ?";
            Cursor values = dbHelper.readableDb.rawQuery(sql, new String[]{String.valueOf(accountId), String.valueOf(id), after});

            while (values.moveToNext()) {
                isHidden = true;
            }

            values.close();
        }catch(Exception e){
            isHidden = false;
        }
        return isHidden;
    }



    /**
     * Deletes earlier rows for this account and ad first, so this path leaves a single row for the
     * pair, dated today.
     */
    public void hideAdv(int accountId, long id) {
        deleteAdv( accountId, id);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String after = sdf.format(new Date());
        String sql = "INSERT INTO adv(uid,advid,hidedate) VALUES(?,?,?)";
        dbHelper.execWriteInTransaction(sql, new Object[]{accountId, id, after});
    }

    public void save(int accountId, long id) {
        hideAdv(accountId, id);
    }

    public void deleteAdv(int accountId, long id) {

        String deleteSQL = "DELETE FROM adv WHERE uid =? and advid = ?";
        dbHelper.execWriteDirect(deleteSQL, new Object[]{accountId, id});
    }
}
