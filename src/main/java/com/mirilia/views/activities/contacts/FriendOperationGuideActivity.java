/*
 * Shows a guide screen whose title is built by formatting the "title" intent extra into a string
 * resource. onCreate clears the header first, then copies the extra into the subtitle, then builds
 * the title in initViews. The extra must be read before initViews, or the title is formatted with
 * null. Pressing back or tapping the title closes the screen with a slide animation.
 */
package com.mirilia.views.activities.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.views.activities.BaseActivity;

public class FriendOperationGuideActivity extends BaseActivity {

    private TextView titleView2,subtitleView2;
    private String title;

    @Override
    protected void initViews() {
        titleView2 = (TextView) this.findViewById(R.id.text_title);
        subtitleView2 = (TextView) this.findViewById(R.id.text_subtitle);

        // When the extra is absent, title is still null here and is formatted into the resource as
        // it stands.
        titleView2.setText(String.format(getResources().getString(R.string.title_friend_operation_item),title));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_activity_in_allin, R.anim.anim_activity_out_allout);
            }
        });

    }

    @Override
    protected void initData() {
        setHeader("", "");
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_activity_in_allin, R.anim.anim_activity_out_allout);
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_operation_guide);
        initData();
        if (getIntent().getExtras() != null){
            title = getIntent().getExtras().getString("title");
            subtitleView.setText(title);
        }
        initViews();
    }

}
