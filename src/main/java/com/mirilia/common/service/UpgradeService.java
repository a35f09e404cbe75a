/*
 * Runs upgrade work as a started service, chosen by the int extra "upgrade_mode": 1 downloads the
 * package at once, 3 builds a confirm dialog from the serialized "info" extra, and any other value
 * starts a CheckUpgradeTask. A download first creates the target file under the storage path and
 * posts a notification with id 1000011. Only after that does it start a DownloadRunnable on a new
 * thread. The upgrade info, version name, URL, file, notification objects and handler are kept on
 * the instance, and each helper object (handler, task, listeners, runnable) is built with this
 * service. Destroying the service dismisses any dialog still held.
 */
package com.mirilia.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.mirilia.activity.R;
import com.mirilia.common.utils.StorageUtil;
import com.mirilia.lib.utils.string.MiriliaStringUtil;

import java.io.File;

/**
 * 新版本升级的服务
 */
public class UpgradeService extends Service {

    /**
     * 版本文件目录名
     */
    private final String directoryName = "passfeedupdate";

    /**
     * APK文件名称
     */
    private final String apkFileName = "mirilia.apk";

    /**
     * 升级类型
     */
    private int upgradeMode = 2;

    /**
     * 更新信息
     */
    com.mirilia.common.utils.UpgradeInfo upgradeInfo;
    /**
     * 版本名称
     */
    String versionName;

    /**
     * 升级的新安装包的下载地址
     */
    private String downloadUrl;

    /**
     * 通知
     */
    Notification notification;
    /**
     * 通知管理器
     */
    NotificationManager notificationManager;
    /**
     * 通知延迟触发Intent
     */
    PendingIntent pendingIntent;

    /**
     * 升级弹出窗口
     */
    com.mirilia.common.widget.ConfirmDialog upgradeDialog;

    /**
     * 更新处理器
     */
    Handler handler = new UpgradeHandler(this);

    /**
     * 最新版本安装包
     */
    File apkFile;

    /**
     * Returning null means the service cannot be bound; it runs only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and its reference cleared so it does not outlive the service.
        if (null != upgradeDialog) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without extras is ignored entirely. A missing "upgrade_mode" reads as 0, which
        // falls to the check branch below and replaces the field's starting value of 2.
        if (null != intent
                && null != intent.getExtras()) {

            Bundle bundle = intent.getExtras();
            upgradeMode = bundle.getInt("upgrade_mode");

            // 下载模式：直接下载新版本
            if (upgradeMode == 1) {
                upgradeInfo = (com.mirilia.common.utils.UpgradeInfo) bundle.getSerializable("info");
                // With no "info" extra in mode 1 or 3 nothing happens, but the mode is still
                // recorded.
                if (null != upgradeInfo) {
                    downloadUrl = upgradeInfo.getDownloadUrl();
                    versionName = upgradeInfo.getVersionName();
                    startDownload(downloadUrl);
                }
                // 显示升级窗口
            } else if (upgradeMode == 3) {
                upgradeInfo = (com.mirilia.common.utils.UpgradeInfo) bundle.getSerializable("info");
                if (null != upgradeInfo) {
                    downloadUrl = upgradeInfo.getDownloadUrl();
                    versionName = upgradeInfo.getVersionName();
                    showUpgradeDialog(upgradeInfo);
                }
            } else {
                // 验证升级
                new CheckUpgradeTask(this).execute();
            }
        }
        // 1 is the value of Service.START_STICKY, so after the system kills the service it may
        // restart it with a null intent, which the check above skips.
        return 1;
    }

    /**
     * 显示升级弹出窗口
     */
    private void showUpgradeDialog(com.mirilia.common.utils.UpgradeInfo upgrade) {
        // 升级提示信息
        String title = new StringBuilder(getString(R.string.about_title_upgrade)).append(upgrade.getVersionName()).toString();
        // 弹出窗口按钮
        String confirmText = getResources().getString(R.string.confirm_upgrade);

        String tips = upgrade.getDescription();
        // 如果是强制升级
        if (1 == Integer.parseInt(upgrade.getUpgradeType())) {
            // Upgrade type "1" builds a dialog with only a confirm button and
            // MandatoryKeyListener; any other number gets confirm plus cancel buttons and
            // OptionalKeyListener. A non-numeric type makes parseInt throw NumberFormatException
            // out of this method.
            upgradeDialog = new com.mirilia.common.widget.ConfirmDialog(UpgradeService.this, title, tips,
                    true, true);
			/* 确认升级操作 */
            upgradeDialog.setConfirmButton(confirmText,
                    new MandatoryUpgradeListener(this, upgrade));

            upgradeDialog.setOnKeyListener(new MandatoryKeyListener(this));

        } else {
            upgradeDialog = new com.mirilia.common.widget.ConfirmDialog(UpgradeService.this, title, tips,
                    false, true);
            /* 确认升级操作 */
            upgradeDialog.setConfirmButton(confirmText,
                    new OptionalUpgradeListener(this, upgrade));

            String cancelText = getResources().getString(R.string.cancel_upgrade);
            upgradeDialog.setCancelButton(cancelText, new CancelUpgradeListener(this));

            upgradeDialog.setOnKeyListener(new OptionalKeyListener(this));

        }
    }

