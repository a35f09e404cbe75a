/*
 * Contact picker for a new message that reuses ChoiceContactsActivity with its own title and logs
 * how long each visit lasts.
 */
package com.mirilia.views.activities.message;

import android.os.Bundle;

import com.mirilia.R;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.contacts.ChoiceContactsActivity;

public class SendMsgContactActivity extends ChoiceContactsActivity {
    private long enterTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(getResources().getString(R.string.new_contact));
    }

    @Override
    public void onPause() {
        long exitTime = System.currentTimeMillis();
        LoadRecord record = new LoadRecord();
        record.setActId(61);
        record.setUid(addressBookDoc.getContactUid());
        // Time shown since the last onResume; entering at 1000 ms and leaving at 4500 ms records
        // 3500 ms.
        record.setTotalTime(exitTime - enterTime);
        record.setStartTime(enterTime);
        record.setEndTime(exitTime);
        record.setNum(1);
        StatCollector.saveRecordAsync(this, record);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Set before super, so the pause record always has a start time from this visit.
        enterTime = System.currentTimeMillis();
        super.onResume();
    }
}
