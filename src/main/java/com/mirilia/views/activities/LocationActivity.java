/*
 * Shows a target latitude/longitude on a map and can centre the map on the device's own position.
 * onCreate reads the coordinates from the intent and checks a stored address. If that address
 * marks China, it loads a bundled HTML map in a WebView and passes the coordinates to its
 * initialize script. Otherwise it waits for the GoogleMap and calls showLocation, which places a
 * marker, starts a background geocoder lookup behind a progress dialog, and registers this
 * activity as the map's location source, info-window adapter and click listener. Tencent location
 * updates then arrive in onLocationChanged, which feeds the map's blue dot and moves the camera.
 */
package com.mirilia.views.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.LocationSource.OnLocationChangedListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mirilia.R;
import com.mirilia.provider.LocationDBService;
import com.mirilia.utils.TextUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.IOException;

@SuppressLint("NewApi")
public class LocationActivity extends Activity implements InfoWindowAdapter,
        OnCameraChangeListener, OnMapClickListener,
        LocationSource, TencentLocationListener {

    /**
     * Created in showLocation, so it stays null on the WebView path and again after onDestroy;
     * hideProgress relies on that null check.
     */
    private ProgressDialog progressDialog = null;
    private OnMarkerClickListener markerClickListener = null;
    private MapView mapView;
    /**
     * Assigned only in onMapReady, so it stays null on the WebView path and until the map is
     * ready; the location button returns early in that case.
     */
    GoogleMap map;
    /**
     * The single target marker added by showLocation; onMapClick hides its info window.
     */
    private Marker marker;
    /**
     * Created lazily in activate and cleared by deactivate and onDestroy, so each activate after a
     * deactivate gets the instance again and sends a new request.
     */
    private TencentLocationManager locationManager;
    /**
     * Handed in by the map through activate; onLocationChanged forwards fixes to it only while it
     * is non-null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private ImageButton locationButton;
    /**
     * The last fix the camera was moved to in onLocationChanged.
     */
    LatLng currentLatLng;
    /**
     * The what-code the geocoder thread posts; handleMessage and onDestroy's removeMessages both
     * key on it.
     */
    private final int dismissMessage = 1;
    WebView webView;
    Geocoder geocoder;
    /**
     * Built during construction on the main thread, so handleMessage runs on the UI thread, where
     * the dialog may be dismissed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == dismissMessage)
                hideProgress();
        }
    };

    private String mapUrlFormat = "http://www.google.cn/maps/@%s,%s,17z";
    /**
     * Set once in onCreate; it fixes WebView versus MapView for the activity's lifetime and
     * selects the branch in onLocationChanged.
     */
    boolean inChina = false;
    /**
     * The target coordinates read by the geocoder thread.
     */
    LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_layout);
        mapView = (MapView) findViewById(R.id.mapView);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        mapView.onCreate(savedInstanceState);
        locationButton = (ImageButton) findViewById(R.id.locationbtn);
        // Missing extras default to 0, so the map opens at latitude 0, longitude 0.
        final double latitude = getIntent().getDoubleExtra("latitude", 0);
        final double longitude = getIntent().getDoubleExtra("longitude", 0);
        // An empty or null address leaves inChina false, and the MapView is used.
        String add = LocationDBService.getInstance(getApplicationContext()).getLocation().getAddress();
        if (!TextUtils.isEmpty(add)) {
            // An address starting with 中国 or 中华 counts as China, and so does one equal to "china"
            // in any case; "China, Beijing" does not, because equalsIgnoreCase needs the whole
            // string to match.
            if (add.startsWith("中国") || add.startsWith("中华") || add.equalsIgnoreCase("China")) {
                inChina = true;
            }
        }
        if (inChina) {// in China the map is shown in a WebView
            mapView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The coordinates can only be passed once the page has loaded, so they are sent from
            // onPageFinished below rather than here.
            webView.loadUrl("file:///android_asset/map_cn.html");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Calls the page's initialize function, for example initialize(31.2,121.5). It
                    // runs after every finished load, including the reloads in onLocationChanged,
                    // always with the intent's coordinates.
                    webView.loadUrl("javascript:initialize(" + latitude + "," + longitude + ")");
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Cancelling makes any resource with a certificate error fail to load instead
                    // of continuing.
                    handler.cancel();
                }

            });
        } else {
            webView.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            // showLocation dereferences map, so it is called only from this callback, once the map
            // exists.
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    showLocation(latitude, longitude);
                }
            });
        }
        // Starts with the "off" icon; it switches to "on" only in onLocationChanged, after the
        // camera has moved to a fix.
        locationButton.setBackgroundResource(R.drawable.icon_location_off);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map == null) { // not ready yet, or no Play services on the device
                    return;
                }
                // hide the map's own my-location button
                map.getUiSettings().setMyLocationButtonEnabled(false);
                // Turning on the my-location layer makes the map call activate on the source set
                // in showLocation. Without either permission nothing happens and the icon stays
                // "off".
                if ((ActivityCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    map.setMyLocationEnabled(true);
                }
            }
        });
    }

    /**
     * Needs a non-null map, so it is called only from onMapReady, and only once.
     */
    @SuppressLint("NewApi")
    final void showLocation(double latitude, double longitude) {
        LatLng toLatLng = new LatLng(latitude, longitude);
        // Opens at zoom 13; a device fix later raises the zoom to at least 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(toLatLng, 13));
        // Anchor 0.5/0.5 centres the icon on the point; hue 0 is the red default marker.
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
                .draggable(false).position(toLatLng)
                .icon(BitmapDescriptorFactory.defaultMarker(0));
        marker = map.addMarker(markerOptions);
        TextView mNavigation = (TextView) findViewById(R.id.locationNavigation);
        mNavigation.setOnClickListener(new LocationClickListener(this));

        TextView mTitle = (TextView) findViewById(R.id.title);
        String sTitle = getIntent().getStringExtra("name");
        // The "name" extra replaces the layout's title only when it is non-empty.
        if (!TextUtil.isEmpty(sTitle)) {
            mTitle.setText(sTitle);
        }

        geocoder = new Geocoder(this);
        progressDialog = new ProgressDialog(this);
        latLng = new LatLng(latitude, longitude);
        // Geocoder may do network I/O, so the lookup runs off the main thread. Both a result and
        // an IOException post dismissMessage.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    geocoder.getFromLocation(latLng.latitude,
                            latLng.longitude, 30);
                    handler.sendEmptyMessage(dismissMessage);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(dismissMessage);
                }
            }
        });
        thread.start();

        // Dismiss messages are handled on the main thread only after this method returns, so show
        // always comes before the geocoder's dismiss.
        showProgressAt(latLng);
        // The custom info window is installed only when the "address" extra has non-blank text.
        if (!TextUtil.isEmpty(getIntent().getExtras().getString("address", "").trim())) {
            map.setInfoWindowAdapter(this);
        }
        // Makes the map call activate and deactivate as its my-location layer is turned on and
        // off.
        map.setLocationSource(this);
        // The map's own button is hidden; locationButton takes its place.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setOnMapClickListener(this);
        map.setOnCameraChangeListener(this);
        markerClickListener = new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 显示marker点包含的infowindow窗口
                marker.showInfoWindow();
                // Returning false also lets the map run its default marker-click behaviour.
                return false;
            }
        };
        map.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * The dialog is not cancelable, so only hideProgress closes it, either through the handler or
     * from onDestroy.
     */
    public void showProgress() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.waiting));
        progressDialog.show();
    }

    public void showProgressAt(LatLng latLng) {
        showProgress();
    }

    /**
     * Replaces any earlier listener and asks for updates every 5000 ms, delivered to
     * onLocationChanged on this activity.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationManager == null) {
            locationManager = TencentLocationManager.getInstance(this);
        }
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5000)
                .setRequestLevel(1);
        locationManager.requestLocationUpdates(request, this);
    }

    /**
     * The null check covers the WebView path, where no dialog is ever created, and calls made
     * after onDestroy has cleared the field.
     */
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Drops the listener and the manager so that the next activate starts from scratch.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
    }

    /**
     * With getInfoWindow returning null, the map falls back to its default contents because this
     * also returns null.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds a new styled TextView holding the address on each call, and returns null when the
     * address is blank.
     */
    @Override
    public View getInfoWindow(Marker arg0) {
        TextView textview = new TextView(LocationActivity.this);
        textview.setTextColor(getResources().getColor(
                R.color.textcolor_infowindow));
        textview.setBackgroundResource(R.drawable.infowindow);
        textview.setPadding((int) getResources().getDimension(R.dimen.common_spacing_mini),
                (int) getResources().getDimension(R.dimen.common_spacing_mini_2),
                (int) getResources().getDimension(R.dimen.common_spacing_mini),
                (int) getResources().getDimension(R.dimen.common_spacing_mini));
        textview.setText(getIntent().getExtras().getString("address", ""));
        if (!TextUtil
                .isEmpty(getIntent().getExtras().getString("address", "").trim())) {
            return textview;
        }
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    /**
     * Also clears location updates in case the map never called deactivate before the activity
     * died.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Drops any dismiss message the geocoder thread has already posted; the dialog is closed
        // directly in the next step instead.
        handler.removeMessages(dismissMessage);
        hideProgress();
        progressDialog = null;
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        locationManager = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        // Only the first back press finishes the activity, with the slide animation; auto-repeats
        // from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LocationActivity.this.finish();
            overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_right);
            tag = true;
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }


    /**
     * Ignores errors and null fixes. Because OnLocationChangedListener takes an android Location,
     * a system last-known fix (GPS first, then network) is reused as the carrier and overwritten
     * with the Tencent coordinates. If the system has no fix at all, the blue dot is skipped, but
     * the camera still moves.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK && location != null) {
            LocationManager lsManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location lastKnownLocation = lsManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastKnownLocation == null) {
                    lastKnownLocation = lsManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (locationListener != null && lastKnownLocation != null) {
                    lastKnownLocation.setLatitude(location.getLatitude());
                    lastKnownLocation.setLongitude(location.getLongitude());
                    locationListener.onLocationChanged(lastKnownLocation); // 显示系统小蓝点
                }
                // In China the bundled page is reloaded, and onPageFinished then re-runs
                // initialize.
                if (inChina) {
                    webView.loadUrl("file:///android_asset/map_cn.html");
                } else {
                    // Keeps the user's zoom only when it is above 15. For example, at 13 (as set
                    // by showLocation) the camera goes to 15, while at 17 it stays at 17.
                    float curZoom = 15f;
                    if (map.getCameraPosition().zoom > 15f) {
                        curZoom = map.getCameraPosition().zoom;
                    }
                    locationButton.setBackgroundResource(R.drawable.icon_location_on);
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            location.getLatitude(), location.getLongitude()), curZoom));
                    currentLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    // One-shot: updates stop after the first good fix, so movement is not followed
                    // until activate requests again.
                    locationManager.removeUpdates(this);
                }
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    /**
     * Tapping anywhere on the map closes the marker's info window.
     */
    @Override
    public void onMapClick(LatLng latlng) {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    /**
     * MapView needs each lifecycle call forwarded to it; onPause, onResume and onSaveInstanceState
     * do so here, alongside onCreate and onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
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
