/*
 * A ContentProvider that exposes the school table of SchoolDatabase for reading. query runs a
 * plain select on that table with a fixed column list and registers the cursor for change
 * notifications on the requested uri. insert, update, delete and getType return 0 or null without
 * touching the database.
 */
package com.mirilia.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

 public class SchoolProvider extends ContentProvider {
	 
		 public static String idColumn = "id";
		 public static String nameColumn = "name";
		 public static String badgeColumn = "badge";
		  
		 private SQLiteDatabase database;

		 /**
		  * id is aliased to _id because Android cursor adapters require a column of that name.
		  */
		 public static final String[] projection = { idColumn + " as " + "_id",
				 nameColumn,badgeColumn};
		  
		 public static final Uri contentUri = Uri
				 .parse("content://com.mirilia.provider/school");

		 private static final UriMatcher uriMatcher;

		 static {
	      uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	      uriMatcher.addURI(contentUri.toString(), "school",
					1);
	      uriMatcher.addURI(contentUri.toString(), "school/#",
					2);
		 }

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
			 SchoolDatabase dbHelper = SchoolDatabase
					 .getInstance(getContext());
		  database = dbHelper.getWritableDatabase();
		  // Reports a failed start only when getWritableDatabase returned null.
		  return (database == null) ? false : true;
		 }

		 @Override
		 public Cursor query(Uri uri, String[] projection, String selection,
				 String[] selectionArgs, String sortOrder) {
		  SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		  /**
		   * 设置要查询的表
		   */
		  queryBuilder.setTables("school");
		  // The static SchoolProvider.projection is used, not the caller's parameter of the same
		  // name, so every query returns _id, name and badge. The selection, arguments and sort
		  // order are passed through as given.
		  Cursor cursor = queryBuilder.query(database, SchoolProvider.projection,
				  selection, selectionArgs, null, null, sortOrder);
		  /**
		   *当URI改变时将触发cursor
		   */
		  cursor.setNotificationUri(getContext().getContentResolver(), uri);
		  return cursor;
		 }

		 @Override
		 public int update(Uri uri, ContentValues values, String selection,
				 String[] selectionArgs) {
		  return 0;
		 }
}
