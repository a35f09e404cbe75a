/*
 * Opens a per-account file named from the account id plus unsendfeed.db and keeps one static
 * helper. Its single table stores each pending feed as a BLOB under an auto-numbered id.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class UnSendFeedDBHelper extends BaseDBHelper {
    private static UnSendFeedDBHelper instance = null;

    private UnSendFeedDBHelper(long accountId, Context context) {
        super(context, accountId + "unsendfeed.db", null, 226);

        writableDb = getWritableDatabase();
        readableDb = getReadableDatabase();

    }


    /**
     * Only the first call's account id chooses the file.
     */
    public synchronized static UnSendFeedDBHelper getInstance(int accountId, Context context) {
        if (instance == null) {
            instance = new UnSendFeedDBHelper(accountId, context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS unsendfeed (id integer primary key AUTOINCREMENT, unsendfeedinfo BLOB)");


    }


    /**
     * Upgrading drops every queued feed and recreates the table empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS unsendfeed");

        onCreate(db);
    }
}
