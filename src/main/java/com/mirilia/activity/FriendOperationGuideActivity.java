/*
 * Shows a guide screen whose header and formatted description both use the optional "title" intent
 * extra. onCreate starts loading with fetchData, reads the title, then calls initViews, so the
 * description is formatted with the title already set.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.widget.TextView;

public class FriendOperationGuideActivity extends BaseDetailActivity
{

    private TextView descriptionView;
    private TextView subtitleView;
    private String title;

    protected void initViews()
    {
        descriptionView = (TextView)findViewById(R.id.operation_guide_title);
        subtitleView = (TextView)findViewById(R.id.subtitle);

        // 加载显示数据
        String desc = getResources().getString(R.string.frienduper_activity_title);
        // With no extras, title is still null here, so an empty string is formatted in its place.
        String esc = String.format(desc, title == null ? "" : title);
        descriptionView.setText(esc);

        headerButton.setOnClickListener(new FriendGuideClickListener(this));
    }

    protected void loadData()
    {
        fetchData("", "");
    }

    @Override
    public void onBackPressed()
    {
        // The activity is finished and the slide-right animation is set before the base class
        // handles back, so that transition is used when the screen closes.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_guidotour);

        loadData();

        //加载标题
        if (getIntent().getExtras() != null)
        {
            title = getIntent().getExtras().getString("title");
            headerTitle.setText(title);
        }
        
        // 初始化界面元素
        initViews();
    }
}
