// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), a sign-in service; ShareSDK is not served by any registry.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A sign-in and sharing platform. No sign-in service can be reached here: the account stays
 * empty (isValid() is false) and every action reports onError to the listener, on the main
 * thread.
 */
public abstract class Platform {
    protected static final int ACTION_AUTHORIZING = 1;
    protected static final int ACTION_FOLLOWING_USER = 6;
    protected static final int ACTION_USER_INFOR = 8;
    protected static final int ACTION_SHARE = 9;

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getUserId() != null && db.getToken() != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    /**
     * Reports the action as failed: there is no sign-in service to reach.
     */
    protected void fail(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action,
                        new IllegalStateException(getName() + " sign-in service is not available"));
            }
        });
    }
}
