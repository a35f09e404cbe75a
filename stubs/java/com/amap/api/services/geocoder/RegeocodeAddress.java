// Stand-in for AMap search SDK 2.x's RegeocodeAddress (com.amap.api.services.geocoder); the search SDK is not served by any registry.
package com.amap.api.services.geocoder;

/**
 * The address found for a point.
 */
public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
