/*
 * Caches a list of nearby FeedUserInfo entries in two tables of the per-uid nearby database and
 * rebuilds the list from them. saveNearbyInfo wipes both tables, then for each qualifying entry
 * writes one nearby_info_base row and one nearby_info_default row that share the entry's list
 * position as info_index. loadNearbyInfo reads the base rows into new entries and then attaches
 * each default row to the entry with the same index. The dao is a single static instance created
 * on first use, and its constructor waits until the database is unlocked.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.contacts.ContactDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.ProfileBase;
import com.mirilia.model.contacts.ProfileExtra;
import com.mirilia.model.feed.FeedUserInfo;
import com.mirilia.provider.util.ObjectSerializer;
import com.mirilia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyInfoDao {

	public static NearbyInfoDao instance = null;

	private NearbyInfoDbHelper dbHelper;

	/**
	 * Polls every 100 ms until the writable database reports no lock from any thread; interrupts
	 * are printed and the wait goes on.
	 */
	private NearbyInfoDao(long uid, final Context context) {
		dbHelper = NearbyInfoDbHelper.getInstance(uid, context);
		// Wait until the database is no longer locked
		while (dbHelper.getWritableDatabase().isDbLockedByOtherThreads() || dbHelper.getWritableDatabase().isDbLockedByCurrentThread()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the first uid is used; later calls return that same instance.
	 */
	public static synchronized NearbyInfoDao getInstance(long uid, Context context) {
		if (instance == null) {
			instance = new NearbyInfoDao(uid, context);
		}
		return instance;
	}


	public void clearNearbyInfo() {
		dbHelper.execWriteDirect("DELETE FROM nearby_info_base", new Object[] {});
		dbHelper.execWriteDirect("DELETE FROM nearby_info_default", new Object[] {});
	}

	/**
	 * Replaces all stored rows, exactly as saveNearbyInfo does.
	 */
	public void saveAll(List<FeedUserInfo> infos) {
		saveNearbyInfo(infos);
	}

	public void saveNearbyInfo(List<FeedUserInfo> infos) {
		// A null or empty list leaves the cache untouched. A non-empty list clears both tables
		// first, so the stored set is replaced rather than merged.
		if (!AppUtils.isCollectionEmpty(infos)) {
			clearNearbyInfo();
			int count = 0, size = infos.size();
			for (int i = 0; i < size; i++) {
				ContactDetail feedDetail = infos.get(i).getProfile();
				// Only entries whose profile has signature default or change_head are written.
				// info_index is the list position i, so skipped entries leave gaps: with three
				// entries where the middle one is skipped, indices 0 and 2 are stored.
				if (feedDetail != null && ("default".equals(feedDetail.getSignature()) || "change_head".equals(feedDetail.getSignature()))) {
					count++;
					dbHelper.execWriteInTransaction("INSERT INTO nearby_info_base(info_index, uid, name, headpic, birthday, tm, sex, action_type, lat, lng, distance, age, serverDistance , distancePamra , birthTime ,lookingforState ,showTime ,educationState ,dietaryState ,smokeState ,petState ,religionState ,nearbyType, description, affectionState, facebookinfo) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { i, feedDetail.getRank(), feedDetail.getTitle(), feedDetail.getSubtitle(), feedDetail.getSummary(), feedDetail.getTimestamp(), feedDetail.getVersion(), feedDetail.getSignature(), feedDetail.getLatitude(), feedDetail.getLongitude(), feedDetail.getAccuracy(), feedDetail.getLevel(), feedDetail.getAddress(), feedDetail.getWeight(), feedDetail.getCreatedAt(), feedDetail.getCount(), feedDetail.getNote(), feedDetail.getPage(), feedDetail.getPageSize(), feedDetail.getTotal(), feedDetail.getLimit(), feedDetail.getOffset(), feedDetail.getSelectedIndex(), feedDetail.getTag(), feedDetail.getMode(), ObjectSerializer.serialize(feedDetail.getFacebookInfo()) });

					ProfileBase profileBase;
					// default takes the profile base and change_head the profile extra. The chosen
					// profile must be non-null for the second insert.
					if ("default".equals(feedDetail.getSignature())) {
						profileBase = feedDetail.getProfileBase();
					} else {
						profileBase = feedDetail.getProfileExtra();
					}

					// nearbyType here is the profile's selected index, not its signature, and
					// loadNearbyInfo uses it to choose the slot the row returns to.
					dbHelper.execWriteInTransaction("INSERT INTO nearby_info_default(info_index,sign,lastfoots,school, job,schoolName,schoolBadge,jobName,nearbyType) VALUES(?,?,?,?,?,?,?,?,?)", new Object[] { i, profileBase.getName(), profileBase.getPhone(), profileBase.getScore(), profileBase.getPriority(), profileBase.getEmail(), profileBase.getCompany(), profileBase.getPosition(), feedDetail.getSelectedIndex() });
				}
			}
		}
	}

	/**
	 * Both cursors are opened up front and closed only after both passes. The base pass fixes the
	 * order and size of the result.
	 */
	public List<FeedUserInfo> loadNearbyInfo() {
		List<FeedUserInfo> infos = new ArrayList<FeedUserInfo>();

		Cursor base = dbHelper.readableDb.rawQuery("SELECT  * FROM nearby_info_base", new String[] {});
		Cursor et = dbHelper.readableDb.rawQuery("SELECT  * FROM nearby_info_default", new String[] {});

		while (base.moveToNext()) {
			FeedUserInfo feedUserInfo = new FeedUserInfo();
			infos.add(feedUserInfo);

			ContactDetail feedDetail = new ContactDetail();
			feedUserInfo.setProfile(feedDetail);
			feedDetail.setSortOrder(base.getInt(base.getColumnIndex("info_index")));
			feedDetail.setRank(base.getInt(base.getColumnIndex("uid")));
			feedDetail.setTitle(base.getString(base.getColumnIndex("name")));
			feedDetail.setSubtitle(base.getString(base.getColumnIndex("headpic")));
			feedDetail.setSummary(base.getString(base.getColumnIndex("birthday")));
			feedDetail.setTimestamp(base.getLong(base.getColumnIndex("tm")));
			feedDetail.setVersion(base.getInt(base.getColumnIndex("sex")));
			feedDetail.setSignature(base.getString(base.getColumnIndex("action_type")));
			feedDetail.setLatitude(base.getDouble(base.getColumnIndex("lat")));
			feedDetail.setLongitude(base.getDouble(base.getColumnIndex("lng")));
			feedDetail.setAccuracy(base.getDouble(base.getColumnIndex("distance")));
			feedDetail.setLevel(base.getInt(base.getColumnIndex("age")));
			feedDetail.setAddress(base.getString(base.getColumnIndex("serverDistance")));
			feedDetail.setWeight(base.getDouble(base.getColumnIndex("distancePamra")));
			feedDetail.setCreatedAt(base.getLong(base.getColumnIndex("birthTime")));
			feedDetail.setCount(base.getInt(base.getColumnIndex("lookingforState")));
			feedDetail.setNote(base.getString(base.getColumnIndex("showTime")));
			feedDetail.setPage(base.getInt(base.getColumnIndex("educationState")));
			feedDetail.setPageSize(base.getInt(base.getColumnIndex("dietaryState")));
			feedDetail.setTotal(base.getInt(base.getColumnIndex("smokeState")));
			feedDetail.setLimit(base.getInt(base.getColumnIndex("petState")));
			feedDetail.setOffset(base.getInt(base.getColumnIndex("religionState")));
			feedDetail.setSelectedIndex(base.getInt(base.getColumnIndex("nearbyType")));
			feedDetail.setMode(base.getInt(base.getColumnIndex("affectionState")));
			feedDetail.setTag(base.getString(base.getColumnIndex("description")));
			// A blob that cannot be deserialized leaves this empty FacebookInfo in place, so one
			// bad row does not stop the load.
			FacebookInfo info = new FacebookInfo();
			try {
				info = (FacebookInfo) ObjectSerializer.deserialize(base.getBlob(base.getColumnIndex("facebookinfo")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			feedDetail.setFacebookInfo(info);

			// The entry's count mirrors nearbyType, that is, the stored selected index.
			feedUserInfo.setCount(feedDetail.getSelectedIndex());
		}

		while (et.moveToNext()) {
			int flag = et.getInt(et.getColumnIndex("nearbyType"));
			ProfileExtra profileExtra = new ProfileExtra();
			profileExtra.setCode(et.getInt(et.getColumnIndex("info_index")));
			profileExtra.setName(et.getString(et.getColumnIndex("sign")));
			profileExtra.setPhone(et.getString(et.getColumnIndex("lastfoots")));
			profileExtra.setScore(et.getInt(et.getColumnIndex("school")));
			profileExtra.setPriority(et.getInt(et.getColumnIndex("job")));
			profileExtra.setEmail(et.getString(et.getColumnIndex("schoolName")));
			profileExtra.setCompany(et.getString(et.getColumnIndex("schoolBadge")));
			profileExtra.setPosition(et.getString(et.getColumnIndex("jobName")));
			// Attach the extra row to the entry with the same info_index; nearbyType 0 means the default profile
			for (int i = 0, size = infos.size(); i < size; i++) {
				if (infos.get(i).getProfile().getSortOrder() == profileExtra.getCode()) {
					if (flag == 0) {
						infos.get(i).getProfile().setProfileBase(profileExtra);
					} else {
						infos.get(i).getProfile().setProfileExtra(profileExtra);
					}
					break;
				}
			}
		}
		base.close();
		et.close();
		return infos;
	}



}
