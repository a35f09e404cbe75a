// Stand-in for stripe-android 1.x's TokenCallback (com.stripe.android); the library is not served here. Billing.
package com.stripe.android;

import com.stripe.android.model.Token;

/**
 * Result of Stripe.createToken.
 */
public abstract class TokenCallback {
    public abstract void onSuccess(Token token);

    public abstract void onError(Exception error);
}
