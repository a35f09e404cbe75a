/*
 * Records a picture's timestamp in tb_pic_info, keeping one row per picture name, through a helper
 * that each service object creates for itself.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirilia.model.feed.PicInfo;

public class PicInfoDBService {

	private PicInfoDBHelper dbHelper;

	public PicInfoDBService() {

	}

	public PicInfoDBService(Context context) {
		dbHelper = new PicInfoDBHelper(context);
	}

	public boolean savePicInfo(PicInfo picInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("tb_pic_info", new String[] { "id", "pic_name", "date_time" }, "pic_name=?", new String[] { picInfo.getPicName() }, null, null, null);
		boolean isExist = false;
		int id = -1;
		if (cursor.moveToNext()) {
			isExist = true;
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();

		// If a row with this pic_name already exists, only its date_time is updated; logon_uid
		// keeps the value from the first save.
		if (isExist) {
			db.execSQL("UPDATE tb_pic_info SET date_time=? WHERE " + "id=?", new Object[] { picInfo.getDateTime(), id });
		} else {
			db.execSQL("INSERT INTO tb_pic_info(logon_uid, pic_name, date_time) VALUES(?, ?, ?)", new Object[] { picInfo.getLogonUid(), picInfo.getPicName(), picInfo.getDateTime() });
		}

		// The database is closed after each save, and the method returns true on every path that
		// completes.
		db.close();
		return true;
	}
}
