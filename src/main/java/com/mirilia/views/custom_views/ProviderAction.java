/*
 * Asks the BlockContactDBService instance for the given provider type whether an item id is
 * blocked. If it is, execute shows the blocked_contact_tip string as a toast and returns true;
 * otherwise it returns false with no message. The toast is shown again on every call for a blocked
 * id.
 */
package com.mirilia.views.custom_views;

import android.content.Context;

import com.mirilia.R;
import com.mirilia.provider.BlockContactDBService;
import com.mirilia.utils.AppUtils;

public class ProviderAction {
    private int providerType;
    private int itemId;
    private Context context;

    public ProviderAction(final int providerType, final int itemId, final Context context) {
        this.providerType = providerType;
        this.itemId = itemId;
        this.context = context;
    }

    public boolean execute() {

        BlockContactDBService blockContactDBService = BlockContactDBService.getInstance(providerType, context);

        if (blockContactDBService.isBlocked(itemId)) {
            String message = context.getResources().getString(R.string.blocked_contact_tip);
            AppUtils.showToast(context, message);
            return true;
        }
        return false;
    }

}
