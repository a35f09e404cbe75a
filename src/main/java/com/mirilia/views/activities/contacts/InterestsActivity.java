/*
 * Edits a list of interests passed in the "infoLikes" extra and returns it with RESULT_OK from
 * both the confirm button and back. selectedItems holds the chosen positions in that list. The
 * clear button removes the chosen entries, resets the selection, refreshes the adapter and signals
 * updateHandler. updateHandler styles the clear button as enabled or disabled and writes the
 * selected count into the confirm label.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.views.activities.MangerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InterestsActivity extends MangerActivity {
    private ListView interestList;
    TextView confirmView;
    TextView clearView;
    LinearLayout clearLayout;
    InterestsAdapter interestAdapter;
    /**
     * Keys are positions in likes, used as indexes when clearing; the map's size is the count
     * shown on the confirm label.
     */
    Map<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
    /**
     * Starts empty and is replaced by the incoming list when the extra is present.
     */
    ArrayList likes = new ArrayList();
    /**
     * A non-empty selection gives the clear button the blue, enabled look; an empty one gives the
     * disabled look. For example, 2 selected entries put 2 into confirm_with_selected.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (selectedItems.size() != 0) {
                clearView.setTextColor(getResources().getColor(R.color.appBlue));
                clearLayout.setBackgroundResource(R.drawable.y_account_deleteall);
            } else {
                clearView.setTextColor(getResources().getColor(R.color.editTextLabel));
                clearLayout.setBackgroundResource(R.drawable.y_account_deleteall_disable);
            }
            confirmView.setText(String.format(getResources().getString(R.string.confirm_with_selected), selectedItems.size()));
        }
    };

    @Override
    public void onBackPressed() {
        // Back returns the current list the same way confirm does, with setResult before finish.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("infoLikes", likes);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_list_layout);
        interestList = (ListView) findViewById(R.id.interest_list);
        confirmView = (TextView) findViewById(R.id.share);
        clearView = (TextView) findViewById(R.id.clear_view);
        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("infoLikes", likes);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries are gathered first and removed afterwards, because removing by index
                // inside the loop would shift the positions of later keys.
                ArrayList arrayList = new ArrayList();
                for (Map.Entry<Integer, Boolean> entry : selectedItems.entrySet()) {
                    Integer key = entry.getKey();
                    Boolean value = entry.getValue();
                    if (likes.get(key) != null) {
                        arrayList.add((NameParts) likes.get(key));
                    }
                    Log.d("selectedHashMap", "   key " + key + "     " + value);
                }
                // removeAll drops every element equal to a gathered entry, then the position map
                // is emptied, since its keys no longer match the shortened list.
                likes.removeAll(arrayList);
                selectedItems.clear();
                arrayList.clear();
                confirmView.setText(String.format(getResources().getString(R.string.confirm_with_selected), selectedItems.size()));
                interestAdapter.notifyDataSetChanged();
                updateHandler.sendEmptyMessage(0);
            }
        });

        // Without the extra, likes stays an empty list.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.getParcelableArrayList("infoLikes") != null) {
                likes = bundle.getParcelableArrayList("infoLikes");
            }
        }
        // The label starts at 0 because nothing is selected yet.
        confirmView.setText(String.format(getResources().getString(R.string.confirm_with_selected), 0));
        interestAdapter = new InterestsAdapter(this);
        interestList.setAdapter(interestAdapter);
    }
}
