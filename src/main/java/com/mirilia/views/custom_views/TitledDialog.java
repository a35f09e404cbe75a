/*
 * Bottom dialog with a title, an optional subtitle, and confirm and cancel text buttons that both
 * report to one listener supplied by the caller. The title and subtitle come from string resource
 * ids. The window is stretched to full width, given content height and pinned to the bottom.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.mirilia.R;

public class TitledDialog extends Dialog {

    private TextView titleView;

    private TextView subtitleView;

    private TextView confirmView;

    private TextView cancelView;

    public TitledDialog(Context context, int titleResource, int subtitleResource, View.OnClickListener listener) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_delete);
        titleView = (TextView) this.findViewById(R.id.dialog_title);
        titleView.setText(context.getResources().getString(titleResource));
        // Passing -1 skips the subtitle, so its view keeps the visibility set in the layout. Any
        // other value must be a valid string resource id.
        if (-1 != subtitleResource) {
            subtitleView = (TextView) this.findViewById(R.id.dialog_contents);
            subtitleView.setText(context.getResources().getString(subtitleResource));
            subtitleView.setVisibility(View.VISIBLE);
        }
        confirmView = (TextView) this.findViewById(R.id.ok);
        cancelView = (TextView) this.findViewById(R.id.cancel_dialog);

        // The listener tells the two buttons apart by view id.
        cancelView.setOnClickListener(listener);
        confirmView.setOnClickListener(listener);

        // 位于底部

        Window pw = this.getWindow();

        android.view.WindowManager.LayoutParams attributes = pw.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }
}
