/*
 * Reads and prunes the stranger_feed table of the per-user StrangerFeedDatabase. getInstance
 * builds one shared instance that keeps its first userId, and its constructor waits in 100 ms
 * sleeps until the writable database is unlocked. getFeeds returns the feedid values of the 35
 * highest ids as FeedCursor objects, and deleteFeed removes every row for one uid.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.feed.FeedCursor;

import java.util.ArrayList;
import java.util.List;

public class StrangerFeedDBService {
    public static StrangerFeedDBService instance = null;

    private StrangerFeedDatabase database;

    private StrangerFeedDBService(long userId, Context context){
        this.database = StrangerFeedDatabase.getInstance(userId, context);
        // Wait until the database is no longer locked
        while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized StrangerFeedDBService getInstance(long userId, Context context){
        if(StrangerFeedDBService.instance == null){
            StrangerFeedDBService.instance =new StrangerFeedDBService(userId, context);
        }
        return StrangerFeedDBService.instance;
    }

    public List<FeedCursor> getFeeds(){
        // LIMIT 0,35 means offset 0 and at most 35 rows. Only column 2, feedid, is copied into
        // each FeedCursor.
        String sql = "SELECT  * FROM stranger_feed ORDER BY  id DESC LIMIT 0,35";
        Cursor cursor = database.readableDb.rawQuery(sql,null);
        List<FeedCursor> cursors = new ArrayList<FeedCursor>();
        FeedCursor feedCursor;
        while(cursor.moveToNext()){
            feedCursor = new FeedCursor();
            feedCursor.setCursor(cursor.getLong(2));
            cursors.add(feedCursor);
        }
        cursor.close();
        return cursors;
    }

    public void deleteFeed(int uid){
        String sql = "DELETE FROM  stranger_feed WHERE uid=?";
        this.database.execWriteDirect(sql, new Object[]{
                uid
        });
    }
}
