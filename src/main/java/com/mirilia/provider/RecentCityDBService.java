/*
 * Keeps three city lists in the single recentcity table, told apart by type: 0 for recent cities
 * ordered by date, 1 for selected cities grouped by country, and 2 for history ordered by id. Each
 * save first deletes rows with the same type and city_id and then inserts one, so a city appears
 * once per list and moves to its newest place. Readers build City objects from fixed column
 * positions. One instance is shared after the first getInstance, and its constructor waits for the
 * database lock.
 */
package com.mirilia.provider;

import android.content.Context;
import android.database.Cursor;

import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Country;
import com.mirilia.model.response.Regions;
import com.mirilia.utils.log.AppLog;

import java.util.ArrayList;

public class RecentCityDBService {

	private static RecentCityDBService instance = null;
	private RecentCityDBHelper database;

	private RecentCityDBService(Context context) {
		database = RecentCityDBHelper.getInstance(context);
		AppLog.info("free", "RecentCityDBService isDbLockedByCurrentThread()" + database.getWritableDatabase().isDbLockedByCurrentThread());
		AppLog.info("free", "RecentCityDBService isDbLockedByOtherThreads()" + database.getWritableDatabase().isDbLockedByOtherThreads());
		// Polls every 100 ms until a check finds that neither this thread nor another holds the
		// lock; interrupts are printed and ignored.
		while (database.getWritableDatabase().isDbLockedByOtherThreads() || database.getWritableDatabase().isDbLockedByCurrentThread()) {

			AppLog.warn("free", "db is locked by other threads!");

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized static RecentCityDBService getInstance(Context context) {
		if (instance == null) {
			instance = new RecentCityDBService(context);
		}
		return instance;
	}

	public City getSelectedCity(final int cityid) {
		City recentcity = null;
		// If several rows match, the loop keeps the last one; the result is null when none match.
		Cursor cursor = database.readableDb.rawQuery("SELECT *  FROM recentcity WHERE  type = 1 AND city_id  = " + cityid, null);
		while (cursor.moveToNext()) {
			recentcity = new City();
			recentcity.setCityid(cursor.getInt(3));
			recentcity.setCity_name(cursor.getString(1));
			recentcity.setCountryid(cursor.getInt(5));
		}
		cursor.close();
		return recentcity;
	}

	public ArrayList<City> getHistoryCities() {
		// Returns the six newest history rows by id; country id is not set on these City objects.
		Cursor cursor = database.readableDb.rawQuery("select * from recentcity where type=2 order by id desc limit 0, 6", null);
		ArrayList<City> citys = new ArrayList<City>();
		while (cursor.moveToNext()) {
			City city = new City();
			city.setCityid(cursor.getInt(3));
			city.setCity_name(cursor.getString(1));
			citys.add(city);
		}
		cursor.close();
		return citys;
	}

	public void saveSelectedCity(final City city) {
		// 去重复
		Cursor cursor = database.readableDb.rawQuery("select * from recentcity where type=1 and city_id = '" + city.getCityid() + "'", null);
		// The delete runs only when the lookup finds a row, so re-saving a city replaces its entry
		// instead of adding a second one.
		if (cursor.getCount() > 0) {
			database.readableDb.delete("recentcity", "type=1 and city_id = ?", new String[] { String.valueOf(city.getCityid()) });
		}
		cursor.close();

		// insert
		database.execWriteInTransaction("insert into recentcity(name,city_id,type,country_id,country_name,countrycd) values(?,?,?,?,?,?)", new Object[] {
				city.getCity_name(), city.getCityid(), 1, city.getCountryid(), city.getCountryname(), city.getCountrycd() });

	}

	public ArrayList<City> getRecentCities() {
		ArrayList<City> citys = null;
		// Returns null rather than an empty list when no recent rows exist; otherwise it returns
		// up to three, newest date first.
		Cursor cursor = database.readableDb.rawQuery("select * from recentcity where type=0 order by date desc limit 0, 3", null);
		if (cursor.getCount() != 0) {
			citys = new ArrayList<City>();
		} else {
			cursor.close();
			return null;
		}
		while (cursor.moveToNext()) {
			City city = new City();
			city.setCityid(cursor.getInt(3));
			city.setCity_name(cursor.getString(1));
			city.setCountryid(cursor.getInt(5));
			citys.add(city);
		}
		cursor.close();
		return citys;
	}

	public void saveRecentCity(final City city) {
		// 去重复
		Cursor cursor = database.readableDb.rawQuery("select * from recentcity where type=0 and city_id = '" + city.getCityid() + "'", null);
		if (cursor.getCount() > 0) {
			database.readableDb.delete("recentcity", "type=0 and city_id = ?", new String[] { String.valueOf(city.getCityid()) });
		}
		cursor.close();

		// insert
		database.execWriteInTransaction("insert into recentcity(name,date,city_id,type,country_id) values(?,?,?,?,?)", new Object[] { city.getCity_name(),
				System.currentTimeMillis() / 1000, city.getCityid(), 0, city.getCountryid() });
	}

	public City getLatestCity() {
		City city = null;
		// Returns the single row with the latest date, or null when the recent list is empty.
		Cursor cursor = database.readableDb.rawQuery("select * from recentcity where type=0 order by date desc limit 0, 1", null);
		while (cursor.moveToNext()) {
			city = new City();
			city.setCityid(cursor.getInt(3));
			city.setCity_name(cursor.getString(1));
			city.setCountryid(cursor.getInt(5));
		}
		cursor.close();
		return city;
	}

	public void saveHistoryCity(final City city) {
		// 去重复
		Cursor cursor = database.readableDb.rawQuery("select * from recentcity where type=2 and city_id = '" + city.getCityid() + "'", null);
		if (cursor.getCount() > 0) {
			database.readableDb.delete("recentcity", "type=2 and city_id = ?", new String[] { String.valueOf(city.getCityid()) });
		}
		cursor.close();
		// The new row gets a higher autoincrement id, which places it first in getHistoryCities;
		// its country columns stay empty.
		database.execWriteInTransaction("insert into recentcity(name,date,city_id,type) values(?,?,?,?)", new Object[] { city.getCity_name(), System.currentTimeMillis() / 1000, city.getCityid(), 2 });

	}

	public Regions getCountryCityGroups() {
		Regions regions = null;
		// Grouping by country_id gives one row per country; its name and code come from one of
		// that country's rows.
		Cursor cursor = database.readableDb.rawQuery("SELECT country_id,country_name ,countrycd FROM recentcity where type = 1 group by country_id", null);
		// Returns null when there are no type 1 rows, even if history rows exist.
		if (cursor.getCount() == 0) {
			cursor.close();
		} else {
			regions = new Regions();
			ArrayList<Country> countrys = new ArrayList<Country>();
			ArrayList<City> citys = new ArrayList<City>();
			while (cursor.moveToNext()) {
				Country country = new Country();
				int id = cursor.getInt(0);
				country.setCountryid(id);
				String countryname = cursor.getString(1);
				country.setCountry_name(countryname);
				country.setCountrycd(cursor.getString(2));
				// A second query per country fetches its type 1 cities, so n countries cost n + 1
				// queries before the history read.
				Cursor cursortwo = database.readableDb.rawQuery("SELECT * FROM recentcity where type = 1 and country_id=?", new String[] { String.valueOf(id) });
				ArrayList<City> cityDetailList = new ArrayList<City>();
				while (cursortwo.moveToNext()) {
					City city = new City();
					city.setCityid(cursortwo.getInt(3));
					city.setCity_name(cursortwo.getString(1));
					city.setCountryid(id);
					cityDetailList.add(city);
				}
				country.setCityList(cityDetailList);
				cursortwo.close();
				countrys.add(country);

			}
			cursor.close();
			regions.setCountries(countrys);

			// Reads all type 2 rows, with no ordering and without the six-row cap used by
			// getHistoryCities.
			Cursor cur2 = database.readableDb.rawQuery("SELECT *  FROM recentcity  where type = 2", null);
			while (cur2.moveToNext()) {
				City citys2 = new City();
				citys2.setCityid(cur2.getInt(3));
				citys2.setCity_name(cur2.getString(1));
				citys.add(citys2);
			}
			cur2.close();
			regions.setCities(citys);
		}
		return regions;
	}

}
