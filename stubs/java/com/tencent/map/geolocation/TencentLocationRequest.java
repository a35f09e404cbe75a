// Stand-in for the Tencent location SDK's request (com.tencent.map.geolocation); the SDK is not served by any registry.
package com.tencent.map.geolocation;

/**
 * How often to report (milliseconds) and how much detail to ask for.
 */
public class TencentLocationRequest {
    private long interval = 10000;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getRequestLevel() {
        return requestLevel;
    }
}
