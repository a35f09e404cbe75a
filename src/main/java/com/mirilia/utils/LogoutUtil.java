/*
 * Logs the user out and then ends the process. It first records a logout flag, broadcasts the
 * out-room action, resets static flags, cancels notifications and stops the notification and
 * message services. It then shuts down the address book, deletes the current account and cached
 * resources, resets stored preferences and clears the current users. After re-initialising
 * providers and releasing application state, it starts the login screen, finishes all activities
 * and calls System.exit.
 */
package com.mirilia.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.provider.AccountDBService;
import com.mirilia.provider.ResourceInfoDBService;
import com.mirilia.service.MessageService;
import com.mirilia.service.NotificationService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.activities.feed.FeedActivity;

public class LogoutUtil {

	public static void logout(Context c) {
		SharedPreferences preferences = c.getSharedPreferences("mirilia_logout", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isLogout", true);
		// commit writes synchronously, so the flag is on disk before System.exit ends the process.
		editor.commit();
		c.sendBroadcast(new Intent("android.intent.action.outroom"));
		AppConfig.flagH = true;
		FeedActivity.isFirstTip = true;
		cancelNotifications(c);
		c.stopService(new Intent(c, NotificationService.class));
		c.stopService(new Intent(c, MessageService.class));
		AddressBookDoc addressBook = AppApplication.getInstance(null)
				.getAddressBookDoc();
		if (addressBook != null) {
			addressBook.setServicesEnabled(false);
			addressBook.stopServices();
			addressBook.getFacebook().removeAccount();
		}
		AccountDBService.getInstance(AppApplication.getInstance(null))
				.deleteAccount(AppConfig.currentUser.getAccountId());
		ResourceInfoDBService.getInstance(AppApplication.getInstance(null))
				.deleteAll();
		SharedPreferences sp = c.getSharedPreferences("mirilia", Context.MODE_PRIVATE);
		AppConfig.NO_VALUE=-1;
		editor = sp.edit();
		editor.putLong("resource_change_time", -1L);
		editor.putInt("gender", -1);
		editor.commit();
		AppConfig.currentUser = null;
		AppConfig.secondaryUser=null;
		ProviderInitializer.initProviders();
		// The address book is read again after provider re-initialisation so that the instance
		// current at that point is the one released.
		addressBook = AppApplication.getInstance(null).getAddressBookDoc();
		if (addressBook != null) {
			addressBook.release();
		}
		AppApplication.getInstance(null).setAddressBookDoc(null);
		AppApplication.getInstance(null).clearApplication();
		LogHelper.info("ExitAppUtil", "ExitAppUtil exitApp");
		Intent intent = new Intent("com.mirilia.action.FeedLoginAnim");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		c.startActivity(intent);
		// The login intent is sent first; finishAll and System.exit(0) then close every tracked
		// activity and end the process, so nothing after this line runs.
		ActivityStack.getInstance().finishAll(c);
		System.exit(0);

	}

	private static void cancelNotifications(Context context) {
		NotificationManager nM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling an id that has no notification showing has no effect, so every listed id can
		// be cancelled without checking.
		nM.cancel(1000000);
		nM.cancel(1000001);
		nM.cancel(1000002);
		nM.cancel(1000003);
		nM.cancel(1000004);
		nM.cancel(1000005);
		nM.cancel(1000006);
		nM.cancel(1000007);
		nM.cancel(1000008);
		nM.cancel(12);
		nM.cancel(10);
		nM.cancel(14);
		nM.cancel(10000011);
		nM.cancel(1000009);
		nM.cancel(1000001);
		nM.cancel(116);

		nM.cancel(18);
		nM.cancel(19);
		nM.cancel(11);
		nM.cancel(10000012);
		nM.cancel(1000011);
		nM.cancel(20);
		nM.cancel(116);
	}
	
	
}
