/*
 * Caches the four views of one album row so getView looks them up only once, and keeps a reference
 * to its adapter.
 */
package com.mirilia.views.gallery;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder
{
    ImageView coverView;
    TextView  titleView;
    TextView  countView;
    ImageView checkView;
    final AlbumListAdapter adapter;


    AlbumViewHolder(AlbumListAdapter adapter)
    {
        this.adapter = adapter;
    }

}
