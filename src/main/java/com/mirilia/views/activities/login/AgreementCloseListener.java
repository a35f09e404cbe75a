/*
 * Click listener that closes the agreement screen it was built with by finishing that activity on
 * any click.
 */
package com.mirilia.views.activities.login;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener{

    final AgreementActivity activity;

    AgreementCloseListener(AgreementActivity agreementActivity) {
        this.activity=agreementActivity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
