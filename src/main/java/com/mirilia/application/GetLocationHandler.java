/*
 * Handles a location result that arrives as a message, on the fallback path
 * TencentLocationListenerImpl opens through FeedLoadTask when a fix fails. For message 1 it drops
 * results whose city and country are both missing or "Unknown", normalizes the city, notifies the
 * application's observers on a first fix or a large enough move, and writes the result to
 * LocationDBService, AppConfig.syncLock and the last-locate time. After any message it calls
 * stopLocation, which ends the pending request.
 */
package com.mirilia.application;

import android.os.Handler;

import com.mirilia.R;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.log.AppLog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

class GetLocationHandler extends Handler{
    
    /**
     * Stored location read at the start of each message; null means nothing was stored yet, which
     * picks saveLocation over updateLocation below.
     */
    FeedLink oldPassfeeLocation ;

    final MiriliaApplication application;
    GetLocationHandler(MiriliaApplication application){
        this.application =application;
    }
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case 1:
            // A null obj passes the cast and is then dropped by the filter below.
            FeedLink result = ((FeedLink) msg.obj);
            LocationDBService provider = LocationDBService
                    .getInstance(application);
            oldPassfeeLocation = provider
                    .getLocation();
            // Kept if either extra (city) or iconUrl (country) is present and not exactly the
            // literal "Unknown"; for example extra null with iconUrl "X" still passes.
            if (result != null && 
                    (( result.getExtra() != null
                    && !result.getExtra().equals("Unknown"))
                    || (result.getIconUrl() != null
                    && !result.getIconUrl().equals("Unknown")))) {
                // When iconUrl differs, ignoring case, from the unKnown string resource, it
                // replaces extra, so from here on extra carries the country.
                if(result.getIconUrl() != null && !result.getIconUrl().equalsIgnoreCase(application.getResources().getString(R.string.unKnown))){
                    result.setExtra(result.getIconUrl());
                }
                if(result.getExtra().equalsIgnoreCase(application.getResources().getString(R.string.australia))){
                    result.setIconUrl(application.getResources().getString(R.string.australia));
                    result.setExtra(application.getResources().getString(R.string.australia));
                }
                // Observers hear of the fix when nothing was stored or when isObserver finds it at
                // least MINDISTANCE from the stored one; a smaller move is stored silently.
                if (oldPassfeeLocation == null) {
                    application
                            .notifyLocationObservers(result);
                }else if(oldPassfeeLocation != null&&application.isObserver(result,oldPassfeeLocation)) {
                    application    
                    .notifyLocationObservers(result);
                }

                if (oldPassfeeLocation != null) {
                    AppLog.info("free", "latitude is " + result.getTitle()
                            + " longitude is " + result.getUrl()
                            + " city is " + result.getExtra());
                    provider
                            .updateLocation(result);
                } else {
                    provider
                            .saveLocation(result);
                    AppLog.info("free", " null latitude is "
                            + result.getTitle() + " longitude is "
                            + result.getUrl() + " city is "
                            + result.getExtra());
                }
                // Set only for accepted results, so a rejected one leaves unchanged the
                // last-locate time that startLocation checks.
                AppConfig.syncLock = result;
                application.saveLastLocateTime(System.currentTimeMillis());
                
                // stopLocation may already have cleared the manager, so it is re-created here; the
                // new TencentLocationListenerImpl is stored, but this request uses its own
                // listener.
                if(application.mTencentLocationManager==null){
                    application.mTencentLocationManager = TencentLocationManager.getInstance(application);
                    application.tencentLocationListenerImpl = new TencentLocationListenerImpl(application);
                }
                // A second listener, removed after its first callback, requests updates every 5 s
                // at request level 1, only to fill the stored label with name and address.
                application.mTencentLocationManager.requestLocationUpdates(TencentLocationRequest
                        .create().setInterval(1000 * 5).setRequestLevel(1),
                        new TencentLocationListener() {
                            
                            @Override
                            public void onStatusUpdate(String name, int status, String desc) {
                                
                            }
                            
                            @Override
                            public void onLocationChanged(TencentLocation location, int error,
                                    String reason) {
                                // Removed through getInstance because stopLocation sets the
                                // application's manager field to null right after this request is
                                // made.
                                TencentLocationManager.getInstance(application).removeUpdates(this);
                                if (error == TencentLocation.ERROR_OK) {
                                    LocationDBService provider = LocationDBService
                                            .getInstance(application);
                                        FeedLink feedLink = provider.getLocation();
                                        if (feedLink != null) {
                                            feedLink.setLabel(location.getName()+"\n"+location.getAddress());
                                            provider.updateLocation(feedLink);
                                        } 
                                    }
                                }
                            }
                );
            }
            break;
        }
        // Runs for every message, including other what values and rejected results, so the pending
        // token and the timeout timer are cleared each time.
        application.stopLocation(); 
    }
    
}
