package com.mirilia.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.views.activities.shop.CheepParchasActivity;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

/**
 * Application class for the app. It provides a static instance, reads the server address
 * (AppConfig.init), sets AppConfig.countryCode from the locale and again when the locale changes,
 * and sets up the image loader.
 */
public class AppApplication extends MiriliaApplication {


	public static int retryCount = 0;
	public static int maxRetries = 0;
	public static boolean debugMode = false;
	/** Set to 0 when a feed list must be reloaded. */
	public static int FEED_LIST_REFRESH_FLAG = 0;
	/** Set to 1 once a new account has been registered. */
	public static int REGISTER_FLAG = 0;
	private static AppApplication instance = null;
	private boolean initialized = false;
	private final String logTag = "FeedApplication";
	public int sessionCount = 0;
	private LocalChanageReceiver localeReceiver;
	private HashMap cache = new HashMap();
	private boolean china = false;
	/** The open coupon purchase screen, kept by the activity callbacks below. */
	private CheepParchasActivity cheepParchas;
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
				LogHelper.info("AddressBookApplication"," AddressBookApplication  get Instance is null ");   
				return instance;
			}
		}
		return instance;
	}
	// configures and starts the image loader (threads, memory and disc caches)
	public synchronized void initImageLoader() {
		StorageUtils.getCacheDirectory(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(3).threadPriority(3)
		.tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(
						15728640)).memoryCacheSizePercentage(6)
		.diskCacheSize(31457280)
		.diskCacheFileCount(200).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(this)).imageDecoder(new BaseImageDecoder(false))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * True when the locale's country is China (CN, HANS, HANT or TW), as set in onCreate and on
	 * each locale change.
	 */
	public boolean isChina() {
		return china;
	}
	/**
	 * The coupon purchase screen while it is open, else null.
	 */
	public CheepParchasActivity getCheepParchas() {
		return cheepParchas;
	}

	// The signed-in user's store under the name the older screens use.

	public AppDataStore getDataStore() {
		return getAddressBookDoc();
	}

	/**
	 * Drops the per-user state kept here once the user has logged out.
	 */
	@Override
	public void clearApplication() {
		clearCache();
		unReadFeedCount = 0;
		BlockContactList.clear();
	}
	public void clearCache(){
		cache.clear();
	}
	
	@Override
	public void onCreate() {
		
		// getInstance(null) works from here on, before any caller has passed a context.
		instance = this;
		// The server address is read first: the base setup (location, ShareSDK) may already
		// send requests.
		AppConfig.init(this);
		AppConfig.retryCount = ScreenUtils.getScreenWidth(this);
		applyLocale();
		// The base setup runs next: ShareSDK, the location request and the school db copy.
		super.onCreate();
		
		IntentFilter localeFilter = new IntentFilter();
		localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		// Sets the language again on each locale change. onTerminate unregisters it.
		localeReceiver = new LocalChanageReceiver(this);
		registerReceiver(localeReceiver, localeFilter);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if (activity instanceof CheepParchasActivity) {
					cheepParchas = (CheepParchasActivity) activity;
				}
			}
			public void onActivityStarted(Activity activity) {
			}
			public void onActivityResumed(Activity activity) {
			}
			public void onActivityPaused(Activity activity) {
			}
			public void onActivityStopped(Activity activity) {
			}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
			public void onActivityDestroyed(Activity activity) {
				if (activity == cheepParchas) {
					cheepParchas = null;
				}
			}
		});
		initImageLoader();
	}
	/**
	 * Sets AppConfig.countryCode ("cn" or "en") and isChina from the locale.
	 */
	void applyLocale() {
		// Locale.getCountry() gives "" when no country is set, which falls through to "en".
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("CN") || country.equals("HANS") || country.equals("HANT") || country.equals("TW"))
		{
			AppConfig.countryCode = "cn";
			china = true;
		}
		else
		{
			AppConfig.countryCode = "en";
			china = false;
		}
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		// The location listener is detached.
		stopLocation();
		if (localeReceiver != null) {
			unregisterReceiver(localeReceiver);
		}
	}
	@Override
	public void onTrimMemory(int level) {
		LogHelper.info("FeedApplication", "  onTrimMemory  " + level);
		super.onTrimMemory(level);

		
		
	}
	@Override
	public void onLowMemory() {
		if (ImageLoader.getInstance() != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		LogHelper.info("FeedApplication", "  onLowMemory  ");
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
				app.applyLocale();
			}
		}
	}
	
}
