/*
 * Customizes the ShareSDK authorization page. Its title bar is emptied and replaced by an inflated
 * layout whose exit view gets an ExitClickListener, and the pop-up animation is turned off. The
 * back key sends an exit broadcast and finishes the page.
 */
package com.mirilia.common.sharesdk;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.activity.R;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

/**
 * 第三方账号授权页面自定义的适配器
 */
public class MiriliaAdapter extends AuthorizeAdapter {

    @Override
    public void onCreate() {

        LinearLayout.LayoutParams titleLayoutParams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // The title bar is touched only while the activity exists and is not finishing; the layout
        // is still inflated either way.
        if (null != this.getActivity()
                && !this.getActivity().isFinishing()) {
            getTitleLayout().removeAllViews();
        }

        /* 添加布局文件 */
        FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.activity_login_fragment, null);

        /* 退出按钮 */
        TextView mExit = (TextView) view.findViewById(R.id.mExit);
        mExit.setOnClickListener(new ExitClickListener(this));

        if (null != this.getActivity()
                && !this.getActivity().isFinishing()) {
            getTitleLayout().addView(view, titleLayoutParams);
        }

        /* 禁用授权页面弹出动画 */
        disablePopUpAnimation();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // 按返回键时发送退出广播并关闭授权页面
        if (keyCode == KeyEvent.KEYCODE_BACK
                && null != this.getActivity()
                && !this.getActivity().isFinishing()) {
            // Only the back key sends this broadcast and then finishes the page.
            Intent intent = new Intent("android.intent.action.facebooklogin.exit");
            this.getActivity().sendBroadcast(intent);
            this.getActivity().finish();
        }
        // The super call still runs after finishing, so its default key handling and return value
        // are kept.
        return super.onKeyEvent(keyCode, event);
    }
}
