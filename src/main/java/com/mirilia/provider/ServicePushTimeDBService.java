/*
 * Persists one serialized ServicePushTimesTamp, wrapped in an AddressBookRecord, in the
 * servicepushtimestamp table of the per-user ContactProvider. savePushTimestamp updates the blob
 * when any row exists and inserts a row otherwise. getPushTimestamp reads back the first row. The
 * shared instance from getInstance keeps its first userId until release clears it.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.contacts.ServicePushTimesTamp;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.LogHelper;

public class ServicePushTimeDBService {
    private static ServicePushTimeDBService instance = null;

    private ContactProvider database;

    private ServicePushTimeDBService(int userId, Context context)
    {
        this.database = ContactProvider.getInstance(userId, context);
    }

    public static synchronized ServicePushTimeDBService getInstance(int userId, Context context)
    {
        if (ServicePushTimeDBService.instance == null)
        {
            ServicePushTimeDBService.instance = new ServicePushTimeDBService(userId, context);
        }
        return ServicePushTimeDBService.instance;
    }

    public static void release()
    {
        if (null != ServicePushTimeDBService.instance)
        {
            ServicePushTimeDBService.instance = null;
        }
    }

    /**
     * True when the table has any row at all; no id is compared.
     */
    public boolean exists(){
        String sql = "SELECT id  FROM servicepushtimestamp";
        return this.database.hasRows(sql, new String[]{});
    }

    /**
     * synchronized, so on this instance the exists check and the write that follows are not
     * interleaved with another save. The UPDATE has no WHERE clause, so it overwrites the blob of
     * every row and leaves the stored id unchanged.
     */
    public synchronized void savePushTimestamp(final AddressBookRecord addressBookRecord) {
        if(this.exists()){
            LogHelper.AppLog.verbose("VisitorListInfo", "saveOrUpdate exists time:"+ addressBookRecord.getTimestamp().getVisitCTime());
            String sql = "UPDATE servicepushtimestamp SET servicepushtimestamp =?";
            this.database.execWriteInTransactionNoResult(sql, new Object[]{ObjectSerializer.serialize(addressBookRecord.getTimestamp())});
        }else{
            LogHelper.AppLog.verbose("VisitorListInfo", "saveOrUpdate time:"+ addressBookRecord.getTimestamp().getVisitCTime());
            String sql = "INSERT INTO servicepushtimestamp(id, servicepushtimestamp) VALUES(?,?)";
            this.database.execWriteInTransaction(sql, new Object[]{
                    addressBookRecord.getId(),
                    ObjectSerializer.serialize(addressBookRecord.getTimestamp())
             });
        }
    }

    /**
     * Alias of getPushTimestamp.
     */
    public AddressBookRecord getVisitCache() {
        return getPushTimestamp();
    }

    /**
     * Maps column 0 to the record id and deserializes column 1; returns null when the table is
     * empty.
     */
    public AddressBookRecord getPushTimestamp(){
        String sql = "SELECT *  FROM servicepushtimestamp";
        Cursor c = this.database.readableDb.rawQuery(sql, null);
        AddressBookRecord record = null;
        if(c.moveToNext()){
            record = new AddressBookRecord(c.getInt(0), (ServicePushTimesTamp) ObjectSerializer.deserialize(c.getBlob(1)));
        }
        c.close();
        return record;
    }

}
