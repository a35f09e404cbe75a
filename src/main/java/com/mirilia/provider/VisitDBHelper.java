/*
 * Opens a per-account file named from the uid plus visit.db and keeps one static helper. Each row
 * of its visit table holds a visitor uid, a serialized contact BLOB, an isread flag defaulting to
 * 0, and an event time defaulting to the current local time.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class VisitDBHelper extends BaseDBHelper {
    private static VisitDBHelper instance = null;

    private VisitDBHelper(int uid, Context context) {
        super(context, uid + "visit.db", null, 226);
        writableDb = getWritableDatabase();
        readableDb = getReadableDatabase();
    }


    /**
     * Only the first call's uid chooses the file.
     */
    public synchronized static VisitDBHelper getInstance(int uid, Context context) {
        if (instance == null) {
            instance = new VisitDBHelper(uid, context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS visit (" +
                "id INTEGER primary key AUTOINCREMENT ," +
                "uid int," +
                "contact BLOB," +
                "isread int default 0," +
                "eventtime DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))");
    }


    /**
     * Upgrading to version 208 moves the rows through visit_temp and keeps them, ids and event
     * times included. Any other upgrade drops the table and its rows. onCreate then runs in every
     * case, and IF NOT EXISTS leaves the copied table in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {

            if (newVersion == 208) {
                db.execSQL("ALTER TABLE visit RENAME TO visit_temp");
                db.execSQL("CREATE TABLE IF NOT EXISTS visit (id INTEGER primary key AUTOINCREMENT ,uid int,contact BLOB,isread int default 0,eventtime DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')))");
                db.execSQL("INSERT INTO visit(id,uid,contact,isread,eventtime) select id,uid,contact,isread,eventtime from visit_temp");
                db.execSQL("DROP TABLE visit_temp");

            }else{
                db.execSQL("DROP TABLE IF EXISTS visit");
            }
        }else{
            db.execSQL("DROP TABLE IF EXISTS visit");
        }

        onCreate(db);
    }
}
