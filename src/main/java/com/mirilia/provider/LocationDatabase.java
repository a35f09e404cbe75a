/*
 * A SQLite helper for "location.db", which holds one table of location text fields keyed by
 * integer id. A single instance is created lazily, and releaseInstance closes it and clears the
 * reference.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LocationDatabase extends BaseDBHelper {

    /*
    保证一个数据实例
     */
    private static LocationDatabase instance = null;

    private LocationDatabase(Context context) {
        // Schema version 226; opening a file stored under a lower version drops and recreates the
        // table, which discards any saved location.
        super(context, "location.db", null, 226);

        this.writableDb = this.getWritableDatabase();
        this.readableDb = this.getReadableDatabase();
    }

    public synchronized static LocationDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LocationDatabase(context);
        }
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Latitude and longitude are stored as text up to 30 characters, not as numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "location(id integer primary key, city varchar(200),latitude varchar(30)," +
                "longitude varchar(30),country varchar(80)," +
                "address varchar(180),district varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS location");
        onCreate(db);
    }

}
