/*
 * Keeps one locally stored LocalComment per feed id in the local_comment table of
 * LocalCommentDBHelper's database, serialized as a blob. save picks update or insert by checking
 * whether the feed id exists. trimComments prunes everything but the 100 highest ids. The DAO and
 * its helper are process-wide singletons.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.feed.LocalComment;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.log.AppLog;

public class LocalCommentDao
{
	private static LocalCommentDao instance = null;
	private LocalCommentDBHelper helper;
	
	/**
	 * Polls every 100 ms while either lock check reports the database locked; an interrupt is
	 * printed, and polling continues.
	 */
	private LocalCommentDao(int userId,Context context)
	{
		helper = LocalCommentDBHelper.getInstance(userId,context);
		// wait until the database is no longer locked
		while(helper.getWritableDatabase().isDbLockedByOtherThreads() || helper.getWritableDatabase().isDbLockedByCurrentThread())
			{    
		            AppLog.info("CommentDBService", "db is locked by other threads!");
		            try {
		    			Thread.sleep(100);
		    		} catch (InterruptedException e) {
		    			e.printStackTrace();
		    		}
		    }
	}
	
	/**
	 * The userId takes effect only on the first call.
	 */
	public static synchronized LocalCommentDao getInstance(int userId,Context context){
		if (instance == null) {
			instance = new LocalCommentDao(userId,context);
		}
		return instance;
	}
	
	/**
	 * Column 2 holds the serialized comment. Only the first matching row is read, and null is
	 * returned when the feed id has none.
	 */
	public LocalComment getByFeedId(long feedId){
		Cursor cursor = helper.readableDb.rawQuery("SELECT  * FROM local_comment where feed_id = ?" , new String[]{
			    	    String.valueOf(feedId)
		});
		LocalComment localComment = null;
		if(cursor.moveToNext())
		{
			localComment =  (LocalComment)ObjectSerializer.deserialize(cursor.getBlob(2));
		}
		cursor.close();
		return localComment;
	}
	// keeps only the 100 newest comments
	public void trimComments() {
		int minId = -1;
		// Newest first by id and capped at 100 rows. For ids 1 to 150, position 99 holds id 51,
		// and deleting ids below 51 leaves exactly 100 rows.
		Cursor cursor = helper.readableDb.rawQuery("SELECT * FROM local_comment order by id desc limit 0,100", null);
		if (cursor.moveToNext()) {
			AppLog.info("commentDBOpenHelper", "cursor.getCount() "
					+ cursor.getCount());
			// With fewer than 100 rows, minId stays -1 and nothing is deleted.
			if (cursor.getCount() == 100) {
				cursor.moveToPosition(99);
				minId = cursor.getInt(0);
			}
		}
		cursor.close();
		if (-1 != minId) {
			AppLog.info("commentDBOpenHelper", "delete");
			helper.execWriteDirect(
					"DELETE FROM local_comment WHERE id <?", new Object[]{minId});
		}
	
	}
	
	/**
	 * An upsert keyed on feed id: an existing row has its blob replaced, and a missing one is
	 * inserted.
	 */
	public void save(LocalComment localComment) {
		if (exists(localComment.getFeedId())){
			AppLog.info("CommentActivity", "update");
			update(localComment);
		}
		else{
			AppLog.info("CommentActivity", "insert");
			insert(localComment);
		}
	}
	public void insert(LocalComment localComment)
	{ 
		// Inserts without checking first, so a direct call for a stored feed id adds a second row;
		// getByFeedId then reads whichever comes first.
		helper.execWriteInTransaction("INSERT INTO local_comment(feed_id,local_comment) VALUES(?,?)",new Object[]{
				localComment.getFeedId(),ObjectSerializer.serialize(localComment)});
	}
		
	public boolean exists(long feedId){
		return helper.hasRows( "SELECT id  FROM local_comment WHERE feed_id  =?",new String[]{
					String.valueOf(feedId) });
	}
	public void deleteByFeedId(long feedId) {
		helper.execWriteDirect(
				"DELETE FROM local_comment WHERE feed_id =?", new Object[]{feedId});
	}
	
	public LocalComment getComment(long feedId) { return getByFeedId(feedId); }

	public void saveComment(LocalComment localComment) { save(localComment); }

	public void deleteComment(long feedId) { deleteByFeedId(feedId); }

	public void update(LocalComment localComment){
		// The whole object is serialized again and written to every row with this feed id.
		helper.execWriteInTransaction("UPDATE local_comment SET local_comment = ? WHERE feed_id = ? ",new Object[]{
						ObjectSerializer.serialize(localComment),localComment.getFeedId()}); 
	}
	
	
}
