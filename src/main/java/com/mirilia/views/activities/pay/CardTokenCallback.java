package com.mirilia.views.activities.pay;

import android.os.Message;

import com.mirilia.addressbook.LoginTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.address.ShareInfo;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Answer of Stripe.createToken for the card form. A token is saved with the card on the server
 * (LoginTask -> ADDUSERCREDIT), reported to the submit handler; a refusal goes to the error
 * handler with its message.
 */
class CardTokenCallback extends TokenCallback {
    final CardFormFragment owner;

    CardTokenCallback(CardFormFragment fragment, Card card) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(Token token) {
        // ShareInfo is the card holder: content is the platform, url the number, imageUrl the
        // expiry date (see JsonRequestUtils.buildAddUserCreditRequest).
        ShareInfo info = new ShareInfo();
        info.setContent("stripe");
        info.setUrl(this.owner.getCardNumber());
        info.setImageUrl(this.owner.expiryInput.getText().toString());
        info.setShareType(0);
        String userId = String.valueOf(AppApplication.getInstance(
                this.owner.hostActivity.getApplicationContext()).getAddressBookDoc().getId());
        new LoginTask(userId, token.getId(), info, this.owner.submitHandler).start();
    }

    @Override
    public void onError(Exception error) {
        Message msg = this.owner.errorHandler.obtainMessage();
        msg.obj = error.getMessage();
        this.owner.errorHandler.sendMessage(msg);
    }
}
