// Stand-in for AMap search SDK 2.x's RegeocodeResult (com.amap.api.services.geocoder); the search SDK is not served by any registry.
package com.amap.api.services.geocoder;

/**
 * Result of a point-to-address search.
 */
public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
