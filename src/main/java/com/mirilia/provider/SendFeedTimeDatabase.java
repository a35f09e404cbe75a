/*
 * Opens a per-user database file named by prefixing the user id, so user 42 gets
 * 42send_feed_time.db, holding send_feed_time rows keyed by uid. Only the userId from the first
 * getInstance call is used; later calls return the same helper whatever id they pass. A version
 * change drops and recreates the table.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SendFeedTimeDatabase extends BaseDBHelper {

    private static SendFeedTimeDatabase instance = null;

    private SendFeedTimeDatabase(long userId, Context context) {
        super(context, userId + "send_feed_time.db", null, 226);
        this.writableDb = getWritableDatabase();
        this.readableDb = getReadableDatabase();
    }

    public static synchronized SendFeedTimeDatabase getInstance(int userId, Context context){
        if (SendFeedTimeDatabase.instance == null)
        {
            SendFeedTimeDatabase.instance = new SendFeedTimeDatabase(userId, context);
        }

        return SendFeedTimeDatabase.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS send_feed_time (uid integer primary key, send_time long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS send_feed_time");
        this.onCreate(db);
    }
}
