/*
 * Gives process-wide access to the domain table through DomainDBHelper. Each row's Domain object
 * is stored Java-serialized, along with its speed and tag. Reads deserialize the rows in ascending
 * speed and then priority order. Writes delete by tag and then insert, so saves that go through
 * here keep one row per tag.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.service.common.model.Domain;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class DomainProvider
{
    private static DomainProvider instance = null;
    /**
     * The DomainDBHelper singleton; reads go through its readableDb field.
     */
    private DomainDBHelper helper;

    /**
     * Polls every 100 ms until no other thread holds the database lock. An interrupt is logged and
     * waiting continues.
     */
    private DomainProvider(Context context)
    {
        helper = DomainDBHelper.getInstance(context);
        AppLog.info("free", "DomainDBService isDbLockedByCurrentThread()"
                + helper.getWritableDatabase().isDbLockedByCurrentThread());
        AppLog.info("free", "DomainDBService isDbLockedByOtherThreads()"
                + helper.getWritableDatabase().isDbLockedByOtherThreads());
        // wait until the database is no longer locked
        while (helper.getWritableDatabase().isDbLockedByOtherThreads()
                && !helper.getWritableDatabase().isDbLockedByCurrentThread())
        {
            AppLog.warn("free", "db is locked by other threads!");
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * context is used only when the first instance is built; later calls ignore it.
     */
    public static synchronized DomainProvider getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DomainProvider(context);
        }
        return instance;
    }

    /**
     * Clears only the reference and does not close DomainDBHelper; the next getInstance builds a
     * new provider over the same helper.
     */
    public static void release()
    {
        if (instance != null)
        {
            instance = null;
        }
    }

    public List<Domain> findAllDomains()
    {
        // null selection args are fine because the query has no placeholders.
        Cursor cursor = helper.readableDb.rawQuery("SELECT * FROM domain  ORDER BY speed ,priority", null);
        List<Domain> domainList = new ArrayList<Domain>();
        while (cursor.moveToNext())
        {
            // Column 1 holds the serialized Domain; the result is an empty list when the table has
            // no rows.
            Domain domain = (Domain) ObjectSerializer.deserialize(cursor.getBlob(1));
            domainList.add(domain);
        }
        cursor.close();
        return domainList;
    }

    public void saveDomain(Domain domain)
    {
        helper.execWriteDirect("DELETE FROM domain WHERE tag =? ", new Object[]{domain.getTag()});
        helper.execWriteInTransaction( "INSERT INTO domain(domain,speed,tag) VALUES(?,?,?)",new Object[]{
                ObjectSerializer.serialize(domain), domain.getSpeed(), domain.getTag()});
    }

    public void replaceDomain(String tag, Domain domain)
    {
        // Removes the rows under tag, but the insert below stores domain under its own getTag().
        // When the two differ, rows already stored under the new tag stay alongside it.
        helper.execWriteDirect("DELETE FROM domain WHERE tag =? ", new Object[]{tag});

        helper.execWriteInTransaction( "INSERT INTO domain(domain,speed,tag) VALUES(?,?,?)",new Object[]{
                ObjectSerializer.serialize(domain), domain.getSpeed(), domain.getTag()});
    }

    public void deleteAllDomains()
    {
        // Removes every row; the empty argument array matches the statement having no
        // placeholders.
        helper.execWriteDirect("DELETE FROM domain", new Object[]{});
    }

}
