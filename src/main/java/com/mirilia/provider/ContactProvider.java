/*
 * Opens a per-user SQLite file at schema version 228 and keeps a single open helper in a static
 * field. onCreate builds eight tables, contact among them. Any upgrade drops every table and
 * recreates it, so every stored row is lost when the version number goes up.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class ContactProvider extends BaseDBHelper {
	/**
	 * Shared by ContactDao and any other caller until release clears it.
	 */
	private static ContactProvider instance = null;

	private ContactProvider(long userId, Context context) {
		// The file name is the userId prefixed to "contact.db"; userId 42 gives "42contact.db".
		// Raising 228 makes the next open run onUpgrade, which wipes the data.
		super(context, userId + "contact.db", null, 228);
		// Both handles are opened eagerly and stored in the base class fields that the DAOs query.
		writableDb = getWritableDatabase();
		readableDb = getReadableDatabase();
	}

	/**
	 * The first caller's userId decides which file is opened. A later call with another userId
	 * gets the same helper until release runs.
	 */
	public static synchronized ContactProvider getInstance(int userId,
			Context context) {
		if (instance == null)
			instance = new ContactProvider(userId, context);
		return instance;
	}

	/**
	 * Closes the database before clearing the reference, so the next getInstance opens the file
	 * for the userId it is given.
	 */
	public static void release() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ContactDao writes only id, contact and type; a row without a given type gets the default
		// of 0.
		String createTableSql = "CREATE TABLE IF NOT EXISTS contact (id int primary key, contact BLOB,type int  default 0, resource int, resouid long)";
		db.execSQL(createTableSql);

		String notice_table = "CREATE TABLE IF NOT EXISTS notice (id long primary key, notice BLOB,flagid long,msg varchar(400),type int  default 0,isread int default 0,isprompt int default 0, uid int, stranger int,eventtime DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
		db.execSQL(notice_table);

		String servicepushtimestamp = "CREATE TABLE IF NOT EXISTS servicepushtimestamp (id int primary key, servicepushtimestamp BLOB)";
		db.execSQL(servicepushtimestamp);

		String contacts_recommend = "CREATE TABLE IF NOT EXISTS recommend (userid long,uid  long,resource int,resourceuid long,simplecontact BLOB,isread int default 0,expire int default 0,eventtime DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))";
		db.execSQL(contacts_recommend);
		
		
		String oauth_table = "CREATE TABLE IF NOT EXISTS oauth(userid long,resource int, resouid long,token varchar(100),tokensecret varchar(100),expire long)";
		db.execSQL(oauth_table);
		
		
		String messageConfig_table = "CREATE TABLE IF NOT EXISTS messageconfig(id long,messageconfig BLOB)";
		db.execSQL(messageConfig_table);
	
		String block_contact = "CREATE TABLE IF NOT EXISTS block_contact (uid int primary key, nick_name string, head_pic string, block_time long,"
				+ "type int)";
		db.execSQL(block_contact);
		
		String resource_info = "CREATE TABLE IF NOT EXISTS resource_info (res_id int primary key, url string, start_time long, end_time long,"
				+ "type int)";
		
		db.execSQL(resource_info);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops and the recreate run in one transaction. If a SQLException is thrown, it is
		// printed, the transaction is never marked successful, and endTransaction rolls it back.
		try {
			db.beginTransaction();
			if (newVersion > oldVersion) {
				db.execSQL("DROP TABLE IF EXISTS servicepushtimestamp");
				db.execSQL("DROP TABLE IF EXISTS contact");
				db.execSQL("DROP TABLE IF EXISTS notice");
				db.execSQL("DROP TABLE IF EXISTS  recommend");
				db.execSQL("DROP TABLE IF EXISTS  oauth");
				db.execSQL("DROP TABLE IF EXISTS  messageconfig");
				db.execSQL("DROP TABLE IF EXISTS  block_contact");
				db.execSQL("DROP TABLE IF EXISTS  resource_info");
				onCreate(db);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

}
