// Stand-in for the Tencent location SDK's location (com.tencent.map.geolocation); the SDK is not served by any registry.
package com.tencent.map.geolocation;

/**
 * A location fix. The stand-in takes it from the device (android.location), which gives
 * coordinates only: the address parts are empty strings.
 */
public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    String getName();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();
}
