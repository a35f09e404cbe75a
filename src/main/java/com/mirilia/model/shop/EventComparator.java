/*
 * Orders events by id from largest to smallest.
 */
package com.mirilia.model.shop;

import java.util.Comparator;

public class EventComparator implements  Comparator<Event>{

	@Override
	public int compare(Event first, Event second) {
		long fid=first.getId();
		long sid=second.getId();
		// The int ids are widened to long, so the subtraction cannot overflow. With first id 3 and
		// second id 7, signum(4) gives 1, which places 7 before 3.
		return Long.signum(sid-fid);
	}
}
