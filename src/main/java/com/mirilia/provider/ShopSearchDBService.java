/*
 * Keeps a short shop search history in ShopSearchDatabase. addSearch removes any earlier copy of
 * the term, trims older entries and then inserts the term, so the history holds no duplicate names
 * and at most five entries. getHistory returns the names newest first, and clearHistory empties
 * the table.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchDBService {

	private static ShopSearchDBService instance = null;

	private ShopSearchDatabase database;

	private ShopSearchDBService(Context context){
		this.database = ShopSearchDatabase.getInstance(context);
        LogHelper.AppLog.info("free", "ShopSearchDBService isDbLockedByCurrentThread()" + database.getWritableDatabase().isDbLockedByCurrentThread());
        LogHelper.AppLog.info("free", "ShopSearchDBService isDbLockedByOtherThreads()" + database.getWritableDatabase().isDbLockedByOtherThreads());
        // Wait until the database is no longer locked
        while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {
            LogHelper.AppLog.warn("free","db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
	}

	public static synchronized ShopSearchDBService getInstance(Context context){
		if(ShopSearchDBService.instance == null){
			ShopSearchDBService.instance =new ShopSearchDBService(context);
		}
		return ShopSearchDBService.instance;
	}

	/**
	 * Reads column 1, which is name; rows whose name StringUtils.isEmpty rejects are skipped.
	 */
	public List<String> getHistory(){
		String sql = "SELECT *  FROM shopsearch  ORDER BY eventtime DESC";
		Cursor cursor = database.readableDb.rawQuery(sql,new String[]{});
		List<String> list=new ArrayList<String>();
		while (cursor.moveToNext()) {
		    if(!StringUtils.isEmpty(cursor.getString(1))){
		    	list.add(cursor.getString(1));
		    }
		}
		cursor.close();
		return list;
	}
	
	public void addSearch(String name){
		// Removing the same name first keeps each term stored once, and a repeated search moves to
		// the top with a fresh eventtime.
		String delete = "DELETE FROM shopsearch WHERE name = ? ";
        database.execWriteDirect(delete, new Object[]{name});
		// Keeps the 4 newest rows so that, with the insert below, the table holds at most 5.
		String del = "DELETE FROM shopsearch " +
				"WHERE  id NOT IN(SELECT id  FROM shopsearch  ORDER BY eventtime DESC LIMIT ?)";
		database.execWriteDirect(del, new String[]{
				String.valueOf(4)
		});
		String sql = "insert into shopsearch(name) values(?)";
        database.execWriteInTransaction(sql, new String[]{name});
	}
	
	public void clearHistory(){
        database.execWriteDirect("DELETE FROM shopsearch", new Object[]{});
	}
}
