// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework); ShareSDK is not served by any registry.
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform. This stand-in never signs in, so both are null.
 */
public class PlatformDb {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    void clear() {
        userId = null;
        token = null;
    }
}
