package com.mirilia.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Sends a message with a what code and an object to a handler, when there is one.
 */
public class HandlerUtils {

    public static void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage(what, obj);
            handler.sendMessage(message);
        }
    }
}
