/*
 * Shows the signed-in user's hotel order history as a list and opens a detail screen when an order
 * is tapped. onCreate reads a number from the application's address book doc and, if the network
 * is up, shows a loading dialog and calls loadOrders. The request's callback runs off the UI
 * thread. It stores the parsed orders and facilities in fields, then posts a result code to the
 * handler. The handler dismisses the dialog and either binds the list or shows an empty-state
 * message. Item clicks pass the chosen order and the shared facilities map to the next screen.
 */
package com.mirilia.views.activities.ota;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.OtaOrder;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.NetworkUtils;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.activities.shop.OtaOrderInfoActivity;
import com.mirilia.views.adapters2.OrderAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class HoteOrderListActivity  extends MangerActivity implements View.OnClickListener{
    static final String TAG = HoteOrderListActivity.class.getSimpleName();
    ListView orderListView;
    LoadingDialog2 loadingDialog;
    OrderAdapter orderAdapter;
    /**
     * Replaced wholesale by the network callback with the parsed list; the adapter is always built
     * from this field.
     */
    ArrayList<OtaOrder> orders = new ArrayList<OtaOrder>();
    private int page ;
    /**
     * Starts true; the handler sets it false after handling any message.
     */
    boolean loading = true;
    /**
     * Result codes posted by the callback; every handled case dismisses the loading dialog first.
     */
    private final int MSG_ORDERS_LOADED = 100;
    private final int MSG_NETWORK_ERROR = 300;
    private final int MSG_NO_DATA = 400;
    private final int MSG_PARSE_ERROR = 500;
    private ImageView emptyImage;
    private TextView emptyText;
    private AddressBookDoc addressBookDoc;

    /**
     * Parsed from the same response as the orders; item clicks do nothing until this and the
     * adapter are set.
     */
    HashMap<String, Facility> facilities;

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper; the
     * HTTP callback routes all view changes through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ORDERS_LOADED:

                    loadingDialog.dismiss();
                    ArrayList<OtaOrder> orders =(ArrayList<OtaOrder>) msg.obj;

                    // The callback assigned the orders field before posting this message, so the
                    // adapter sees the freshly parsed list.
                    orderAdapter = new OrderAdapter(HoteOrderListActivity.this, HoteOrderListActivity.this.orders);
                    orderListView.setAdapter(orderAdapter);
                    break;
                case MSG_NO_DATA:
                    loadingDialog.dismiss();
                    showEmptyState(true, R.drawable.case9, getString(R.string.no_order));

                    break;
                case MSG_NETWORK_ERROR:
                    loadingDialog.dismiss();
                    showEmptyState(true, R.drawable.case9, getString(R.string.error_tip_message));
                    break;
                case MSG_PARSE_ERROR:
                    loadingDialog.dismiss();
                    showEmptyState(true, R.drawable.case9,getString(R.string.prase_error));
                    break;
            }
            // Runs after every message, including codes with no matching case.
            loading = false;
        }
    };

    private void loadOrders(int page) {
        // Builds the request body for the given page value; the 200 and the empty string are
        // passed unchanged.
        String request = JsonRequestUtils.buildHotelOrderHistoryRequest(page, 200, "");
        // Posted to the active domain's main address; neither callback method runs on the UI
        // thread.
        HttpHelper.sendAsyncJsonRequest(AppConfig.activeDomain.getMainDomain().toString() , request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(MSG_NETWORK_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String content;
                // A failure while reading the body is reported the same way as a failed
                // connection.
                try {
                    content = response.body().string();
                } catch (IOException e) {
                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    return;
                }
                try{

                // Both parsers read the same body; an exception from either, or a failed cast,
                // ends in the parse-error message.
                orders =(ArrayList<OtaOrder>)JsonRequestUtils.parseHotelOrders(content);
                    facilities = JsonRequestUtils.parseFacilities(content);

                // A null or empty list leads to the no-data message rather than an empty adapter.
                if (!AppUtils.isCollectionEmpty(orders)) {
                    Message msg = new Message();
                    msg.what = MSG_ORDERS_LOADED;
                    msg.obj = orders;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(MSG_NO_DATA);
                    LogHelper.verbose(TAG, "FAIL orderList is null");
                }
                }catch (Exception e){
                    handler.sendEmptyMessage(MSG_PARSE_ERROR);
                }
            }
        });
    }
    /**
     * With show false, both views use GONE, so they take no layout space; image and text are
     * ignored in that case.
     */
    final void showEmptyState(boolean show, int image, String text) {
        if (show) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(image);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(text);
        } else {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    private void initViews(){
        emptyText = (TextView)findViewById(R.id.empty_tip_textview);
        emptyImage = (ImageView)findViewById(R.id.empty_view);
        orderListView = (ListView)findViewById(R.id.orderListView);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps before a successful load has set both the adapter and the
                // facilities.
                if(orderAdapter != null && facilities != null) {
                    OtaOrder order = (OtaOrder)orderAdapter.getItem(position);
                    Intent intent = new Intent(HoteOrderListActivity.this, OtaOrderInfoActivity.class);
                    intent.putExtra("order", order);
                    // The receiving screen must read this exact key, "Facilitys", as spelled.
                    intent.putExtra("Facilitys",facilities);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back control is handled; it closes this screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        findViewById(R.id.back).setOnClickListener(this);
        addressBookDoc = AppApplication.getInstance(HoteOrderListActivity.this).getAddressBookDoc();
        // The contact uid of the address book doc is what loadOrders receives as its page
        // argument.
        page = addressBookDoc.getContactUid();
        loadingDialog = new LoadingDialog2(this);
        initViews();
        // Connectivity is checked once here; nothing retries the load later.
        boolean isConnected = NetworkUtils.isNetworkAvailable(this);
        if (isConnected) {
            loadingDialog.show();
            loadOrders(page);

        } else {
            // No dialog was shown on this path, so there is nothing to dismiss.
            showEmptyState(true, R.drawable.case9, getString(R.string.error_tip_message));
        }
    }
}
