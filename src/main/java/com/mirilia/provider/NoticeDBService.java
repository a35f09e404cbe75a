/*
 * Reads and updates notices stored in the notice table of the shared ContactProvider database, and
 * serialises each Notice object into a blob column. One instance is built on the first getInstance
 * and reused; its constructor polls until no thread holds the database lock. Each list query maps
 * rows to NoticeRecord by column position. The type column groups the rows into type 0, type 2, a
 * recent set of types 1, 3, 4, 5, 14, 16, 17 and 23, and types 12, 24 and 25. The one-line methods
 * in the middle only give these queries other names for callers.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.contacts.Notice;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class NoticeDBService {

	/**
	 * Caps the recent list and its unread count at 60; deleteOldNotices keeps limit - 1, that is
	 * 59, ids of the recent types.
	 */
	private final int limit = 60;
	private ContactProvider database;
	private static NoticeDBService instance = null;

	private NoticeDBService(int codePage, Context context) {
		database = ContactProvider.getInstance(codePage, context);
		//人为留些时间
		AppLog.info("free", "NoticeDBService isDbLockedByCurrentThread()" + database.getWritableDatabase().isDbLockedByCurrentThread());
		AppLog.info("free", "NoticeDBService isDbLockedByOtherThreads()" + database.getWritableDatabase().isDbLockedByOtherThreads());
		// Sleeps in 100 ms steps while this thread or another holds the database lock, so
		// construction finishes only after a check finds the lock free; an interrupt is printed
		// and the wait goes on.
		while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {

			AppLog.warn("free", "db is locked by other threads!");

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * codePage and context matter only on the first call; later calls return the existing service
	 * even if they pass another codePage.
	 */
	public synchronized static NoticeDBService getInstance(int codePage, Context context) {
		if (instance == null) {
			instance = new NoticeDBService(codePage, context);
		}
		return instance;
	}

	/**
	 * Only drops the shared reference and does not close the database; the next getInstance builds
	 * a new service and waits for the lock again.
	 */
	public static void release() {
		if (instance != null) {
			instance = null;
		}
	}

	// table : notice
	// column: id, notice, flagid, msg, type, uid, stranger, isread, isprompt

	public List<NoticeRecord> loadContactNotices() {
		// Before reading, removes type 0 notices whose uid matches a contact row whose type is not
		// 4, so the returned list holds only notices from the remaining senders.
		database.execWriteDirect("DELETE FROM notice WHERE type = 0 " + " AND  uid  IN" + "(SELECT ID FROM contact where type <> 4)", new Object[] {});
		Cursor cursor = database.readableDb.rawQuery("SELECT * FROM notice WHERE type = 0 ORDER BY  id DESC", null);
		List<NoticeRecord> lstRec = new ArrayList<NoticeRecord>();
		while (cursor.moveToNext()) {
			// Positions 0 to 8 must follow the constructor's argument order, because SELECT *
			// returns columns in table order; the blob is deserialised back into a Notice.
			NoticeRecord rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			lstRec.add(rec);
		}
		cursor.close();
		return lstRec;
	}

	public void insertNotice(NoticeRecord rec) {
		// Only seven columns are written, so isread and isprompt take whatever defaults the table
		// gives them.
		database.execWriteInTransaction("INSERT INTO notice" + "(id,notice,flagid ,msg,type,uid,stranger) "
				+ "VALUES(?,?,?,?,?,?,?)", new Object[] { rec.getId(), ObjectSerializer.serialize(rec.getNotice()), rec.getFlagId(), rec.getMsg(),
				rec.getType(), rec.getUid(), rec.getStranger() });
	}

	public void markReadById(Long noticeId) {
		// Sets both flags, so the notice no longer counts as unread and is not prompted again.
		database.execWriteInTransactionNoResult("UPDATE notice SET isread=?  WHERE id=?", new Object[] { 1, noticeId });
		database.execWriteInTransactionNoResult("UPDATE notice SET isprompt= 1 WHERE id=?", new Object[] { noticeId });
	}

	public List<NoticeRecord> getType2Notices() {
		Cursor cursor = database.readableDb.rawQuery("SELECT * FROM notice WHERE type  = 2 ORDER BY  id DESC", null);
		List<NoticeRecord> lstRec = new ArrayList<NoticeRecord>();
		while (cursor.moveToNext()) {
			NoticeRecord rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			lstRec.add(rec);
		}
		cursor.close();
		return lstRec;
	}

	public void markReadByFlagId(Long flagId) {
		// Marks every notice that shares this flagid, which may be several rows, not just one.
		database.execWriteInTransactionNoResult("UPDATE notice SET isread = ?  WHERE flagid=?", new Object[] { 1, flagId });
		database.execWriteInTransactionNoResult("UPDATE notice SET isprompt= 1 WHERE flagid=?", new Object[] { flagId });
	}

	// 分别对陌生人(stranger = 1)和本人(stranger = 0)删除超出上限的旧通知
	public void deleteOldNotices() {
		// With limit 60, the subquery takes the 59 highest ids among recent-type notices, counted
		// over strangers and non-strangers together. Any other stranger row whose type is neither
		// 0 nor 2 is deleted, and that includes types 12, 24 and 25, since they never appear in
		// the subquery.
		database.execWriteDirect(
				"DELETE FROM notice WHERE  id NOT IN(SELECT id FROM notice WHERE type=3 OR type=4 OR type=5 OR type=14 OR type=16 OR type=17 OR type=1 OR type=23 ORDER BY  id desc LIMIT ?) AND type <> 0 AND type <> 2 AND stranger = 1",
				new String[] { String.valueOf(limit - 1) });
		// Same rule for stranger = 0. The first delete never removes a row from the 59 kept ids,
		// so both statements keep the same newest set.
		database.execWriteDirect(
				"DELETE FROM notice WHERE  id NOT IN(SELECT id FROM notice WHERE type=3 OR type=4 OR type=5 OR type=14 OR type=16 OR type=17 OR type=1 OR type=23 ORDER BY  id desc LIMIT ?) AND type <> 0 AND type <> 2 AND stranger = 0",
				new String[] { String.valueOf(limit - 1) });
	}

	public void deleteById(Long noticeId) {
		database.execWriteDirect("DELETE FROM notice WHERE id=?", new Object[] { noticeId });

	}

	public void deleteType12Notices() {
		// Deletes every type 12 notice, whether it has been read or not.
		database.execWriteDirect("DELETE FROM notice WHERE  type=12 ", new Object[] {});
	}

	public void deleteByFlagId(Long flagId) {
		// Removes all rows carrying this flagid.
		database.execWriteDirect("DELETE FROM notice WHERE flagid=?", new Object[] { flagId });

	}

	public List<NoticeRecord> getType24Notices() {
		Cursor cursor = database.readableDb.rawQuery("SELECT * FROM notice WHERE type  = 24 ORDER BY  id DESC ", null);
		List<NoticeRecord> lstRec = new ArrayList<NoticeRecord>();
		while (cursor.moveToNext()) {
			NoticeRecord rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			lstRec.add(rec);
		}
		cursor.close();
		return lstRec;
	}

	// type2的未读数
	public Integer getFriendReplyCount() {
		Integer count = 0;
		// count(*) always yields exactly one row, so the loop runs once and the initial 0 is only
		// a default.
		Cursor cursor = database.readableDb.rawQuery("SELECT count(*)  FROM notice WHERE (type = ?) AND isread = 0", new String[] { "2" });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	// The names the message and notice screens use: friend requests are the type 0 notices,
	// friend replies (follow requests) the type 2 ones, feed notices the recent ones.
	public List<NoticeRecord> getFriendRequests() { return getType0Notices(); }
	/**
	 * Counts distinct unread senders, not notices.
	 */
	public Integer getFriendRequestCount() { return getUnreadContactCount(); }
	public List<NoticeRecord> getFriendReplies() { return getType2Notices(); }
	public List<NoticeRecord> queryFollowRequests() { return getType2Notices(); }
	/**
	 * Returns the same type 0 list as getFriendRequests.
	 */
	public List<NoticeRecord> queryOtherNotices() { return getType0Notices(); }
	/**
	 * Marks only type 0 notices as read; other types keep their isread state.
	 */
	public void markAllRead() { markType0Read(); }
	public int getFeedNoticeCount() { return getRecentUnreadCount(); }
	public List<NoticeRecord> getFeedNotices() { return getRecentNotices(); }
	public List<NoticeRecord> queryStrangerNotices() { return getRecentStrangerNotices(); }
	/**
	 * Marks the recent types as both read and prompted.
	 */
	public void clearNotice() { markRecentRead(); }
	public int refreshNoticeCount() { return getRecentUnreadCount(); }
	/**
	 * The feed id is matched against the flagid column.
	 */
	public void deleteByFeedId(long feedId) { deleteByFlagId(feedId); }

	// type24的未读数
	public Integer getUnreadType24Count() {
		Integer count = 0;
		Cursor cursor = database.readableDb.rawQuery("SELECT count(*)  FROM notice WHERE (type = 24) AND isread = 0", null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public void markType24Read() {
		// Leaves isprompt unchanged, unlike markReadById and markReadByFlagId.
		database.execWriteInTransactionNoResult("UPDATE notice SET isread=?  WHERE type=?", new Object[] { 1, 24 });
	}

	public List<NoticeRecord> getType25Notices() {
		Cursor cursor = database.readableDb.rawQuery("SELECT * FROM notice WHERE type  = 25 ORDER BY  id DESC ", null);
		List<NoticeRecord> lstRec = new ArrayList<NoticeRecord>();
		while (cursor.moveToNext()) {
			NoticeRecord rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			lstRec.add(rec);
		}
		cursor.close();
		return lstRec;
	}

	// type25的未读数
	public Integer getUnreadType25Count() {
		Integer count = 0;
		Cursor cursor = database.readableDb.rawQuery("SELECT count(*)  FROM notice WHERE (type = 25) AND isread = 0", null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public void markType25Read() {
		database.execWriteInTransactionNoResult("UPDATE notice SET isread=?  WHERE type=?", new Object[] { 1, 25 });
	}

	// 没用分页,最多limit条
	public List<NoticeRecord> getRecentNotices() {
		// Returns the 60 newest recent-type rows by id, with stranger and non-stranger notices
		// mixed together.
		Cursor cursor = database.readableDb.rawQuery("SELECT * FROM notice WHERE (type=3 OR type=4 OR type=5  OR type=14 OR type=16 OR type=17  OR type=1 OR type=23) ORDER BY  id DESC LIMIT ?", new String[] { String.valueOf(limit) });
		List<NoticeRecord> lstRec = new ArrayList<NoticeRecord>();
		while (cursor.moveToNext()) {
			NoticeRecord rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			lstRec.add(rec);
		}
		cursor.close();
		return lstRec;
	}

	// 没用分页 stranger = 1是陌生人
	public List<NoticeRecord> getRecentStrangerNotices() {
		// The same set limited to stranger = 1, still capped at 60 rows.
		Cursor cursor = database
				.readableDb
				.rawQuery(
						"SELECT * FROM notice WHERE  stranger = 1 and (type=3 OR type=4 OR type=5  OR type=14 OR type=16 OR type=17  OR type=1 OR type=23) ORDER BY  id DESC LIMIT ? ", new String[] { String.valueOf(limit) });
		List<NoticeRecord> lstRec = new ArrayList<NoticeRecord>();
		while (cursor.moveToNext()) {
			NoticeRecord rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			lstRec.add(rec);
		}
		cursor.close();
		return lstRec;
	}

	/*
	 * 把没提醒的标志位改为有提醒
	 */
	public void markAllPrompted() {
		// There is no WHERE clause, so every notice of every type becomes prompted while its
		// isread value stays as it is.
		database.execWriteInTransactionNoResult("UPDATE notice SET isprompt= 1 ", new Object[] {});
	}

	public List<NoticeRecord> getType0Notices() {
		Cursor cursor = database.readableDb.rawQuery("SELECT * FROM notice WHERE type = 0 ORDER BY  id DESC", null);
		List<NoticeRecord> lstRec = new ArrayList<NoticeRecord>();
		while (cursor.moveToNext()) {
			NoticeRecord rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
			lstRec.add(rec);
		}
		cursor.close();
		return lstRec;
	}

	public Integer getUnreadContactCount() {
		Integer count = 0;
		// Counts distinct uid values, so three unread type 0 notices from two senders give 2.
		Cursor cursor = database.readableDb.rawQuery("SELECT count(DISTINCT uid)  FROM notice WHERE (type = 0) AND isread = 0", null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public Integer getType0Count() {
		Integer count = 0;
		// Counts all type 0 notices, read or unread.
		Cursor cursor = database.readableDb.rawQuery("SELECT count(id)  FROM notice WHERE type = 0", null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	// 返回最近未读数，最多limit
	public int getRecentUnreadCount() {
		Integer count = 0;
		// Counts unread rows only among the 60 newest recent-type ids. With 70 such notices whose
		// 5 unread ones are among the 10 oldest, the result is 0.
		Cursor cursor = database
				.readableDb
				.rawQuery(
						"SELECT COUNT(ID) FROM notice WHERE id IN  (SELECT id FROM notice WHERE  (type=3 OR type=4 OR type=5 OR type=14 OR type=16 OR type=17 OR type=1 OR type=23) ORDER BY  id DESC LIMIT ?) AND isread  = 0", new String[] { String.valueOf(limit) });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public void markType0Read() {
		database.execWriteInTransactionNoResult("UPDATE notice SET isread=?  WHERE type=?", new Object[] { 1, 0 });
	}

	public void markRecentRead() {
		// Two separate updates over the recent types set isread and then isprompt; rows of types
		// 0, 2, 12, 24 and 25 are untouched.
		database.execWriteInTransactionNoResult("UPDATE notice SET isread=?  WHERE (type=3 OR type=4 OR type=5  OR type=14 OR type=16 OR type=17  OR type=1 OR type=23)",
				new Object[] { 1 });
		database.execWriteInTransactionNoResult("UPDATE notice SET isprompt= ? WHERE (type=3 OR type=4 OR type=5  OR type=14 OR type=16 OR type=17  OR type=1 OR type=23)",
				new Object[] { 1 });
	}

	public NoticeRecord getLatestNotice() {
		NoticeRecord rec = null;
		// limit 0,1 takes the single highest id across all types; rec stays null when the table is
		// empty.
		Cursor cursor = database.readableDb.rawQuery("SELECT * FROM notice order by id desc limit 0,1", null);
		if (cursor.moveToNext()) {

			rec = new NoticeRecord(cursor.getLong(0), (Notice) ObjectSerializer.deserialize(cursor.getBlob(1)), cursor.getLong(2),
					cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
		}
		cursor.close();

		return rec;
	}

}
