/*
 * Read-only content provider over the "school" table of the database that DatabaseHelper supplies.
 * onCreate opens one writable database handle and stores it, and every query builds its cursor
 * from that shared handle. Delete, insert and update change nothing and return 0 or null, and
 * getType returns null. Each query cursor is tied to its request URI for change notifications.
 */
package com.mirilia.common.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class SchoolProvider extends ContentProvider {
	public static String idColumn = "id";
	public static String nameColumn = "name";
	public static String badgeColumn = "badge";

	/**
	 * The id column is aliased to _id because Android cursor adapters look for a column of that
	 * name.
	 */
	public static final String[] projection = new String[] { idColumn + " as _id", nameColumn, badgeColumn };

	public static final Uri contentUri = Uri.parse("content://com.mirilia.database.provider/school");

	/**
	 * URIs that match no registered pattern get NO_MATCH.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Code 1 is the whole table, and code 2 is the table path followed by a numeric segment,
		// which "#" matches.
		uriMatcher.addURI(contentUri.toString(), "school", 1);
		uriMatcher.addURI(contentUri.toString(), "school/#", 2);
	}

	/**
	 * Set once in onCreate and used by every query.
	 */
	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);

		database = dbHelper.getWritableDatabase();

		// Returning false tells the system that the provider failed to start.
		return database == null ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		// Every query reads this table, whatever the URI asks for.
		sqLiteQueryBuilder.setTables("school");
		// The fixed column set is always used, whatever the caller asks for
		Cursor cursor = sqLiteQueryBuilder.query(database, SchoolProvider.projection, selection, selectionArgs, null,
				null, sortOrder);

		// An observer registered on this URI is told to requery when a notifyChange call is made
		// for it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
