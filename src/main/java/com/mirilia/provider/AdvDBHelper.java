/*
 * Opens a per-account SQLite file named from the uid plus adv.db, which holds one adv table of
 * hidden-ad records, and keeps one static helper. Both database handles are opened in the
 * constructor so BaseDBHelper's read and write methods can use them right away.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class AdvDBHelper extends BaseDBHelper {
    private static AdvDBHelper instance = null;

    private AdvDBHelper(int uid, Context context) {
        super(context, uid + "adv.db", null, 226);
        writableDb = getWritableDatabase();
        readableDb = getReadableDatabase();
    }


    /**
     * Only the first call's uid chooses the file. Later calls with a different uid still get the
     * first helper.
     */
    public synchronized static AdvDBHelper getInstance(int uid, Context context) {
        if (instance == null) {
            instance = new AdvDBHelper(uid, context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {


        String sql1 = "CREATE TABLE IF NOT EXISTS adv (id INTEGER primary key AUTOINCREMENT , uid int, advid int, hidedate varchar(30))";


        String[] sqls = {sql1};

        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }


    /**
     * Upgrading to version 208 copies the rows through adv_temp and keeps them. Any other upgrade
     * drops the table and its rows. onCreate then runs in every case, and IF NOT EXISTS leaves the
     * rebuilt 208 table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            if (newVersion == 208) {

                db.execSQL("ALTER TABLE adv RENAME TO adv_temp");

                db.execSQL("CREATE TABLE IF NOT EXISTS adv (id INTEGER primary key AUTOINCREMENT , uid int, advid int, hidedate varchar(30))");

                db.execSQL("INSERT INTO adv(id, uid, advid, hidedate) select id,uid,advid,hidedate from adv_temp");

                db.execSQL("DROP TABLE adv_temp");
            }else{
                db.execSQL("DROP TABLE IF EXISTS adv");
            }
        }else{
            db.execSQL("DROP TABLE IF EXISTS adv");
        }

        onCreate(db);

    }
}
