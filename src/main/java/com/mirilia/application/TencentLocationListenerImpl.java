/*
 * Receives fixes from the main location request that locationHandler starts and turns each into a
 * stored FeedLink. Each callback does its work on a new thread. A successful fix is logged,
 * normalized, possibly reverse-geocoded through LocationLookup in English, filtered, passed to
 * observers when new or far enough, and saved in LocationDBService; then a one-shot label request
 * is posted to locationHandler and stopLocation ends the main request. A failed fix instead starts
 * a FeedLoadTask handed a GetLocationHandler.
 */
package com.mirilia.application;

import com.mirilia.R;
import com.mirilia.addressbook.FeedLoadTask;
import com.mirilia.api.LocationLookup;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.log.AppLog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

class TencentLocationListenerImpl implements TencentLocationListener{
    
    final MiriliaApplication application;
    TencentLocationListenerImpl(MiriliaApplication application){
        this.application = application;
    }
    
    public void onLocationChanged(final TencentLocation location, final int error,
            final String reason) {
        AppLog.debug("location", "reason +++++++++++++++++++++++++++++++++" + reason);
        // Created on the callback thread before the worker starts, and used only by the failure
        // branch.
        final GetLocationHandler getLocationHandler = new GetLocationHandler(
                application);
        // The lookup and the database writes run off the callback thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (error == TencentLocation.ERROR_OK) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("latitude=").append(location.getLatitude()).append(",");
                    sb.append("longitude=").append(location.getLongitude()).append(",");
                    sb.append("altitude=").append(location.getAltitude()).append(",");
                    sb.append("accuracy=").append(location.getAccuracy()).append(",");
                    sb.append("nation=").append(location.getNation()).append(",");
                    sb.append("province").append(location.getProvince()).append(",");
                    sb.append("city=").append(location.getCity()).append(",");
                    sb.append("district=").append(location.getDistrict()).append(",");
                    sb.append("town=").append(location.getTown()).append(",");
                    sb.append("village=").append(location.getVillage()).append(",");
                    sb.append("street=").append(location.getStreet()).append(",");
                    sb.append("streetNo=").append(location.getStreetNo()).append(",");
                    sb.append("address=").append(location.getAddress()).append(",");
                    sb.append("name=").append(location.getName()).append(",");
                    AppLog.debug("location", "REQUEST_LEVEL_ADMIN_AREA   " + sb.toString());
                    String nation = location.getNation();
                    String city = location.getCity();

                    // When city matches the aomen or xianggang string resource, nation and city
                    // both become the australia resource, and that nation then skips the lookup
                    // below.
                    if (city != null
                            && (city.equalsIgnoreCase(application.getResources()
                                    .getString(R.string.aomen)) || city.equalsIgnoreCase(application
                                    .getResources().getString(R.string.xianggang)))) {
                        nation = application.getResources().getString(R.string.australia);
                        city = application.getResources().getString(R.string.australia);
                    }
                    // Later code reads latitude back as title and longitude as url, the same field
                    // use startLocation has.
                    FeedLink result = new FeedLink(0, city, String.valueOf(location
                            .getLatitude()), String.valueOf(location.getLongitude()), nation, "",
                            location.getDistrict());
                    AppLog.debug("location",
                            "REQUEST_LEVEL_ADMIN_AREA mark1  " + sb.toString());
                    // The lookup runs only when the nation the fix reports is not the unKnown
                    // resource and the possibly replaced nation is not the australia resource; it
                    // gets title and url joined as lat,lng with language en.
                    if (!location.getNation().equalsIgnoreCase(
                            application.getString(R.string.unKnown))
                            && !nation.equalsIgnoreCase(application
                                    .getString(R.string.australia))) {
                        FeedLink googleFeedLink = LocationLookup
                                .lookupGoogleLatLng(
                                        result.getTitle() + ","
                                                + result.getUrl(),
                                        "en");

                        AppLog.debug("location",
                                "REQUEST_LEVEL_ADMIN_AREA mark10  ");
                        // A found result overrides country (iconUrl), city (extra) and district
                        // (description), with an empty district stored as ""; a null lookup keeps
                        // the values from the fix.
                        if (googleFeedLink != null) {
                            result.setIconUrl(googleFeedLink.getIconUrl());
                            result.setExtra(googleFeedLink.getExtra());
                            if (StringUtils.isEmpty(googleFeedLink.getDescription())) {
                                result.setDescription("");
                            } else {
                                result.setDescription(googleFeedLink.getDescription());
                            }
                        }
                        AppLog.debug("location", "REQUEST_LEVEL_ADMIN_AREA mark13  ");
                    }

                    AppLog.debug("location", "REQUEST_LEVEL_ADMIN_AREA mark2  " + sb.toString());                 
                    // Kept if extra or iconUrl is present and not exactly the literal "Unknown",
                    // the same filter GetLocationHandler applies.
                    if (  result != null
                            && ((  result.getExtra() != null
                            && !result.getExtra()
                            .equals("Unknown")) || (result
                            .getIconUrl() != null && !result
                            .getIconUrl().equals("Unknown")))) {
                        LocationDBService provider = LocationDBService
                                        .getInstance(application);
                        FeedLink currentFeedLink = provider
                                .getLocation();
                        // Observers are told on a first fix or a move of at least MINDISTANCE; the
                        // stored row is updated or created in either case.
                        if (currentFeedLink == null) {
                            application
                                    .notifyLocationObservers(result);
                        } else if(currentFeedLink != null&&application.isObserver(result, currentFeedLink)) {
                            application 
                            .notifyLocationObservers(result);
                        }
                        AppLog.debug("location",
                                "REQUEST_LEVEL_ADMIN_AREA mark3  " + sb.toString());
                        if (currentFeedLink != null) {
                            
                            {
                                AppLog.debug("location",
                                        "update latitude is " 
                                                + result.getTitle() + " longitude is "
                                                + result.getUrl() + " city is "
                                                + result.getExtra());
                                provider
                                        .updateLocation(result);
                            }

                        } else {
                            AppLog.debug("location",
                                    "save latitude is " 
                                            + result.getTitle() + " longitude is "
                                            + result.getUrl() + " city is "
                                            + result.getExtra());
                            provider
                                    .saveLocation(result);
                         
                        }

                        // syncLock and the last-locate time change only for accepted fixes.
                        AppConfig.syncLock = result;
                        application.saveLastLocateTime(System.currentTimeMillis());                       
                    }
                    // Posted so the label request is made on locationHandler's thread; by the time
                    // it runs, stopLocation below may have nulled the manager, which is why it is
                    // re-created first.
                    application.locationHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            if(application.mTencentLocationManager==null){
                                application.mTencentLocationManager = TencentLocationManager.getInstance(application);
                                application.tencentLocationListenerImpl = new TencentLocationListenerImpl(application);
                            }
                            if(application.mTencentLocationManager!=null){
                                // One-shot request every 5 s at level 1: the listener removes
                                // itself on its first callback and, on success, writes name and
                                // address joined by a newline into the stored row's label.
                                application.mTencentLocationManager.requestLocationUpdates(TencentLocationRequest
                                        .create().setInterval(1000 * 5).setRequestLevel(1),
                                        new TencentLocationListener() {
                                            
                                            @Override
                                            public void onStatusUpdate(String name, int status, String desc) {
                                                
                                            }
                                            
                                            @Override
                                            public void onLocationChanged(TencentLocation location, int error,
                                                    String reason) {
                                                // Removed through getInstance because the
                                                // application's manager field may already be null.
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
                                );}
                        }
                    });
                    
                    // Runs on this worker thread for every successful fix, accepted or not, ending
                    // the main request and its timeout.
                    application.stopLocation();

                } else {
                    AppLog.debug("location", "REQUEST_LEVEL_ADMIN_AREA mark7  " + reason);
                    AppLog.debug("location", "reason -----------------------" + reason);
                    // A failed fix leaves the main request and timer running; the FeedLoadTask is
                    // kept in getLocationThread, and its GetLocationHandler calls stopLocation
                    // after handling a message.
                    application.getLocationThread = new FeedLoadTask(getLocationHandler,
                            application.getApplicationContext());
                    application.getLocationThread.start();
                }
            }
        }).start();
    }

    public void onStatusUpdate(String name, int status, String desc) {
        
    }
    
    
}
