/*
 * Checks for, offers and downloads an app upgrade, steered by the upgrade_mode extra of each start
 * intent. Mode 1 downloads the APK named in the UpdateInfo at once, mode 3 first shows a confirm
 * dialog, and any other mode runs UpgradeCheckTask. startDownload prepares the target file on the
 * SD card, posts a progress notification and starts UpgradeDownloadTask on a new thread with the
 * URL. The handler turns messages 5, 3 and 6 into progress, failure and completion updates of one
 * notification; completion also launches the package installer, and failure and completion both
 * stop the service.
 */
package com.mirilia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.SdcardUtil;
import com.mirilia.utils.UpdateInfo;
import com.mirilia.views.custom_views.ConfirmDialog;

import java.io.File;

public class UpgradeService extends Service {

	private String downloadUrl;
	/**
	 * The default 2 leads to the check path; extras without upgrade_mode read as 0, which leads
	 * there too.
	 */
	private int upgradeMode = 2;

	/**
	 * Appended to the SdcardUtil path by plain concatenation; no separator is added.
	 */
	private final String updateDirName = "passfeedupdate";
	private final String apkFileName = "mirilia.apk";

	/**
	 * Notification state, versionName and apkFile are set by startDownload and read later by the
	 * handler, which needs them already set.
	 */
	PendingIntent pendingIntent;
	Notification notification;
	NotificationManager notificationManager;
	String versionName;
	File apkFile;
	UpdateInfo upgradeInfo;

