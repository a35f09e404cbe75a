/*
 * Shows one coordinate on a 2D map and resolves its street address. onCreate reads latitude and
 * longitude from the launching intent and hands them to setupLocation, which builds the map,
 * markers and geocoder and starts an asynchronous reverse-geocode under a spinner. The result
 * comes back through onRegeocodeSearched, which centers the camera and moves the red marker there
 * on success, or shows a toast for each failure kind. Every lifecycle call is forwarded to
 * mapView, which the map view needs in order to render.
 */
package com.mirilia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirilia.R;
import com.mirilia.common.utils.MapUtils;
import com.mirilia.common.utils.StorageUtils;

public class LocationActivity extends Activity
        implements GeocodeSearch.OnGeocodeSearchListener {
    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private Marker redMarker;
    private Marker blueMarker;
    private LatLonPoint latLonPoint;
    private String address;
    private ProgressDialog progressDialog = null;
    /**
     * Set in onDestroy so that a reverse-geocode result arriving after teardown is dropped instead
     * of touching a destroyed map.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.location_activity);
        mapView = ((MapView) findViewById(R.id.location_activity_mapview));
        // The map view must receive onCreate before setupLocation calls getMap on it.
        mapView.onCreate(bundle);
        // Missing extras default to 0.0, so without them the query runs at latitude 0, longitude
        // 0.
        double d1 = getIntent().getDoubleExtra("latitude", 0.0);
        double d2 = getIntent().getDoubleExtra("longitude", 0.0);
        setupLocation(d1, d2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 means holding Back finishes the screen only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.back_animation_in,
                    R.anim.back_animation_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupLocation(double latitude, double longitude) {
        // Markers are created only when the map is first fetched, so repeated calls do not stack
        // duplicate markers.
        if (aMap == null) {
            aMap = mapView.getMap();
            blueMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            redMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(
                            BitmapDescriptorFactory.HUE_RED)));
        }

        TextView localTextView = (TextView) findViewById(R.id.location_activity_select_location);
        localTextView.setOnClickListener(new LocationClickListener(this));

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        progressDialog = new ProgressDialog(this);
        // Kept in a field because onRegeocodeSearched uses it again to place the camera and
        // marker.
        latLonPoint = new LatLonPoint(latitude, longitude);
        searchAddress(latLonPoint);
    }

    public void showProgress() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(R.string.locationing));
        progressDialog.show();
    }

    public void searchAddress(LatLonPoint paramLatLonPoint) {
        showProgress();
        // The query asks for an address within a radius of 200 around the point, using the
        // "autonavi" coordinate type.
        RegeocodeQuery localRegeocodeQuery = new RegeocodeQuery(paramLatLonPoint, 200.0F,
                "autonavi");
        // The call returns at once, and the dialog stays up until a geocode callback dismisses it.
        geocodeSearch.getFromLocationAsyn(localRegeocodeQuery);
    }

    public void dismissProgress() {
        // The null check covers onDestroy running before setupLocation has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        dismissProgress();
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int arg1) {
        // Only reverse geocoding is ever requested, so this callback just closes the spinner.
        dismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        // This must be checked before dismissProgress and any toast, since both need a live
        // activity.
        if (destroyed) {
            return;
        }
        dismissProgress();
        // Code 0 is success. Codes 27 and 32 show the network and key error messages, and any
        // other code shows the generic error.
        if (i == 0) {
            if ((result != null) && (result.getRegeocodeAddress() != null) && (result
                    .getRegeocodeAddress().getFormatAddress() != null)) {
                // The remark string is appended after the formatted address, so the stored text is
                // that address followed by the remark.
                address = (result.getRegeocodeAddress().getFormatAddress() + getResources()
                        .getString(R.string.location_remark));
                // The camera zooms to level 15 on the queried point, not on a point taken from the
                // result.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.toLatLng(latLonPoint), 15.0F));
                redMarker.setPosition(MapUtils.toLatLng(latLonPoint));
            } else {
                StorageUtils.showToast(this, getString(R.string.no_result), Gravity.CENTER, 0, 90);
            }
        } else if (i == 27) {
            StorageUtils.showToast(this, getString(R.string.error_network), Gravity.CENTER, 0, 90);
        } else if (i == 32) {
            StorageUtils.showToast(this, getString(R.string.error_key), Gravity.CENTER, 0, 90);
        } else {
            StorageUtils.showToast(this, getString(R.string.error_other), Gravity.CENTER, 0, 90);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
