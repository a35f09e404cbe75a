/*
 * Stores MessageConfig objects as serialized blobs in the messageconfig table of the
 * ContactProvider database, keyed by message id. Writes serialize the object with
 * ObjectSerializer. Reads deserialize the blob in column 1 and pair it with the id from column 0
 * in a MessageConfigEntry. The constructor waits for the database lock to clear before the service
 * is used.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.LogHelper;

public class MessageConfigDBService {
	
	private ContactProvider database ;
	private static MessageConfigDBService instance;
	
	private MessageConfigDBService(int uid , Context context) {
		database = ContactProvider.getInstance(uid, context);
		LogHelper.AppLog.debug("free", "MessageConfigDBService isDbLockedByCurrentThread()"+database.getWritableDatabase().isDbLockedByCurrentThread());
		LogHelper.AppLog.debug("free", "MessageConfigDBService isDbLockedByOtherThreads()"+database.getWritableDatabase().isDbLockedByOtherThreads());
		//判断数据是否被锁定
		while(database.getWritableDatabase().isDbLockedByOtherThreads()||database.getWritableDatabase().isDbLockedByCurrentThread()){
			LogHelper.AppLog.debug("free", "db is locked by other threads!");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LogHelper.AppLog.debug("free", "contactDBOpenHelper.getReadableDatabase().isOpen()"+database.getReadableDatabase().isOpen());
		}
	}

	/**
	 * The first profileId decides which ContactProvider is used. Later calls return that instance
	 * whatever id they pass, until ContactProvider is released.
	 */
	public synchronized static MessageConfigDBService getInstance(int profileId, Context context) {
		// ContactProvider.getInstance is called on every request, and a new service is built
		// whenever it returns a different object than the one this service holds.
		if (instance == null || instance.database != ContactProvider.getInstance(profileId, context)) {
			instance = new MessageConfigDBService(profileId, context);
		}
		return instance;
	}	
	
	public MessageConfigEntry getMessageConfig(Integer messageId) {
		MessageConfigEntry messageConfigEntry = null;
		// SQLite table names are case-insensitive, so MessageConfig here and messageconfig in the
		// writes name the same table.
		Cursor cursor = database.readableDb.rawQuery(
				"SELECT *  FROM MessageConfig WHERE id = ?",
				new String[] { String.valueOf(messageId) });
		// Returns null when no row has this id.
		if (cursor.moveToNext()) {
			messageConfigEntry = new MessageConfigEntry(cursor.getLong(0),
					(MessageConfig) ObjectSerializer.deserialize(cursor.getBlob(1)));
		}
		cursor.close();
		return messageConfigEntry ;
	}

	public void insertMessageConfig(MessageConfigEntry messageConfigEntry) {
		database.execWriteInTransaction(
				"INSERT INTO messageconfig(id, messageconfig) VALUES(?,?)",
				new Object[] { messageConfigEntry.getId() ,  ObjectSerializer.serialize(messageConfigEntry.getMessageConfig())});
	}

	public void deleteMessageConfig(Integer messageId) {
		// Deletes only the row with the given id.
		database.execWriteDirect("DELETE FROM messageconfig WHERE id=?",
				new Object[] {messageId});
	}


	
	
}
