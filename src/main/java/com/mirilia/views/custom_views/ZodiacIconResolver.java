/*
 * Maps a month and day to a zodiac sign icon by comparing the day with the date on which that
 * month's next sign begins.
 */
package com.mirilia.views.custom_views;

import android.content.Context;

import com.mirilia.R;

public class ZodiacIconResolver {

    /**
     * Capricorn appears at both ends, so late-December dates, which step to index 12, still
     * resolve to it.
     */
    private final int[] iconIds = new int[] { R.drawable.constellation_capricorn_icon,
            R.drawable.constellation_aquarius_icon, R.drawable.constellation_pisces_icon,
            R.drawable.constellation_aries_icon, R.drawable.constellation_taurus_icon,
            R.drawable.constellation_gemini_icon, R.drawable.constellation_cancer_icon,
            R.drawable.constellation_leo_icon, R.drawable.constellation_virgo_icon,
            R.drawable.constellation_libra_icon, R.drawable.constellation_scorpio_icon,
            R.drawable.constellation_sagittarius_icon, R.drawable.constellation_capricorn_icon, };

    public int resolveIcon(Context context, int month, int day) {
        // Day of each month on which the next sign begins
        int[] monthDays = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
        // The month must be 1 to 12. Example: March 20 is before the 21st, giving index 2
        // (Pisces), while March 21 gives index 3 (Aries).
        int start = day < monthDays[month - 1] ? month - 1 : month;
        return iconIds[start];
    }
}
