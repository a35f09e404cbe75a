/*
 * A SQLite helper for the "account.db" file, which holds a single account table. getInstance
 * lazily creates one shared instance, and releaseInstance closes it and clears the reference so
 * the next getInstance reopens the file.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AccountDatabase extends BaseDBHelper { 
    private static AccountDatabase instance = null;
    
    private AccountDatabase(Context context) {
		// Schema version 60; opening a file stored under a lower version runs onUpgrade, which
		// wipes the table.
		super(context, "account.db", null, 60);			
		// Both handles are opened here so the inherited writableDb and readableDb fields are set
		// before any caller reads them.
		this.writableDb = this.getWritableDatabase();
		this.readableDb = this.getReadableDatabase();
	}
    
    public synchronized static AccountDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDatabase(context);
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
	      db.execSQL("CREATE TABLE IF NOT EXISTS account (uid int ,userid varchar(100)," +
	      		"miriliaId long,weibouid long ,token varchar(100),sessionId varchar(100) ," +
	      		"name  varchar(100) ,headpic varchar(100),isdefault int  default 0,password int," +
	      		"type int,resid int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades keep no rows: the table is dropped and rebuilt empty by onCreate.
		db.execSQL("DROP TABLE IF EXISTS account");
	    onCreate(db);
	}
}
