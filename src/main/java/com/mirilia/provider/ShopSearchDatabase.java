/*
 * Opens shopsearch.db as one shared helper with a shopsearch table. Its id autoincrements and its
 * eventtime defaults to the local time of insertion, so inserts need only supply a name, and the
 * history's ordering by eventtime relies on that default. A version change drops and recreates the
 * table.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ShopSearchDatabase extends BaseDBHelper {

	public static ShopSearchDatabase instance = null;

	private ShopSearchDatabase(Context context) {
		super(context, "shopsearch.db", null, 226);
		this.writableDb = getWritableDatabase();
        this.readableDb = getReadableDatabase();
	}

    public static synchronized ShopSearchDatabase getInstance(Context context){
        if (ShopSearchDatabase.instance == null)
        {
            ShopSearchDatabase.instance = new ShopSearchDatabase(context);
        }

        return ShopSearchDatabase.instance;
    }

    @Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS shopsearch(id integer primary key autoincrement,name varchar(500),eventtime DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS shopsearch");
		this.onCreate(db);
	}

}
