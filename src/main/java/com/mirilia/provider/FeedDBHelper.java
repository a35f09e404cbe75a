/*
 * Opens a per-user feed database at version 226 and holds one helper in a public static field. It
 * has a single feed table whose columns come from FEED_SCHEMA. An upgrade drops that table and
 * recreates it.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FeedDBHelper extends BaseDBHelper {

	/**
	 * Public and mutable, so code outside this class can read or replace the cached helper.
	 */
	public static FeedDBHelper instance = null;
	/**
	 * The column list placed inside CREATE TABLE feed(...) in onCreate. Changing it reaches
	 * existing files only after the version number is raised.
	 */
	public static String FEED_SCHEMA = "feedid Long,uid Integer,message text,latitude FLOAT,longitude FLOAT,dateLine varchar(20),"
			+ "changeTime long, replyFeedId INTEGER,friend INTEGER,at text,replyNum Integer,commentNum Integer,"
			+ "mood Integer,isFollowed Integer,original_pic text,headPicUrl text,lastFeedId Long,isDel Integer,"
			+ "passfeedid varchar(20),isReply int," + "location varchar(50),"
			+ "toUid int,expressionId int," +
			"type varchar(20)," + "firstName varchar(30)," +
			"lastName varchar(30),praisenum int," +
			"feed_comment BLOB," + "fromtype int default 0," +
			"address varchar(80)," + "district varchar(80)";

	private FeedDBHelper(long userId, String dbName, Context context) {
		// The file name joins the user id and dbName: user 7 with "feed.db" gives "7feed.db".
		super(context, userId + dbName, null, 226);
		writableDb = getWritableDatabase();
		readableDb = getReadableDatabase();
	}

	/**
	 * Only the first call's userId opens a file; later callers get that helper until release.
	 */
	public static synchronized FeedDBHelper getInstance(long userId,Context context) {
		if (instance == null) {
			instance =new FeedDBHelper(userId, "feed.db", context);
		}
		return instance;
	}
	
	/**
	 * 如果需要关闭数据库操作，有可能需要释放单例，同时也需要关闭数据库
	 */
	public static void release(){
		if(instance != null){
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String feed = "CREATE TABLE IF NOT EXISTS feed(" + FEED_SCHEMA + ")";

		db.execSQL(feed);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs on every version rise with no transaction, and discards all stored feeds before
		// recreating the empty table.
		db.execSQL("DROP TABLE IF EXISTS feed");
		onCreate(db);
	}

}
