/*
 * Bottom dialog with two choice buttons and a cancel button, all three sending clicks to one
 * listener supplied by the caller, which tells them apart by view id. It also looks up the
 * container that holds the buttons. The window is made transparent, full width and wrap-content
 * high, and is pinned to the bottom.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirilia.R;

public class ThreeChoiceDialog extends Dialog {

    public static int TYPE_ONE = 1;

    public static int TYPE_TWO = 2;

    public static int TYPE_THREE = 3;

    /**
     * Starts as TYPE_THREE. The value is copied when the instance is created, so later changes to
     * the static constant do not affect it.
     */
    private int type = TYPE_THREE;

    private Button firstButton;

    private Button secondButton;

    private Button cancelButton;

    private LinearLayout buttonLayout;

    public ThreeChoiceDialog(Context context, View.OnClickListener l) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_three_choice);

        firstButton = (Button) this.findViewById(R.id.btn_first_choice);
        secondButton = (Button) this.findViewById(R.id.btn_second_choice);
        buttonLayout = (LinearLayout) this.findViewById(R.id.btns);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel_dialog);
        firstButton.setOnClickListener(l);
        secondButton.setOnClickListener(l);
        cancelButton.setOnClickListener(l);

        // 位于底部

        Window pw = this.getWindow();
        pw.setBackgroundDrawableResource(R.color.transparent);

        // The width and height edits take effect only once the object is passed back through
        // setAttributes.
        android.view.WindowManager.LayoutParams attributes = pw.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }
}
