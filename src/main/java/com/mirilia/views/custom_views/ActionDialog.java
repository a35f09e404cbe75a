package com.mirilia.views.custom_views;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirilia.R;

/**
 * Bottom sheet of a contact's actions: remark the friend, and a second action whose text the
 * screen sets (block or unblock). A tap closes the sheet and goes to the screen's listener.
 */
public class ActionDialog extends Dialog {

    private final TextView actionView;

    public ActionDialog(Activity activity, final View.OnClickListener listener) {
        super(activity, R.style.exit_dialog_style);
        setContentView(R.layout.dialog_contact_action);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getId() != R.id.cancel && listener != null) {
                    listener.onClick(v);
                }
            }
        };
        findViewById(R.id.remark_friend_tv).setOnClickListener(clickListener);
        actionView = (TextView) findViewById(R.id.block_friend_tv);
        actionView.setOnClickListener(clickListener);
        findViewById(R.id.cancel).setOnClickListener(clickListener);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(android.view.Gravity.BOTTOM);
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }
}
