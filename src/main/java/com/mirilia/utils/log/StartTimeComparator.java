/*
 * Orders LoadRecords by ascending start time, equal times giving 0, so buildReport can merge load
 * intervals from earliest to latest.
 */
package com.mirilia.utils.log;

import java.util.Comparator;

class StartTimeComparator implements Comparator<LoadRecord> {
    public int compareByStartTime(LoadRecord d1, LoadRecord d2){
        return (d1.getStartTime() > d2.getStartTime() ? 1 : (d1.getStartTime() < d2.getStartTime() ? -1 : 0));
    }

    @Override
    public int compare(LoadRecord d1, LoadRecord d2) {
        return compareByStartTime(d1,d2);
    }
}
