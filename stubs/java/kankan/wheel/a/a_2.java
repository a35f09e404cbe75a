// Stand-in for the app's wheel picker dialog kept in android-wheel's package (obfuscated kankan.wheel.a.a_2); not served by any registry.
package kankan.wheel.a;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import kankan.wheel.widget.WheelView;

/**
 * A dialog with one wheel (field a) and confirm (b) and cancel (c) buttons; the caller sets the
 * buttons' click listeners.
 */
public class a_2 extends Dialog {
    public WheelView a;
    public Button b;
    public Button c;

    public a_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        a = new WheelView(context);
        root.addView(a, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
        LinearLayout buttons = new LinearLayout(context);
        c = new Button(context);
        c.setText(android.R.string.cancel);
        b = new Button(context);
        b.setText(android.R.string.ok);
        buttons.addView(c, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }
}
