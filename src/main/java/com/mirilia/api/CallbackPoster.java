/*
 * Delivers a request outcome to a CommentCallback on the Android main thread by posting a Runnable
 * to a Handler bound to the main looper. The status code picks the callback. 100 gives onSuccess,
 * or onError when the response is null. 401 gives onError, and 404 gives onNotFound.
 */
package com.mirilia.api;

import android.os.Handler;
import android.os.Looper;

import com.mirilia.model.result.ApiResponse;

public class CallbackPoster {

    private static Handler handler;
    static {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 在请求通道成功或失败后调用，在主线程把结果返回给请求方
     */
    public static void post(final int code, final int requestId,
                            final ApiResponse<?> information, final CommentCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 100:
                        if (information != null) {
                            callback.onSuccess(requestId, information);
                        } else {
                            callback.onError(requestId);
                        }
                        break;
                    case 401:
                        callback.onError(requestId);
                        break;
                    case 404:
                        callback.onNotFound(requestId);
                        break;
                    // Any other code, such as 500, calls no callback at all.
                    default:
                }
            }
        });
    }
}
