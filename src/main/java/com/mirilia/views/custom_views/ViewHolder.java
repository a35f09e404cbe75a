/*
 * Public fields for one title TextView and five ImageViews; nothing in this class assigns them.
 */
package com.mirilia.views.custom_views;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    public TextView  titleText;

    public ImageView firstImage;

    public ImageView secondImage;

    public ImageView thirdImage;

    public ImageView fourthImage;

    public ImageView fifthImage;
}
