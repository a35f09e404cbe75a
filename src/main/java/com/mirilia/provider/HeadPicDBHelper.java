/*
 * Opens headpic.db, a single database for all users whose headpic table maps each uid to a
 * serialized UploadFileInfo blob.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class HeadPicDBHelper extends BaseDBHelper {

    private static HeadPicDBHelper instance = null;

    private HeadPicDBHelper(Context app) {
        // Unlike feedsynapi.db, the file name has no uid prefix; users are told apart by the uid
        // key.
        super(app, "headpic.db", null, 226);
        // Both handles are opened once here and kept in the inherited fields that the services
        // read through.
        writableDb = getWritableDatabase();
        readableDb = getReadableDatabase();
    }


    public synchronized static HeadPicDBHelper getInstance(Context app) {
        if (instance == null) {
            instance = new HeadPicDBHelper(app);
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS headpic ("
                + "uid int primary key, " // uid
                + "uploadFileInfo BLOB" // 序列化的UploadFileInfo
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, discarding all stored upload info.
        String sql = "DROP TABLE IF EXISTS headpic";
        db.execSQL(sql);
        onCreate(db);
    }
}
