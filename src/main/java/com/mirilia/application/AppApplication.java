package com.mirilia.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.mirilia.common.event.ContactEvent;
import com.mirilia.common.helper.ContactEventHelper;
import com.mirilia.common.utils.LogHelper;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.sdk.core.util.AppConfig;

import java.util.HashMap;

/**
 * Application class for the app. It provides a static instance, sets AppConfig.language from the
 * locale and refreshes the data store when the locale changes.
 */
public class AppApplication extends MiriliaApplication {


	public static int retryCount = 0;
	public static int maxRetries = 0;
	public static boolean debugMode = false;
	private static AppApplication instance = null;
	private boolean initialized = false;
	private final String logTag = "FeedApplication";
	public int sessionCount = 0;
	private LocalChanageReceiver localeReceiver;
	private HashMap cache = new HashMap();
	/**
	 * 24*60*60*15*1000 = 1,296,000,000 ms, which is 15 days. It is computed in int arithmetic but
	 * stays below Integer.MAX_VALUE (2,147,483,647).
	 */
	private final long cacheExpiryMs=24*60*60*15*1000;
	private final int cacheMaxSize=50;
	//初始化application
	public  static synchronized AppApplication getInstance(Context context) {
		// The first call with a non-null context fixes the instance from its application context.
		// Until then a null context returns null. A context whose application is not an
		// AppApplication throws ClassCastException.
		if (instance == null) {
			if (context == null) {
				return null;
			} else {
				instance = (AppApplication) context
						.getApplicationContext();
				LogHelper.log("AddressBookApplication"," AddressBookApplication  get Instance is null ");   
				return instance;
			}
		}
		return instance;
	}
	// configures and starts the image loader (threads, memory and disc caches)
	public synchronized void initImageLoader() {
		com.a.a.c.h.a(this);
		g_2 config = new com.a.a.b.h(this)
		.a(3).b(3)
		.a(com.a.a.b.a.h.FIFO).a().a(new com.a.a.a.b.a.b_2(
						15728640)).c(6)
		.d(31457280)
		.e(200).a(new com.a.a.a.a.b.b_2())
		.a(new com.a.a.b.d.a_2(this)).a(new com.a.a.b.b.a_2(false))
		.a(d_2.t()).b().c();
		f_2.a().a(config);
	}
	public boolean isDefaultContact() {
		// True only when a latest event exists and its state equals R.string.denied, ignoring
		// case. A null state throws NullPointerException.
		ContactEvent c = ContactEventHelper.getInstance(this).getLatest();
		if (c != null) {
			if (c.getState().equalsIgnoreCase(
					this.getResources().getString(R.string.denied))) {
				return true;
			}
		}
		return false;
	}
	public void clearCache(){
		cache.clear();
	}
	
	@Override
	public void onCreate() {
		
		// The base setup runs first: event helper, ShareSDK, the sync thread and the school db
		// copy. All of it starts before AppConfig.language is set below.
		super.onCreate();
		
		// Locale.getCountry() gives "" when no country is set, which falls through to "en".
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("CN") || country.equals("HANS") || country.equals("HANT") || country.equals("TW"))
		{
			AppConfig.language = "cn";
		}
		else
		{
			AppConfig.language = "en";
		}
		IntentFilter localeFilter = new IntentFilter();
		localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		// Refreshes the data store on each locale change. onTerminate unregisters it.
		localeReceiver = new LocalChanageReceiver(this);
		registerReceiver(localeReceiver, localeFilter);
		initImageLoader();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		// The location listener is detached before the API reference is cleared.
		if (tencentApi != null) {
			tencentApi.a(loader);
			loader = null;
		}
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
		}
		tencentApi = null;
	}
	@Override
	public void onTrimMemory(int level) {
		LogHelper.log("FeedApplication", "  onTrimMemory  " + level);
		super.onTrimMemory(level);

		
		
	}
	@Override
	public void onLowMemory() {
		if (f_2.a() != null && f_2.a().b()) {
			f_2.a().d();
		}
		LogHelper.log("FeedApplication", "  onLowMemory  ");
		super.onLowMemory();	
	}
	public class LocalChanageReceiver extends BroadcastReceiver {

		final AppApplication app;

		public LocalChanageReceiver(AppApplication app) {
			this.app = app;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// compareTo of 0 means the action is exactly ACTION_LOCALE_CHANGED.
			if (intent.getAction().compareTo(Intent.ACTION_LOCALE_CHANGED) == 0) {
				AppDataStore.refresh(app.getApplicationContext(), true);
			}
		}
	}
	
}
