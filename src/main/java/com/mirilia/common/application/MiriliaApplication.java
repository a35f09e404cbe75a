/*
 * Base application that keeps the signed-in user's AppDataStore, built lazily from the stored
 * account, and a list of contact-event listeners. onCreate sets legacy sorting, creates
 * ContactEventHelper, starts ShareSDK, starts a sync thread and starts a second thread from
 * SchoolDbCopyRunnable. Helpers keep the last locate time in SharedPreferences, build temp and log
 * files under mirilia/temp, and hand out a shared two-thread pool. cancelTasks stops the location
 * listener, the queued item, the sync task and the timer.
 */
package com.mirilia.common.application;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.mirilia.common.addressbook.model.Contact;
import com.mirilia.common.event.ContactEvent;
import com.mirilia.common.helper.ContactEventHelper;
import com.mirilia.common.helper.SchoolRepository;
import com.mirilia.common.location.util.DistanceUtil;
import com.mirilia.common.utils.LogHelper;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtil;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.FileManager;
import com.mirilia.sdk.core.model.UserAccount;
import com.mirilia.sdk.core.util.AppConfig;
import com.teleca.jamendo.JamendoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class MiriliaApplication extends JamendoApplication {

	private final String defaultKey = "Unknown";
        int maxFileSize = 10485760;
	protected FileManager fileManager = null;
	protected AppDataStore addressBookDoc = null;
	/**
	 * Capacity one, so at most one item waits here. cancelTasks polls it to drop that item.
	 */
	ArrayBlockingQueue taskQueue = new ArrayBlockingQueue(
			1);
	Timer timer = null;
	private final int locateIntervalMs = 60000;
	private ExecutorService threadPool;
	private final ThreadFactory threadFactory =  new MiriliaThreadFactory(this);
	private final int nearbyRadius = 500;
        private final String tempHeadPicName="tempheadpic.png";
        private final String logFileName="log.txt";

	SyncTask syncTask;
	Handler mainHandler = new MainHandler(this);
	protected LocateListener loader;
	protected com.tencent.a.a.d tencentApi;

	/**
	 * addListener keeps each listener at most once. All three methods lock this application, so
	 * another thread cannot change the list during notifyListeners.
	 */
	private Vector listeners = new Vector();

	public synchronized void addListener(AddressBookListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeListener(AddressBookListener listener) {
		if (listeners.contains(listener))
			listeners.remove(listener);
	}

	public synchronized void notifyListeners(ContactEvent event) {
		// Listeners are called in the order they were added, on the caller's thread, while the
		// lock is held.
		for (int index = 0; index < listeners.size(); index++) {
			AddressBookListener listener = (AddressBookListener) listeners.elementAt(index);
			if (listener != null) {
				listener.onContactEvent(event);
			}
		}
	}

	private final String appDirName = "mirilia";
	private final String tempDirName = "temp";
	protected int retryLimit;
	protected int mode = 1;

	/**
	 * Returns 0 when no time has been saved yet.
	 */
	private long readLastLocateTime() {
		long timeSince1970 = 0;
		SharedPreferences sp = getSharedPreferences(appDirName,
				Context.MODE_PRIVATE);
		if (sp != null) {
			timeSince1970 = sp.getLong("lastLocateTime", 0);
		}
		return timeSince1970;
	}

	private void writeLastLocateTime(long time) {
		SharedPreferences sp = getSharedPreferences(appDirName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putLong("lastLocateTime", time);
		// commit writes the value before returning, on the calling thread.
		e.commit();
	}

	// true when both events are known and lie at least nearbyRadius apart
	private boolean isOutOfRange(ContactEvent lastContactEvent, ContactEvent event) {
		if (lastContactEvent == null || event == null)
			return false;

		// Coordinates are stored as strings and parsed here, so a non-numeric value throws
		// NumberFormatException. A distance exactly equal to nearbyRadius counts as out of range.
		double distance = DistanceUtil.getDistance(Double.parseDouble(lastContactEvent
				.getLatitude()), Double.parseDouble(lastContactEvent.getLongitude()),
				Double.parseDouble(event.getLatitude()), Double.parseDouble(event
						.getLongitude()));
		if (distance >= nearbyRadius) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * copy school.db to cache from asset.
	 */
	private void copySchoolDb() {
		// The copy runs only while the repository reports a count of 0. Any exception is printed
		// and otherwise ignored.
		if (SchoolRepository.getInstance(getApplicationContext()).getCount() == 0) {
			File db = new File(
					getCacheDir().getAbsolutePath() + "/" + "school.db");
			try {
				InputStream input = getResources().getAssets().open(
						"db/school.db");
				OutputStream output = new FileOutputStream(db.getAbsoluteFile());
				byte[] buffer = new byte[1024];
				int length = 0;
				// read returns -1 at the end of the stream, which ends the loop. Each pass writes
				// exactly the bytes read, up to 1024.
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void a(final com.teleca.jamendo.a.a_2 track,
			final com.teleca.jamendo.a.f callback) {
		// Each call starts its own thread, so the download does not run on the caller's thread.
		new Thread(new DownloadRunnable(this, track, callback)).start();
	}

	public File getLogFile(int cnt){
		File dir = getTempDir();
		// The file name is the count followed by "log.txt": count 3 gives
		// ".../mirilia/temp/3log.txt". Null when StorageUtil gives no directory.
		if(dir!=null)
			return new File(dir.getAbsolutePath()+File.separator+cnt+logFileName);
		return dir;		
	}
	

	public File getTempDir() {
		File dir = StorageUtil.getFile(appDirName + File.separator
				+ tempDirName);
		// Any missing directories along the path are created on first use.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public File getTempDirectory() {
		File dir = StorageUtil.getFile(appDirName + File.separator
				+ tempDirName+File.separator);
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		} else if (dir != null && !dir.isDirectory()) {
			dir.delete();
			dir.mkdirs();
		}
		return dir;
	}

	public void cancelTasks() {
		// Every step checks for null first, so this can be called before anything was started.
		// loader and tencentApi end up null either way.
		if (tencentApi != null) {
			tencentApi.a(loader);
			loader = null;
		}
		tencentApi = null;
		if (taskQueue != null) {
			taskQueue.poll();
		}
		if (syncTask != null) {
			syncTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the top task is requested. The result is true when its top activity belongs to this
		// package, and false for an empty list.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (taskList.size() > 0) {
			ComponentName component = taskList.get(0).topActivity;
			if (getApplicationContext().getPackageName().equals(
					component.getPackageName())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public boolean isScreenUnlocked() {
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// Restricted input mode means the keyguard is showing, so this returns true when it is
		// not.
		return !km.inKeyguardRestrictedInputMode();
	}

	public int getMode() {
		return mode;
	}

	public int getRetryLimit() {
		return retryLimit;
	}

	public void setAddressBookDoc(AppDataStore addressBookDoc) {
		this.addressBookDoc = addressBookDoc;
                LogUtils.debug("free","addressBookDoc"+addressBookDoc);
	}

	public synchronized AppDataStore getAddressBookDoc() {
		// Built under the lock on first need. A stored account becomes a Contact that is set as
		// AppConfig.selfContact, its mode is applied, and the store is created for it. With no
		// stored account, or when loading throws, the result stays null and the next call tries
		// again.
		if (addressBookDoc == null) {
			UserAccount user;
			try{
			user = StorageUtils.loadAccount(this);
			if(user!=null){
			        Contact c = new Contact();
			        c.setUserId(user.getUserId());
			        c.setNickname(user.getNickname());
			        c.setAccount(user.getAccount());
			        AppConfig.selfContact = c;				
					setMode(user.getMode());
	                                LogUtils.info("free","AddressBookDoc  getAddressBookDoc "+ user.getUserId());					    
					setAddressBookDoc(AppDataStore.getInstance(
							c, MiriliaApplication.this));
			}						
			}catch (Exception e) {
				LogHelper.log("MiriliaApplication"," MiriliaApplication getAddressBookDoc fail " + e);
				e.printStackTrace();
                LogUtils.info("free","MiriliaApplication getAddressBookDoc fail ");	
				
			}
          }
		return addressBookDoc;
	}

	public ExecutorService getThreadPool() {
		// Created on first call with two worker threads, then reused.
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(2);
		}
		return threadPool;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.debug("MiriliaApplication", "onCreate");
		// Makes the JDK's object sorts use the legacy merge sort, which does not throw when a
		// comparator breaks its contract.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

		ContactEventHelper.getInstance(this);
		ShareSDK.initSDK(this);

		// Activities call startSync again, and every call adds one more thread.
		startSync();
		// 如果是第一次安装时，把school.db 文件copy到cache目录
		SchoolRepository.getInstance(getApplicationContext());
		// The copy work runs on a separate thread instead of onCreate's thread.
		Thread copy = new Thread(new SchoolDbCopyRunnable(this));
		copy.start();
	}

		public void setRetryLimit(int retryLimit){
			this.retryLimit = retryLimit;
		}
		public void setMode(int mode){
			this.mode=mode;
		}
		public void startSync() {
			// Every call starts a new thread. Nothing here waits for or stops one that is still
			// running.
			Thread syncThread = new Thread(new SyncRunnable(this));
			syncThread.start();
		}
}
