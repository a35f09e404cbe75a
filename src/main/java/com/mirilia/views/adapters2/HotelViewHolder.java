/*
 * View cache for one hotel row, filled when HotelAdapter inflates the row; starImages holds the
 * five star views in order, from star_one to star_five.
 */
package com.mirilia.views.adapters2;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class HotelViewHolder {
        final HotelAdapter owner;

        LinearLayout itemLayout;
        ImageView hotelImage;
        TextView nameText;
        TextView facilitiesText;
        TextView addressText;
        TextView infoText;
        TextView priceText;
        
        LinearLayout starsLayout;
        ImageView[] starImages;

        HotelViewHolder(HotelAdapter owner) {
            this.owner = owner;
        }
    }
