/*
 * Opens a per-user "mytext.db" at version 226 with one feedtext table, whose rows have an
 * autoincrement id, a text_id, a blob and a type. The helper is cached in a static field. An
 * upgrade drops and recreates that table.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FeedTextDBHelper extends BaseDBHelper {
	private static FeedTextDBHelper instance = null;

	private FeedTextDBHelper(int userId, Context context) {
		super(context, userId + "mytext.db", null, 226);
		writableDb = getWritableDatabase();
		readableDb = getReadableDatabase();
	}

	/**
	 * No release method exists here, so the first userId's file stays in use for the life of the
	 * process.
	 */
	public static synchronized FeedTextDBHelper getInstance(int userId,
			Context context) {
		if (instance == null)
			instance = new FeedTextDBHelper(userId, context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE IF NOT EXISTS feedtext (id INTEGER primary key AUTOINCREMENT ,text_id varchar(30),text BLOB,type int)";
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the stored rows on any version rise.
		db.execSQL("DROP TABLE IF EXISTS feedtext");
		onCreate(db);
	}
	
}
