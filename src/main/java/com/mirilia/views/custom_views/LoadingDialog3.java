/*
 * A loading dialog that shows a message field and an icon. The icon's rotation animation starts in
 * the constructor.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;

public class LoadingDialog3 extends Dialog {
    TextView messageText = null;
    ImageView loadingIcon = null;

    public LoadingDialog3(Context context) {
        super(context, R.style.dialog1);
        setContentView(R.layout.view_loading);
        messageText = (TextView) findViewById(R.id.loading_message);
        loadingIcon = (ImageView) findViewById(R.id.loading_icon);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.rotation_right);
        // 使用ImageView显示动画
        loadingIcon.startAnimation(hyperspaceJumpAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back dismisses the dialog directly on key down, and the event is still passed on to the
        // default Dialog handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
