/*
 * Keeps a count for each tag name in TagsDatabase's tags table and reads tags back as FeedKeyword
 * objects, whose keyword is the name and whose weight is the count. saveTag overwrites a tag's
 * count. saveOrIncrementTag adds to the count after reading the current value through getTag.
 * getTags2 lists all tags with the highest count first.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.service.common.utils.StringUtils;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;

public class TagDBService {
    private static TagDBService instance = null;
    private TagsDatabase dbHelper;

    /**
     * Waits in 100 ms steps while the writable database reports a lock held by this thread or
     * another one.
     */
    private TagDBService(Context context) {
        dbHelper = TagsDatabase.getInstance(context);
        while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper
                .getWritableDatabase().isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized static TagDBService getInstance(Context context) {
        if (instance == null) {
            instance = new TagDBService(context);
        }
        return instance;
    }


    /**
     * Reads column 0 as the name and column 1 as the count. Returns null when no row matches or
     * the query throws, and closes the cursor in each of these cases.
     */
    public FeedKeyword getTag(String tagId) {


        Cursor values = null;
        try {
            values = dbHelper
                    .readableDb
                    .rawQuery("SELECT *  FROM tags WHERE name = ?", new String[]{tagId});
            if(values.moveToNext()) {
                FeedKeyword tag = new FeedKeyword();
                tag.setKeyword(values.getString(0));
                tag.setWeight(values.getInt(1));
                values.close();
                return tag;
            }else{
                values.close();
                return null;
            }
        }catch (Exception e){
            if(null != values){
                values.close();
            }
        }
        return null;
    }

    /**
     * Uses the same column positions as getTag. An empty table gives an empty list, not null.
     */
    public ArrayList<FeedKeyword> getTags2() {

        ArrayList<FeedKeyword> tags = new ArrayList<>();


        Cursor values = dbHelper
                .readableDb
                .rawQuery("SELECT *  FROM tags ORDER BY  num DESC", new String[]{
                });
        while (null != values && values.moveToNext()) {
            final FeedKeyword subject = new FeedKeyword();
            subject.setKeyword(values.getString(0));
            subject.setWeight(values.getInt(1));
            tags.add(subject);
        }

        if (null != values) {
            values.close();
        }

        AppLog.verbose("TagsDBService", "getTags()=" + tags.size());
        return tags;
    }

    /**
     * Deletes and then inserts, so the name ends up with a single row holding exactly the given
     * weight.
     */
    public void saveTag(FeedKeyword tag) {
        deleteTag(tag.getKeyword());
        dbHelper.execWriteInTransaction("INSERT INTO tags(name, num) VALUES(?,?)", new Object[]{tag.getKeyword(),
                tag.getWeight()});
        AppLog.verbose("TagsDBService", "net sync tag save=" + tag.getKeyword());
    }

    /**
     * Tags that StringUtils.isEmpty reports as empty are ignored. For an existing tag the weights
     * are added, so a stored 3 plus a weight of 2 is written as 5. A new tag is inserted with the
     * weight as its count.
     */
    public void saveOrIncrementTag(String tag, int weight) {
        if(!StringUtils.isEmpty(tag)) {
            AppLog.verbose("TagsDBService", "feedsubmit tag save=" + tag);

            FeedKeyword localTag = getTag(tag);
            if(null != localTag){
                AppLog.verbose("TagsDBService", "feedsubmit do update tag");
                dbHelper.execWriteInTransactionNoResult("UPDATE tags SET num = ? WHERE name = ?", new Object[]{
                        localTag.getWeight()+weight, tag});
            }else{
                AppLog.verbose("TagsDBService", "feedsubmit do save tag");
                dbHelper.execWriteInTransaction("INSERT INTO tags(name, num) VALUES(?,?)", new Object[]{
                        tag,
                        weight});
            }


        }

    }

    /**
     * Runs without a transaction and removes every row with that name.
     */
    public void deleteTag(String tagName) {
        dbHelper.execWriteDirect("DELETE FROM tags WHERE name = ?", new String[]{
                tagName});
    }


}
