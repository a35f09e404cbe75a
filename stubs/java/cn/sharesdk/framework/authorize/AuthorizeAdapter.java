// Stand-in for ShareSDK's AuthorizeAdapter (cn.sharesdk.framework.authorize), the hook for customising the sign-in page; ShareSDK is not served by any registry.
package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Customises the sign-in page. The stand-in never opens that page, so nothing creates an
 * adapter; the members are those the app's subclass uses.
 */
public class AuthorizeAdapter {
    private Activity activity;
    private LinearLayout titleLayout;

    public void onCreate() {
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public Activity getActivity() {
        return activity;
    }

    public LinearLayout getTitleLayout() {
        if (titleLayout == null && activity != null) {
            titleLayout = new LinearLayout(activity);
        }
        return titleLayout;
    }

    public void disablePopUpAnimation() {
    }
}
