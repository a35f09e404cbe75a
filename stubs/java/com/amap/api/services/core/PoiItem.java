// Stand-in for AMap search SDK 2.x's PoiItem (com.amap.api.services.core); the search SDK is not served by any registry.
package com.amap.api.services.core;

/**
 * A place found by a search.
 */
public class PoiItem {
    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
