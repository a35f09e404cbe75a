/*
 * Lists order notices from the notice database. Each notice's JSON note becomes a DownloadTask for
 * the CouponAdapter, or an empty layout is shown when there are none. onCreate resolves the user's
 * NoticeDBService, loads the orders and builds the views. Only after that does it mark the notices
 * read on a background thread.
 */
package com.mirilia.views.activities.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.media.DownloadTask;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.actions.CouponAdapter;
import com.mirilia.views.activities.BaseImageLoadActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单通知
 */
public class OrderMessageNoticeActivity extends BaseImageLoadActivity {
    private TextView backView;
    private ListView listView;
    private LinearLayout emptyLayout;
    private CouponAdapter adapter;
    protected NoticeDBService provider;
    private AddressBookDoc userDoc = null;
    private ArrayList<DownloadTask> orders = new ArrayList<DownloadTask>();

    /**
     * Maps JSON keys onto DownloadTask fields: title to url, status to progress, coupon_codes to
     * path, price to fileName, and time to totalBytes. A missing key leaves its field unset. For
     * example, the note {"title":"T","status":2} gives url T and progress 2.
     */
    private void loadOrders() {
        List<NoticeRecord> records = provider.getType24Notices();
        if(records!=null&&records.size()>0){
            for(int i = 0;i<records.size();i++){
                DownloadTask task = new DownloadTask();
                String info = records.get(i).getNotice().getNote();
                // A notice with an empty note produces no row.
                if (!TextUtil.isEmpty(info)) {
                    try {
                        JSONObject valueObject = new JSONObject(info);
                        if (JsonRequestUtils.hasValue(valueObject, "title")) {
                            task.setUrl(valueObject.getString("title"));
                        }
                        if (JsonRequestUtils.hasValue(valueObject, "status")) {
                            task.setProgress(valueObject.getInt("status"));
                        }
                        if (JsonRequestUtils.hasValue(valueObject, "coupon_codes")) {
                            task.setPath(valueObject.getString("coupon_codes"));
                        }
                        if (JsonRequestUtils.hasValue(valueObject, "price")) {
                            task.setFileName(valueObject.getString("price"));
                        }
                        if (JsonRequestUtils.hasValue(valueObject, "time")) {
                            task.setTotalBytes(valueObject.getLong("time"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Added even after a parse error, holding whatever fields were set before the
                    // key that failed.
                    orders.add(task);
                }
            }
        }
    }

    private void setupViews() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // With no orders, no adapter is set and only the empty layout shows.
        if(orders.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            adapter = new CouponAdapter(OrderMessageNoticeActivity.this, orders);
            listView.setAdapter(adapter);
        }
    }

    private void startFetch() {
        Thread fetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (provider != null) {
                    // Runs off the UI thread. The list already built in onCreate is not reloaded
                    // afterwards.
                    provider.markType24Read();
                }
            }
        });
        fetchThread.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_notice_page);
        listView = (ListView) findViewById(R.id.order_notice_list);
        backView = (TextView) findViewById(R.id.back_btn);
        emptyLayout = (LinearLayout) findViewById(R.id.coupon_empty_layout);
        userDoc = AppApplication.getInstance(this).getAddressBookDoc();
        // The notice service is per user, so the user document must be read first.
        provider = NoticeDBService.getInstance(userDoc.getContactUid(), this);
        // Must come before setupViews, which picks the list or the empty layout from
        // orders.size().
        loadOrders();
        setupViews();
        startFetch();
    }
}
