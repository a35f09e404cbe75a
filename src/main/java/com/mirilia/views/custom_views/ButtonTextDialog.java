/*
 * Bottom-anchored dialog with a close button and an action button, both reporting clicks to one
 * listener supplied by the caller. The constructor inflates the layout and wires both buttons. It
 * then stretches the window to full width at the bottom, over a transparent background.
 * setActionText can relabel the action button at any time afterwards.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mirilia.R;

public class ButtonTextDialog extends Dialog {

    private Button actionButton;

    private Button closeButton;

    public ButtonTextDialog(Context context, View.OnClickListener l) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_button_text);

        closeButton = (Button) this.findViewById(R.id.btn_cancel_dialog);
        actionButton = (Button) this.findViewById(R.id.btn_action);

        // Both buttons share the listener, so the caller tells them apart by view id.
        closeButton.setOnClickListener(l);
        actionButton.setOnClickListener(l);

        // 位于底部

        Window pw = this.getWindow();
        pw.setBackgroundDrawableResource(R.color.transparent);

        // Edits to this attributes object reach the window only through the setAttributes call
        // below.
        WindowManager.LayoutParams attributes = pw.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }

    public void setActionText(String text) {
        if (actionButton != null) {
            actionButton.setText(text);
        }
    }
}
