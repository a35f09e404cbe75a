package com.mirilia.views.custom_views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirilia.R;

/**
 * Loading indicator laid over a screen's content instead of a window: a full-size overlay with
 * the spinning loading icon that swallows touches while it shows. The back key is left to the
 * screen, which checks getLayout().getVisibility() itself. Built on the activity's content view,
 * or on a fragment's root view when that can hold an overlay.
 */
public class LoadingDialog2 {

    private final FrameLayout layout;
    private final ImageView loadingIcon;

    public LoadingDialog2(Activity activity) {
        this(activity, null);
    }

    public LoadingDialog2(Activity activity, View rootView) {
        ViewGroup parent;
        if (rootView instanceof FrameLayout) {
            parent = (ViewGroup) rootView;
        } else {
            parent = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        layout = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_loading, layout, true);
        loadingIcon = (ImageView) layout.findViewById(R.id.loading_icon);
        // Clickable, so taps on the screen beneath do nothing while loading.
        layout.setClickable(true);
        layout.setVisibility(View.GONE);
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        layout.bringToFront();
        layout.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(AnimationUtils.loadAnimation(layout.getContext(), R.anim.rotation_right));
    }

    public void dismiss() {
        loadingIcon.clearAnimation();
        layout.setVisibility(View.GONE);
    }

    public void hide() {
        dismiss();
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void startLoading() {
        show();
    }

    public void stopLoading() {
        dismiss();
    }

    public void showProgress() {
        show();
    }

    public void hideProgress() {
        dismiss();
    }

    public boolean isProgressShowing() {
        return layout.getVisibility() == View.VISIBLE;
    }

    public View getLayout() {
        return layout;
    }

    public View getLoadingView() {
        return layout;
    }
}
