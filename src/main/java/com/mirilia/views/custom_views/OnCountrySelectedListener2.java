/*
 * Callback receiving a chosen country's name and dial code as strings.
 */
package com.mirilia.views.custom_views;

public interface OnCountrySelectedListener2 {

    public void onCountrySelected(String name, String dialCode);
}
