/*
 * Lets the user pick one industry from the string array resource in a single-choice list,
 * pre-checking the index given in the "industry_index" extra. The pick is kept in the static
 * selectedIndex. Cancel resets it to -1 and closes, OK closes and keeps it, and the back key
 * closes without resetting it.
 */
package com.mirilia.views.activities.contacts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.MangerActivity;

import java.util.ArrayList;

/**
 * Single-choice list of industries.
 */
public class OccupationActivity extends MangerActivity {

    /**
     * Static, so the value survives finish() and is shared by every instance; -1 means no choice,
     * which Cancel restores.
     */
    public static int selectedIndex = -1;

    private TextView cancelView;
    private TextView okView;
    private ArrayList<String> industries = new ArrayList<String>();

    private ArrayAdapter<String> industryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupation);
        // A missing extra gives -1, and then no row is checked.
        int industryIndex = getIntent().getIntExtra("industry_index", -1);
        AppLog.info("OccupationActivity", "industryIndex " + industryIndex);
        ListView lv = (ListView) findViewById(R.id.industry_list);
        // listView for single choice
        String[] industryArray = getResources().getStringArray(R.array.industry);
        // The array is copied into a list that backs the adapter.
        for (String str : industryArray) {
            industries.add(str);
        }

        industryAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.occupation_item, industries);
        lv.setAdapter(industryAdapter);
        // Checks the incoming row so the earlier pick is shown; the index must lie within the
        // industry array.
        if(-1 != industryIndex) {
            lv.setItemChecked(industryIndex, true);
        }
        // Item clicks are handled by OccupationItemClickListener, which is given this activity.
        lv.setOnItemClickListener(new OccupationItemClickListener(this));

        cancelView = (TextView) this.findViewById(R.id.back);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                selectedIndex = -1;
                finish();
                overridePendingTransition(R.anim.intro_push_down_in,R.anim.intro_push_right_out);
            }
        });

        okView = (TextView) findViewById(R.id.ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // OK closes with a slide-up animation and leaves selectedIndex as it is.
                finish();
                overridePendingTransition(R.anim.intro_none,R.anim.intro_push_up_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // Back is consumed by returning true; all other keys get the default handling.
        boolean result = true;
        // A repeat count of 0 means a held key finishes only once.
        // Unlike Cancel, back does not reset selectedIndex.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.intro_push_down_in,R.anim.intro_push_right_out);
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
