/*
 * Shows one topic: a header with a cover image and a description above a list of business cards,
 * and a tapped card opens YelpDetailActivity. onCreate sets the layout, and loadBanner wires the
 * views and, when the network is up and the intent's "banner" extra is present, asks
 * TopicPresenter for the topic with this activity as its callback. onSuccess hands the topic to
 * showTopic, which copies each topic business into a Business, appends it to businesses and
 * creates the adapter over that list. responseHandler adds further pages from a BusinessResult to
 * the same list and stores the next cursor.
 */
package com.mirilia.views.activities.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.coupon2.TopicPresenter;
import com.mirilia.model.response.BusinessResult;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.MainBusiness;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.adapters3.BusinessCardAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpecialListActivity extends BaseImageLoadActivity implements CommentCallback {
    private TextView titleView;
    private TextView backButton;
    private LinearLayout errorLayout;
    Button retryButton;
    private ListView listView;
    TextView emptyView;
    BusinessResult topicResponse;
    BusinessCardAdapter adapter;
    private final String logTag = "SpecialListActivity";
    final Activity self = this;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    /**
     * Backs both the adapter and the item clicks; showTopic and responseHandler append entries to
     * it.
     */
    CopyOnWriteArrayList<Business> businesses = new CopyOnWriteArrayList<>();
    /**
     * Cursor from the last BusinessResult, for fetching the next page.
     */
    String nextCursor = "";



    LoadingDialog2 loadingDialog;

    private String topicName;



    private View headerView;
    //top区域
    private ImageView coverImage;
    private TextView descriptionView;


    /**
     * Only the back button id is handled; it closes the screen with the slide-right animation.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_button:
                    SpecialListActivity.this.finish();
                    SpecialListActivity.this.overridePendingTransition(R.anim.no_change, R.anim.push_to_right2);
                    break;
            }
        }
    };


    /**
     * what 1 carries a BusinessResult: with businesses, the retry button is hidden, the content is
     * shown and the page is appended; with none, the content is hidden. Any other what shows the
     * no-content text. Both paths end by hiding the loading views and clearing loading.
     */
    private Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                topicResponse = (BusinessResult)msg.obj;
                if(!AppUtils.isCollectionEmpty(topicResponse.getBusinesses()) ) {
                    retryButton.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
                if(!AppUtils.isCollectionEmpty(topicResponse.getBusinesses())) {
                    if(AppUtils.isCollectionEmpty(businesses)) {
                    }
                    businesses.addAll(topicResponse.getBusinesses());
                }
                // The cursor is taken even when the page is empty.
                nextCursor = topicResponse.getCursor();
                // adapter is created only in showTopic, so this path needs showTopic to have run
                // first.
                adapter.setBusinesses(businesses);

            } else {
                emptyView.setText(R.string.features_no_content);
            }

            loadingDialog.hideLoading();
            loadingLayout.setVisibility(View.GONE);
            loading = false;

            super.handleMessage(msg);
        }
    };

    private void loadBanner() {
        MainBusiness.Banner banner = (MainBusiness.Banner)getIntent().getExtras().getSerializable("banner");
        titleView = (TextView)findViewById(R.id.title);

        backButton = (TextView)findViewById(R.id.back_button);
        backButton.setOnClickListener(backClickListener);
        errorLayout = (LinearLayout)findViewById(R.id.error_layout);
        listView = (ListView)findViewById(R.id.special_list_view);
        listView.setVerticalScrollBarEnabled(false);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header added by addHeaderView, so list position p maps to
                // businesses index p - 1: tapping position 3 opens businesses.get(2).
                if(position != 0) {
                    Intent intent = new Intent(self, YelpDetailActivity.class);
                    intent.putExtra("yelp", (Serializable) businesses.get(position - 1));
                    // The int pfType is sent as its decimal String form.
                    intent.putExtra("PfType", ""+pfType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_anim, R.anim.no_change);
                }
            }
        });

        loadingDialog = new LoadingDialog2(this);
        headerView= this.getLayoutInflater().inflate(R.layout.header_top_of_special_list,null);
        coverImage = (ImageView)headerView.findViewById(R.id.imgTopic);
        // The cover is screen-wide and half as tall, using integer math: a width of 1080 pixels
        // gives 1080 by 540.
        coverImage.getLayoutParams().width = ScreenUtils.getScreenWidth(self);
        coverImage.getLayoutParams().height =ScreenUtils.getScreenWidth(self)*1/2;
        descriptionView = (TextView)headerView.findViewById(R.id.txtTopicDescription);
        // Added here, before showTopic sets the adapter, so it sits above every card as row 0.
        listView.addHeaderView(headerView);
        // Without network only the error layout is shown; with no banner, nothing is requested and
        // the loading dialog is never shown.
        if(AppUtils.isNetworkAvailable(this)) {
            if(banner != null) {
                TopicPresenter presenter = new TopicPresenter(this, banner.getAction());
                presenter.fetchTop();
                loadingDialog.showLoading();
            }

        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    int pfType;
    private String picUrl = "http://p8.qhimg.com/dmtfd/230_154_/t01eee0a522de37d27a.png";
    private String description = "";
    /**
     * One drawable covers loading, empty URI and failure; images are cached both in memory and on
     * disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.what_ltUmbrella)
            .showImageForEmptyUri(R.drawable.what_ltUmbrella)
            .showImageOnFail(R.drawable.what_ltUmbrella)
            .cacheInMemory(true).cacheOnDisk(true).build();

    @SuppressLint("NewApi")
    private void showTopic(MainBusiness.Topic topic) {
        // A null topic leaves the screen unchanged.
        if(topic != null) {
            errorLayout.setVisibility(View.GONE);
            topicName = topic.getName();
            picUrl = topic.getPicNames();
            description = topic.getDescription();
            ArrayList<MainBusiness.Topic.TopicBusiness> list = topic.getTopicBusinessList();
            titleView.setText(topicName);
            descriptionView.setText(description);
            // The topic's picNames value goes through AppConfig.buildImageUrl before loading.
            imageLoader.displayImage(AppConfig.buildImageUrl(picUrl), coverImage, displayOptions);
            ArrayList<Business> businessList = new ArrayList<>();
            if(!AppUtils.isCollectionEmpty(list)) {
                // Each TopicBusiness is copied field by field, twelve fields, into a new Business,
                // so the list holds the same type that responseHandler appends.
                for(int i =0; i< list.size(); i++) {
                    MainBusiness.Topic.TopicBusiness it = list.get(i);
                    Business item = new Business();
                    item.setBusinessId(it.getBusinessId());
                    item.setFeedNum(it.getFeedNum());
                    item.setLat(it.getLat());
                    item.setLng(it.getLng());
                    item.setMainPic(it.getMainPic());
                    item.setName(it.getName());
                    item.setPicNames(it.getPicNames());
                    item.setPriceRange(it.getPriceRange());
                    item.setPrice(it.getPrice());
                    item.setStar(it.getStar());
                    item.setTag(it.getTag());
                    item.setShareUrl(it.getShareUrl());
                    businessList.add(item);
                }
                businesses.addAll(businessList);
            }

            // A new adapter is built on every call, over the same businesses list.
            adapter = new BusinessCardAdapter(self,businesses);
            listView.setAdapter(adapter);
        }
    }


    boolean loading = false;

    @Override
    public void onNotFound(int requestCode) {
         // A missing topic shows the error layout, while onError only hides the dialog.
         loadingDialog.hideLoading();
        errorLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onSuccess(int requestCode, ApiResponse<?> response) {
        loadingDialog.hideLoading();
        showTopic((MainBusiness.Topic)response.getData());
    }

    @Override
    public void onError(int requestCode) {
        loadingDialog.hideLoading();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.push_to_right2);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // setContentView must come first because loadBanner looks up its views.
        loadBanner();
    }
}
