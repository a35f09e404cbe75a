/*
 * Reads and writes rows of the message table through one shared MessageDatabase helper, mapping
 * each row to and from a PlaybackState by column position. getInstance creates a single static
 * instance, and its constructor blocks until the database is not locked. Reads query the helper's
 * readableDb and close their cursors before returning, while writes go through the helper's
 * execWrite methods. saveMessage upserts by id, and the other methods change read, unread, played,
 * status, distance and headpic values per id, per uid or for all rows.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.media.PlaybackState;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageDao {

	public static MessageDao instance = null;

	private MessageDatabase dbHelper;

	/**
	 * Polls every 100 ms while the writable database reports a lock held by this thread or
	 * another. An interrupt is only printed and the loop keeps waiting, so the constructor returns
	 * only once both checks are false.
	 */
	private MessageDao(int uid, final Context context) {
		dbHelper = MessageDatabase.getInstance(uid, context);
		AppLog.debug("MessageDBService", "MessageDBService isDbLockedByCurrentThread()" + dbHelper.getWritableDatabase().isDbLockedByCurrentThread());
		AppLog.debug("MessageDBService", "MessageDBService isDbLockedByOtherThreads()" + dbHelper.getWritableDatabase().isDbLockedByOtherThreads());
		// Wait until the database is no longer locked
		while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper.getWritableDatabase().isDbLockedByCurrentThread()) {
			AppLog.debug("MessageDBService", "db is locked by other threads!");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			AppLog.debug("MessageDBService", "messageDBHelper.getReadableDatabase().isOpen()" + dbHelper.getReadableDatabase().isOpen());
		}
	}

	/**
	 * The uid and context are used only on the first call. Later calls return the existing
	 * instance even for a different uid, until release clears it.
	 */
	public static synchronized MessageDao getInstance(int uid, final Context context) {
		if (instance == null) {
			instance = new MessageDao(uid, context);
		}
		return instance;
	}

	/**
	 * Only drops the static reference, so the next getInstance builds a new dao; the helper is not
	 * closed here.
	 */
	public static void release() {
		if (instance != null) {
			instance = null;
		}
	}

	public int getUnreadCount() {
		int unreadCount = 0;
		// COUNT(*) yields exactly one row, so the loop runs once, and a table with no unread rows
		// gives 0.
		Cursor c = dbHelper.readableDb.rawQuery("SELECT  COUNT(*) FROM message WHERE isRead = 0", new String[] {});
		while (c.moveToNext()) {
			unreadCount = c.getInt(0);
		}
		c.close();
		return unreadCount;
	}

	public ArrayList<String> getFileUrlsByUid(int uid) {
		ArrayList<String> fileUrls = new ArrayList<String>();
		Cursor c = dbHelper.readableDb.rawQuery("select  fileurl  from  message where type  = 1 and uid  =  ?", new String[] { String.valueOf(uid) });
		while (c.moveToNext()) {
			fileUrls.add(c.getString(0));
		}
		c.close();
		return fileUrls;
	}

	/**
	 * Column positions are fixed: index 0 feeds setDuration (the id column) and 1 feeds
	 * setPosition (the uid column), so a change in the message table's column order shifts every
	 * field. Because of the uid != 0 clause, asking for uid 0 always returns an empty list.
	 */
	public List<PlaybackState> getMessagesByUid(long uid) {
		List<PlaybackState> list = new ArrayList<PlaybackState>();
		Cursor c = dbHelper.readableDb.rawQuery("SELECT  * FROM message WHERE uid  =  ? AND uid !=0 ORDER BY   id ASC  ", new String[] { String.valueOf(uid) });
		while (c.moveToNext()) {
			PlaybackState msg = new PlaybackState();
			msg.setDuration(c.getLong(0));
			msg.setPosition(c.getInt(1));
			msg.setPlaying(c.getInt(2) == 1);
			msg.setPaused(c.getInt(3) == 1);
			msg.setAlbum(c.getString(4));
			msg.setGenre(c.getString(5));
			msg.setBufferPercent(c.getInt(6));
			msg.setBitrate(c.getInt(7));
			msg.setCoverUrl(c.getString(8));
			msg.setStartTime(c.getLong(9));
			msg.setEndTime(c.getLong(10));
			msg.setSource(c.getString(11));
			msg.setTitle(c.getString(12));
			msg.setUrl(c.getString(13));
			msg.setQuality(c.getInt(14));
			msg.setRepeatMode(c.getInt(15));
			msg.setLyrics(c.getString(17));
			msg.setArtist(c.getString(18));
			list.add(msg);
		}
		c.close();
		return list;
	}

	/**
	 * tb1 gives one row per uid, and tb2 adds num, the count of unread rows for that uid. tb3
	 * looks only at the single newest message in the whole table and counts it as unsendnum for
	 * its uid when its status is -1. tb1.uid != 0 sits in the ON clause rather than a WHERE, so
	 * uid 0 rows are still returned, just without a tb3 match.
	 */
	public List<PlaybackState> getConversations(Map<Integer, Integer> map, List<Integer> uids) {
		Cursor c = dbHelper.readableDb.rawQuery("SELECT * FROM (SELECT * FROM message GROUP BY uid ORDER BY id DESC) AS tb1 Left JOIN (SELECT count(id) AS num,uid FROM message WHERE isRead=0 GROUP BY uid) AS tb2 ON tb2.uid=tb1.uid Left JOIN (SELECT count(id) AS unsendnum,uid FROM (SELECT * FROM message  ORDER BY id DESC limit 0,1 ) AS tb7  WHERE tb7.status = -1 GROUP BY uid) AS tb3 ON tb3.uid=tb1.uid AND tb1.uid != 0", new String[] {});
		List<PlaybackState> list = new ArrayList<PlaybackState>();
		// When map is given, uids must be non-null as well, since both are cleared here. If map is
		// null, uids is appended to without being cleared.
		if (map != null) {
			map.clear();
			uids.clear();
		}
		while (c.moveToNext()) {
			PlaybackState msg = new PlaybackState();
			msg.setDuration(c.getLong(0));
			msg.setPosition(c.getInt(1));
			msg.setPlaying(c.getInt(2) == 1);
			msg.setPaused(c.getInt(3) == 1);
			msg.setAlbum(c.getString(4));
			msg.setGenre(c.getString(5));
			msg.setBufferPercent(c.getInt(6));
			msg.setBitrate(c.getInt(7));
			msg.setCoverUrl(c.getString(8));
			msg.setStartTime(c.getLong(9));
			msg.setEndTime(c.getLong(10));
			msg.setSource(c.getString(11));
			msg.setTitle(c.getString(12));
			msg.setUrl(c.getString(13));
			msg.setQuality(c.getInt(14));
			msg.setRepeatMode(c.getInt(15));
			msg.setShuffleMode(c.getInt(16));
			msg.setLyrics(c.getString(17));
			msg.setArtist(c.getString(18));
			list.add(msg);
			// Positions 19 and 21 are read as num and unsendnum, which holds only while message
			// has 19 columns ahead of the joined ones. A missing join reads as null, and getInt
			// turns it into 0. For example, uid 7 with three unread rows puts 7 → 3 into map.
			if (map != null) {
				map.put(c.getInt(1), c.getInt(19));
			}
			// tb3 holds at most one row, so at most one uid is added: the owner of the newest
			// message, and only if that message has status -1.
			if (uids != null && c.getInt(21) != 0) {
				uids.add(c.getInt(1));
			}
		}
		c.close();
		return list;
	}

	public void updateDistanceByUid(int uid, String distance) {
		// Only unread rows of the uid get the new distance; rows already read keep their old
		// value.
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET distance = ? WHERE uid =? AND isRead=0 ", new Object[] { distance, uid });
	}

	public void updateReadStatus(long id, int isRead) {
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET isRead = ? WHERE id =?", new Object[] { isRead, id });
	}

	public void updateTimestamp(long id, Long timestamp, String formatDate) {

		dbHelper.execWriteInTransactionNoResult("UPDATE message set timesTamp= ?,formatDate=? WHERE id =?", new Object[] { timestamp, formatDate, id });
	}

	public void updateDistanceById(long id, String distance) {
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET distance = ? WHERE id =?", new Object[] { distance, id });
	}

	public void saveMessage(PlaybackState msg) {
		// Upsert keyed on getDuration, which is written into the id column. An absent id gets a
		// full insert, and an existing one has every other column overwritten. Both branches pass
		// values in the same order, except that the update moves the id to the end for its WHERE
		// clause.
		if (!dbHelper.hasRows("SELECT id  FROM message WHERE id  =?", new String[] { String.valueOf(msg.getDuration()) })) {

			dbHelper.execWriteInTransaction("INSERT INTO message(id,uid ,isRead,isTo,name,recent,type,status, fileUrl,fileLen,timesTamp,formatDate,passfeedid,headpic,gener,distance,address) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { msg.getDuration(), msg.getPosition(), msg.isPlaying() ? 1 : 0, msg.isPaused() ? 1 : 0, msg.getAlbum(), msg.getGenre(), msg.getBufferPercent(), msg.getBitrate(), msg.getCoverUrl(), msg.getStartTime(), msg.getEndTime(), msg.getSource(), msg.getTitle(), msg.getUrl(), msg.getQuality(), msg.getLyrics(), msg.getArtist() });

		} else {
			dbHelper.execWriteInTransaction("UPDATE message SET  uid  = ?, isRead = ?,isTo = ?,name =?,recent = ?,type  = ?,status = ? , fileUrl = ?,fileLen  = ? ,timesTamp = ?,formatDate =? ,passfeedid  =? ,headpic  = ?,gener = ?,distance =?,address=? WHERE id =?", new Object[] { msg.getPosition(), msg.isPlaying() ? 1 : 0, msg.isPaused() ? 1 : 0, msg.getAlbum(), msg.getGenre(), msg.getBufferPercent(), msg.getBitrate(), msg.getCoverUrl(), msg.getStartTime(), msg.getEndTime(), msg.getSource(), msg.getTitle(), msg.getUrl(), msg.getQuality(), msg.getLyrics(), msg.getArtist(), msg.getDuration() });

		}

	}

	public void deleteMessagesByUid(Long uid) {
		dbHelper.execWriteDirect("DELETE FROM message WHERE uid =?", new Object[] { uid });
	}

	public boolean existsMessage(int uid, long id) {
		return dbHelper.hasRows("SELECT id  FROM message WHERE uid  = ? AND id  = ?", new String[] { String.valueOf(uid), String.valueOf(id) });
	}

	public boolean updateHeadpic(String headpic, long uid) {
		// min(id) makes this an aggregate query, so one row always comes back. With no matching
		// rows, headpic is null, the update below runs and changes nothing, and the method still
		// returns true.
		Cursor c = dbHelper.readableDb.rawQuery("select min(id),headpic from message  WHERE uid  =  ? AND isTo  =  1", new String[] { String.valueOf(uid) });
		String dbPic = null;
		boolean flag = false;
		while (c.moveToNext()) {
			dbPic = c.getString(1);
		}
		c.close();
		// Returns false without writing only when the oldest isTo = 1 row already holds exactly
		// this headpic. A null headpic argument therefore always leads to the update.
		if (dbPic != null && dbPic.equals(headpic)) {
			flag = false;
		} else {
			dbHelper.execWriteInTransactionNoResult("UPDATE message SET headpic = ? WHERE uid  =  ? AND isTo  =  1", new Object[] { headpic, uid });
			flag = true;

		}
		return flag;
	}

	public long insertEmptyMessage() {
		// Inserts a row with only recent set to an empty string and returns whatever id
		// insertAndGetId reports for the message table.
		return dbHelper.insertAndGetId("INSERT INTO message(recent) VALUES(?)", new Object[] { "" }, "message");
	}

	public PlaybackState getMessage(int uid, long id) {
		// Returns null when no row matches both uid and id. Otherwise the first row is mapped with
		// the same positional layout as getMessagesByUid.
		Cursor c = dbHelper.readableDb.rawQuery("SELECT *  FROM message WHERE uid  = ? AND id  = ?", new String[] { String.valueOf(uid), String.valueOf(id) });
		PlaybackState msg = null;
		if (c.moveToNext()) {
			msg = new PlaybackState();
			msg.setDuration(c.getLong(0));
			msg.setPosition(c.getInt(1));
			msg.setPlaying(c.getInt(2) == 1);
			msg.setPaused(c.getInt(3) == 1);
			msg.setAlbum(c.getString(4));
			msg.setGenre(c.getString(5));
			msg.setBufferPercent(c.getInt(6));
			msg.setBitrate(c.getInt(7));
			msg.setCoverUrl(c.getString(8));
			msg.setStartTime(c.getLong(9));
			msg.setEndTime(c.getLong(10));
			msg.setSource(c.getString(11));
			msg.setTitle(c.getString(12));
			msg.setUrl(c.getString(13));
			msg.setQuality(c.getInt(14));
			msg.setRepeatMode(c.getInt(15));
			msg.setLyrics(c.getString(17));
			msg.setArtist(c.getString(18));

		}
		c.close();
		return msg;

	}

	public void markUnreadByUid(int uid) {
		// Rows of this uid with status 0 or isTO 1 keep their current unRead value.
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET unRead = 1 WHERE uid =? AND status !=0 AND isTO = 0 ", new Object[] { uid });
	}

	public void markPlayed(long id) {
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET isPlay = ? WHERE id =?", new Object[] { 1, id });
	}

	public void updateUnRead(long id, int unRead) {
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET unRead = ? WHERE id =?", new Object[] { unRead, id });
	}

	/**
	 * Runs two separate writes across every uid. The <> 1 filters skip rows that already hold 1.
	 */
	public void markAllRead() {
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET isRead = 1 WHERE isRead <> 1", new Object[] {});
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET unRead = 1 WHERE unRead <> 1", new Object[] {});
	}

	public void markReadByUid(int uid) {
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET isRead = 1 WHERE uid =?", new Object[] { uid });
	}

	public void deleteById(long id) {
		dbHelper.execWriteDirect("DELETE FROM message WHERE id=?", new Object[] { id });
	}

	public void updateSendStatus(long id, int status) {
		AppLog.debug("MessageDBService", "updateSendStatus  " + status);
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET status= ? WHERE id  = ?", new Object[] { status, id });
	}

	public void deleteSystemMessages() {
		dbHelper.execWriteDirect("DELETE FROM message WHERE uid = 0", new Object[] {});
	}

	public void markConversationRead(int uid) {
		// Has the same effect as markReadByUid followed by markUnreadByUid for this uid.
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET isRead = 1 WHERE uid =?", new Object[] { uid });
		dbHelper.execWriteInTransactionNoResult("UPDATE message SET unRead = 1 WHERE uid =? AND status !=0 AND isTO = 0 ", new Object[] { uid });
	}

}
