/*
 * Great-circle distance in metres between two longitude/latitude points in degrees, using the
 * spherical law of cosines with radius EARTH_RADIUS.
 */
package com.mirilia.utils;

public class GeoUtil {

    static double PI = 3.14159265359;
    static double TWO_PI = 6.28318530712;
    static double DEG_TO_RAD = 0.01745329252;
    static double EARTH_RADIUS = 6370693.5;		// metres



    /**
     * Calculate the distance between two coordinates
     * @param lon1
     * @param lat1
     * @param lon2
     * @param lat2
     * @return
     */
    public static double greatCircleDistance( double lon1, double lat1, double lon2, double lat2 ) {
        double lat1rad = lat1 * DEG_TO_RAD;
        double lon1rad = lon1 * DEG_TO_RAD;
        double lat2rad = lat2 * DEG_TO_RAD;
        double lon2rad = lon2 * DEG_TO_RAD;
        double l = Math.sin( lat1rad ) * Math.sin( lat2rad );
        double r = Math.cos( lat1rad ) * Math.cos( lat2rad );
        double m = Math.cos( lon1rad - lon2rad );
        double z = ( l + ( r * m ));
        // Rounding can push z just past ±1, where acos returns NaN, so it is clamped. Two equator
        // points 1 degree apart give about 111,190 metres.
        if( z > 1.0 ) z = 1.0;
        else if( z < -1.0 ) z = -1.0;
        return( Math.acos( z ) * EARTH_RADIUS );
    }
}
