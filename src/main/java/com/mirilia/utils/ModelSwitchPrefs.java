package com.mirilia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirilia.service.common.config.AppConfig;

/**
 * Keeps the server's function flags ("Model") in the "modelswitch" preferences under "flag" and
 * in AppConfig.functionPermissions.
 */
public class ModelSwitchPrefs {

    public static void saveModelFlag(Context context, String flag) {
        if (flag == null) {
            return;
        }
        AppConfig.functionPermissions = flag;
        SharedPreferences.Editor editor = context.getSharedPreferences("modelswitch", Context.MODE_PRIVATE).edit();
        editor.putString("flag", flag);
        editor.commit();
    }
}
