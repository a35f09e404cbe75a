/*
 * Gives an age in whole years by subtracting a stored birth year from the current calendar year,
 * so it ignores month and day.
 */
package com.mirilia.views.custom_views;

import java.util.Calendar;

public class Age {
    private int birthYear;

    public Age(int i) {
        this.birthYear = i;
    }

    public int getAge() {
        int i = Calendar.getInstance().get(Calendar.YEAR);
        return i - this.birthYear;
    }
}
