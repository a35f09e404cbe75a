// Stand-in for the Tencent location SDK's utilities (com.tencent.map.geolocation); the SDK is not served by any registry.
package com.tencent.map.geolocation;

/**
 * Geodesy helpers.
 */
public class TencentLocationUtils {
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    /**
     * Great-circle (haversine) distance in metres between two points given in degrees.
     */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
