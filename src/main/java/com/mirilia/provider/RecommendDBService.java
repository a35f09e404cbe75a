/*
 * Stores recommended contacts in the recommend table of the per-user ContactProvider database.
 * Each row holds a serialized SimpleContact plus its uid, resource fields and read flag.
 * getInstance builds one shared instance, and its constructor first polls until the writable
 * database is unlocked; release drops that instance so the next getInstance builds a fresh one.
 * insert trims the table before adding a row, getAll and the two count queries leave out rows
 * whose resource is 7, and markAllRead clears the unread count that getUnreadCount reports.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.contacts.SimpleContact;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendDBService
{
    /**
     * Shared instance. After the first getInstance call, the userId and context passed later are
     * ignored until release sets this back to null.
     */
    private static RecommendDBService instance = null;

    private ContactProvider database;

    private RecommendDBService(int userId, Context context)
    {
        this.database = ContactProvider.getInstance(userId, context);
        LogHelper.AppLog.info("free", "RecommendDBService isDbLockedByCurrentThread()" + database.getWritableDatabase().isDbLockedByCurrentThread());
        LogHelper.AppLog.info("free", "RecommendDBService isDbLockedByOtherThreads()" + database.getWritableDatabase().isDbLockedByOtherThreads());
        // Wait until the database is no longer locked
        while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {
            // Logs and sleeps 100 ms per pass while the writable handle is locked by another
            // thread or by the calling thread. An interrupt is only printed, and the loop keeps
            // waiting.
            LogHelper.AppLog.warn("free","db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized RecommendDBService getInstance(int userId, Context context)
    {
        if (RecommendDBService.instance == null)
        {
            RecommendDBService.instance = new RecommendDBService(userId, context);
        }
        return RecommendDBService.instance;
    }

    public static void release()
    {
        if (null != RecommendDBService.instance)
        {
            RecommendDBService.instance = null;
        }
    }

    /**
     * Reads only the first matching row, turning columns 0 to 6 into a ContactItem with the blob
     * in column 4 deserialized. Returns that item's SimpleContact, or null when no row has this
     * uid.
     */
    public SimpleContact findByUid(long uid) {
        String sql = "SELECT * FROM recommend WHERE uid = ?";
        SimpleContact simpleContact = null;
        ContactItem contactItem = null;
        Cursor cursor = this.database.readableDb.rawQuery(sql, new String[]{String.valueOf(uid)});
        if (cursor.moveToNext()) {
            contactItem = new ContactItem(
                    cursor.getLong(0),cursor.getLong(1),cursor.getInt(2),
                    cursor.getLong(3), (SimpleContact)ObjectSerializer.deserialize(cursor.getBlob(4)),
                    cursor.getInt(5), cursor.getInt(6));
        }
        cursor.close();
        if (null != contactItem) {
            simpleContact = contactItem.getSimpleContact();
        }
        return simpleContact;
    }

    public List<ContactItem> getAll() {
        // Returns non-expired rows (expire = 0) whose resource is not 7, newest eventtime first.
        // Each row becomes a ContactItem the same way as in findByUid, and an empty result yields
        // an empty list.
        String sql = "SELECT * FROM recommend where resource <> ? AND expire  = 0 ORDER BY eventtime DESC";
        Cursor cursor = this.database.readableDb.rawQuery(sql, new String[]{
                String.valueOf(7)
        });
        List<ContactItem> contactItems = new ArrayList<ContactItem>();
        while (cursor.moveToNext()) {
            ContactItem contactItem = new ContactItem(
                    Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(1)), cursor.getInt(2),
                    cursor.getLong(3), (SimpleContact)ObjectSerializer.deserialize(cursor.getBlob(4)),
                    cursor.getInt(5),cursor.getInt(6));

            contactItems.add(contactItem);
        }
        cursor.close();
        return contactItems;
    }

    public void insert(SimpleContact simpleContact) {
        // Keeps only rows whose uid is among the 19 newest by eventtime before one more is added,
        // so with distinct uids the table holds at most 20 rows afterwards. Rows that share a kept
        // uid all survive.
        String sql = "DELETE FROM recommend WHERE uid NOT IN(SELECT uid FROM   recommend ORDER BY  eventtime DESC  LIMIT 19)";
        this.database.execWriteDirect(sql, new Object[0]);

        String insert = "INSERT INTO recommend(userid,uid,resource,resourceuid,simpleContact,isread) VALUES(?,?,?,?,?,?)";
        // The whole SimpleContact is stored serialized, alongside copies of its key fields; the
        // queries here filter on those copies, and findByUid deserializes the blob back.
        this.database.execWriteInTransaction(insert, new Object[]{simpleContact.getUserId(),
                simpleContact.getUid(),
                simpleContact.getResource(),
                simpleContact.getResoUid(),
                ObjectSerializer.serialize(simpleContact),
                simpleContact.getIsRead()
        });
    }

    public void deleteByUserId(String userId) {
        String sql = "DELETE FROM recommend WHERE userid = ?";
        this.database.execWriteDirect(sql, new Object[]{userId});
    }

    /**
     * count() yields one row, so the loop reads it once, and count stays 0 only if the cursor is
     * empty. Rows with resource 7 are left out as in getAll, but expired rows are still counted.
     */
    public Integer getCount() {
        String sql = "SELECT count(userid)  FROM recommend  where resource <> ? ";
        Integer count = 0;
        Cursor cursor = this.database.readableDb.rawQuery(sql, new String[]{String.valueOf(7)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public void deleteByUid(long uid) {
        String sql = "DELETE FROM recommend WHERE uid = ?";
        LogHelper.AppLog.info("free", "DELETE FROM recommend   uid "+ uid);
        this.database.execWriteDirect(sql, new Object[]{uid});
    }

    public Integer getUnreadCount() {
        // Counts the same way as getCount, restricted to rows with isread = 0; markAllRead brings
        // it to 0.
        String sql = "SELECT count(userid)  FROM recommend where resource <> ? AND isread = 0";
        Integer count = 0;
        Cursor cursor = this.database.readableDb.rawQuery(sql, new String[]{String.valueOf(7)});
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public void markAllRead() {
        // Has no WHERE clause, so every row is marked read, including rows with resource 7.
        String sql = "UPDATE recommend SET isread=?";
        this.database.execWriteInTransactionNoResult(sql, new Object[]{String.valueOf(1)});
    }
}
