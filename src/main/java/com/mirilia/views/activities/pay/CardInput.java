/*
 * Supplies the raw card fields, with expiry month and year as Integers.
 */
package com.mirilia.views.activities.pay;

public abstract interface CardInput
{
    public abstract String getCardNumber();

    public abstract String getCvc();

    public abstract Integer getExpiryMonth();

    public abstract Integer getExpiryYear();
}
