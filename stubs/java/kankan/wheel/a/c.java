// Stand-in for the app's date picker dialog kept in android-wheel's package (obfuscated kankan.wheel.a.c); not served by any registry.
package kankan.wheel.a;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * A date picker dialog: year (startYear..endYear), month and day wheels, opening on the given
 * date. a(), b(), c() return the chosen year, month (1-12) and day as text; a(TextView) binds the
 * text view the caller fills, d() returns it. Fields d and e are the confirm and cancel buttons,
 * whose listeners the caller sets.
 */
public class c extends Dialog {
    public Button d;
    public Button e;

    private final int startYear;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final kankan.wheel.widget.a.c<String> dayAdapter;
    private TextView target;

    public c(Context context, int startYear, int endYear, Calendar date) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.startYear = startYear;
        String[] years = new String[Math.max(1, endYear - startYear + 1)];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(startYear + i);
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.valueOf(i + 1);
        }
        dayAdapter = new kankan.wheel.widget.a.c<String>(context, new String[0]);
        yearWheel = new WheelView(context) {
            @Override
            protected void onCurrentItemChanged(int item) {
                updateDays();
            }
        };
        monthWheel = new WheelView(context) {
            @Override
            protected void onCurrentItemChanged(int item) {
                updateDays();
            }
        };
        dayWheel = new WheelView(context);
        yearWheel.a(new kankan.wheel.widget.a.c<String>(context, years));
        monthWheel.a(new kankan.wheel.widget.a.c<String>(context, months));
        dayWheel.a(dayAdapter);

        Calendar start = date != null ? date : Calendar.getInstance();
        yearWheel.b(start.get(Calendar.YEAR) - startYear);
        monthWheel.b(start.get(Calendar.MONTH));
        updateDays();
        dayWheel.b(start.get(Calendar.DAY_OF_MONTH) - 1);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
        LinearLayout buttons = new LinearLayout(context);
        e = new Button(context);
        e.setText(android.R.string.cancel);
        d = new Button(context);
        d.setText(android.R.string.ok);
        buttons.addView(e, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(d, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    /** Day wheel holds the days of the chosen month; the chosen day is kept where it still fits. */
    private void updateDays() {
        if (dayWheel == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + yearWheel.d(), monthWheel.d(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[days];
        for (int i = 0; i < days; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        int day = dayWheel.d();
        dayAdapter.a(labels);
        dayWheel.b(Math.min(day, days - 1));
    }

    public String a() {
        return String.valueOf(startYear + yearWheel.d());
    }

    public String b() {
        return String.valueOf(monthWheel.d() + 1);
    }

    public String c() {
        return String.valueOf(dayWheel.d() + 1);
    }

    public void a(TextView target) {
        this.target = target;
    }

    public TextView d() {
        return target;
    }
}
