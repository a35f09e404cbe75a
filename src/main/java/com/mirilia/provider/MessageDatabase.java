/*
 * A SQLite helper for a per-user file named from the id plus "message.db", holding the message
 * table. getInstance ignores its id once an instance exists, so the first id decides which file is
 * open until releaseInstance closes it. onUpgrade walks one version at a time from oldVersion.
 * Each known step renames the table, creates the next schema, copies the shared columns and drops
 * the temporary copy. onCreate then runs; its IF NOT EXISTS makes it a no-op when a migrated table
 * exists.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MessageDatabase extends BaseDBHelper {

	/**
	 * The field is public, so code can read or clear it directly without going through getInstance
	 * or releaseInstance.
	 */
	public static MessageDatabase instance = null;

	private MessageDatabase(long uid, Context context) {
		// The int id is widened to long here; for example, id 42 opens "42message.db". Version 205
		// is the target of the migration steps below.
		super(context, uid + "message.db", null, 205);
		this.writableDb = this.getWritableDatabase();
		this.readableDb = this.getReadableDatabase();
	}

	public synchronized static MessageDatabase getInstance(int id,
			Context context) {
		if (instance == null) {
			instance = new MessageDatabase(id, context);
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
		db.execSQL("CREATE TABLE IF NOT EXISTS message(id Integer primary key AUTOINCREMENT,"
				+ "uid Integer default 0,isRead Integer,isTo Integer,name varchar(60),"
				+ "recent text,type Integer,status Integer, fileUrl varchar(150),fileLen Long,timesTamp Long,formatDate Integer,"
				+ "passfeedid varchar(20),headpic varchar(40),gener Integer,unread Integer default 0,isplay Integer default 0,distance varchar(40)," 
				+"address varchar(60))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each pass takes the schema from version i to i+1. Trace from 201 to 205: i=201 rebuilds
		// with isplay and skips to 202, the loop moves on to 203 to add distance, then 204 adds
		// address, and the loop ends at 205.
		for (int i = oldVersion; i < newVersion; i++) {
			switch (i) {
			case 201:
			case 202:
				db.execSQL("ALTER TABLE message RENAME TO message_temp");
				db.execSQL("CREATE TABLE IF NOT EXISTS message(id Integer primary key AUTOINCREMENT,"
						+ "uid Integer default 0,isRead Integer,isTo Integer,name varchar(60),"
						+ "recent text,type Integer,status Integer, fileUrl varchar(150),fileLen Long,timesTamp Long,formatDate Integer,"
						+ "passfeedid varchar(20),headpic varchar(40),gener Integer,unread Integer default 0,isplay Integer default 0)");
				// New columns are not in the copy list, so isplay takes its default 0. unRead
				// matches the unread column because SQLite column names are case-insensitive.
				db.execSQL("insert into message(id,uid,isRead,isTo,name,recent,type,status,fileUrl,fileLen,timesTamp,formatDate,passfeedid,headpic,gener,unRead) select "
						+ "id,uid,isRead,isTo,name,recent,type,status,fileUrl,fileLen,timesTamp,formatDate,passfeedid,headpic,gener,unRead from message_temp");
				db.execSQL("DROP TABLE message_temp");

				// the 202 step is already covered by this one
				if (i == 201) {
					i = i + 1;
				}
				break;
			case 203:
				db.execSQL("ALTER TABLE message RENAME TO message_temp");
				db.execSQL("CREATE TABLE IF NOT EXISTS message(id Integer primary key AUTOINCREMENT,"
						+ "uid Integer default 0,isRead Integer,isTo Integer,name varchar(60),"
						+ "recent text,type Integer,status Integer, fileUrl varchar(150),fileLen Long,timesTamp Long,formatDate Integer,"
						+ "passfeedid varchar(20),headpic varchar(40),gener Integer,unread Integer default 0,isplay Integer default 0,distance varchar(40))");
				// distance is added empty (null) for every copied row.
				db.execSQL("insert into message(id,uid,isRead,isTo,name,recent,type,status,fileUrl,fileLen,timesTamp,formatDate,passfeedid,headpic,gener,unRead,isplay) select "
						+ "id,uid,isRead,isTo,name,recent,type,status,fileUrl,fileLen,timesTamp,formatDate,passfeedid,headpic,gener,unRead,isplay from message_temp");
				db.execSQL("DROP TABLE message_temp");
				break;
			case 204:
				db.execSQL("ALTER TABLE message RENAME TO message_temp");
				db.execSQL("CREATE TABLE IF NOT EXISTS message(id Integer primary key AUTOINCREMENT,"
						+ "uid Integer default 0,isRead Integer,isTo Integer,name varchar(60),"
						+ "recent text,type Integer,status Integer, fileUrl varchar(150),fileLen Long,timesTamp Long,formatDate Integer,"
						+ "passfeedid varchar(20),headpic varchar(40),gener Integer,unread Integer default 0,isplay Integer default 0,distance varchar(40)," 
						+"address varchar(60))");
				// address is added empty (null) for every copied row.
				db.execSQL("insert into message(id,uid,isRead,isTo,name,recent,type,status,fileUrl,fileLen,timesTamp,formatDate,passfeedid,headpic,gener,unRead,isplay,distance) select "
						+ "id,uid,isRead,isTo,name,recent,type,status,fileUrl,fileLen,timesTamp,formatDate,passfeedid,headpic,gener,unRead,isplay,distance from message_temp");
				db.execSQL("DROP TABLE message_temp");
				break;
			default:
				// Any version with no step, e.g. 150, drops the table and all messages; onCreate
				// below rebuilds it with the full current schema.
				db.execSQL("DROP TABLE IF EXISTS message");
				// table is rebuilt by onCreate, later migration steps would find no table
				i = newVersion;
				break;
			}

		}
		// This either builds the table after the drop path or leaves a migrated table untouched.
		onCreate(db);
	}

}
