// Stand-in for stripe-android 1.x's Stripe client (com.stripe.android); the library is not served here. Billing: every card is declined unless a test sets a token.
package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Turns a card into a token. No payment service can be reached here, so createToken answers
 * onError (card declined), on the main thread. Only a test may make it answer onSuccess, by
 * calling setTestTokenId.
 */
public class Stripe {
    private static volatile String testTokenId;

    /**
     * Test hook: a non-null id makes createToken answer onSuccess with a token of that id; null
     * restores the decline.
     */
    public static void setTestTokenId(String tokenId) {
        testTokenId = tokenId;
    }

    public void createToken(final Card card, final String publishableKey, final TokenCallback callback) {
        if (callback == null) {
            return;
        }
        final String tokenId = testTokenId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tokenId != null) {
                    callback.onSuccess(new Token(tokenId));
                } else {
                    callback.onError(new Exception("Your card was declined."));
                }
            }
        });
    }
}
