/*
 * Reads and writes the contact table of the per-user database that ContactProvider opens, through
 * one process-wide instance. Each row holds an int id, a Java-serialized Contact blob and a type:
 * 0 for friends, 1 for the user's own row and 4 for blocked users. Reads build a DBContact or
 * Contact from column 0 (id) and column 1 (blob). Saves first delete the id's row and then insert
 * it. The static instance and the ContactProvider it wraps are shared by every caller.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ContactDao{
	/**
	 * The shared ContactProvider singleton; the queries read its readableDb field directly.
	 */
	private ContactProvider helper;
	private static ContactDao instance = null;
	
	/**
	 * Polls every 100 ms for as long as either lock check reports the database locked. An
	 * interrupt is only printed, and polling goes on.
	 */
	private ContactDao(int userId,Context context){
		helper = ContactProvider.getInstance(userId,context);
       AppLog.debug("free", "ContactDBService isDbLockedByCurrentThread()"+helper.getWritableDatabase().isDbLockedByCurrentThread());
       AppLog.debug("free", "ContactDBService isDbLockedByOtherThreads()"+helper.getWritableDatabase().isDbLockedByOtherThreads());
		// wait until the database is no longer locked
		while(helper.getWritableDatabase().isDbLockedByOtherThreads()||helper.getWritableDatabase().isDbLockedByCurrentThread())
			{    
		            AppLog.debug("free", "db is locked by other threads!");
		            try {
		    			Thread.sleep(100);
		    		} catch (InterruptedException e) {
		    			e.printStackTrace();
		    		}
		    		AppLog.debug("free", "contactDBOpenHelper.getReadableDatabase().isOpen()"+helper.getReadableDatabase().isOpen());
		    }
	}

	/**
	 * userId and context take effect only on the first call. Later calls return the existing DAO
	 * even when they pass another userId.
	 */
	public static synchronized ContactDao getInstance(int userId,Context context){
		if (instance == null) 
			instance = new ContactDao(userId,context);
		return instance;
	}
	/**
	 * Drops only this reference and does not close the database. The next getInstance builds a new
	 * DAO, but ContactProvider hands back its cached helper unless ContactProvider.release was
	 * also called.
	 */
	public static void release(){
		if (instance != null){
			instance = null;
		}
	}
	
	/**
	 * Matches the id whatever the row's type. Because id is the primary key, at most one row comes
	 * back; null is returned when there is none.
	 */
	public DBContact findById(Integer contactId){
		Cursor cursor = helper.readableDb.rawQuery("SELECT *  FROM contact WHERE id = ?" , new String[]{
			    	    String.valueOf(contactId)
				}
			);
		DBContact dbContact = null;
		while(cursor.moveToNext()){
			int id = cursor.getInt(0);
			Contact contact = (Contact)ObjectSerializer.deserialize(cursor.getBlob(1));
			dbContact= new DBContact(id,contact);
			break;
		}
		cursor.close();
		return dbContact;
	}
	
	/**
	 * Returns type 0 rows only, so the self row and blocked rows are left out; the result is an
	 * empty list when there are no friends.
	 */
	public List<Contact> findAllContacts() {
		Cursor cursor = helper.readableDb.rawQuery("SELECT  * FROM contact WHERE type =?" , new String[]{
		    	    String.valueOf(0)
			});
		List<Contact> contacts = new ArrayList<Contact>();
		while(cursor.moveToNext())
		{
			int id = cursor.getInt(0);
			Contact contact =  (Contact)ObjectSerializer.deserialize(cursor.getBlob(1));
			DBContact dbContact = new DBContact(id,contact);
			contacts.add(dbContact.getContact());
		}
		cursor.close();
		return contacts;
	}
	
	/**
	 * The delete matches the id whatever its type. Id 0 is the user's own row, which is stored as
	 * type 1 where findSelfContact reads it; any other id becomes a friend row (type 0).
	 */
	public void saveContact(DBContact contact){
		// id is the table's primary key, so without this delete the insert would raise a
		// constraint error for an id that is already stored.
		helper.execWriteDirect("DELETE FROM contact WHERE id =? ", new Object[]{contact.getId()});
		helper.execWriteInTransaction( "INSERT INTO contact(id, contact, type) VALUES(?,?,?)",new Object[]{
							contact.getId(),ObjectSerializer.serialize(contact.getContact()), contact.getId() == 0 ? 1 : 0});
	}
	
	/**
	 * Both conditions must hold: a type 1 row stored under any id other than 0 is not found here.
	 */
	public DBContact findSelfContact(){
		Cursor cursor = helper.readableDb.rawQuery("SELECT *  FROM contact WHERE type = ? and id = 0" , new String[]{
			    	    String.valueOf(1)
			});
		DBContact dbContact = null;
		if(cursor.moveToNext()){
			int id = cursor.getInt(0);
			Contact contact = (Contact)ObjectSerializer.deserialize(cursor.getBlob(1));
			dbContact= new DBContact(id,contact);
		}
		cursor.close();
		return dbContact;
	}
	
	/**
	 * Does nothing for null, or for an id that already has a row of any type. A constraint error
	 * raised during the write is printed and swallowed. Synchronized on the DAO, like replaceSelf.
	 */
	public synchronized void saveBlocked(DBContact contact){
		if(contact!=null&&!exists(contact.getId())){
			try {
				helper.execWriteDirect("DELETE FROM contact WHERE id =? and type = 4", new Object[]{contact.getId()});
				helper.execWriteInTransaction( "INSERT INTO contact(id, contact, type) VALUES(?,?, 4)",new Object[]{
							contact.getId(),ObjectSerializer.serialize(contact.getContact())});
			}catch (SQLiteConstraintException e){
				e.printStackTrace();
			}
		}
	}
	
	public boolean isFriend(Integer uid){
		return helper.hasRows("SELECT id  FROM contact WHERE id  =? and type = 0" ,new String[]{
						String.valueOf(uid)});
	}
	
	/**
	 * Removes friend rows only; the type 1 self row and type 4 blocked rows stay.
	 */
	public void deleteAllContacts() {
		helper.execWriteDirect(
				"DELETE FROM contact WHERE  type = ?", new Object[]{0});
	}
	
	/**
	 * Deletes every type 1 row, whatever its id, and then inserts the given contact as the single
	 * type 1 row under its own id.
	 */
	public synchronized void replaceSelf(DBContact dbContact) {
		helper.execWriteDirect("DELETE FROM contact WHERE type=?", new Object[]{1});
		helper.execWriteInTransactionNoResult("INSERT INTO contact(id, contact,type) VALUES(?,?,?)",new Object[]{
			dbContact.getId(),ObjectSerializer.serialize(dbContact.getContact()),1});
	}
	
	public boolean exists(Integer contactId){
		return helper.hasRows("SELECT id  FROM contact WHERE id  =?" ,new String[]{
					String.valueOf(contactId)});
	}
	
	/**
	 * Rewrites only the blob and keeps the row's type; nothing changes when no row has this id.
	 */
	public void updateContact(DBContact contact) {
		helper.execWriteInTransactionNoResult("UPDATE contact SET contact=?  WHERE id=?",new Object[]{
				ObjectSerializer.serialize(contact.getContact()),contact.getId()});	
	}
	
	/**
	 * Deletes the row whatever its type, including the self row when the id is 0.
	 */
	public void deleteById(Integer contactId) {
		helper.execWriteDirect("DELETE FROM contact WHERE id=?", new Object[]{contactId});
	}

	/**
	 * Turns the row with this id into a friend row (type 0); nothing happens when none exists.
	 */
	public void updateByFriendId(Integer contactId) {
		helper.execWriteInTransactionNoResult("UPDATE contact SET type=?  WHERE id=?", new Object[]{0, contactId});
	}

	// The names the screens use; contact ids are the contacts' uids.
	public DBContact findByUid(Integer uid) { return findById(uid); }
	public DBContact findContact(Integer uid) { return findById(uid); }
	public DBContact getContact(Integer uid) { return findById(uid); }
	public DBContact getContactByUid(Integer uid) { return findById(uid); }
	public DBContact queryByUid(Integer uid) { return findById(uid); }
	/**
	 * Like save and insertContact, this goes through saveContact's delete-then-insert: an existing
	 * row is replaced, and its type is reset from the id.
	 */
	public void insert(DBContact contact) { saveContact(contact); }
	public void insertContact(DBContact contact) { saveContact(contact); }
	public void save(DBContact contact) { saveContact(contact); }
	public void update(DBContact contact) { updateContact(contact); }
	public void deleteContact(Integer uid) { deleteById(uid); }
	public void deleteContactByUid(Integer uid) { deleteById(uid); }
}
