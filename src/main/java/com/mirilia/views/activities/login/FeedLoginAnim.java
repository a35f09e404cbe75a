/*
 * Runs the launch screen: it clears older screens, shows a cached start picture as the window
 * background, saves the display size, starts FeedLoginAnimTask and UpgradeService, and waits for
 * message 1. The task's result reaches the handler through the shared loginSuccess flag, which
 * picks forwardToMain or gotoLogin2. Each route finishes this activity, and the decoded background
 * bitmap it owns is recycled in onDestroy. Back presses are swallowed for the whole time the
 * screen is shown.
 */
package com.mirilia.views.activities.login;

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
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.provider.ResourceInfoDBService;
import com.mirilia.service.UpgradeService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseActivity;
import com.mirilia.views.activities.MainActivity;
import com.mirilia.views.activities.manager.ActivityStack;
import com.mirilia.views.custom_views.ResourceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Launch screen. It stores the screen size, starts FeedLoginAnimTask and the upgrade service,
 * and later routes to the main screen, profile setup or the guide.
 */
public class FeedLoginAnim extends BaseActivity {
	/**
	 * Kept so onDestroy can recycle the decoded picture; null when no picture was decoded.
	 */
	private Bitmap backgroundBitmap;
	int startTime = (int) (System.currentTimeMillis() / 1000);
	private AppApplication application;
	AccountSyncer accountSyncer;
	/** Set by FeedLoginAnimTask: the saved account was loaded and synced. */
	boolean loginSuccess = false;
	/** Message 1 (sent by FeedLoginAnimTask) routes on loginSuccess. */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The isFinishing check stops a late message from opening a second screen after this
			// one has started closing.
			if (msg.what == 1 && !isFinishing()) {
				if (loginSuccess) {
					forwardToMain();
				} else {
					gotoLogin2();
				}
			}
		}
	};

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

	private void loadBackground() {
		long timeStamp = System.currentTimeMillis() / 1000;
		// Looks up the start picture valid at the current time in seconds; a null result skips
		// straight to the final log line.
		ResourceInfo startPic = ResourceInfoDBService.getInstance(this).getResourceInfo(
				AppConfig.ONE, timeStamp);
		if (startPic != null) {
			AppLog.debug("FeedLoginAnim", "setBackgroud1 ");
			File directory = AppUtils.getMiriliaDir(this, "start_pic_dir");
			// The cached image file is named after the resource id inside start_pic_dir.
			File file = new File(directory, String.valueOf(startPic.getResId()));
			AppLog.debug("FeedLoginAnim", "path " + file.getAbsolutePath());
			// A missing file returns early, so the final setBackgroud4 log is skipped on this path
			// only.
			if (!file.exists()) {
				return;
			}
			// A zero-length file is not decoded and the default background stays.
			if (0 < file.length()) {
				AppLog.debug("FeedLoginAnim", "setBackgroud2 ");

				try {
					FileInputStream fis = new FileInputStream(file);
					Bitmap bitmap;
					// The inner finally closes the stream even if decoding throws; decodeStream
					// returns null for data it cannot decode.
					try {
						bitmap = BitmapFactory.decodeStream(fis, null, null);
					} finally {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Assigned even when null, which is why onDestroy checks before recycling.
					backgroundBitmap = bitmap;
					if (bitmap != null) {
						@SuppressWarnings("deprecation")
						Drawable drawable = new BitmapDrawable(bitmap);
						Window window = getWindow();
						// The picture fills the window background behind the layout set in
						// initViews.
						window.setBackgroundDrawable(drawable);

					} else {
						AppLog.debug("FeedLoginAnim", "bitmap is null   ");
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				AppLog.debug("FeedLoginAnim", "setBackgroud3 ");
			}

		}
		AppLog.debug("FeedLoginAnim", "setBackgroud4 ");
	}

	/**
	 * Any missing profile field sends the user to RegisterInfoActivity instead of MainActivity: an
	 * empty head picture or name, no birth date, or a gender or employment of -1 (the check the
	 * login screens make). finish() drops this screen so Back cannot return to it.
	 */
	final void forwardToMain() {
		AppLog.debug("FeedLoginAnim", "forward()");
		AddressBookDoc store = AppApplication.getInstance(this).getAddressBookDoc();
		Contact user = store == null ? null : store.getContact();
		// A missing address book or contact also counts as an incomplete profile.
		boolean first = user == null
				|| StringUtils.isEmpty(user.getHeadPic())
				|| StringUtils.isEmpty(user.getFinalName())
				|| user.getBirthDate() == null
				|| -1 == user.getGender()
				|| -1 == user.getEmployment();

		Intent intent = first ? new Intent(this, RegisterInfoActivity.class)
				: new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Used when loginSuccess is false; finish() removes the launch screen from the back stack.
	 */
	final void gotoLogin2() {
		AppLog.debug("FeedLoginAnim", "gotoLogin()");
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	public void createShortcut() {

		// Both possible shortcut names are removed first, so only one fresh shortcut under
		// app_name remains.
		deleteShortcut(R.string.app_name);
		deleteShortcut(R.string.app_name2);

		AppLog.debug("free", "FeedLoginAnim  start app mark 27");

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

		AppLog.debug("free", "FeedLoginAnim  start app mark 28");

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.contacts_bg));

		sendBroadcast(shortcut);
		AppLog.debug("free", "FeedLoginAnim  start app mark 29");
	}

	public void deleteShortcut(int appNameResId) {
		AppLog.debug("CreateShortcutTask", " delShortcut  appNameResId " + appNameResId);

		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(appNameResId));

		// The shortcut intent repeats the one built in createShortcut, so a launcher can match it
		// to the shortcut that intent created.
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
	protected void initViews() {
		setContentView(R.layout.feed_login_anim);
		// Runs after setContentView so the window exists when its background is replaced.
		loadBackground();
	}

	/**
	 * Loads the saved account and syncs it in FeedLoginAnimTask; its handler message routes on.
	 */
	@Override
	protected void initData() {
		// Created before the task starts, so the task sees a ready syncer when it runs.
		accountSyncer = new AccountSyncer(this);
		// The task takes a String varargs, here passed as an empty array.
		new FeedLoginAnimTask(this).execute(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Screens left from an earlier session close before this one joins the stack in super.
		ActivityStack.getInstance().finishAll();
		super.onCreate(savedInstanceState);

		AppLog.debug("FeedLoginAnim", "onCreate ");
		initViews();
		application = AppApplication.getInstance(this);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) application
				.getSystemService(Context.WINDOW_SERVICE);
		// Fills dm with the default display's width and height in pixels.
		windowManager.getDefaultDisplay().getMetrics(dm);

		// The screen size is persisted for ResourceSyncThread, which asks the server for start
		// pictures of that resolution.
		saveResolution(dm.widthPixels, dm.heightPixels);

		AppLog.debug("free", "FeedLoginAnim  start app mark 5");
		// Collects device build fields into one debug line; it has no effect on routing.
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

		AppLog.debug("free", "phoneInfo       " + sb.toString());

		AppLog.debug("free", "FeedLoginAnim  start app mark 7");

		// Called after saveResolution, so the saved display size is already committed when the
		// task starts.
		initData();
		AppLog.debug("free", "FeedLoginAnim  start app mark 10");

		// UpgradeService starts alongside the login task and does not wait for its result.
		Intent intent = new Intent(this, UpgradeService.class);
		intent.putExtra("upgrade_mode", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the pixel memory at once; nulling the field prevents a second recycle.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
			AppLog.debug("FeedLoginAnim", "onDestroy 1");
		}
		AppLog.debug("FeedLoginAnim", "onDestroy 2");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is always consumed, so the user cannot leave before the handler routes to the next
		// screen.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLog.debug("FeedLoginAnim", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug("FeedLoginAnim", "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.debug("FeedLoginAnim", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.debug("FeedLoginAnim", "onStop");
	}
}
