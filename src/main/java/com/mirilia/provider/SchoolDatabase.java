package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Singleton helper for school.db, which is stored in the app cache directory. The system may
 * delete files there, and then the table is recreated empty.
 */
public class SchoolDatabase extends BaseDBHelper {

	private static SchoolDatabase instance = null;

	private SchoolDatabase(Context context) {
		super(context, context.getCacheDir().getAbsolutePath()+ "/" +  "school.db", null, 226);
		// MiriliaApplication copies the bundled school.db over this file while it is open, which
		// only a rollback journal survives (write-ahead logging is the default since Android 9).
		setWriteAheadLoggingEnabled(false);
		this.writableDb = getWritableDatabase();
        this.readableDb = getReadableDatabase();
	}

    public static synchronized SchoolDatabase getInstance(Context context){
        if (SchoolDatabase.instance == null)
        {
            SchoolDatabase.instance = new SchoolDatabase(context);
        }

        return SchoolDatabase.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS school(id int,name varchar(800),badge  varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the school table and recreates it empty, so its rows are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS school");
        this.onCreate(db);
    }

}
