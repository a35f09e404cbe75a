package com.mirilia.views.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

class FooterTouchListener3 implements View.OnTouchListener {

    final HotMomentsFragment fragment;

    public FooterTouchListener3(HotMomentsFragment fragment, LinearLayout footerView) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppLog.info("FooterOnTouchListener", "FooterOnTouchListener");
        // DOWN shows the pressed background. UP swaps the button for the loading indicator and
        // asks the fragment to load. CANCEL restores the idle look.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.footerButton.setBackgroundResource(R.drawable.selected_list_view_footer_button);
                break;
            case MotionEvent.ACTION_UP:
                fragment.footerButton.setVisibility(View.INVISIBLE);
                fragment.footerLoading.setVisibility(View.VISIBLE);
                fragment.updateFooterState(fragment.footerButton, fragment.footerLoading);
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.footerButton.setBackgroundResource(R.drawable.list_view_footer_button_shape);
                fragment.footerButton.setVisibility(View.VISIBLE);
                fragment.footerLoading.setVisibility(View.INVISIBLE);
                break;
        }
        // Returning true consumes every event, so the view's own onTouchEvent never runs and a
        // click listener on it would not fire.
        return true;
    }

}
