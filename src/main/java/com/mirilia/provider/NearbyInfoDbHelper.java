/*
 * Opens a database file named after the uid with nearby_info.db appended, at schema version 226,
 * and defines the two tables of the nearby cache. A version upgrade drops both tables and
 * recreates them, discarding all cached rows. getInstance keeps one helper, built for the first
 * uid it receives.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class NearbyInfoDbHelper extends BaseDBHelper {

	public static NearbyInfoDbHelper instance = null;

	private NearbyInfoDbHelper(long uid, final Context context) {
		super(context, uid + "nearby_info.db", null, 226);
		// Both handles are opened here, so the file is created or upgraded before any dao query
		// runs.
		writableDb = getWritableDatabase();
		readableDb = getReadableDatabase();
	}

	public static synchronized NearbyInfoDbHelper getInstance(long uid, Context context) {
		if (instance == null) {
			instance = new NearbyInfoDbHelper(uid, context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createChat_base = "CREATE TABLE IF NOT EXISTS nearby_info_base(info_index Integer,uid Integer,name text,headpic text, birthday text,tm long,sex Integer,action_type text,lat double,lng double, distance double, age Integer, serverDistance text, distancePamra double, birthTime long,lookingforState Integer,showTime text,educationState INTEGER,dietaryState INTEGER,smokeState INTEGER,petState INTEGER,religionState INTEGER,nearbyType INTEGER, description text, affectionState Integer, facebookinfo BLOB)";

		String createChat_default = "CREATE TABLE IF NOT EXISTS nearby_info_default(info_index Integer,sign text,lastfoots text,school Integer, job Integer,schoolName text,schoolBadge text,jobName text,nearbyType Integer)";
		db.execSQL(createChat_base);
		db.execSQL(createChat_default);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS nearby_info_base");
		db.execSQL("DROP TABLE IF EXISTS nearby_info_default");
		onCreate(db);

	}


}
