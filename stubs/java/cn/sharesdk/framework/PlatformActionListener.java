// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework); ShareSDK is not served by any registry.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Result of a platform action (sign-in, user info, share, request).
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
