/*
 * Holds process-wide state and drives location acquisition. onCreate sets up services, fills the
 * school table and loads the word filter on a worker thread, and calls startLocation. That call
 * either restores an unexpired location from a file or, through locationHandler, starts location
 * updates guarded by a one-slot queue and a one-minute timer. Listener and handler classes store
 * each accepted fix, notify LocationObservers, and call stopLocation. The class also gives lazy
 * access to the user's AddressBookDoc and a shared thread pool, a static block list, cache folder
 * helpers and a lookup by mcc.
 */
package com.mirilia.application;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.FeedLoadTask;
import com.mirilia.api.FeedWebService;
import com.mirilia.message.util.WordFilter;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.provider.BlockContact;
import com.mirilia.provider.LocationDBService;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.DeviceUtil;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.SdcardUtil;
import com.mirilia.utils.TextDecoder;
import com.mirilia.utils.log.AppInitializer;
import com.mirilia.utils.log.AppLog;
import com.teleca.jamendo.JamendoApplication;
import com.teleca.jamendo.api.Album;
import com.teleca.jamendo.api.Track;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Application class built on top of the Jamendo application.
 */
public abstract class MiriliaApplication extends JamendoApplication {

    /**
     * Built lazily by getAddressBookDoc from the saved account; stays null while no account is
     * saved.
     */
    protected AddressBookDoc addressBookDoc = null;
    public static final String ACTION_INTENT_UNREADER_FEED = "com.mirilia.unreaderfeed";
    protected int unReadFeedCount;
    /**
     * Shared static list of blocked uids, each with the time it was added; addToBlock keeps uids
     * unique.
     */
    public static List<BlockContact> BlockContactList = new ArrayList<BlockContact>();

    /**
     * Sizes for getThreadPoolExecutor; MAXIMUM_POOL_SIZE also sets the capacity of its work queue,
     * and KEEP_ALIVE_TIME is in seconds.
     */
    private static final int CORE_POOL_SIZE = 2;

    private static final int MAXIMUM_POOL_SIZE = 5;

    private static final int KEEP_ALIVE_TIME = 1;

    protected  ThreadPoolExecutor threadPoolExecutor;
    /**
     * Created on demand and set to null by stopLocation, so every place that requests updates
     * first checks it for null.
     */
    protected  TencentLocationManager mTencentLocationManager;
    /**
     * Listener of the main request; stopLocation removes it from the manager and sets it to null.
     */
    protected TencentLocationListenerImpl tencentLocationListenerImpl;

    private final String UNKNOWN = "Unknown";
    /**
     * Holds the FeedLoadTask that TencentLocationListenerImpl starts when a fix fails.
     */
    protected FeedLoadTask getLocationThread = null;
    /**
     * Used both as the message what sent to locationHandler and as the token offered to
     * requestLocationtQueue.
     */
    private static final int REQUEST_LOCATION_TASK = 1;
    private final String CACNEDIRECTORY = "mirilia";
    private final String TEMPDIRECTORY = "temp";
    private final String HEADPICFILENAME = "tempheadpic.png";
    private final String LOGFILENAME="log.txt";
    /**
     * Capacity 1, so it works as a pending-request flag: locationHandler offers a token,
     * stopLocation polls it, and startLocation and CheckLocationTimerTask test its size.
     */
    ArrayBlockingQueue<Integer> requestLocationtQueue = new ArrayBlockingQueue<Integer>(1);
    /**
     * New Timer and task are made by startLocation for each request; stopLocation cancels both.
     */
    Timer checkLocationTimer = null;
    CheckLocationTimerTask checkLocationTimerTask;
    /**
     * Delay before CheckLocationTimerTask runs: 1 * 60 * 1000 = 60000 ms.
     */
    private final int REQEUST_LOCATION_TIMEOUT = 1 * 60 * 1000;
    /**
     * Distance isObserver requires between two fixes before observers are notified, in the unit
     * GeoUtil.greatCircleDistance returns.
     */
    private final int MINDISTANCE = 500;
    /**
     * Stays 1 until getAddressBookDoc copies the account's version into it.
     */
    protected int rsid=1;

