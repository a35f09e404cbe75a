/*
 * Opens resource.db at schema version 226 as one shared helper and keeps its writable and readable
 * handles in the fields that ResourceInfoDBService queries. onCreate defines resource_info. Any
 * version change drops and recreates that table, discarding the stored rows.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ResourceInfoDatabase extends BaseDBHelper {

    private static ResourceInfoDatabase instance = null;

    private ResourceInfoDatabase(Context context) {
        super(context, "resource.db", null, 226);
        // Opening both handles here makes SQLiteOpenHelper create or upgrade the schema before
        // getInstance returns.
        this.writableDb = getWritableDatabase();
        this.readableDb = getReadableDatabase();
    }

    public static synchronized ResourceInfoDatabase getInstance(Context context){
        if (ResourceInfoDatabase.instance == null)
        {
            ResourceInfoDatabase.instance = new ResourceInfoDatabase(context);
        }

        return ResourceInfoDatabase.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS resource_info (res_id int primary key, url string, start_time long, end_time long,type int,priority int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS  resource_info");
        this.onCreate(db);
    }
}
