/*
 * Reads and writes the resource_info table of ResourceInfoDatabase, where each row has an id, a
 * url, a start_time to end_time window, a type and a priority. getInstance builds one shared
 * instance, whose constructor waits until the writable database is unlocked. getResourceInfo picks
 * the best row for a type at a given time, and saveResource replaces a row by id. getResourceIds,
 * deleteResources and deleteAll let callers prune stored rows.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.custom_views.ResourceInfo;

import java.util.ArrayList;
import java.util.List;

public class ResourceInfoDBService {

    private static ResourceInfoDBService instance = null;
    private ResourceInfoDatabase database;

    private ResourceInfoDBService(Context context){
        this.database = ResourceInfoDatabase.getInstance(context);
        // Wait until the database is no longer locked
        while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {
            // Sleeps 100 ms per pass while either lock check is true; an interrupt is printed and
            // the waiting goes on.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized ResourceInfoDBService getInstance(Context context){
        if(ResourceInfoDBService.instance == null){
            ResourceInfoDBService.instance =new ResourceInfoDBService(context);
        }
        return ResourceInfoDBService.instance;
    }

    /**
     * Matches rows of the given type whose window contains time, with the start inclusive and the
     * end exclusive: for start 100 and end 200, time 100 matches and time 200 does not. Only the
     * highest-priority match is read, its columns 0 to 5 following the table's creation order.
     * Returns null when nothing matches.
     */
    public ResourceInfo getResourceInfo(int type, long time){
        String sql = "SELECT  * FROM resource_info" +
                " WHERE  type = ? AND start_time <= ? AND ? < end_time ORDER BY priority DESC" ;
        Cursor cursor = database.readableDb.rawQuery(sql, new String[]{String.valueOf(type),String.valueOf(time),String.valueOf(time)});
        ResourceInfo resourceInfo = null;
        if(cursor.moveToNext()){
            resourceInfo = new ResourceInfo();
            resourceInfo.setResId(cursor.getInt(0));
            resourceInfo.setUrl(cursor.getString(1));
            resourceInfo.setStartTime(cursor.getLong(2));
            resourceInfo.setEndTime(cursor.getLong(3));
            resourceInfo.setType(cursor.getInt(4));
            resourceInfo.setPriority(cursor.getInt(5));
        }
        cursor.close();
        return resourceInfo;
    }

    public List<Integer> getResourceIds(){
        String sql = "SELECT  res_id FROM resource_info";
        Cursor cursor = database.readableDb.rawQuery(sql, new String[]{});
        List<Integer> ids = new ArrayList<Integer>();
        while(cursor.moveToNext()){
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    public void saveResource(ResourceInfo resource){
        LogHelper.AppLog.info("ResourceInfo",resource.toString());
        // res_id is the primary key, so the old row is removed first and the insert below cannot
        // collide with it; together the two statements act as a replace.
        String delete = "DELETE FROM resource_info WHERE res_id =? ";
        this.database.execWriteDirect(delete, new Object[]{
                resource.getResId(),
        });
        String sql = "INSERT INTO resource_info(res_id, url, start_time, end_time,type,priority) VALUES(?,?,?,?,?,?)";
        database.execWriteInTransaction(sql, new Object[]{
                resource.getResId(),
                resource.getUrl(),
                resource.getStartTime(),
                resource.getEndTime(),
                resource.getType(),
                resource.getPriority()
        });
    }

    public void deleteResources(List<Integer> resourceIds){
        if(!AppUtils.isCollectionEmpty(resourceIds)){
            // Builds one OR term per id. For ids 3 and 5 the string ends in ' res_id=5 OR ', trim
            // leaves it ending in 'OR', and dropping two characters gives '... res_id=3 OR
            // res_id=5'. Nothing runs when isCollectionEmpty reports the list empty.
            String sql = "DELETE  FROM resource_info WHERE ";
            for(int i=0;i<resourceIds.size();i++){
                sql += " res_id="+ String.valueOf(resourceIds.get(i))+" OR ";
            }
            // Drop the trailing "OR"
            sql=sql.trim();
            sql=sql.substring(0, sql.length() - 2);
            LogHelper.AppLog.info("deleteResources", "sql "+ sql);
            database.execWriteDirect(sql, new Object[]{});
        }
    }

    public void deleteAll(){
        String sql = "DELETE FROM resource_info ";
        database.execWriteDirect(sql, new Object[]{});
    }
}
