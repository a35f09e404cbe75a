/*
 * Base class for the app's SQLite helpers. Subclasses open writableDb and readableDb in their
 * constructors, and these methods run statements on them. Every method except getReadDb is
 * synchronized on the helper instance, so calls through the same helper do not interleave.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDBHelper extends SQLiteOpenHelper {

    protected SQLiteDatabase writableDb;
    protected SQLiteDatabase readableDb;

    public BaseDBHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }


    /**
     * Runs the insert and reads last_insert_rowid() inside one transaction. The select returns one
     * row per row of tableName, all holding the same id, and the loop keeps the last one. Returns
     * 0 if tableName has no rows.
     */
    public synchronized long insertAndGetId(String sql, Object[] objects, String tableName) {
        long r = 0;
        writableDb.beginTransaction();
        try {
            writableDb.execSQL(sql, objects);
            Cursor values = readableDb.rawQuery("select last_insert_rowid() from   "
                    + tableName, new String[]{});
            while (values.moveToNext()) {
                r = values.getLong(0);
            }
            values.close();
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }
        return r;
    }

    /**
     * If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
     * statement back.
     */
    public synchronized void execWriteInTransaction(String sql, Object[] objects) {
        writableDb.beginTransaction();
        try {
            writableDb.execSQL(sql, objects);
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }
    }

    /**
     * Returns true when the query yields at least one row. The loop walks every row, though the
     * first is enough to decide.
     */
    public synchronized boolean hasRows(String sql, String[] selectionArgs) {
        boolean result = false;
        Cursor values = readableDb.rawQuery(sql, selectionArgs);
        while (values.moveToNext()) {
            result = true;
        }

        values.close();

        return result;
    }

    public SQLiteDatabase getReadDb() {
        return readableDb;
    }

    public synchronized void execWriteInTransactionNoResult(String sql, Object[] objects) {
        writableDb.beginTransaction();
        try {
            writableDb.execSQL(sql, objects);
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }
    }

    /**
     * Uses no explicit transaction, so SQLite commits the single statement on its own.
     */
    public synchronized void execWriteDirect(String sql, Object[] objects) {
        writableDb.execSQL(sql, objects);
    }
}
