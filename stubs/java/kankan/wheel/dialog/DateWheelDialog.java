// Stand-in for the app's date picker dialog kept beside android-wheel, under its package (kankan.wheel.dialog.DateWheelDialog); not served by any registry.
package kankan.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A date picker dialog: year (startYear..endYear), month and day wheels, opening on the given
 * date. getYear(), getMonth(), getDay() return the chosen year, month (1-12) and day as text;
 * setTargetView binds the text view the caller fills, getTargetView returns it. The confirm and
 * cancel buttons' listeners are set by the caller.
 */
public class DateWheelDialog extends Dialog {
    public Button confirmButton;
    public Button cancelButton;

    private final int startYear;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final ArrayWheelAdapter<String> dayAdapter;
    private TextView target;

    public DateWheelDialog(Context context, int startYear, int endYear, Calendar date) {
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
        dayAdapter = new ArrayWheelAdapter<String>(context, new String[0]);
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
        yearWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, years));
        monthWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, months));
        dayWheel.setViewAdapter(dayAdapter);

        Calendar start = date != null ? date : Calendar.getInstance();
        yearWheel.setCurrentItem(start.get(Calendar.YEAR) - startYear);
        monthWheel.setCurrentItem(start.get(Calendar.MONTH));
        updateDays();
        dayWheel.setCurrentItem(start.get(Calendar.DAY_OF_MONTH) - 1);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(yearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        wheels.addView(monthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        wheels.addView(dayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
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

    /** Day wheel holds the days of the chosen month; the chosen day is kept where it still fits. */
    private void updateDays() {
        if (dayWheel == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] labels = new String[days];
        for (int i = 0; i < days; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        int day = dayWheel.getCurrentItem();
        dayAdapter.setItems(labels);
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    public String getYear() {
        return String.valueOf(startYear + yearWheel.getCurrentItem());
    }

    public String getMonth() {
        return String.valueOf(monthWheel.getCurrentItem() + 1);
    }

    public String getDay() {
        return String.valueOf(dayWheel.getCurrentItem() + 1);
    }

    public void setTargetView(TextView target) {
        this.target = target;
    }

    public TextView getTargetView() {
        return target;
    }
}
