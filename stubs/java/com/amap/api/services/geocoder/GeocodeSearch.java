// Stand-in for AMap search SDK 2.x's GeocodeSearch (com.amap.api.services.geocoder); the search SDK is not served by any registry.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Point-to-address search. No map service can be reached here: each search answers the listener,
 * on the main thread, with an empty address and error code 27 (network error; 0 would be
 * success).
 */
public class GeocodeSearch {
    private static final int ERROR_NETWORK = 27;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(null)), ERROR_NETWORK);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