	ConfirmDialog upgradeDialog;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps the dialog from outliving the service that created it.
		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, which the system may pass when it recreates a sticky service, or missing
		// extras does nothing.
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				upgradeMode = b.getInt("upgrade_mode");
				if (upgradeMode == 1) {	// 确认下载更新
					upgradeInfo = (UpdateInfo)b.getSerializable("info");
					if (upgradeInfo != null) {
						downloadUrl = upgradeInfo.getApkUrl();
						versionName = upgradeInfo.getVerName();
						startDownload(downloadUrl);
					}
				} else if (upgradeMode == 3) {	// 显示升级对话框
					upgradeInfo = (UpdateInfo)b.getSerializable("info");
					if (upgradeInfo != null) {
						downloadUrl = upgradeInfo.getApkUrl();
						versionName = upgradeInfo.getVerName();
						showUpgradeDialog(upgradeInfo);
					}

				} else {	// 正常运行升级检测
					new UpgradeCheckTask(UpgradeService.this).execute();
				}
			}
		}
		return START_STICKY;
	}
	/**
	 * On JELLY_BEAN and later the builder sets ticker, title, text and intent; largeIcon 0 skips
	 * the large icon and smallIcon 0 falls back to notification_logo. Older versions use the
	 * constructor, which carries only icon, ticker and time, so callers also assign contentIntent.
	 */
	final Notification buildNotification(String tickerText, String contentTitle, String contentText, PendingIntent contentIntent, int largeIcon, int smallIcon, boolean autoCancel) {

		Notification notification = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Notification.Builder b = new Notification.Builder(this);

			b.setTicker(tickerText).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
					.setAutoCancel(autoCancel);

			if (largeIcon != 0) {
				b.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), largeIcon));
			}

			if (smallIcon != 0) {
				b.setSmallIcon(smallIcon);
			} else {
				b.setSmallIcon(R.drawable.notification_logo);
			}

			notification = b.setAutoCancel(true).build();

		} else {
			notification = new Notification(R.drawable.notification_logo, tickerText, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		}

		return notification;
	}

	/**
	 * Created on the main thread at construction. Messages 5, 3 and 6 update the notification, and
	 * any other code only stops the service.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case 3:	// 下载失败
					// Every state reuses notification id 1000011, so each update replaces the
					// previous one.
					pendingIntent = PendingIntent.getActivity(UpgradeService.this, 21, new Intent(), 0);

					String failText = getString(R.string.update_ui_download_fail);
					notification = buildNotification(getString(R.string.app_name), getString(R.string.app_name),
							failText, pendingIntent, R.drawable.notification_logo, 0, true);

					notification.contentIntent = pendingIntent;

					notificationManager.notify(1000011, notification);

					stopSelf();
					break;
				case 5:	// 下载进度
					// msg.arg1 is the percent: arg1 42 shows the downloading text, a space,
					// versionName and "    (42%)". The pendingIntent from startDownload is reused.
					String progressText = getString(R.string.update_ui_download_downloading) + " "
							+ versionName + "    (" + msg.arg1 + "%)";

					notification = buildNotification(getString(R.string.app_name), getString(R.string.app_name),
							progressText, pendingIntent, R.drawable.notification_logo, 0, true);
					notificationManager.notify(1000011, notification);

					break;
				case 6:	// 下载完成，开始安装
					// The installer intent points at the file that startDownload prepared. It
					// backs the notification and is also started directly, so the install prompt
					// opens without a tap.
					Uri uri = Uri.fromFile(apkFile);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					pendingIntent = PendingIntent.getActivity(UpgradeService.this, 21, installIntent, 0);

					String endText = getString(R.string.update_ui_download_downloading) + " "
							+ versionName + "     (100%)";
					notification = buildNotification(getString(R.string.app_name), getString(R.string.app_name),
							endText, pendingIntent, R.drawable.notification_logo, 0, true);
					// Set after build, so only this final update plays the default sound.
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.contentIntent = pendingIntent;
					notificationManager.notify(1000011, notification);

					startActivity(installIntent);
					stopSelf();
					break;
				default:
					stopSelf();
					break;
			}
		}
	};

	/**
	 * Returns sdcardPath+updateDirName/apkFileName, creating the directory and an empty file when
	 * they are missing; an existing file is returned unchanged. Returns null when no SD card path
	 * is reported or when createNewFile throws, which includes a directory that could not be made.
	 */
	private File prepareApkFile(String updateDirName, String apkFileName) {

		File apkFileOut = null;
		String sdcardPath = SdcardUtil.getSdcardPath();
		if (sdcardPath != null && !sdcardPath.equals("")) {
			File updateDir = new File(sdcardPath + updateDirName);
			if (!updateDir.exists()) {
				updateDir.mkdir();
			}

			apkFileOut = new File(updateDir.getAbsoluteFile(), apkFileName);
			if (!apkFileOut.exists()) {
				try {
					apkFileOut.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					apkFileOut = null;
				}
			}
		}

		return apkFileOut;
	}

	/**
	 * Both dialogs dismiss and start the download on the positive button. A forced upgrade has no
	 * later button, and back or home sends the user to the launcher and ends the process. An
	 * optional upgrade adds a later button that stops the service, and back or home also just stop
	 * it.
	 */
	void showUpgradeDialog(final UpdateInfo info) {
		String title = getString(R.string.main_ui_upgrade_notify_msg) + info.getVerName();
		String str = getResources().getString(R.string.main_ui_upgrade_title);
		String msg = info.getDescription();

		if (info.isForced()) {	// 强制升级
			upgradeDialog = new ConfirmDialog(UpgradeService.this, title, msg, true, true);

			upgradeDialog.setPositiveButton(str, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					upgradeDialog.dismiss();

					if (info != null) {
						startDownload(info.getApkUrl());
					}
				}
			});

			upgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// System.exit ends the whole app process, not only this service.
					if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addCategory(Intent.CATEGORY_HOME);
						startActivity(i);

						upgradeDialog.dismiss();
						stopSelf();
						System.exit(0);

						return true;
					}
					return false;
				}
			});

		} else {	// 非强制升级
			upgradeDialog = new ConfirmDialog(UpgradeService.this, title, msg, false, true);

			upgradeDialog.setPositiveButton(str, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					upgradeDialog.dismiss();

					if (info != null) {
						startDownload(info.getApkUrl());
					}
				}
			});

			String notify = getResources().getString(R.string.main_ui_upgrade_notify);
			upgradeDialog.setNegativeButton(notify, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					upgradeDialog.dismiss();

					stopSelf();
				}
			});

			upgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// Returning false lets the dialog still handle the key after stopSelf.
					if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
						stopSelf();
					}
					return false;
				}
			});		}

	}

	/**
	 * An empty url does nothing. versionName is re-read from upgradeInfo, so upgradeInfo must be
	 * set first, as both the mode 1 path and the dialog path ensure.
	 */
	private void startDownload(String url) {
		if (!StringUtils.isEmpty(url)) {

			versionName = upgradeInfo.getVerName();

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.notification_logo;
			notification = new Notification();
			notification.icon = icon;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			apkFile = prepareApkFile(updateDirName, apkFileName);

			if (apkFile != null) {
				pendingIntent = PendingIntent.getActivity(UpgradeService.this, 21, new Intent(), 0);
				String progressText = getString(R.string.update_ui_download_downloading) + " "
						+ versionName + "    (%0)";
				notification = buildNotification(getString(R.string.app_name), getString(R.string.app_name),
						progressText, pendingIntent, R.drawable.notification_logo, 0, true);

				notification.contentIntent = pendingIntent;

				notificationManager.notify(1000011, notification);

				// Started only after apkFile is prepared and the first notification is posted, so
				// the handler finds both set.
				new Thread(new UpgradeDownloadTask(UpgradeService.this, url)).start();
			} else {
				// 本地存储出错，提示错误信息
				pendingIntent = PendingIntent.getActivity(UpgradeService.this, 21, new Intent(), 0);

				// A storage failure posts a no-SD prompt under the same id and leaves the service
				// running.
				String failText = getString(R.string.findpwd_ui_no_sd_prompt);
				notification = buildNotification(getString(R.string.app_name), getString(R.string.app_name),
						failText, pendingIntent, R.drawable.notification_logo, 0, true);

				notification.contentIntent = pendingIntent;

				notificationManager.notify(1000011, notification);
			}

		}

	}

}
