/*
 * Toast that shows a custom layout with a status icon and a message, positioned with fill gravity.
 * The constructor inflates the view and picks the icon from the type code. show then applies the
 * gravity, a short duration and the view each time, before displaying the toast.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;

public class StyledToast extends Toast {

    private View     contentView;

    private TextView messageView;

    private ImageView  iconView;

    public StyledToast(Context context, int type, String message) {
        super(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_custom_toast, null);
        messageView = (TextView) contentView.findViewById(R.id.txt_toast);
        iconView = (ImageView) contentView.findViewById(R.id.img_status);

        messageView.setText(message);
        // Type 3 gives the warning icon, type 2 the ok icon, and every other value the tips icon.
        if (type == 3) {
            iconView.setImageResource(R.drawable.toast_warning);
        } else if (type == 2) {
            iconView.setImageResource(R.drawable.toast_ok);
        } else {
            iconView.setImageResource(R.drawable.tips_ico);
        }
    }

    @Override
    public void show() {
        setGravity(Gravity.FILL, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        setView(contentView);

        super.show();
    }

}
