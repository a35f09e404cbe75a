/*
 * Callback that receives the card the user picked.
 */
package com.mirilia.views.custom_views;

import com.mirilia.model.address.ShareInfo;

public interface CardSelectListener {

    public void onCardSelected(ShareInfo card);
}
