/*
 * Bottom dialog with a primary button and a cancel button, both reporting clicks to one listener
 * supplied by the caller, which tells them apart by view id. The window is then made transparent,
 * full width and content-high, and is pinned to the bottom.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.mirilia.R;

public class PromptDialog extends Dialog {

    private Button primaryButton;

    private Button cancelButton;

    public PromptDialog(Context context, View.OnClickListener l) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_prompt);

        primaryButton = (Button) this.findViewById(R.id.btn_dialog_primary);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel_dialog);

        primaryButton.setOnClickListener(l);
        cancelButton.setOnClickListener(l);

        // 位于底部

        Window pw = this.getWindow();
        pw.setBackgroundDrawableResource(R.color.transparent);

        // Edits to this object reach the window only through the setAttributes call below.
        android.view.WindowManager.LayoutParams attributes = pw.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }
}
