/*
 * Bottom dialog with two tappable images and a confirm button, all three sending clicks to one
 * listener supplied by the caller, which tells them apart by view id. The window is made
 * transparent, full width and wrap-content high, and is pinned to the bottom.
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
import android.widget.ImageView;

import com.mirilia.R;

public class ImageChoiceDialog extends Dialog {

    private ImageView   leftImage;

    private ImageView   rightImage;

    private Button      confirmButton;

    public ImageChoiceDialog(Context context, View.OnClickListener l) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.dialog_image_chooser);

        leftImage = (ImageView) this.findViewById(R.id.left_image);
        rightImage = (ImageView) this.findViewById(R.id.right_image);
        confirmButton = (Button) this.findViewById(R.id.btn_action_confirm);

        leftImage.setOnClickListener(l);
        rightImage.setOnClickListener(l);
        confirmButton.setOnClickListener(l);

        // 位于底部
        Window pw = this.getWindow();
        // The attributes object is fetched before the background change, but it is edited and
        // applied only afterwards through setAttributes.
        WindowManager.LayoutParams attributes = pw.getAttributes();
        pw.setBackgroundDrawableResource(R.color.transparent);
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }
}