    public static class Config {

       public static final boolean DEVELOPER_MODE = false;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);

        AppLog.info("MiriliaApplication","onCreate");
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        LocationDBService.getInstance(this);
        ShareSDK.initSDK(this);
        startLocation();
        SchoolDBService.getInstance(getApplicationContext());
        // School copying and word-list loading run on a plain thread, so onCreate returns without
        // waiting for asset and database work.
        new Thread(new Runnable() {
            public void run() {
                copySchoolTextToDatabase();
                WordFilter.getInstance(WordFilter.loadWordList(MiriliaApplication.this));
            }
        }).start();
    }

    /**
     * Lazily built and synchronized so concurrent callers share one pool. The first 2 tasks start
     * threads, the next 5 wait in the queue, then up to 3 more threads start; with 5 running and 5
     * queued, an 11th submit drops the oldest queued task and queues itself.
     */
    public synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return threadPoolExecutor;
    }

    public void setThreadPoolExecutor(ThreadPoolExecutor threadPoolExecutor) {
        this.threadPoolExecutor = threadPoolExecutor;
    }

    /**
     * Does work only while the school table is empty, so after a successful insert it is a no-op;
     * on failure the trace is printed and a later call tries again.
     */
    final void copySchoolTextToDatabase() {
        if (SchoolDBService.getInstance(getApplicationContext()).getCount() == 0) {
            // The open school.db is filled from a copy of the asset, not overwritten under it.
            File mSchoolDBPath = new File(getCacheDir().getAbsolutePath() + "/school_asset.db");
            try {
                InputStream dbStream = getResources().getAssets().open("db/school.db");
                OutputStream output = new FileOutputStream(mSchoolDBPath.getAbsoluteFile());
                // 转质为二进制
                byte[] buffer = new byte[1024];
                // 进行写入操作
                int length = dbStream.read(buffer);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (length > 0) {
                    output.write(buffer, 0, length);
                    length = dbStream.read(buffer);
                }
                // 关闭文件流
                output.flush();
                output.close();
                dbStream.close();
                // The copied file is attached as asset to the writable school database, and its
                // id, name and badge rows go in with one INSERT ... SELECT before the detach.
                android.database.sqlite.SQLiteDatabase db = com.mirilia.provider.SchoolDatabase.getInstance(this).getWritableDatabase();
                db.execSQL("ATTACH DATABASE ? AS asset", new Object[]{mSchoolDBPath.getPath()});
                db.execSQL("INSERT INTO school SELECT id, name, badge FROM asset.school");
                db.execSQL("DETACH DATABASE asset");
                return;
            } catch (Exception e) {
                // copy fail
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the uid only when hasBlocked finds no entry for it, stamped with the current time; a
     * repeated id is ignored.
     */
    public static void addToBlock(int id) {
        boolean has = hasBlocked(id);
        if (!has) {
            BlockContact contact = new BlockContact();
            contact.setBlockTime(System.currentTimeMillis());
            contact.setUid(id);
            BlockContactList.add(contact);
        }
    }

    /**
     * Removes only the first entry with this uid; through addToBlock there is never more than one.
     */
    public static void delBlockById(int id) {
        if (BlockContactList != null) {
            for (int i = 0; i < BlockContactList.size(); i++) {
                if (BlockContactList.get(i).getUid() == id) {
                    BlockContactList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Linear scan by uid; an empty list gives false.
     */
    public static boolean hasBlocked(int id) {
        boolean has = false;
        if (BlockContactList != null) {
            for (int i = 0; i < BlockContactList.size(); i++) {
                if (BlockContactList.get(i).getUid() == id) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Kept under lastLocateTime in the private mirilia preferences; commit writes before
     * returning.
     */
    final void saveLastLocateTime(long lastLocateTime) {
        SharedPreferences prefs = getSharedPreferences("mirilia",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastLocateTime", lastLocateTime);
        editor.commit();
    }

    /**
     * Returns 0 when nothing was saved yet; startLocation passes this value to
     * DateUtil.minutesSince.
     */
    final long getLastLocateTime() {
        SharedPreferences prefs = getSharedPreferences("mirilia",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getLong("lastLocateTime", 0);
        }
        return 0;
    }

    /**
     * True only when both fixes exist and lie at least MINDISTANCE apart; exactly 500 counts.
     * Longitude (url) and latitude (title) are parsed from strings and passed in that order, so a
     * null or non-numeric value throws from Double.parseDouble.
     */
    final boolean isObserver(FeedLink current, FeedLink old) {
        if (current != null && old != null) {
            double dis = GeoUtil.greatCircleDistance(
                    Double.parseDouble(current.getUrl()),
                    Double.parseDouble(current.getTitle()),
                    Double.parseDouble(old.getUrl()),
                    Double.parseDouble(old.getTitle()));

            if (dis >= MINDISTANCE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the addressBookDoc value of the currently logged in user.
     *
     * @return the addressBookDoc.
     */
    public synchronized AddressBookDoc getAddressBookDoc() {
        // Built once; if no account is saved the field stays null and the next call tries again.
        if (addressBookDoc == null) {
            try {
                Order2 account = AppUtils.loadAccount(this);
                if (account != null) {
                    // The account's status becomes the uid, orderId the user id, imageUrl the
                    // final name and version the rsid; the same contact is published as
                    // AppConfig.currentUser.
                    Contact currentUser = new Contact();
                    currentUser.setUid(account.getStatus());
                    currentUser.setUserId(account.getOrderId());
                    currentUser.setFinalName(account.getImageUrl());
                    AppConfig.currentUser = currentUser;
                    setRsid(account.getVersion());
                    AppLog.debug("free", "AddressBookDoc  getAddressBookDoc " + account.getStatus());
                    setAddressBookDoc(AddressBookDoc.getInstance(currentUser, this));
                }
            } catch (Exception e) {
                // Any failure is only logged, null is returned, and the next call retries.
                DeviceUtil.logMessage("MiriliaApplication", " MiriliaApplication getAddressBookDoc fail");
                AppLog.debug("free", "MiriliaApplication getAddressBookDoc fail ");
            }
        }
        return addressBookDoc;
    }

    /**
     * Sets the addressBookDoc value.
     *
     * @param addressBookDoc the addressBookDoc.
     */
    public void setAddressBookDoc(AddressBookDoc addressBookDoc) {
        this.addressBookDoc = addressBookDoc;
        AppLog.info("free", "addressBookDoc" + addressBookDoc);
    }

    /**
     * Compares the package of the top running task with this app's package; an empty task list
     * gives false.
     */
    public boolean isTopActivity() {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks.size() > 0) {
            String topActivityPkgName = getApplicationContext().getPackageName();
            String name = tasks.get(0).topActivity.getPackageName();
            return topActivityPkgName.equals(name);
        } else {
            return false;
        }
    }

    public boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return !keyguardManager.inKeyguardRestrictedInputMode();
    }

    public File getFeedThumbnailDirectory() {
        return getDirectory("thumbnailDir");
    }

    /**
     * Gives a per-user folder under "mirilia". For example, sub "thumbnailDir" with uid 42 gives
     * mirilia/thumbnailDir42. It goes on external storage when mounted, else in the app cache
     * dir. Needs a saved account, since loadAccount's result is dereferenced.
     */
    public File getDirectory(String sub) {
        File cacheDir;
        int uid = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), CACNEDIRECTORY);
            uid = AppUtils.loadAccount(this).getStatus();
            cacheDir = new File(cacheDir, sub + uid);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            cacheDir = new File(getCacheDir().getAbsoluteFile(), CACNEDIRECTORY);
            uid = AppUtils.loadAccount(this).getStatus();
            cacheDir = new File(cacheDir, sub + uid);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }

    /**
     * Shared, not per user: mirilia/temp as resolved by SdcardUtil, created if missing; null when
     * SdcardUtil gives no file, and the helpers below pass that null on.
     */
    public File getCacheDirectory() {
        String resultPath = CACNEDIRECTORY + File.separator + TEMPDIRECTORY;
        File dir = SdcardUtil.getSdcardFile(resultPath);
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    /**
     * Gives mirilia/temp/tempheadpic.png, or null when the cache folder is unavailable.
     */
    public File getTempHeadPicFile() {
        File cacheDir = getCacheDirectory();
        if (cacheDir != null) {
            return new File(cacheDir.getAbsolutePath()
                    + File.separator + HEADPICFILENAME);
        }

        return cacheDir;
    }

    /**
     * The uid is prefixed to the name with no separator: uid 42 gives 42log.txt in mirilia/temp.
     */
    public File getTempLogFile(int uid) {
        File cacheDir = getCacheDirectory();
        if (cacheDir != null) {
            return new File(cacheDir.getAbsolutePath()
                    + File.separator + uid+LOGFILENAME);
        }

        return cacheDir;
    }
    
    /**
     * Same folder as getCacheDirectory, built with a trailing separator; if a plain file sits at
     * that path it is deleted and a folder is made in its place.
     */
    public File getTempDirectory() {
        String resultPath = CACNEDIRECTORY + File.separator + TEMPDIRECTORY+ File.separator;
        File dir = SdcardUtil.getSdcardFile(resultPath);
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }else if(!dir.isDirectory()){
                dir.delete();
                dir.mkdirs();
            }
        }
        return dir;
    }
    
    public String getTempHeadPicFileName() {
        return HEADPICFILENAME;
    }

    /**
     * Runs on a new thread. If location.txt exists in external storage the file wins: its text is
     * decoded with TextDecoder and parsed as JSON, and no location request starts. Otherwise a
     * request starts when none is pending or nothing is stored, and only if the DateUtil check on
     * the last fix holds or nothing is stored.
     */
    public void startLocation() {
        new Thread(new Runnable() {
            public void run() {
                String fileName = "location.txt";
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                if (file.exists()) {
                    try {
                        FileReader fr = new FileReader(file);
                        BufferedReader br = new BufferedReader(fr);
                        StringBuffer sb = new StringBuffer();
                        String line = null;
                        try {
                            // Lines are joined with no separator before decoding.
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }
                        } finally {
                            br.close();
                        }
                        LocationDBService provider = LocationDBService.getInstance(getApplicationContext());
                        String locationString = TextDecoder.decode(sb
                                .toString());
                        FeedLink location = new FeedLink();

                        JSONObject locationObject = new JSONObject(
                                locationString);
                        // A record without expiretime is ignored and the stored location is left
                        // as it was.
                        if (JsonRequestUtils.hasValue(locationObject,
                                "expiretime")) {
                            long expire = locationObject
                                    .getLong("expiretime");
                            // Compared with System.currentTimeMillis, so it is read as epoch
                            // milliseconds; an unexpired record replaces the stored row, an
                            // expired one only deletes it.
                            if (expire > System.currentTimeMillis()) {
                                provider.deleteLocation();
                                // Each key fills its field only when present: country to iconUrl,
                                // address to label, city to extra, latitude to title, longitude to
                                // url, district to description.
                                if (JsonRequestUtils.hasValue(locationObject,
                                        "country"))
                                    location.setIconUrl(locationObject
                                            .getString("country"));

                                if (JsonRequestUtils.hasValue(locationObject,
                                        "address"))
                                    location.setLabel(locationObject
                                            .getString("address"));

                                if (JsonRequestUtils.hasValue(locationObject,
                                        "city"))
                                    location.setExtra(locationObject
                                            .getString("city"));

                                if (JsonRequestUtils.hasValue(locationObject,
                                        "latitude"))
                                    location.setTitle(locationObject
                                            .getString("latitude"));

                                if (JsonRequestUtils.hasValue(locationObject,
                                        "longitude"))
                                    location.setUrl(locationObject
                                            .getString("longitude"));

                                if (JsonRequestUtils.hasValue(locationObject,
                                        "district"))
                                    location.setDescription(locationObject
                                            .getString("district"));

                                provider.saveLocation(location);
                                AppConfig.syncLock = location;

                            } else {
                                provider.deleteLocation();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns here whether parsing succeeded or failed, so the file path never
                    // starts a request.
                    return;
                }else{
                    FeedLink currentLocation = LocationDBService.getInstance(MiriliaApplication.this).getLocation();
                    // A pending request is not duplicated unless nothing is stored yet; with no
                    // stored location this branch always starts one.
                    if (requestLocationtQueue.size() == 0 || currentLocation == null) {
                        if(DateUtil.isLessThan(2, (int) DateUtil.minutesSince(getLastLocateTime())) || currentLocation == null) {
                            AppLog.info("MiriliaApplication","startLocation isLarger");
                            AppLog.debug("free", "DateUtil.between  DateUtil.between  "+getLastLocateTime());
                          
                                // The request itself is started on locationHandler's thread, and
                                // the timer arms CheckLocationTimerTask to end it after
                                // REQEUST_LOCATION_TIMEOUT if nothing has ended it by then.
                                locationHandler.sendEmptyMessage(REQUEST_LOCATION_TASK);
                                checkLocationTimer = new Timer();
                                checkLocationTimerTask = new CheckLocationTimerTask(MiriliaApplication.this);
                                checkLocationTimer.schedule(checkLocationTimerTask,
                                        REQEUST_LOCATION_TIMEOUT); 

                        }else{
                            AppLog.info("MiriliaApplication","startLocation else");
                            AppLog.debug("free", "DateUtil.between  DateUtil.between  REQUEST_LOCATION_BETWEEN");
                        }
                    }else{
                        AppLog.info("MiriliaApplication","startLocation return");
                    }
                    
                }
            }
        }).start();

    }
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the application object. Each message marks a request as pending and starts updates
     * every 60 s at request level 3 with the shared listener, re-creating manager and listener if
     * stopLocation cleared them.
     */
    Handler locationHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // offer on the full one-slot queue returns false, so a second message while a request
            // is pending still leaves one token.
            requestLocationtQueue.offer(REQUEST_LOCATION_TASK);
            
            if(mTencentLocationManager==null){
                mTencentLocationManager = TencentLocationManager.getInstance(MiriliaApplication.this);
                tencentLocationListenerImpl = new TencentLocationListenerImpl(MiriliaApplication.this);
            }
            mTencentLocationManager.requestLocationUpdates(TencentLocationRequest.create()
                    .setInterval(1000 * 60).setRequestLevel(3), tencentLocationListenerImpl);
        };
    };
    /**
     * Ends the current request: removes the main listener, drops the manager, takes the pending
     * token so startLocation may request again, and cancels the timeout. It is called from the
     * timer task, from GetLocationHandler and from the listener's worker thread.
     */
    public void stopLocation(){
        if(mTencentLocationManager!=null){
            mTencentLocationManager.removeUpdates(tencentLocationListenerImpl);
            tencentLocationListenerImpl = null; 
        }
        mTencentLocationManager = null;
        if(requestLocationtQueue!=null){
            requestLocationtQueue.poll();
        }
        if(checkLocationTimerTask!=null){
            checkLocationTimerTask.cancel();
        }
        if(checkLocationTimer!=null){
            checkLocationTimer.cancel();
        } 
    }
    /**
     * Finds the tokenParts entry whose third comma-separated part matches mcc and returns all
     * three parts. A third part of exactly three characters must equal mcc after trimming; any
     * other length is split on '#', so "A,B,111#222" matches mcc "222". Entries without exactly
     * three parts are skipped, and null comes back when nothing matches.
     */
    public String[] getCountryByMcc(String mcc) {
        if (AppConfig.tokenParts != null
                && AppConfig.tokenParts.length != 0) {
            for (int i = 0; i < AppConfig.tokenParts.length; i++) {
                String[] countryTokens = AppConfig.tokenParts[i].split(",");                
                if(countryTokens!=null&&countryTokens.length==3){

                    // These two values give null, but they are checked only once an entry with
                    // three parts is reached.
                    if (AppConfig.tagPrefixA.equals(mcc)) {
                        return null;
                    }
                    if (AppConfig.tagPrefixB.equals(mcc)) {
                        return null;
                    }                    
                    if(3==countryTokens[2].trim().length()){
                        if (countryTokens[2].trim().equals(mcc)) {
                            return countryTokens;
                        }
                    }else{
                        String[] mccGroup = countryTokens[2].trim().split("#");
                        if(mccGroup!=null){
                            for(int ii=0;ii<mccGroup.length;ii++){
                                if(mcc.equals(mccGroup[ii])){
                                    return countryTokens;
                                }
                            }
                        }
                    }
                }
            }
        } 
        return null;
    }

    /**
     * Callback for accepted fixes; onLocation runs on whatever thread calls
     * notifyLocationObservers, which for TencentLocationListenerImpl is its worker thread.
     */
    public interface LocationObserver {

        public abstract void onLocation(FeedLink location);

    }

    /**
     * An observer already registered is ignored, so each is called once per notification.
     */
    public synchronized void registerObserver(LocationObserver observer) {

        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unregisterObserver(LocationObserver observer) {

        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    /**
     * Calls observers in registration order under the same lock as register and unregister; null
     * entries are skipped.
     */
    public synchronized void notifyLocationObservers(FeedLink location) {

        for (int i = 0; i < mObservers.size(); i++) {
            LocationObserver ob = mObservers.elementAt(i);
            if (ob != null)
                ob.onLocation(location);
        }
    }

    private Vector<LocationObserver> mObservers = new Vector<LocationObserver>();

    public int getRsid() {
        return rsid;
    }
    public void setRsid(int rsid) {
        this.rsid = rsid;
    }
 

    public abstract void clearApplication();

    public int getUnReadFeedCount() {
        return unReadFeedCount;
    }

    public void setUnReadFeedCount(int unReadFeedCount) {
        this.unReadFeedCount = unReadFeedCount;
    }

    /**
     * Uploads the playing track as a music action on a new thread, with the stored latitude
     * (title), longitude (url) and city (extra), or three empty strings when no location is
     * stored. Nothing is sent unless both album and track are given. It reads the addressBookDoc
     * field as already loaded instead of calling getAddressBookDoc, and any exception is printed
     * and dropped.
     */
    @Override
    protected void uploadUserAction(final Album currentAlbum,
            final Track currentTrack) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                
                FeedLink currentFeedLink = LocationDBService.getInstance(
                        MiriliaApplication.this).getLocation();
                try {
                    if (currentAlbum != null && currentTrack != null) {
                        // The album supplies title, artist, cover, album and genre; the track
                        // supplies id, url, duration and source, which goes into imageUrl.
                        SongDetail song = new SongDetail();
                        song.setSongId(currentTrack.getId());
                        song.setTitle(currentAlbum.getTitle());
                        song.setArtist(currentAlbum.getArtist());
                        song.setCoverUrl(currentAlbum.getCoverUrl());
                        song.setAlbum(currentAlbum.getAlbum());
                        song.setSongLink(currentTrack.getUrl());
                        song.setDuration(currentTrack.getDuration());
                        song.setImageUrl(currentTrack.getSource());
                        song.setGenre(currentAlbum.getGenre());
                        if (currentFeedLink != null) {
                            FeedWebService.uploadUserAction(
                                    addressBookDoc.getContact().getUid(),

                                    "music", FeedWebService.musicToFullJson(song)
                                            .toString(),
                                    currentFeedLink.getTitle(),
                                    currentFeedLink.getUrl(),
                                    currentFeedLink.getExtra());
                        } else {
                            FeedWebService.uploadUserAction(
                                    addressBookDoc.getContact().getUid(),
                                    "music", FeedWebService.musicToFullJson(song)
                                            .toString(), "", "", "");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
