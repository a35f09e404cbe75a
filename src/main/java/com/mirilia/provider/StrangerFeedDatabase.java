/*
 * Opens a per-user file named from the user id, such as 42stranger_feed.db for user 42, holding
 * stranger_feed rows with an integer id key, a uid and a feedid. The public static instance is
 * created once, and later getInstance calls reuse it whatever userId they pass. A version change
 * drops and recreates the table.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class StrangerFeedDatabase extends BaseDBHelper {

    public static StrangerFeedDatabase instance = null;

    private StrangerFeedDatabase(long userId, Context context) {
        super(context, userId + "stranger_feed.db", null, 226);
        this.writableDb = getWritableDatabase();
        this.readableDb = getReadableDatabase();
    }

    public static synchronized StrangerFeedDatabase getInstance(long userId, Context context){
        if (StrangerFeedDatabase.instance == null)
        {
            StrangerFeedDatabase.instance = new StrangerFeedDatabase(userId, context);
        }

        return StrangerFeedDatabase.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS stranger_feed(id INTEGER PRIMARY KEY,uid INTEGER, feedid Long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS stranger_feed");
        this.onCreate(db);
    }
}
