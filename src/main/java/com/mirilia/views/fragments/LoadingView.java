/*
 * Contract with two no-argument methods, show and hide, for toggling a view.
 */
package com.mirilia.views.fragments;

public interface LoadingView {
    public  void show();
    public void  hide();
}
