/*
 * Builds and at once shows a separate AlertDialog with a custom confirm layout, which offers
 * either two buttons or a single button. The ConfirmDialog object itself is never shown and serves
 * as a handle: dismiss and setOnKeyListener are forwarded to the inner dialog. Button texts and
 * listeners are set afterwards through setPositiveButton and setNegativeButton, while the dialog
 * is already on screen. The title stays hidden until showTitle is called.
 */
package com.mirilia.views.custom_views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirilia.R;

public class ConfirmDialog extends AlertDialog {

    private Context context;

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView singleButton;

    private AlertDialog dialog;

    public ConfirmDialog(Context context, final String title, final String message, final boolean singleButtonFlag,
            boolean overlaySystemError) {
        super(context);
        this.context = context;

        dialog = new AlertDialog.Builder(context).create();
        // The window type must be set before show(), because a window's type cannot change once
        // the window has been added.
        if (overlaySystemError) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // show() comes before setContentView because an AlertDialog installs its own content when
        // it is first created, and that would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = (int) context.getResources().getDimension(R.dimen.dialog_width);
        wl.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(wl);

        window.setContentView(R.layout.dialog_confirm);
        titleView = (TextView) window.findViewById(R.id.dialog_title);
        titleView.setText(title);
        // The title text is set here but hidden; showTitle is the only way to reveal it.
        titleView.setVisibility(View.GONE);
        messageView = (TextView) window.findViewById(R.id.dialog_message);
        messageView.setText(message);
        positiveButton = (TextView) window.findViewById(R.id.positive_button);
        negativeButton = (TextView) window.findViewById(R.id.negative_button);
        singleButton = (TextView) window.findViewById(R.id.single_button);

        if (singleButtonFlag) {
            singleButton.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            singleButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    public ConfirmDialog(Context context, final String title, final String message, final boolean singleButtonFlag,
            boolean overlaySystemError, DialogInterface.OnKeyListener listener) {
        this(context, title, message, singleButtonFlag, overlaySystemError);
        this.dialog.setOnKeyListener(listener);
    }

    public void showTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The positive and single buttons get the same text and listener, so this call works in either
     * mode. No button dismisses the dialog unless the listener calls dismiss.
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        singleButton.setText(text);
        singleButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }
}
