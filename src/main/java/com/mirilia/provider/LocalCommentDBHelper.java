/*
 * Opens a per-account file named from the account id plus local_comment.db and keeps one static
 * helper. The file has one table pairing a feed id with a BLOB.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LocalCommentDBHelper extends BaseDBHelper {
    private static LocalCommentDBHelper instance = null;

    private LocalCommentDBHelper(long accountId, Context context) {
        super(context, accountId + "local_comment.db", null, 226);
        writableDb = getWritableDatabase();
        readableDb = getReadableDatabase();
    }


    /**
     * The int accountId widens to long for the file name. Only the first call's id is used.
     */
    public synchronized static LocalCommentDBHelper getInstance(int accountId, Context context) {
        if (instance == null) {
            instance = new LocalCommentDBHelper(accountId, context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS local_comment (id integer primary key AUTOINCREMENT, feed_id long,local_comment BLOB)");


    }


    /**
     * Every upgrade drops the table, discarding all stored rows, then recreates it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS local_comment");

        onCreate(db);
    }
}
