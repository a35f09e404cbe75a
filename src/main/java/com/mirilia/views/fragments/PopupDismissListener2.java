/*
 * Closes the contact info fragment's action dialog when it is showing on any click; a missing or
 * already hidden dialog is left alone.
 */
package com.mirilia.views.fragments;

import android.view.View;

class PopupDismissListener2 implements View.OnClickListener {
    final ContactInfoFragment fragment;

    PopupDismissListener2(ContactInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (this.fragment.actionDialog != null && this.fragment.actionDialog.isShowing()) {
            this.fragment.actionDialog.dismiss();
        }
        switch (v.getId()) {
        }
    }
}
