// Stand-in for the Tencent location SDK's obfuscated API handle (com.tencent.a.a.d); the SDK is not served by any registry.
package com.tencent.a.a;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * Holds the location manager; a(listener) stops that listener's updates.
 */
public class d {
    private final TencentLocationManager manager;

    public d(Context context) {
        manager = TencentLocationManager.getInstance(context);
    }

    public void a(Object listener) {
        if (listener instanceof TencentLocationListener) {
            manager.removeUpdates((TencentLocationListener) listener);
        }
    }
}
