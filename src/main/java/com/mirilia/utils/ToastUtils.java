package com.mirilia.utils;

import android.content.Context;

/** ToastUtil under the name some callers use. */
public class ToastUtils {

    public static void show(Context context, String message) {
        ToastUtil.showToast(context, message);
    }
}
