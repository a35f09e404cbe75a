/*
 * Bottom dialog with OK and cancel buttons that both send clicks to one listener supplied by the
 * caller, which tells them apart by view id. After the buttons are wired, the window gets a
 * transparent background, full width and wrap-content height, and is pinned to the bottom edge.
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

public class ConfirmDialog2 extends Dialog {

    private Button okButton;

    private Button cancelButton;

    public ConfirmDialog2(Context context, View.OnClickListener l) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_confirm2);

        okButton = (Button) this.findViewById(R.id.btn_ok);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel_dialog);

        okButton.setOnClickListener(l);
        cancelButton.setOnClickListener(l);

        // 位于底部

        Window pw = this.getWindow();
        pw.setBackgroundDrawableResource(R.color.transparent);

        // The width and height edits take effect only once the object is passed back through
        // setAttributes.
        WindowManager.LayoutParams attributes = pw.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }
}
