package com.mirilia.views.custom_views;

import android.app.Dialog;

public class BaseDialog extends Dialog {

    /**
     * Hands Dialog a null context; subclasses get no context from here.
     */
    protected BaseDialog() {
        super(null);
    }
}
