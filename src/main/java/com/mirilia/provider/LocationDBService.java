/*
 * Reads and writes one saved location as row id 0 of the location table, through the shared
 * LocationDatabase instance. Columns map to FeedLink getters on the write side: city from
 * getExtra, latitude from getTitle, longitude from getUrl, country from getIconUrl, address from
 * getLabel and district from getDescription. The singleton constructor polls until the database is
 * no longer locked. getLocation also publishes the row it read into AppConfig.syncLock.
 * saveLocation inserts id 0, and since id is the primary key a second insert conflicts with the
 * existing row; updateLocation rewrites that row instead.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.feed.FeedLink;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.LogHelper;

public class LocationDBService {

    private LocationDatabase database;
    private static LocationDBService instance = null;

    private LocationDBService(Context context) {
        database = LocationDatabase.getInstance(context);
        LogHelper.AppLog.info("free", "LocationDBService isDbLockedByCurrentThread()"+database.getWritableDatabase().isDbLockedByCurrentThread());
        LogHelper.AppLog.info("free", "LocationDBService isDbLockedByOtherThreads()"+database.getWritableDatabase().isDbLockedByOtherThreads());
        // 判断数据是否被锁定
        while(database.getWritableDatabase().isDbLockedByOtherThreads()||database.getWritableDatabase().isDbLockedByCurrentThread()){
            LogHelper.AppLog.warn("free", "db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static LocationDBService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationDBService(context);
        }
        return instance;
    }

    /**
     * Only this service reference is dropped; the LocationDatabase instance stays open.
     */
    public static void releaseInstance() {
        if(instance != null) {
            instance = null;
        }
    }

    public FeedLink getLocation() {
        FeedLink location = null;
        // Indexes 0 to 6 follow the column order of the table built in LocationDatabase.onCreate:
        // id, city, latitude, longitude, country, address, district. Adding or reordering columns
        // there shifts these reads.
        Cursor cursor = database.readableDb.rawQuery(
                "SELECT *  FROM location WHERE id = ?",
                new String[]{String.valueOf(0)});
        if (cursor.moveToNext()) {
            location = new FeedLink(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6));
            // AppConfig.syncLock is replaced only when a row exists; with no row, it keeps its
            // previous value and null is returned.
            AppConfig.syncLock = location ;
        }
        cursor.close();
        return location;
    }

    /**
     * Alias of getLocation; it reads the same id 0 row.
     */
    public FeedLink getLastLocation() { return getLocation(); }

    /**
     * Another alias of getLocation.
     */
    public FeedLink queryLatest() { return getLocation(); }

    public void saveLocation(FeedLink location) {
        database.execWriteInTransaction(
                "INSERT INTO location(id,city,latitude ,longitude,country,address,district) VALUES(?,?,?,?,?,?,?)",
                new Object[]{0,location.getExtra(),location.getTitle(),location.getUrl(),location.getIconUrl(),
                location.getLabel(),location.getDescription()});
    }

    public void deleteLocation() {
        // Removes every row, not only id 0.
        database.execWriteDirect(
                "DELETE FROM location" ,
                new Object[]{} );
    }

    public void updateLocation(FeedLink location){
        // Matches only id 0, so it changes nothing when saveLocation has never run or
        // deleteLocation cleared the table.
        database.execWriteInTransaction(
                "UPDATE location  SET city=?,latitude=? ,longitude=?,country =?,address =? ,district =? WHERE id = ?" ,
                new Object[]{location.getExtra(), location.getTitle(), location.getUrl(),location.getIconUrl(),location.getLabel(),
                        location.getDescription(),0} );
    }

}
