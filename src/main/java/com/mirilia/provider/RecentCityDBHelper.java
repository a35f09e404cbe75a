/*
 * Keeps one shared helper for recentcity.db, whose recentcity table holds the city rows that
 * RecentCityDBService reads by column position.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class RecentCityDBHelper extends BaseDBHelper {

	private static RecentCityDBHelper instance = null;

	private RecentCityDBHelper(Context context) {
		super(context, "recentcity.db", null, 226);
		this.writableDb = this.getWritableDatabase();
		this.readableDb = this.getReadableDatabase();
	}

	public synchronized static RecentCityDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new RecentCityDBHelper(context);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The column order puts name at index 1, date at 2, city_id at 3, type at 4 and country_id
		// at 5, and the service's cursor reads depend on it.
		db.execSQL("CREATE TABLE IF NOT EXISTS recentcity"
				+ " (id integer primary key autoincrement, "
				+ "name varchar(40), "
				+ "date INTEGER,"
				+ "city_id INTEGER," + "type INTEGER," + "country_id INTEGER"+
				",country_name varchar(40)"+
				",countrycd INTEGER" +")");
	}


	/**
	 * Left empty, so a version change keeps existing rows and does not rerun onCreate; column
	 * changes in onCreate reach only newly created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


}
