/*
 * Keeps one shared helper for the mirilia.db database, whose domain table holds one row per tag.
 * The helper opens both database handles when it is built. release closes it, so the next
 * getInstance opens the file again.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DomainDBHelper extends BaseDBHelper {

    private static DomainDBHelper instance = null;

    private DomainDBHelper(Context context) {
        // Schema version 226; any change to this number runs onUpgrade, which discards every
        // stored domain row.
        super(context, "mirilia.db", null, 226);
        this.writableDb = this.getWritableDatabase();
        this.readableDb = this.getReadableDatabase();
    }

    /**
     * The context is used only when no instance exists; later calls return the shared helper
     * whatever context they pass.
     */
    public synchronized static DomainDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DomainDBHelper(context);
        }

        return instance;
    }

    public static void release() {
        if (null != instance) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS domain"
                + "(tag varchar(40) primary key, "
                + "domain BLOB, "
                + "priority int  default 0,"
                + "speed long default 0)");
    }

    // 数据库版本变更
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops and recreates the table rather than migrating it, so all tags and
        // priorities are lost.
        db.execSQL("DROP TABLE IF EXISTS domain");
        onCreate(db);
    }
}
