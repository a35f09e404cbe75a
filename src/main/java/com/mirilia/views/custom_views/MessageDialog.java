/*
 * Shows a centred AlertDialog with a title, a message and one confirm button as soon as it is
 * constructed; the class is not a Dialog itself and only wraps that AlertDialog. By default the
 * confirm button just dismisses the dialog. setConfirmListener replaces that handler, so the new
 * listener has to dismiss the dialog itself. showDialog shows the same dialog again after a
 * dismiss.
 */
package com.mirilia.views.custom_views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirilia.R;

public class MessageDialog {

    private Context context;

    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;

    AlertDialog dialog;

    public MessageDialog(Context context, final String title, final String message) {
        this.context = context;

        dialog = new AlertDialog.Builder(context).create();
        // As in ConfirmDialog, show() comes before setContentView so the AlertDialog's own content
        // setup does not replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = (int) context.getResources().getDimension(R.dimen.dialog_width);
        wl.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wl);

        window.setContentView(R.layout.dialog_message);
        titleView = (TextView) window.findViewById(R.id.dialog_title);
        titleView.setText(title);
        messageView = (TextView) window.findViewById(R.id.dialog_message);
        messageView.setText(message);
        confirmButton = (TextView) window.findViewById(R.id.positive_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setConfirmListener(final View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void showDialog() {
        dialog.show();
    }
}