    /**
     * 创建文件
     *
     * @param directoryName 文件目录名
     * @param filename      文件名称
     * @return 创建后的文件
     */
    private File createDownloadFile(String directoryName, String filename) {

        // Returns null when the storage path is null or empty or the file cannot be created; an
        // existing file is returned as is, without being emptied.
        File file = null;
        String rootDir = StorageUtil.getStoragePath();
        if (rootDir == null || rootDir.equals("")) {
            return null;
        }
        // The directory name is appended to the storage path with no separator, so it lands inside
        // that path only if the path ends with one.
        File dir = new File(rootDir + directoryName);
        if (!dir.exists()) {
            // mkdir creates only the last level, and its result is ignored. If it fails,
            // createNewFile throws below, the error is printed, and null is returned.
            dir.mkdir();
        }

        file = new File(dir.getAbsoluteFile(), filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * 开始下载
     *
     * @param downloadUrl 新版本安装包的下载地址
     */
    private void startDownload(String downloadUrl) {

        // When MiriliaStringUtil.isEmpty reports the URL empty, nothing is posted and no thread
        // starts.
        if (!MiriliaStringUtil.isEmpty(downloadUrl)) {

            // upgradeInfo must already be set, as onStartCommand does before calling here.
            versionName = upgradeInfo.getVersionName();

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notification = new Notification();

            notification.icon = R.drawable.icon;

            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            apkFile = createDownloadFile(directoryName, apkFileName);

            // The download thread starts only when the file exists; otherwise the failure text is
            // posted instead.
            if (null != apkFile) {

                pendingIntent = PendingIntent.getActivity(UpgradeService.this,
                        21, new Intent(), 0);

                StringBuilder sb = new StringBuilder();
                // The first progress text is the downloading label, a space, the version name and
                // a literal "    (%0)" suffix.
                sb.append(getString(R.string.downloading)).append(" ").append(versionName).append("    (%0)");

                String task = sb.toString();

                notification.setLatestEventInfo(UpgradeService.this, getString(R.string.app_name),
                        task, pendingIntent);

                notification.contentIntent = pendingIntent;

                // Both branches post under id 1000011, so a later notify with that id replaces
                // this one rather than adding another.
                notificationManager.notify(1000011, notification);

                new Thread(new DownloadRunnable(this, downloadUrl)).start();

            } else {
                pendingIntent = PendingIntent.getActivity(UpgradeService.this,
                        21, new Intent(), 0);

                String task = getString(R.string.failed_upgrade);

                notification.setLatestEventInfo(UpgradeService.this, getString(R.string.app_name),
                        task, pendingIntent);

                notification.contentIntent = pendingIntent;

                notificationManager.notify(1000011, notification);

            }
        }
    }

}
