/*
 * Shows a business's opening hours from the intent's "hours" extra, a JSON array whose objects
 * carry "week" and "hours" strings, as one horizontal row per object in hours_container, with the
 * "name" extra as the title. Today's row is bold and blue and the rest are grey; if parsing fails,
 * the raw text is shown instead. initViews does all the work and must run after setContentView in
 * onCreate.
 */
package com.mirilia.views.activities.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.DateUtil;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.MangerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示营业时间表视图
 */
public class HoursActivity extends MangerActivity {
    private TextView titleView;
    private Button backButton;
    private LinearLayout hoursContainer;

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_view);
        backButton = (Button) findViewById(R.id.back_button);
        hoursContainer = (LinearLayout) findViewById(R.id.hours_container);
        // 获取营业时间列表
        String hoursJsonString = getIntent().getStringExtra("hours");
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
        // Missing or empty hours leave the container empty.
        if (!TextUtil.isEmpty(hoursJsonString)) {
            try {
                JSONArray hoursJsonArray = new JSONArray(hoursJsonString);
                for (int i = 0; i < hoursJsonArray.length(); i++) {
                    JSONObject hourInfo = hoursJsonArray.getJSONObject(i);
                    LinearLayout hourLayout = new LinearLayout(this);
                    hourLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.current_hour_padding), 0, getResources().getDimensionPixelSize(R.dimen.current_hour_padding));
                    hourLayout.setOrientation(LinearLayout.HORIZONTAL);
                    // WEEK
                    TextView weekText = new TextView(this);
                    weekText.setText(hourInfo.getString("week"));
                    weekText.setTextSize(15);
                    weekText.setWidth(getResources().getDimensionPixelSize(R.dimen.week_label_width));
                    hourLayout.addView(weekText);
                    // HOURS
                    TextView hourText = new TextView(this);
                    hourText.setTextSize(15);
                    hourText.setText(hourInfo.getString("hours"));
                    hourLayout.addView(hourText);
                    // HIGHLIGHT TODAY
                    if (DateUtil.getWeekdayName().toLowerCase().startsWith(hourInfo.getString("week").toLowerCase())) {
                        weekText.getPaint().setFakeBoldText(true);
                        weekText.setTextColor(getResources().getColor(R.color.pf_blue_light));
                        hourText.getPaint().setFakeBoldText(true);
                        hourText.setTextColor(getResources().getColor(R.color.pf_blue_light));
                    } else {
                        weekText.setTextColor(getResources().getColor(R.color.pf_grey_middle));
                        hourText.setTextColor(getResources().getColor(R.color.pf_grey_middle));
                    }
                    hoursContainer.addView(hourLayout);
                }
            } catch (JSONException e) {
                TextView normalTextView = new TextView(this);
                normalTextView.setTextSize(15);
                normalTextView.setTextColor(getResources().getColor(R.color.pf_grey_middle));
                normalTextView.setText(hoursJsonString);
                e.printStackTrace();
                hoursContainer.addView(normalTextView);
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The zoom transition is applied after the default back handling, matching the back
        // button's close.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hours);

        initViews();
    }
}
