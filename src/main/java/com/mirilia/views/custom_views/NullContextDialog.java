/*
 * Dialog base whose protected constructor hands the Context to Dialog, which applies its default
 * theme.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;

public class NullContextDialog extends Dialog {

    /**
     * Hands Dialog the subclass's context.
     */
    protected NullContextDialog(Context context) {
        super(context);
    }
}
