// Stand-in for the app's wheel picker dialog kept beside android-wheel, under its package (kankan.wheel.dialog.WheelDialog); not served by any registry.
package kankan.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import kankan.wheel.widget.WheelView;

/**
 * A dialog with one wheel and confirm and cancel buttons; the caller sets the buttons' click
 * listeners.
 */
public class WheelDialog extends Dialog {
    public WheelView wheel;
    public Button confirmButton;
    public Button cancelButton;

    public WheelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        wheel = new WheelView(context);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }
}
