/*
 * Callback that receives the clicked view together with its int position.
 */
package com.mirilia.views.custom_views;

import android.view.View;

public interface OnViewItemClickListener {

    public void onItemClick(View view, int position);

}
