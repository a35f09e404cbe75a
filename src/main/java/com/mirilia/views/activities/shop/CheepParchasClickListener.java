package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.view.View;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.InputUtils;
import com.mirilia.views.activities.WebViewActivity;

/**
 * One handler for the purchase screen's buttons. Each id maps to a focus, keyboard, close or help
 * action.
 */
class CheepParchasClickListener implements View.OnClickListener {
    final CheepParchasActivity activity;

    CheepParchasClickListener(CheepParchasActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case 2131624123:
                // Closes the soft keyboard that was opened for the subtotal field.
                InputUtils.hideSoftInput(activity.subtotalInput, activity);
                break;
            case 2131624124:
                activity.finish();
                break;
            case 2131624125:
                Intent intent = new Intent(activity, WebViewActivity.class);
                // The "url" extra is added only when a help domain and a business both exist.
                if (!(AppConfig.activeDomain == null || AppConfig.activeDomain.getCouponHelpDomain() == null || activity.business == null)) {
                    intent.putExtra("url", activity.buildCouponUrl());
                }
                if (activity.business != null) {
                    intent.putExtra("name", activity.business.getName());
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(2130968616, 2130968617);
                break;
            case 2131624128:
                // Focus is requested before the keyboard is shown, so typing goes to the subtotal
                // field.
                activity.subtotalInput.requestFocus();
                InputUtils.showSoftInput(activity.subtotalInput, activity);
                break;
            case 2131624130:
                activity.subtotalInput.requestFocus();
                // Puts the cursor after the current text. For example, with "12.5" in the field it
                // lands at index 4.
                activity.subtotalInput.setSelection(activity.subtotalInput.getText().toString().length());
                break;
            case 2131624137:
                activity.discountInput.requestFocus();
                InputUtils.showSoftInput(activity.discountInput, activity);
                break;
            case 2131624143:
                activity.discountInput.requestFocus();
                activity.discountInput.setSelection(activity.discountInput.getText().toString().length());
                break;
            default:
                break;
        }
    }
}
