package com.mirilia.utils;

import android.os.Environment;

import java.io.File;

/**
 * External storage: whether it is mounted, its path, files under it.
 */
public class SdcardUtil {

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The storage root with a trailing separator, or null when not mounted. */
    public static String getSdcardPath() {
        if (!isSdcardMounted()) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** The file at the relative path under the storage root, or null when not mounted. */
    public static File getSdcardFile(String relativePath) {
        if (!isSdcardMounted()) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory(), relativePath);
    }
}
