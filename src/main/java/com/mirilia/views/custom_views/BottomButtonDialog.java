/*
 * A bottom-anchored dialog with three buttons from one layout, all wired to a single
 * caller-supplied click listener. The constructor inflates the content, binds the buttons and then
 * adjusts the window.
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

public class BottomButtonDialog extends Dialog {
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    public BottomButtonDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.exit_dialog_style);
        setContentView(R.layout.view_bottom_buttons);
        this.firstButton = (Button) findViewById(R.id.first);
        this.secondButton = (Button) findViewById(R.id.cancel);
        this.thirdButton = (Button) findViewById(R.id.third);
        // All three buttons share one listener, so the caller must tell them apart by view id
        // (first, cancel, third).
        this.firstButton.setOnClickListener(onClickListener);
        this.secondButton.setOnClickListener(onClickListener);
        this.thirdButton.setOnClickListener(onClickListener);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.translucent);
        // The width is set to MATCH_PARENT so the dialog spans the full screen width. The height
        // wraps its content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Changes to the attributes object only take effect once they are written back with
        // setAttributes.
        window.setAttributes(attributes);
        // The dialog sits at the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
    }
}
