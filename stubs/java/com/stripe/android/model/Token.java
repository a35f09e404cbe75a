// Stand-in for stripe-android 1.x's Token (com.stripe.android.model); the library is not served here. Billing.
package com.stripe.android.model;

/**
 * A card token: its id stands for the card in a charge.
 */
public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
