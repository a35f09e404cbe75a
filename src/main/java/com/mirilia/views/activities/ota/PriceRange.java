/*
 * Five price buckets whose bounds are mutable enum fields, so every caller in the process shares
 * them. initDefaults restores the base bounds, and applyRate converts the current bounds by a
 * currency rate and builds display labels. selectedIndex and priceRanges are static state that
 * callers keep between calls. A max of 0 marks the open-ended top bucket.
 */
package com.mirilia.views.activities.ota;

import com.mirilia.model.ota.Rate;

import java.util.ArrayList;

public enum PriceRange {
    PRICE1(0,370),
    PRICE2(371, 740),
    PRICE3(741, 1100),
    PRICE4(1101, 1400),
    PRICE5(1400, 0);

    private int min;
    private int max;
    private String label;


    public static ArrayList<Integer> priceRanges;
    public static int  selectedIndex = -1;

    /**
     * Starts a fresh list that holds just the value 0.
     */
    public static void resetRanges() {
        PriceRange.priceRanges = new ArrayList<Integer>();
        PriceRange.priceRanges.add(0);
    }

    private PriceRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Divides the current bounds, not the defaults, so calling it twice without initDefaults in
     * between converts values that were already converted. Tracing rate "2" from the defaults:
     * PRICE1 0-180 (370/2=185, floored to 180), PRICE2 181-370, PRICE3 371-550, PRICE4 551-700,
     * PRICE5 700+.
     */
    public static void applyRate(Rate rate) {
        float rv = Float.parseFloat(rate.getRate());
        PriceRange[] priceRanges = PriceRange.values();
        for (int index = 0; index < priceRanges.length; index++) {
            if (index == 0) {
                int price = (int) (priceRanges[index].getMin() / rv);
                priceRanges[index].setMin(price / 10 * 10);
            } else if (index == priceRanges.length - 1) {
                // The last bucket starts exactly at the previous max, without adding 1, which
                // matches the defaults where PRICE5 min equals PRICE4 max.
                priceRanges[index].setMin(priceRanges[index - 1].getMax());
            } else {
                priceRanges[index].setMin(priceRanges[index - 1].getMax() + 1);
            }

            int max = (int) (priceRanges[index].getMax() / rv);
            // Only values above 10 are floored to a multiple of ten; smaller ones are kept as they
            // are, so a small positive max does not become 0 and switch the label to the
            // open-ended "+" form.
            if (max > 10) {
                max = max / 10 * 10;
            }
            priceRanges[index].setMax(max);

            String label = "";
            if (max > 0) {
                label = rate.getCode() + priceRanges[index].getMin() + "-" + priceRanges[index].getMax();
            } else {
                label = rate.getCode() + priceRanges[index].getMin() + "+";
            }

            priceRanges[index].setLabel(label);
        }
    }

    public static void initDefaults() {
        PriceRange.PRICE1.setMin(0);
        PriceRange.PRICE1.setMax(370);

        PriceRange.PRICE2.setMin(371);
        PriceRange.PRICE2.setMax(740);

        PriceRange.PRICE3.setMin(741);
        PriceRange.PRICE3.setMax(1100);

        PriceRange.PRICE4.setMin(1101);
        PriceRange.PRICE4.setMax(1400);

        PriceRange.PRICE5.setMin(1400);
        PriceRange.PRICE5.setMax(0);
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
