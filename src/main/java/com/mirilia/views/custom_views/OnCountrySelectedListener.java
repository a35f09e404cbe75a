/*
 * Callback that receives a dial code and a name, both as strings.
 */
package com.mirilia.views.custom_views;

public interface OnCountrySelectedListener {
    public void onCountrySelected(String dialCode, String name);
}
