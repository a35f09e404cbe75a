// Stand-in for ShareSDK's Facebook platform (cn.sharesdk.facebook.Facebook), a sign-in service; ShareSDK is not served by any registry.
package cn.sharesdk.facebook;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Facebook sign-in, user info, follow, Graph requests and sharing. With no sign-in service
 * here, each of them reports onError to the listener.
 */
public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public Facebook(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void authorize(String[] permissions) {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void followFriend(String account) {
        fail(ACTION_FOLLOWING_USER);
    }

    public void customerProtocol(String url, String method, short action,
            HashMap<String, Object> values, HashMap<String, String> files) {
        fail(action);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    /**
     * What to share: type, text, link and image.
     */
    public static class ShareParams {
        private int shareType;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
