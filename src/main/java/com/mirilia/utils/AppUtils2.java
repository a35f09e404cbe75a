package com.mirilia.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.mirilia.service.common.config.AppConfig;

import java.util.List;

/**
 * App-level checks: installed version, whether the app is in front, whether statistics are sent.
 */
public class AppUtils2 {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The installed versionCode, 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getLocalVersion(Context context) {
        return getVersionCode(context);
    }

    /** Statistics are collected once the server gave a statistics address. */
    public static boolean isStatsEnabled(Context context) {
        return AppConfig.activeDomain != null && AppConfig.activeDomain.getStatisticalDomain() != null;
    }

    /**
     * True while one of the app's screens is in front: the user sees the news there, so posted
     * contact notifications are cleared.
     */
    public static boolean shouldCancelNotifications(Context context) {
        Context c = appContext != null ? appContext : context.getApplicationContext();
        ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null
                && c.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }
}
