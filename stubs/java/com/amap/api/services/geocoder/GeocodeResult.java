// Stand-in for AMap search SDK 2.x's GeocodeResult (com.amap.api.services.geocoder); the search SDK is not served by any registry.
package com.amap.api.services.geocoder;

/**
 * Result of an address-to-point search (the app only receives the type).
 */
public class GeocodeResult {
}
