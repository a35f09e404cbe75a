// Stand-in for AMap search SDK 2.x's PoiItemDetail (com.amap.api.services.poisearch); the search SDK is not served by any registry.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

/**
 * Details of one place (the app only receives the type).
 */
public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String title) {
        super(title);
    }
}
