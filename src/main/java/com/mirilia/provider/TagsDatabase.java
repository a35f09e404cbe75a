/*
 * Opens tags.db as one shared helper with a tags table of name and num. The table has no key, so
 * two rows may share a name. A version change drops and recreates the table, so stored tags are
 * lost.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TagsDatabase extends BaseDBHelper {

	private static TagsDatabase instance = null;

	private TagsDatabase(Context context) {
		super(context, "tags.db", null, 226);
		this.writableDb = getWritableDatabase();
        this.readableDb = getReadableDatabase();
	}

    public static synchronized TagsDatabase getInstance(Context context){
        if (TagsDatabase.instance == null)
        {
            TagsDatabase.instance = new TagsDatabase(context);
        }

        return TagsDatabase.instance;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tags (name varchar(110), num Integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tags");

		onCreate(db);
	}

}
