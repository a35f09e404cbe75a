/*
 * Opens a per-user SQLite database whose feedsynapi table holds an api code and a sync flag per
 * row, through one shared helper.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FeedSyncApiDBHelper extends BaseDBHelper {

	private static FeedSyncApiDBHelper instance = null;
	private FeedSyncApiDBHelper(long uid, Context app) {
		// The uid prefixes the file name, so each user has a separate database; e.g. uid 7 opens
		// "7feedsynapi.db".
		super(app, uid + "feedsynapi.db", null, 226);
		writableDb = getWritableDatabase();
		readableDb = getReadableDatabase();

	}
	
	public synchronized static FeedSyncApiDBHelper getInstance(long uid, Context app) {
		if (instance == null) {
			instance = new FeedSyncApiDBHelper(uid, app);
		}
		return instance;
	}
	
	public static void release() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS feedsynapi("
				+ "id integer primary key AUTOINCREMENT, "
				+ "api integer," // api
				+ "flag integer" //同步flag
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, losing every stored flag.
		String sql = "DROP TABLE IF EXISTS feedsynapi";
		db.execSQL(sql);
		onCreate(db);
	}
}
