package com.mirilia.utils;

import android.os.Handler;
import android.os.Looper;

import com.mirilia.utils.log.AppLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Callback for HttpHelper.sendAsyncJsonRequest that hands the reply body (onSuccess) or the
 * failure (onError: the HTTP code, or "network") to the main thread.
 */
public abstract class RequestHandler implements Callback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String request;

    public RequestHandler(String request) {
        this.request = request;
    }

    public abstract void onSuccess(String jsonString);

    public void onError(String errorCode) {
        AppLog.warn("RequestHandler", "request failed " + errorCode + " " + request);
    }

    @Override
    public void onFailure(Request httpRequest, IOException e) {
        MAIN.post(new Runnable() {
            public void run() {
                onError("network");
            }
        });
    }

    @Override
    public void onResponse(final Response response) throws IOException {
        final String body = response.body().string();
        final boolean ok = response.isSuccessful();
        final int code = response.code();
        MAIN.post(new Runnable() {
            public void run() {
                if (ok) {
                    onSuccess(body);
                } else {
                    onError(String.valueOf(code));
                }
            }
        });
    }
}
