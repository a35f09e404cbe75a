package com.mirilia.views.custom_views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirilia.R;

/**
 * Bottom dialog that shares a business (after a paid order) through the apps that take text:
 * the message and link go out with an ACTION_SEND chooser.
 */
public class ShareDialog extends Dialog {

    private final Activity activity;
    private String businessId;
    private String businessImg;
    private String businessName;
    private String shareMessage;
    private String shareType;
    private String orderId;
    private String shareUrl;

    public ShareDialog(Activity activity) {
        super(activity, R.style.exit_dialog_style);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        Button shareButton = new Button(activity);
        shareButton.setText("Share");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                share();
            }
        });
        content.addView(shareButton);
        Button cancelButton = new Button(activity);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancelButton);
        setContentView(content);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setShareInfo(String businessId, String businessImg, String businessName, String shareMessage,
                             String shareType, String orderId, String shareUrl) {
        this.businessId = businessId;
        this.businessImg = businessImg;
        this.businessName = businessName;
        this.shareMessage = shareMessage;
        this.shareType = shareType;
        this.orderId = orderId;
        this.shareUrl = shareUrl;
    }

    private void share() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareMessage)) {
            text.append(shareMessage).append(' ');
        } else if (!TextUtils.isEmpty(businessName)) {
            text.append(businessName).append(' ');
        }
        text.append(shareUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(businessName)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, businessName);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, businessName));
    }
}
