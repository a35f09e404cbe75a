package com.mirilia.views.custom_views;

import android.app.Dialog;

public class NullContextDialog extends Dialog {

    /**
     * Hands Dialog a null context; subclasses get no context from here.
     */
    protected NullContextDialog() {
        super(null);
    }
}
