/*
 * Bottom-anchored, full-width dialog with two buttons from dialog_bottom_info that both report to
 * one click listener; no click dismisses it on its own, so the listener must.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mirilia.R;

public class BottomTwoButtonDialog extends Dialog {

    private Button firstButton;
    private Button secondButton;

    public BottomTwoButtonDialog(Context context, View.OnClickListener listener){
        super(context,R.style.DialogStyle);

        setContentView(R.layout.dialog_bottom_info);

        firstButton = (Button) findViewById(R.id.first_button);
        secondButton = (Button) findViewById(R.id.second_button);

        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);

        Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.transparent);
        // MATCH_PARENT stretches the window from edge to edge, and the change takes effect only
        // once the edited params are passed back through setAttributes.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }
 }
