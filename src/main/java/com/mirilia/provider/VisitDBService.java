/*
 * Tracks visitors in VisitDBHelper's visit table. saveVisit keeps one row per visitor uid holding
 * the serialized Contact, and each new save replaces the older row with one that has a higher id.
 * Counts of all visits and of unread visits come from count(id). markVisitsRead marks every unread
 * row as read. getVisits deserializes the contacts, newest id first.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class VisitDBService {

    private VisitDBHelper dbHelper;
    private static VisitDBService instance = null;

    /**
     * Logs the lock state, then waits in 100 ms steps while the writable database reports a lock
     * held by this thread or another one.
     */
    private VisitDBService(int accountId, Context context){
        dbHelper = VisitDBHelper.getInstance(accountId, context);
        AppLog.info("VisitDBService", "VisitDBService isDbLockedByCurrentThread()"+dbHelper.getWritableDatabase().isDbLockedByCurrentThread());
        AppLog.info("VisitDBService", "VisitDBService isDbLockedByOtherThreads()"+dbHelper.getWritableDatabase().isDbLockedByOtherThreads());
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper
                .getWritableDatabase().isDbLockedByCurrentThread()) {
            AppLog.warn("VisitDBService", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static VisitDBService getInstance(int accountId, Context context) {

        if (instance == null) {
            instance = new VisitDBService(accountId, context);
        }
        return instance;
    }

    /**
     * count(id) without GROUP BY returns exactly one row, so the loop assigns count once. An empty
     * table gives 0.
     */
    public Integer getVisitCount() {
        Integer count = 0;
        String sql = "SELECT count(id)  FROM visit";
        Cursor values = dbHelper.readableDb.rawQuery(sql, null);

        while (values.moveToNext()) {
            count= values.getInt(0);
        }
        values.close();

        return count;

    }


    /**
     * fromUid is matched against the visitor uid column, removing that visitor's row.
     */
    public void deleteVisit( int fromUid) {
            String deleteSQL = "DELETE FROM visit WHERE  uid = ?";
            dbHelper.execWriteDirect(deleteSQL, new Object[]{String.valueOf(fromUid)});
    }

    /**
     * Deletes and then inserts, so a repeat visit gets a new, higher id and moves to the top of
     * getVisits. Its isread also resets to 0 through the column default.
     */
    public void saveVisit( Contact contact) {

        String deleteSql = "DELETE FROM visit WHERE uid =?";
        dbHelper.execWriteDirect(deleteSql, new Object[]{contact.getUid()});

        String sql = "INSERT INTO visit(uid,contact) VALUES(?,?)";
        dbHelper.execWriteInTransaction(sql, new Object[]{contact.getUid(), ObjectSerializer.serialize(contact)});
    }



    /**
     * Counts the rows whose isread is still at its default of 0.
     */
    public Integer getUnReadVisitCount() {

        Integer numOfUnread = 0;
        String sql = "SELECT count(id)  FROM visit WHERE isread = 0";
        Cursor values = dbHelper.readableDb.rawQuery(sql, null);
        while (values.moveToNext()) {
            numOfUnread= values.getInt(0);
        }
        values.close();
        AppLog.verbose("VisitDBService", "getUnReadVisitCount"+numOfUnread);
        return numOfUnread;
    }

    /**
     * Binds 1 and 0, so every unread row becomes read in one transaction.
     */
    public void markVisitsRead() {
        AppLog.verbose("VisitDBService", "updateVisitRead");
            String sql = "UPDATE visit SET isread = ? WHERE isread = ?";
            dbHelper.execWriteInTransactionNoResult(sql, new Object[]{1, 0});

    }

    public List<Contact> getVisitors() {
        return getVisits();
    }

    /**
     * Reads column 2 as the contact BLOB, following the table's column order of id, uid, contact.
     * Ordering by id descending puts the most recently saved visit first.
     */
    public List<Contact> getVisits() {
        String sql = "SELECT  * FROM visit ORDER BY  id  DESC";
        Cursor values = dbHelper.readableDb.rawQuery(sql, new String[]{});

        List<Contact> visits = new ArrayList<Contact>();

        while (values.moveToNext()) {

            final Contact visitData = (Contact) ObjectSerializer.deserialize(values.getBlob(2));

            visits.add(visitData);

        }
        values.close();
        return visits;
    }
}
