/*
 * A plain SQLiteOpenHelper, not a BaseDBHelper, for one shared file, "feed_pic.db", that is not
 * named per user and sits at version 1. It creates tb_pic_info with an autoincrement id and three
 * text columns, and it is not a singleton.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirilia.utils.log.AppLog;

public class PicInfoDBHelper extends SQLiteOpenHelper
{

	public PicInfoDBHelper(Context context)
	{
		super(context, "feed_pic.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS tb_pic_info(");
		sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("logon_uid VARCHAR(20), ");
		sb.append("pic_name VARCHAR(20), ");
		sb.append("date_time VARCHAR(30))");
		// Logs the full CREATE statement before running it.
		AppLog.info("DatabaseHelper", sb.toString());
		db.execSQL(sb.toString());
	}

	/**
	 * Empty, so raising the version runs nothing and the table keeps its old layout.
	 */
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2)
	{

	}

}
