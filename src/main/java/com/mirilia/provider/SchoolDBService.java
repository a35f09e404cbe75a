/*
 * Looks up schools in the school table of SchoolDatabase, whose columns are id, name and badge.
 * Each row is mapped onto a ContactMeta, with version taken from id, title from name and
 * description from badge. getInstance creates one shared instance, whose constructor polls until
 * the writable database is unlocked. Lookups go by id, by name or by a list of ids, and getCount
 * reports the number of rows.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.contacts.ContactMeta;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class SchoolDBService {

    private static SchoolDBService instance = null;
    private SchoolDatabase database;

    private SchoolDBService(Context context){
        this.database = SchoolDatabase.getInstance(context);
        LogHelper.AppLog.info("free", "SchoolDBService isDbLockedByCurrentThread()" + database.getWritableDatabase().isDbLockedByCurrentThread());
        LogHelper.AppLog.info("free", "SchoolDBService isDbLockedByOtherThreads()" + database.getWritableDatabase().isDbLockedByOtherThreads());
        // Wait until the database is no longer locked
        while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {
            // Logs and sleeps 100 ms per pass until neither lock check is true; interrupts are
            // printed and ignored.
            LogHelper.AppLog.warn("free","db is locked by other threads!");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized SchoolDBService getInstance(Context context){
        if(SchoolDBService.instance == null){
            SchoolDBService.instance =new SchoolDBService(context);
        }
        return SchoolDBService.instance;
    }

    /**
     * Returns 0 if the count query yields no row.
     */
    public int getCount(){
        String sql = "SELECT count(*)  FROM school";
        Cursor cursor = database.readableDb.rawQuery(sql,new String[]{});
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Only the first row with this id is mapped, since the table declares no key on id; returns
     * null when there is no such row.
     */
    public ContactMeta getSchoolById(int id){
        String sql = "SELECT *  FROM school where id = ?";
        Cursor cursor = database.readableDb.rawQuery(sql,new String[]{String.valueOf(id)});
        ContactMeta school = null;
        if (cursor.moveToNext()) {
            school = new ContactMeta();
            school.setVersion(cursor.getInt(0));
            school.setTitle(cursor.getString(1));
            school.setDescription(cursor.getString(2));
        }
        cursor.close();
        return school;
    }

    public ContactMeta getSchoolByName(String name){
        String sql = "SELECT *  FROM school WHERE name = ?";
        Cursor cursor = database.readableDb.rawQuery(sql,new String[]{name});
        ContactMeta school = null;
        // A row whose name column is null or empty counts as absent, so the method returns null
        // just as when nothing matches.
        if (cursor.moveToNext() && cursor.getString(1) != null && !cursor.getString(1).equals("")) {
            school = new ContactMeta();
            school.setVersion(cursor.getInt(0));
            school.setTitle(cursor.getString(1));
            school.setDescription(cursor.getString(2));
        }
        cursor.close();
        return school;
    }

    /**
     * Returns null for an empty id list, but an empty list when ids are given and none of them
     * match.
     */
    public List<ContactMeta> getSchoolsByIds(List<Integer> ids){
        List<ContactMeta> schools = null;
        if(!AppUtils.isCollectionEmpty(ids)){
            // Joins one OR term per id and cuts the trailing OR, so ids 1 and 2 give 'SELECT *
            // FROM school WHERE  id=1 OR  id=2'. The query has no ORDER BY, so the results need
            // not follow the order of ids.
            String sql = "SELECT *  FROM school WHERE ";
            for(int i=0;i<ids.size();i++){
                sql += " id=" + String.valueOf(ids.get(i)) +" OR ";
            }
            // Drop the trailing "OR"
            sql=sql.trim();
            sql=sql.substring(0, sql.length() - 2);
            LogHelper.AppLog.info("getSchoolList", "sql "+ sql);
            Cursor cursor = database.readableDb.rawQuery(sql,new String[]{});
            schools = new ArrayList<ContactMeta>();
            ContactMeta school;
            while (cursor.moveToNext()) {
                school = new ContactMeta();
                school.setVersion(cursor.getInt(0));
                school.setTitle(cursor.getString(1));
                school.setDescription(cursor.getString(2));
                schools.add(school);
                LogHelper.AppLog.info("getSchoolList", "id "+ cursor.getInt(0) + " badge is "+ cursor.getString(2) + " name is "+ cursor.getString(1));
            }
            cursor.close();
        }
        return schools;
    }

}
