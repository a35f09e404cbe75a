/*
 * Handles taps on the discount-purchase screen. Tapping the background hides the keyboard, back
 * closes the screen, and the rule icon opens a web page. Tapping the subtotal or discount row or
 * field focuses the matching input. It reads the activity's inputs and business directly, so those
 * must be set before clicks arrive.
 */
package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.view.View;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.InputUtils;
import com.mirilia.views.activities.WebViewActivity;

class CheepParchasClickListener implements View.OnClickListener {
    final CheepParchasActivity activity;

    CheepParchasClickListener(CheepParchasActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout:
                InputUtils.hideSoftInput(activity.subtotalInput, activity);
                break;
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.iv_rulemessage:
                Intent intent = new Intent(activity, WebViewActivity.class);
                // The url extra is added only when the active domain, its coupon help domain and
                // the business all exist; otherwise WebViewActivity starts with no url.
                if (!(AppConfig.activeDomain == null || AppConfig.activeDomain.getCouponHelpDomain() == null || activity.business == null)) {
                    intent.putExtra("url", activity.buildCouponUrl());
                }
                // The name is set from the business on its own, whether or not a url was added.
                if (activity.business != null) {
                    intent.putExtra("name", activity.business.getName());
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // Tapping the whole row focuses the field and also raises the keyboard.
            case R.id.rl_total:
                activity.subtotalInput.requestFocus();
                InputUtils.showSoftInput(activity.subtotalInput, activity);
                break;
            // Tapping the field itself only moves the cursor to the end: after "25.5" the
            // selection goes to 4, with no keyboard call.
            case R.id.et_inputtotalsum:
                activity.subtotalInput.requestFocus();
                activity.subtotalInput.setSelection(activity.subtotalInput.getText().toString().length());
                break;
            case R.id.rl_outoff:
                activity.discountInput.requestFocus();
                InputUtils.showSoftInput(activity.discountInput, activity);
                break;
            case R.id.tv_outofdiscount:
                activity.discountInput.requestFocus();
                activity.discountInput.setSelection(activity.discountInput.getText().toString().length());
                break;
            default:
                break;
        }
    }
}
