/*
 * Declares one no-argument method, onCompleted, for callers to invoke when a login step finishes.
 */
package com.mirilia.views.activities.login;

public interface LoginCompletionCallback {

    public void onCompleted();
}
