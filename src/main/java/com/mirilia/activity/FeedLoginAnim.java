package com.mirilia.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mirilia.R;
import com.mirilia.Feed.Util.FeedInitializer;
import com.mirilia.core.app.base.AppConfig;
import com.mirilia.core.app.base.StringUtil;
import com.mirilia.common.StartPicInfo;
import com.mirilia.common.application.AppApplication;
import com.mirilia.common.helper.ConfigHelper;
import com.mirilia.common.helper.StartPicHelper;
import com.mirilia.common.service.UpgradeService;
import com.mirilia.common.utils.AppManager;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.StorageUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.utils.data.ConfigLoadThread;
import com.mirilia.logon.LogonHelper;
import com.mirilia.logon.RegisterInfoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Launch screen. It prepares storage, screen size and config, starts background tasks and the
 * upgrade service, and later routes to the main screen, profile setup or the guide.
 */
public class FeedLoginAnim extends BaseActivity {
	private Bitmap backgroundBitmap;
	int startTime = (int) (System.currentTimeMillis() / 1000);
	private Handler uiHandler = new LoginHandler(this);
	private AppApplication application;
	ConfigHelper configManager;
	LogonHelper accountHelper;

	/**
	 * Stores the display size in the "mirilia" preferences. commit writes synchronously, so the
	 * values are saved before onCreate continues.
	 */
	private void saveResolution(int x, int y) {

		SharedPreferences settings = this.getSharedPreferences("mirilia",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("resolution_ratio_x", x);
		editor.putInt("resolution_ratio_y", y);
		editor.commit();
	}

	/**
	 * Uses the start picture valid for the current second as the window background. If there is no
	 * picture, the file is missing or empty, or the image fails to decode, the layout's own
	 * background stays.
	 */
	private void loadBackground() {
		long timeStamp = System.currentTimeMillis() / 1000;
		StartPicInfo startPic = StartPicHelper.getInstance(this).getStartPic(
				AppConfig.startPicType, timeStamp);
		if (startPic != null) {
			LogUtils.debug("FeedLoginAnim", "setBackgroud1 ");
			File directory = StorageUtils.getDirectory(this, "start_pic_dir");
			// Downloaded start pictures are stored under start_pic_dir, named by picture id.
			File file = new File(directory, String.valueOf(startPic.getId()));
			LogUtils.debug("FeedLoginAnim", "path " + file.getAbsolutePath());
			if (!file.exists()) {
				return;
			}
			if (0 < file.length()) {
				LogUtils.debug("FeedLoginAnim", "setBackgroud2 ");

				try {
					FileInputStream fis = new FileInputStream(file);
					Bitmap bitmap = BitmapFactory.decodeStream(fis, null, null);
					// Kept in a field, even when null, so onDestroy can recycle it.
					backgroundBitmap = bitmap;
					if (bitmap != null) {
						@SuppressWarnings("deprecation")
						Drawable drawable = new BitmapDrawable(bitmap);
						Window window = getWindow();
						window.setBackgroundDrawable(drawable);

					} else {
						LogUtils.debug("FeedLoginAnim", "bitmap is null   ");
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				LogUtils.debug("FeedLoginAnim", "setBackgroud3 ");
			}

		}
		LogUtils.debug("FeedLoginAnim", "setBackgroud4 ");
	}

	/**
	 * Any missing profile field sends the user to RegisterInfoActivity instead of MainActivity: an
	 * empty nickname or avatar, no region, or a birth month or day of -1. finish() drops this
	 * screen so Back cannot return to it.
	 */
	final void forwardToMain() {
		LogUtils.debug("FeedLoginAnim", "forward()");
		AppDataStore store = AppApplication.getInstance(this).getDataStore();
		boolean first = StringUtil.isEmpty(store.getUser().getNickname())
				|| StringUtil.isEmpty(store.getUser().getAvatarUrl())
				|| store.getUser().getRegion() == null
				|| -1 == store.getUser().getBirthMonth()
				|| -1 == store.getUser().getBirthDay();

		Intent intent = first ? new Intent(this, RegisterInfoActivity.class)
				: new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	final void gotoLogin2() {
		LogUtils.debug("FeedLoginAnim", "gotoLogin()");
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Removes shortcuts under both app names first, so only one remains afterwards. The new
	 * shortcut targets this activity by package name plus local class name.
	 */
	public void createShortcut() {

		deleteShortcut(R.string.app_name);
		deleteShortcut(R.string.app_name2);

		LogUtils.debug("free", "FeedLoginAnim  start app mark 27");

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

		// 快捷方式的动作
		ComponentName comp = new ComponentName(this.getPackageName(), this.getPackageName()
				+ "." + this.getLocalClassName());
		shortcut.putExtra(
				Intent.EXTRA_SHORTCUT_INTENT,
				(new Intent(Intent.ACTION_MAIN)).setComponent(comp)
						.addCategory(Intent.CATEGORY_LAUNCHER)
						.setClassName(this.getPackageName(), this.getPackageName() + "."
								+ this.getLocalClassName()));

		LogUtils.debug("free", "FeedLoginAnim  start app mark 28");

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.contacts_bg));

		sendBroadcast(shortcut);
		LogUtils.debug("free", "FeedLoginAnim  start app mark 29");
	}

	/**
	 * The name and target intent must match those of the installed shortcut for the launcher to
	 * remove it.
	 */
	public void deleteShortcut(int appNameResId) {
		LogUtils.debug("CreateShortcutTask", " delShortcut  appNameResId " + appNameResId);

		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(appNameResId));

		String appClass = this.getPackageName() + "." + this.getLocalClassName();
		ComponentName comp = new ComponentName(this.getPackageName(), appClass);
		shortcut.putExtra(
				Intent.EXTRA_SHORTCUT_INTENT,
				(new Intent(Intent.ACTION_MAIN)).setComponent(comp)
						.addCategory(Intent.CATEGORY_LAUNCHER)
						.setClassName(this.getPackageName(), appClass));

		sendBroadcast(shortcut);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_feed_login_anim);

		LogUtils.debug("FeedLoginAnim", "onCreate ");
		loadBackground();
		StorageUtils.initStorage(this);
		application = (AppApplication) getApplication();

		configManager = ConfigHelper.getInstance(getApplicationContext());
		AppConfig.regionEntries = configManager.getRegionEntries();
		AppManager.getInstance().finishAll();

		// Region entries are fetched in the background only when the cached list is null or empty.
		// The thread reports back through uiHandler.
		if (AppConfig.regionEntries == null || AppConfig.regionEntries.size() == 0) {
			ConfigLoadThread configLoadThread = new ConfigLoadThread(uiHandler);
			configLoadThread.start();
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) application
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);

		// Screen size is published in AppConfig and also persisted by saveResolution.
		AppConfig.screenHeight = dm.heightPixels;

		AppConfig.screenWidth = dm.widthPixels;

		saveResolution(dm.widthPixels, dm.heightPixels);

		LogUtils.debug("free", "FeedLoginAnim  start app mark 5");
		StringBuilder sb = new StringBuilder();
		sb.append("Product: " + Build.PRODUCT);
		sb.append(", CPU_ABI: " + Build.CPU_ABI);
		sb.append(", TAGS: " + Build.TAGS);
		sb.append(", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE);
		sb.append(", MODEL: " + Build.MODEL);
		sb.append(", SDK: " + Build.VERSION.SDK);
		sb.append(", VERSION.RELEASE: " + Build.VERSION.RELEASE);
		sb.append(", DEVICE: " + Build.DEVICE);
		sb.append(", DISPLAY: " + Build.DISPLAY);
		sb.append(", BRAND: " + Build.BRAND);
		sb.append(", BOARD: " + Build.BOARD);
		sb.append(", FINGERPRINT: " + Build.FINGERPRINT);
		sb.append(", ID: " + Build.ID);
		sb.append(", MANUFACTURER: " + Build.MANUFACTURER);
		sb.append(", USER: " + Build.USER);

		sb.append(", MANUFACTURER: " + Build.MANUFACTURER);

		LogUtils.debug("free", "phoneInfo       " + sb.toString());

		AppConfig.maritalNames = application.getResources().getStringArray(
				R.array.marital_status);

		LogUtils.debug("free", "FeedLoginAnim  start app mark 6");

		accountHelper = new LogonHelper(this);

		LogUtils.debug("free", "FeedLoginAnim  start app mark 7");

		// InitTask and SyncTask run asynchronously. FeedInitializer.init runs on the UI thread
		// between their starts.
		InitTask task1 = new InitTask(this);
		task1.execute();

		LogUtils.debug("free", "FeedLoginAnim  start app mark 8");

		FeedInitializer.init(this);
		LogUtils.debug("free", "FeedLoginAnim  start app mark 9");
		SyncTask task = new SyncTask(this);
		task.execute();
		LogUtils.debug("free", "FeedLoginAnim  start app mark 10");
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String str = "";
		str += "DeviceId(IMEI) = " + phoneMgr.getDeviceId() + "\n";
		str += "DeviceSoftwareVersion = " + phoneMgr.getDeviceSoftwareVersion() + "\n";
		str += "Line1Number = " + phoneMgr.getLine1Number() + "\n";
		str += "NetworkCountryIso = " + phoneMgr.getNetworkCountryIso() + "\n";
		str += "NetworkOperator = " + phoneMgr.getNetworkOperator() + "\n";
		str += "NetworkOperatorName = " + phoneMgr.getNetworkOperatorName() + "\n";
		str += "NetworkType = " + phoneMgr.getNetworkType() + "\n";
		str += "PhoneType = " + phoneMgr.getPhoneType() + "\n";
		str += "SimCountryIso = " + phoneMgr.getSimCountryIso() + "\n";
		str += "SimOperator = " + phoneMgr.getSimOperator() + "\n";
		str += "SimOperatorName = " + phoneMgr.getSimOperatorName() + "\n";
		str += "SimSerialNumber = " + phoneMgr.getSimSerialNumber() + "\n";
		str += "SimState = " + phoneMgr.getSimState() + "\n";
		str += "SubscriberId(IMSI) = " + phoneMgr.getSubscriberId() + "\n";
		str += "VoiceMailNumber = " + phoneMgr.getVoiceMailNumber() + "\n";

		Log.d("free", "str  ...... " + str);

		Intent intent = new Intent(this, UpgradeService.class);
		intent.putExtra("upgrade_mode", 2);
		intent.setFlags(335544320);
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		// The decoded start picture holds pixel memory of its own. Recycling frees it once the
		// screen is gone.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
			LogUtils.debug("FeedLoginAnim", "onDestroy 1");
		}
		LogUtils.debug("FeedLoginAnim", "onDestroy 2");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always swallowed on this screen. Every other key goes to the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.debug("FeedLoginAnim", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.debug("FeedLoginAnim", "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.debug("FeedLoginAnim", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.debug("FeedLoginAnim", "onStop");
	}
}
