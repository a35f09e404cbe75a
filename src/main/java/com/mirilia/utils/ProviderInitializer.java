/*
 * initProviders calls release, releaseInstance or clearInstance on nineteen database, DAO, helper
 * and service classes in a fixed order, then returns true; it creates nothing itself.
 */
package com.mirilia.utils;

import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.AccountDatabase;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.ContactProvider;
import com.mirilia.provider.DomainDBHelper;
import com.mirilia.provider.DomainProvider;
import com.mirilia.provider.FeedDBHelper;
import com.mirilia.provider.FeedDBService;
import com.mirilia.provider.FeedSyncApiDBHelper;
import com.mirilia.provider.FeedSyncApiDBService;
import com.mirilia.provider.HeadDBService;
import com.mirilia.provider.HeadPicDBHelper;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.LocationDatabase;
import com.mirilia.provider.MessageDao;
import com.mirilia.provider.MessageDatabase;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.provider.ServicePushTimeDBService;

public class ProviderInitializer
{

	public static boolean initProviders()
	{
		AccountDatabase.releaseInstance();
		ContactProvider.release();
		AccountDBService.clearInstance();
		ContactDao.release();
		RecommendDBService.release();
		ServicePushTimeDBService.release();
		NoticeDBService.release();
		MessageDatabase.releaseInstance();
		MessageDao.release();
		DomainDBHelper.release();
		DomainProvider.release();
		FeedDBHelper.release();
		FeedDBService.release();
		LocationDatabase.releaseInstance();
		LocationDBService.releaseInstance();
		FeedSyncApiDBHelper.release();
		FeedSyncApiDBService.release();
		HeadPicDBHelper.release();
		HeadDBService.release();

		// The result is not checked against any step, so true only means that no release call
		// threw.
		return true;
	}
}
