/*
 * Dialog base whose protected constructor passes the Context on to Dialog, which then applies its
 * default theme.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    /**
     * Hands Dialog the subclass's context.
     */
    protected BaseDialog(Context context) {
        super(context);
    }
}
