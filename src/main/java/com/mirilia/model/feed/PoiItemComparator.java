/*
 * Orders POI items by distance, nearest first; equal distances compare as 0, and 120 against 80
 * returns 1, so the item at 80 comes first.
 */
package com.mirilia.model.feed;

import java.util.Comparator;

public class PoiItemComparator implements Comparator {
	
    public int comparePoiItems(PoiItem poiItem1, PoiItem poiItem2) {
        return poiItem1.getDistance() > poiItem2.getDistance() ? 1
                : (poiItem1.getDistance() < poiItem2.getDistance() ? -1 : 0);
    }

	@Override
	public int compare(Object o1, Object o2) {
		return comparePoiItems((PoiItem)o1,(PoiItem)o2);
	}
}
