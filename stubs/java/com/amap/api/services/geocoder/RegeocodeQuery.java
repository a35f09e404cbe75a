// Stand-in for AMap search SDK 2.x's RegeocodeQuery (com.amap.api.services.geocoder); the search SDK is not served by any registry.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A point to find the address of, within radius metres; latLonType names the coordinate system.
 */
public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
