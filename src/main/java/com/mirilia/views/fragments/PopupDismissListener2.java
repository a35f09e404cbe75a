package com.mirilia.views.fragments;

import android.view.View;

class PopupDismissListener2 implements View.OnClickListener {
    final ContactInfoFragment fragment;

    PopupDismissListener2(ContactInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any click closes the popup, but only if it exists and is showing.
     */
    public void onClick(View v) {
        if (this.fragment.popupWindow != null && this.fragment.popupWindow.isShowing()) {
            this.fragment.popupWindow.dismiss();
        }
        switch (v.getId()) {
        }
    }
}
