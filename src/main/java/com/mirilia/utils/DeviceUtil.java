package com.mirilia.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mirilia.utils.log.AppInitializer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Facts about the device and the installed app for the statistics report, and the app's own
 * trouble log.
 */
public class DeviceUtil {

    public static void logMessage(String tag, String message) {
        AppInitializer.warn(tag, message);
    }

    /**
     * Appends one binary record to the file: two type bytes, a time, a flag and the uid.
     */
    public static void logToFile(File file, byte type, byte subType, int time, short flag, int uid)
            throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true));
        try {
            out.writeByte(type);
            out.writeByte(subType);
            out.writeInt(time);
            out.writeShort(flag);
            out.writeInt(uid);
        } finally {
            out.close();
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device's Android id (no phone identifiers are read). */
    public static String getDeviceId2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    /** The SIM serial is not readable by apps; the operator name stands for the SIM. */
    public static String getSimSerialNumber2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimOperatorName() == null ? "" : tm.getSimOperatorName();
    }

    /** ConnectivityManager type of the active network, -1 when none. */
    public static int getNetworkType2(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case -1:
                return "none";
            default:
                return "other";
        }
    }

    /** The UMENG_CHANNEL meta-data of the manifest, "" when absent. */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
