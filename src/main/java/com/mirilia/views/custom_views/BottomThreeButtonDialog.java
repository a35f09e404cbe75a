/*
 * Shows a full-width dialog pinned to the bottom of the screen with three buttons, all wired to
 * the one click listener passed in. That listener has to tell the buttons apart by view id and
 * dismiss the dialog itself. The constructor does all the setup, so the caller only has to call
 * show().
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

public class BottomThreeButtonDialog extends Dialog {
    private Button firstButton;
    private Button secondButton;
    private Button cancelButton;

    public BottomThreeButtonDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.DialogStyle);

        setContentView(R.layout.dialog_three_button_bottom);

        // The listener receives these same views, so comparing v.getId() against these three ids
        // is how one click is told from another.
        firstButton = (Button) findViewById(R.id.poster_image_gallery);
        secondButton = (Button) findViewById(R.id.poster_image_camera);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);

        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }
}
