/*
 * Holds the signed-in user's own contact and a thread-safe list of other contacts, ordered by last
 * time, as one process-wide object that getInstance builds once and release tears down. Building
 * it picks a voice cache folder and starts a background address book loader. It then restores
 * stored push timestamps and the own contact from the user's database, sets up sharing and starts
 * the notification and message services. Contacts enter through updateContact, which derives a
 * display name, a pinyin sort name and an index letter before inserting by last time, and leave
 * through the remove methods. Each change can notify registered listeners. The object also carries
 * shared image display options and capacity-one queues that other code reaches through getters.
 */
package com.mirilia.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.mirilia.R;
import com.mirilia.api.addressbook.FeedManager;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ServicePushTimesTamp;
import com.mirilia.model.response.TagList;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.MessageService;
import com.mirilia.service.NotificationService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.sync.LocalAddressBookLoader;
import com.mirilia.service.sync.UnreadFeedSync;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.AppUtils2;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.ContactTimeComparator;
import com.mirilia.utils.DeviceUtil;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.IndexLetterUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.login.OthrerLoingDialogActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** the collection of the user and addressbook */
public class AddressBookDoc extends AppDataStore implements FeedManager {
	static String tag = "AddressBookDoc";
	/**
	 * Each options object below tells the image loader which drawable to show while loading, for
	 * an empty URI and on failure, and how to cache and decode. EXACTLY scales the decoded image
	 * to the target view size. RGB_565 stores two bytes per pixel with no alpha, half the memory
	 * of ARGB_8888, so these suit opaque images.
	 */
	public final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.contact_avatar)
			.showImageForEmptyUri(R.drawable.contact_avatar)
			.showImageOnFail(R.drawable.contact_avatar)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Same decoding and caching as the others, but with no placeholder drawables at all.
	 */
	public final DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions placeholderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar_contact)
			.showImageForEmptyUri(R.drawable.default_avatar_contact)
			.showImageOnFail(R.drawable.default_avatar_contact)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * RoundedBitmapDisplayer(6) draws the bitmap with its corners rounded at a 6 pixel radius.
	 */
	public final DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar_contact)
			.showImageForEmptyUri(R.drawable.default_avatar_contact)
			.showImageOnFail(R.drawable.default_avatar_contact)
			.imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(6))
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions emojiOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.emoji_empty)
			.showImageForEmptyUri(R.drawable.emoji_empty)
			.showImageOnFail(R.drawable.emoji_empty)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * considerExifParams makes the loader apply the image's EXIF orientation when decoding, so
	 * rotated camera photos appear upright.
	 */
	public final DisplayImageOptions diskCacheOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar_contact)
			.showImageForEmptyUri(R.drawable.default_avatar_contact)
			.showImageOnFail(R.drawable.default_avatar_contact)
			.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * IN_SAMPLE_POWER_OF_2 downsamples by repeated halving instead of scaling exactly. For
	 * example, a 2000px image for a 400px view decodes at 1/4, which is 500px, because one more
	 * halving would drop below 400.
	 */
	public final DisplayImageOptions sampleOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar_contact)
			.showImageForEmptyUri(R.drawable.default_avatar_contact)
			.showImageOnFail(R.drawable.default_avatar_contact)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.contact_photo_loading)
			.showImageForEmptyUri(R.drawable.contact_photo_loading)
			.showImageOnFail(R.drawable.contact_photo_loading)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions groupOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.group_avatar)
			.showImageForEmptyUri(R.drawable.group_avatar)
			.showImageOnFail(R.drawable.group_avatar)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions defaultPhotoOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_image)
			.showImageForEmptyUri(R.drawable.default_image)
			.showImageOnFail(R.drawable.default_image)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions smallRoundedOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_image)
			.showImageForEmptyUri(R.drawable.default_image)
			.showImageOnFail(R.drawable.default_image)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(5)).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.avatar_empty)
			.showImageForEmptyUri(R.drawable.avatar_empty)
			.showImageOnFail(R.drawable.avatar_empty)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.photo_thumb_empty)
			.showImageForEmptyUri(R.drawable.photo_thumb_empty)
			.showImageOnFail(R.drawable.photo_thumb_empty)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * A 70 pixel corner radius, used for the large profile placeholder and the two head aliases
	 * below.
	 */
	public final DisplayImageOptions largeAvatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.profile_big)
			.showImageForEmptyUri(R.drawable.profile_big)
			.showImageOnFail(R.drawable.profile_big)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(70)).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Unlike its neighbours, this one caches in memory but not on disk.
	 */
	public final DisplayImageOptions bannerOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.photo_banner)
			.showImageForEmptyUri(R.drawable.photo_banner)
			.showImageOnFail(R.drawable.photo_banner)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions cornerOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.corner)
			.showImageForEmptyUri(R.drawable.corner)
			.showImageOnFail(R.drawable.corner)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(2)).bitmapConfig(Bitmap.Config.RGB_565).build();

	public final DisplayImageOptions fallbackOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_avatar_contact)
			.showImageForEmptyUri(R.drawable.default_avatar_contact)
			.showImageOnFail(R.drawable.default_avatar_contact)
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Fades each loaded bitmap in over 1000 ms and has no placeholders.
	 */
	public final DisplayImageOptions bitmapOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(1000)).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * IN_SAMPLE_INT decodes with an integer sample factor chosen to fit the view rather than the
	 * exact target size.
	 */
	public final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * These aliases point at the very same option instances as the fields they name. Instance
	 * initializers run top to bottom, so they must stay below those fields or they would capture
	 * null. The two instance blocks beside them set the inherited imageOptions and displayOptions
	 * in the same pass.
	 */
	public final DisplayImageOptions maleDefaultHead = largeAvatarOptions;
	public final DisplayImageOptions femaleDefaultHead = largeAvatarOptions;
	public final DisplayImageOptions coverOptions = bannerOptions;
	{ imageOptions = bitmapOptions; }
	public final DisplayImageOptions defaultAvatar = fallbackOptions;
	public final DisplayImageOptions placeholderRes = fallbackOptions;
	public final DisplayImageOptions alternateRes = smallRoundedOptions;
	{ displayOptions = cornerOptions; }

	/**
	 * Context given to getInstance; all preference, service, activity, storage and database access
	 * here goes through it.
	 */
	private Context context;

	/**
	 * The single shared instance: set by getInstance and cleared by release.
	 */
	private static AddressBookDoc instance;
	/**
	 * Other contacts, kept in descending last-time order by insertSorted. Copy-on-write lets
	 * readers iterate without locking. sortContacts swaps in a new list, so a reference taken
	 * earlier from getContacts does not see later changes.
	 */
	private CopyOnWriteArrayList<Contact> contacts;
	/**
	 * The signed-in user's own contact. The constructor replaces the one passed in with the copy
	 * stored in the database when there is one.
	 */
	private Contact contact;

	/**
	 * Listeners told of single-user changes and whole-list refreshes; addListener keeps duplicates
	 * out.
	 */
	private Vector<AddressBookListener> listeners;
	private ConcurrentHashMap<Long,Long> timeCache = new ConcurrentHashMap<Long,Long>();
	private List<Integer> pendingIds =Collections.synchronizedList(new ArrayList<Integer>());
	private boolean loading = false;
	private boolean syncing = false;
	private boolean flagC = false;

	/**
	 * Integer-to-integer map handed out through getCountMap and emptied by release; nothing in
	 * this class fills it.
	 */
	private ConcurrentHashMap<Integer, Integer> countMap;

	private int currentIndex = -1;
	/**
	 * Set by enableServices and setServicesEnabled and read through isServicesEnabled.
	 */
	private boolean servicesEnabled = true;
	/**
	 * Relative to external storage; the constructor appends the user's uid, giving each user a
	 * separate folder.
	 */
	private String voiceCachePath = "mirilia/voicecache/";
	/**
	 * Chosen once in the constructor: the per-user folder on external storage, or the app's
	 * private cache directory without write permission.
	 */
	private File voiceCacheDir;
	/**
	 * Each of these queues holds at most one value, so a second offer fails and a second put
	 * blocks until a consumer takes the first. Other code reaches them through the getters below.
	 */
	private ArrayBlockingQueue<Integer> queueJ = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueK = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueL = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueM = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueN = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueO = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueP = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueQ = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueR = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueS = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueT = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueU = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueV = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueW = new ArrayBlockingQueue<Integer>(1);
	private ArrayBlockingQueue<Integer> queueX = new ArrayBlockingQueue<Integer>(1);
	
	private TagList extraData;
	/**
	 * Friend push timestamps loaded from the database, or a fresh object when none are stored;
	 * sortContacts sets its friend time to -1.
	 */
	private ServicePushTimesTamp friendPushTimesTamp;
	/**
	 * A separate timestamp object, read and written only through its synchronized accessors.
	 */
	private ServicePushTimesTamp pushTimesTamp;

	/**
	 * Only logs the outcome of Facebook platform actions.
	 */
	private PlatformActionListener shareListener;
	private Facebook facebook;

	


	/**
	 * Private, so in this code getInstance is the one caller. The uid of the contact passed in
	 * names the cache folder and the database services below.
	 */
	private  AddressBookDoc(
			Contact contact, Context context) {
		super();
		
		AppLog.debug(tag, "AddressBookDoc  contact" + contact.getUserId());
		this.listeners = new Vector <AddressBookListener> ();
		this.contact = contact;
		this.context = context;
		this.contacts = new CopyOnWriteArrayList<Contact>();
		this.countMap = new ConcurrentHashMap<Integer, Integer>();
		// Appends the uid so each user gets a separate folder, for example
		// "mirilia/voicecache/42".
		voiceCachePath = voiceCachePath + contact.getUid();
		 
		AppLog.info(tag, "StorageUtils.storageState");
		 
			// WRITE_EXTERNAL_STORAGE decides the location. With it, the cache is the per-user
			// folder under external storage; without it, the app's private cache directory, which
			// needs no permission.
			if (getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				this.voiceCacheDir = new File(Environment.getExternalStorageDirectory(), voiceCachePath);

			} else {
				this.voiceCacheDir = this.context.getCacheDir();

			}
			AppLog.info(tag, "voiceCacheFile.exists():" + voiceCacheDir.exists());
			// mkdirs also creates any missing parent folders.
			if (!voiceCacheDir.exists()) {
				this.voiceCacheDir.mkdirs();
			}
			
			// The local address book loader starts on its own thread here, so it runs alongside
			// the remaining setup below.
			AppLog.info(tag, "new LoadLocalAddressBookThread()");

	(new LocalAddressBookLoader(this, context)).start();
		
		AppLog.info(tag, "ContactDBService.getContactDBService()");
		
		// Both database services are looked up by the uid of the contact passed in.
		ContactDao dbservice = ContactDao.getInstance(contact.getUid(), this.context);
		AppLog.info(tag, "ContactDBService.getContactDBService()");
		ServicePushTimeDBService dbServicePushTimesTampService = ServicePushTimeDBService.getInstance(contact.getUid(), this.context);
		AppLog.info(tag, "ServicePushTimesTampDBService.getServicePushTimesTampDBService()");
		AddressBookRecord dbServicePushTimesTamp = dbServicePushTimesTampService.getPushTimestamp();
		if (dbServicePushTimesTamp != null) {
			AppLog.info(tag, "dbServicePushTimesTamp getId():" + dbServicePushTimesTamp.getId().intValue());
			if (dbServicePushTimesTamp.getTimestamp() != null) {
				// Seeds the unread feed sync's last sync time from the stored feed time, cast to
				// int.
				UnreadFeedSync.lastSyncTime = (int) dbServicePushTimesTamp.getTimestamp().getFeedCTime();

			}
		} else {
			AppLog.info(tag, "dbServicePushTimesTamp == null ");
		}
		AppLog.info(tag, "GetAdbookData   ");
		// When the database holds the user's own contact, it replaces the passed one and is
		// published through AppConfig.currentContact; otherwise the passed contact stays.
		DBContact dbContact = dbservice.findSelfContact();
		if ((dbContact != null) && (dbContact.getContact() != null)) {
			this.contact = dbContact.getContact();
			AppConfig.currentContact = this.contact;
		}
		AppLog.debug(tag, "GetAdbookData 2 " + contact.getUid());
		// Without a stored record a blank timestamp object is used, so getFriendPushTimesTamp
		// returns non-null once construction ends.
		if (dbServicePushTimesTampService.exists()) {
			setFriendPushTimesTamp(dbServicePushTimesTampService.getPushTimestamp().getTimestamp());
		} else {
			setFriendPushTimesTamp(new ServicePushTimesTamp());
		}
		// Passing false loads the emoji strings only if they are not loaded yet.
		AddressBookDoc.loadExpressionArray(context, false);

		AppUtils2.init(context);
		shareListener = new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				AppLog.info(tag, "PlatformActionListener onError  " + action + " " + throwable.toString());
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				AppLog.info(tag, "PlatformActionListener onComplete  " + action);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				AppLog.info(tag, "PlatformActionListener  onCancel  " + action);

			}
		};

		try {
			// Writes a start record to the user's temp log file. Any exception is printed and
			// swallowed, so logging cannot stop construction.
			DeviceUtil.logToFile(AppApplication.getInstance(context).getTempLogFile(contact.getUid()),
					(byte) AppConfig.FUNCTION_SLOT_1, (byte) AppConfig.FUNCTION_SLOT_3, (int)new Date().getTime(),(short)0,
					contact.getUid());
		} catch (Exception e) {
			e.printStackTrace();
		}

		facebook = new Facebook(this.context);
		facebook.setPlatformActionListener(shareListener);

		// Services start last, after the own contact and timestamps are in place.
		startServices();
	}

	/**
	 * Sorts a snapshot with ContactTimeComparator and installs it as a new list rather than
	 * sorting in place. Callers holding the old list keep the old order. Afterwards the friend
	 * time is set to -1.
	 */
	private synchronized void sortContacts() {
		ArrayList<Contact> list = new ArrayList<Contact>(contacts);
		Collections.sort(list, new ContactTimeComparator());
		contacts = new CopyOnWriteArrayList<Contact>(list);
		AppLog.info(tag, "GetMapData end   ");

		AppLog.info(tag, "GetMapData end  ###################################");
		if (getFriendPushTimesTamp() != null) {
			getFriendPushTimesTamp().setFriendCTime(-1L);
		}

	}

	/**
	 * Builds the instance on the first call. Later calls ignore both arguments and return the same
	 * object until release clears it. The first call throws if the contact or context is null, or
	 * if the contact's final name is null or empty. Being synchronized, two threads cannot build
	 * two instances.
	 */
	public static synchronized AddressBookDoc getInstance(Contact contact, Context context) throws Exception {
		if (instance == null) {
			DeviceUtil.logMessage("AddressBookDoc", " getAddressBookDoc contact  " + contact + "    context " + context);
			if ((contact == null) || (context == null) || (contact.getFinalName() == null) || contact.getFinalName().equals("")) {
				DeviceUtil.logMessage("AddressBookDoc", "contact or  context is  null AddressBookDoc init fail ");
				throw new Exception("contact or  context is  null AddressBookDoc init fail ");
			}
			AppLog.debug(tag, "AddressBookDoc " + contact.getUid());
			instance = new AddressBookDoc(contact, context);
		}
		return instance;
	}

	/**
	 * Reads the emoji strings from resources when none are loaded yet or when isForced is true;
	 * otherwise the static array is kept.
	 */
	public static void loadExpressionArray(Context context, boolean isForced) {
		if ((ExpressionUtil.emojiStrings == null) || (isForced)) {
			ExpressionUtil.emojiStrings = context.getResources().getStringArray(R.array.emotions);
		}
	}

	public ConcurrentHashMap<Integer, Integer> getCountMap() {
		return countMap;
	}

	public ArrayBlockingQueue<Integer> getQueueX() {
		return queueX;
	}

	public boolean isServicesEnabled() {
		return servicesEnabled;
	}

	public File getVoiceCacheDir() {
		return voiceCacheDir;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	/**
	 * Starts NotificationService, then MessageService, through explicit intents. Starting a
	 * service that already runs delivers another start request to it.
	 */
	public void startServices() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.context, NotificationService.class);
		this.context.startService(intent);

		intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.context, MessageService.class);

		this.context.startService(intent);

	}

	/**
	 * Stops the same two services that startServices starts.
	 */
	public void stopServices() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.context, NotificationService.class);
		this.context.stopService(intent);

		intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.context, MessageService.class);
		this.context.stopService(intent);

	}

	public void enableServices() {
		setServicesEnabled(true);
		startServices();
	}

	/**
	 * Reads the uid of the user in the open chat from the private "currentchat" preferences. It is
	 * 0 when none was saved, which is also what release writes.
	 */
	public int getCurrentChatUser() {
		return this.context.getSharedPreferences("currentchat", Activity.MODE_PRIVATE).getInt("user", 0);
	}

	public TagList getExtraData() {
		return extraData;
	}

	/**
	 * Collects contacts whose utp equals 3 and skips null entries. It returns null, not an empty
	 * list, when the contact list is empty or nothing matches, so callers must check for null.
	 */
	public ArrayList<Contact> getFilteredContacts() {
		ArrayList<Contact> res = null;
		if (!AppUtils.isCollectionEmpty(contacts)) {
			for (int i = 0; i < contacts.size(); i++) {
				if ((contacts.get(i) != null) && (contacts.get(i).getUtp() == 3)) {
					if (res == null) {
						res = new ArrayList<Contact>();
					}
					res.add(contacts.get(i));

				}
			}
		}
		return (res);
	}

	// ================ public method ==========================
	public synchronized Contact getContactByUid(long uid) {
		// A uid of 0 or less never matches and returns null without scanning; otherwise the first
		// contact with that uid is returned.
		if (uid > 0) {
			for (int i = 0; i < contacts.size(); i++) {
				Contact contact = contacts.get(i);
				if ((contact != null) && (contact.getUid() == uid)) {
					return (contact);
				}
			}
		}
		return (null);
	}

	/**
	 * Removes any equal entry, derives the final name, pinyin sort name and index letter, then
	 * re-inserts by last time, so an equal entry is moved rather than duplicated. If the pinyin
	 * converter returns null or empty, the display name becomes the sort name. Listeners get
	 * onDataRefresh only when refresh is true.
	 */
	public synchronized Contact updateContact(Contact contact, boolean allowAdd, boolean refresh) {
		this.contacts.remove(contact);
		String finalName = ContactNameUtil.getDisplayName(contact, false);
		contact.setFinalName(finalName);
		String pingyin = com.pinyin.PinyinConverter.toPinyin(context,finalName);
		if(pingyin==null||pingyin.equals("")){
			pingyin=finalName;
		}
		contact.setPingYingSortName(pingyin);
		contact.setSortKey(IndexLetterUtil.getIndexLetter(pingyin));
		AppLog.verbose(tag, "shareContacts add:" + contact.getFinalName());
		insertSorted(this.contacts, contact);

		if (refresh) {
			notifyListenersRefresh();
		}
		return contact;
	}

	/**
	 * Finds the first index whose last time is below the new contact's and inserts there, keeping
	 * descending last-time order with the new contact after entries of equal time. For example,
	 * times 30, 20, 10 and a new contact at 20 give i = 2 and the order 30, 20, new 20, 10. An
	 * equal entry is removed first, and the add happens only when i still fits the shortened list.
	 */
	public CopyOnWriteArrayList<Contact> insertSorted(CopyOnWriteArrayList<Contact> mapDatas, Contact updateContact) {
		int i = 0;
		for (i = 0; i < mapDatas.size(); i++) {
			if (Long.valueOf(mapDatas.get(i).getLastTm()).compareTo(Long.valueOf(updateContact.getLastTm())) == 0) {
				if (Long.valueOf(mapDatas.get(i).getLastTm()).compareTo(Long.valueOf(updateContact.getLastTm())) < 0) {
					break;
				}
			} else if (Long.valueOf(mapDatas.get(i).getLastTm()).compareTo(Long.valueOf(updateContact.getLastTm())) < 0) {
				break;
			}
		}

		AppLog.info(tag, "contacts i" + i);
		mapDatas.remove(updateContact);
		if (i <= mapDatas.size()) {
			mapDatas.add(i, updateContact);
		}
		return mapDatas;

	}

	/**
	 * Writes 0 as the current chat user, empties and drops the contact list, clears queues J to P,
	 * the count map and the listeners, and nulls the singleton so getInstance builds a new one. It
	 * then stops ShareSDK and both services. Afterwards the contact list is null, so this object's
	 * list methods must not be called again.
	 */
	public void release() {
		saveCurrentChatUser(0);
		this.contacts.clear();
		this.contacts = null;
		this.queueJ.clear();
		this.queueK.clear();
		this.queueL.clear();
		this.queueM.clear();
		this.queueN.clear();
		this.queueO.clear();
		this.queueP.clear();
		this.countMap.clear();
		if (listeners != null) {
			listeners.removeAllElements();
		}
		if (instance != null) {
			instance = null;
		}
		facebook = null;
		ShareSDK.stopSDK(this.context);
		stopServices();
	}

	/**
	 * Calls onUserChanged on each non-null listener, in registration order, while holding this
	 * object's lock.
	 */
	public synchronized void notifyListeners(int uid) {
		for (int i = 0; i < listeners.size(); i++) {
			AddressBookListener listener = listeners.elementAt(i);
			if (listener != null) {
				listener.onUserChanged(uid);
			}
		}
	}

	/**
	 * Adding a listener that is already registered has no effect.
	 */
	public synchronized void addListener(AddressBookListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public synchronized void setPushTimesTamp(ServicePushTimesTamp pushTimesTamp) {
		this.pushTimesTamp = pushTimesTamp;
	}

	public void setSyncing(boolean flag) {
		syncing = flag;
	}

	
	/**
	 * Removes only the first contact with that uid and returns true even when none matched.
	 */
	public synchronized boolean removeContactByUid(int uid, boolean refresh) {
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getUid() == uid) {
				contacts.remove(i);
				break;
			}
		}
		if (refresh) {
			notifyListenersRefresh();
		}
		return true;
	}

	/**
	 * Removes the equal entry first, then also the first remaining entry with the same uid, so a
	 * different Contact object for the same user is dropped too. Always returns true.
	 */
	public synchronized boolean removeContact(Contact bContact, boolean refresh) {
		if (contacts.contains(bContact)) {
			contacts.remove(bContact);
			AppLog.verbose(tag, "shareContacts if delContact:" + bContact.getFinalName());
		}
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getUid() == bContact.getUid()) {
				contacts.remove(i);
				AppLog.verbose(tag, "shareContacts for delContact:" + bContact.getFinalName());
				break;
			}
		}
		if (refresh) {
			notifyListenersRefresh();
		}
		return true;
	}

	public Contact getContact() {
		return this.contact;
	}

	public synchronized void removeListener(AddressBookListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	public synchronized void setFriendPushTimesTamp(ServicePushTimesTamp pushTimesTamp) {
		this.friendPushTimesTamp = pushTimesTamp;
	}

	

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * False when no own contact is held.
	 */
	public boolean matchesUid(int uid) {
		return (this.contact != null) && (this.contact.getUid() == uid);
	}

	/**
	 * Returns 0 when no own contact is held.
	 */
	public int getContactUid() {
		return getContact() != null ? getContact().getUid() : 0;
	}

	public void setServicesEnabled(boolean servicesEnabled) {
		this.servicesEnabled = servicesEnabled;
	}

	/**
	 * commit writes synchronously, so the value is stored before this returns.
	 */
	public void saveCurrentChatUser(int userId) {
		SharedPreferences.Editor editor = this.context.getSharedPreferences("currentchat", Activity.MODE_PRIVATE).edit();
		editor.putInt("user", userId);
		editor.commit();
	}

	/**
	 * Returns an empty string when no own contact is held.
	 */
	public String getContactUserId() {
		return getContact() != null ? getContact().getUserId() : "";
	}

	/**
	 * @param userId
	 * @return if the contact is in the list of filtered contacts
	 */
	public boolean hasFilteredContact(int userId) {
		// Builds the filtered list anew on each call and scans it; a null list counts as not
		// found.
		boolean found = false;
		ArrayList<Contact> dataList = this.getFilteredContacts();
		if (!AppUtils.isCollectionEmpty(dataList)) {
			for (int i = 0; i < dataList.size(); i++) {
				if (userId == dataList.get(i).getUid()) {
					found = true;
					break;
				}
			}
		}
		return (found);
	}

	/**
	 * @return a copy of the list of known contacts
	 */
	public List<Contact> getContactsCopy() {
		// A snapshot: later changes to the contacts do not show in it, and changes to it do not
		// reach the address book.
		return new ArrayList<Contact>(this.contacts);
	}

	/**
	 * @return a list of friend contacts
	 */
	public synchronized List<Contact> getFriends() {
		// Keeps contacts for which isSureFriend is true, in list order; it returns an empty list,
		// never null, when none match.
		List<Contact> friends = new ArrayList<Contact>();
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = contacts.get(i);
			if (contact.isSureFriend()) {
				friends.add(contact);
			}
		}
		return (friends);
	}

	/**
	 * Calls onDataRefresh on each non-null listener while holding this object's lock.
	 */
	public synchronized void notifyListenersRefresh() {
		for (int i = 0; i < listeners.size(); i++) {
			AddressBookListener listener = listeners.elementAt(i);
			if (listener != null) {
				listener.onDataRefresh();
			}
		}
	}
	
	/**
	 * Sorts before notifying, so listeners that read the list see the new order.
	 */
	public void refreshAll() {
		sortContacts();
		notifyListenersRefresh();
	}
	
	/**
	 * The dialog is shown once: after launchLoginDialog sets the flag, calls do nothing until
	 * AppConfig.otherLoginDialogShown is false again.
	 */
	public void sendLoginNotification() {
		AppLog.debug(tag, "sendLoginNotification   " + AppConfig.otherLoginDialogShown);
		if (!AppConfig.otherLoginDialogShown) {
			launchLoginDialog();
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a context
	 * that is not an Activity. After the start, both services stop and the logged-in-elsewhere and
	 * dialog-shown flags are set.
	 */
	public void launchLoginDialog() {
		Intent loginIntent = new Intent(context, OthrerLoingDialogActivity.class);
		loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(loginIntent);
		stopServices();
		AppConfig.loggedInElsewhere = true;
		AppConfig.otherLoginDialogShown = true;
	}

	public synchronized ServicePushTimesTamp getPushTimesTamp() {
		return pushTimesTamp;
	}
	
	public synchronized ServicePushTimesTamp getFriendPushTimesTamp() {
		return friendPushTimesTamp;
	}

	

	public Context getContext() {
		return context;
	}

	

	/**
	 * Returns the live list, not a copy. sortContacts later replaces it with a new one, and after
	 * release this returns null.
	 */
	public CopyOnWriteArrayList<Contact> getContacts() {
		return this.contacts;
	}

	

	public ArrayBlockingQueue<Integer> getQueueJ() {
		return queueJ;
	}

	public ArrayBlockingQueue<Integer> getQueueK() {
		return queueK;
	}

	public ArrayBlockingQueue<Integer> getQueueL() {
		return queueL;
	}

	public ArrayBlockingQueue<Integer> getQueueM() {
		return queueM;
	}

	public ArrayBlockingQueue<Integer> getQueueN() {
		return queueN;
	}

	public ArrayBlockingQueue<Integer> getQueueQ() {
		return queueQ;
	}

	public ArrayBlockingQueue<Integer> getQueueO() {
		return queueO;
	}

	public ArrayBlockingQueue<Integer> getQueueP() {
		return queueP;
	}


	public ArrayBlockingQueue<Integer> getQueueS() {
		return queueS;
	}


	public ArrayBlockingQueue<Integer> getQueueT() {
		return queueT;
	}

	public ArrayBlockingQueue<Integer> getQueueU() {
		return queueU;
	}

	public ArrayBlockingQueue<Integer> getQueueV() {
		return queueV;
	}

	/**
	 * Hands out queueW under this name.
	 */
	public ArrayBlockingQueue<Integer> getUploadQueue() {
		return queueW;
	}

	/**
	 * Returns queueX, the same queue getQueueX returns.
	 */
	public ArrayBlockingQueue<Integer> getRequestQueue() {
		return queueX;
	}

	// The same values under the names the screens, services and syncs use.

	public int getUserId() {
		// Each of these returns the own contact's uid, or 0 when no own contact is held.
		return getContactUid();
	}

	public int getUid() {
		return getContactUid();
	}

	public int getOwnerId() {
		return getContactUid();
	}

	public int getId() {
		return getContactUid();
	}

	public int getAccountId() {
		return getContactUid();
	}

	public int getOwnerUid() {
		return getContactUid();
	}

	public int getDatabaseName() {
		return getContactUid();
	}

	public int getDatabase() {
		return getContactUid();
	}

	public int getToken() {
		return getContactUid();
	}

	public int getAccount() {
		return getContactUid();
	}

	/**
	 * Each of these returns the held own contact, which may be null.
	 */
	public Contact getSelfContact() {
		return getContact();
	}

	public Contact getOwnerContact() {
		return getContact();
	}

	public Contact getOwner() {
		return getContact();
	}

	public Contact getCurrentContact() {
		return getContact();
	}

	/**
	 * Each of these only replaces the held own contact; the contact list and listeners stay
	 * untouched.
	 */
	public void setOwnerContact(Contact contact) {
		setContact(contact);
	}

	public void setOwnContact(Contact contact) {
		setContact(contact);
	}

	public void setUser(Contact contact) {
		setContact(contact);
	}

	public void setSelfContact(Contact contact) {
		setContact(contact);
	}

	public Contact getMyContact() {
		return getContact();
	}

	/**
	 * These three return the friend push timestamps, not the separate pushTimesTamp object.
	 */
	public ServicePushTimesTamp getPushTime() {
		return getFriendPushTimesTamp();
	}

	public ServicePushTimesTamp getPushTimeInfo() {
		return getFriendPushTimesTamp();
	}

	public ServicePushTimesTamp getTimeRecord() {
		return getFriendPushTimesTamp();
	}

	/**
	 * Reads the stored push timestamps of this user again, as the constructor does.
	 */
	public void loadPushTime() {
		// Looks up the database by the current own contact's uid, which can differ from the
		// constructor's if the database supplied another self contact or setContact has been
		// called since.
		ServicePushTimeDBService dbService = ServicePushTimeDBService.getInstance(getContactUid(), this.context);
		if (dbService.exists()) {
			setFriendPushTimesTamp(dbService.getPushTimestamp().getTimestamp());
		} else {
			setFriendPushTimesTamp(new ServicePushTimesTamp());
		}
	}

	public void refreshCache() {
		// These four all sort the contacts and then notify listeners, through refreshAll.
		refreshAll();
	}

	public void refreshContacts() {
		refreshAll();
	}

	public void refresh() {
		refreshAll();
	}

	public void onContactUpdated() {
		refreshAll();
	}

	public void onSessionExpired() {
		// Shows the other-login dialog unless it has already been shown.
		sendLoginNotification();
	}

	public void setLoginState(boolean loading) {
		setLoading(loading);
	}

	public void setSyncState(boolean syncing) {
		setSyncing(syncing);
	}

	/**
	 * Sets the syncing flag, exactly as setSyncState does.
	 */
	public void setInitialized(boolean syncing) {
		setSyncing(syncing);
	}

	public boolean isMySelf(int uid) {
		return matchesUid(uid);
	}

	public Contact findById(long uid) {
		// Both lookups return null for a uid of 0 or below, or when no contact has that uid.
		return getContactByUid(uid);
	}

	public Contact findContact(int uid) {
		return getContactByUid(uid);
	}

	public Contact addContact(Contact contact, boolean allowAdd, boolean refresh) {
		// Both go through updateContact, so they also move an equal existing entry and derive the
		// sort fields.
		return updateContact(contact, allowAdd, refresh);
	}

	public Contact resolveContact(Contact contact, boolean allowAdd, boolean refresh) {
		return updateContact(contact, allowAdd, refresh);
	}

	/**
	 * A contact that is no longer a friend leaves the list.
	 */
	public void updateFriendStatus(Contact contact, boolean isFriend) {
		// Both branches ask for a refresh, so listeners get onDataRefresh either way.
		if (isFriend) {
			updateContact(contact, true, true);
		} else {
			removeContact(contact, true);
		}
	}

	/** The own contact, changed on a settings screen, replaces the held one. */
	public void updateContact(Contact contact) {
		// The list of other contacts is not changed by this overload.
		setContact(contact);
	}

	public void updateContact(Contact contact, boolean isFriend) {
		// True inserts or moves the contact in the list; false removes it.
		updateFriendStatus(contact, isFriend);
	}

	public int getCurrentChatUserId() {
		return getCurrentChatUser();
	}

	public File getVoiceDirectory() {
		// All four return the same voice cache directory chosen in the constructor.
		return getVoiceCacheDir();
	}

	public File getVoiceDir() {
		return getVoiceCacheDir();
	}

	public File getDownloadDirectory() {
		return getVoiceCacheDir();
	}

	public File getFileDir() {
		return getVoiceCacheDir();
	}

}
