// Stand-in for the Tencent location SDK's listener (com.tencent.map.geolocation); the SDK is not served by any registry.
package com.tencent.map.geolocation;

/**
 * Receives location fixes (error == TencentLocation.ERROR_OK) or failures.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
