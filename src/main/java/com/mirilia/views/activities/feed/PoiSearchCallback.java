/*
 * Receives the result of a place search request and forwards it to PoiSearchActivity, together
 * with the refresh flag, coordinates and keyword the request was made with. The activity is held
 * weakly, so a pending request does not keep a closed activity in memory. If the activity has been
 * collected, the result is dropped.
 */
package com.mirilia.views.activities.feed;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

class PoiSearchCallback implements Callback {

    private WeakReference<PoiSearchActivity> activityRef;
    private String keyword;
    private double latitude;
    private double longitude;
    private boolean isRefresh;

    public PoiSearchCallback(PoiSearchActivity activity, boolean isRefresh, double latitude,
                             double longitude, String keyword) {
        activityRef = new WeakReference<>(activity);
        this.isRefresh = isRefresh;
        this.latitude = latitude;
        this.longitude = longitude;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        PoiSearchActivity activity = activityRef.get();
        if (activity != null) {
            activity.onRequestFailed(request, e);
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        PoiSearchActivity activity = activityRef.get();
        if (activity != null) {
            // The stored search parameters go back unchanged, so handleResponse receives the same
            // values the request was built from.
            activity.handleResponse(response, isRefresh, latitude, longitude, keyword);
        }
    }

}
