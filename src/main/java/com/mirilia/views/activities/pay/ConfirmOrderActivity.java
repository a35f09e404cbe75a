/*
 * Shows the confirmation screen for buying a business ticket or, when discountType > 0, a shanhui
 * discount, and submits the order. onCreate reads prices, quantity and the ticket from the intent
 * extras and renders the totals. Each onResume starts a ContextKeyTask whose result reaches
 * addressHandler and picks selectedAddress. The pay click needs that selection; it runs
 * requestPayment on a worker thread, which sends buildOrderJson's output through RemoteApi and
 * reports back through successHandler or errorHandler on the main thread. The price fields are set
 * once in onCreate and then only read.
 */
package com.mirilia.views.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.RemoteApi;
import com.mirilia.addressbook.ContextKeyTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.model.response.Status2;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.ListHelper;
import com.mirilia.utils.TextHelper;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.custom_views.CardChooserDialog;
import com.mirilia.views.custom_views.CardSelectListener;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseImageLoadActivity implements
        View.OnClickListener {

    /**
     * Read from extra "shanhui_id" with default 0. It is sent in every order, and is passed on to
     * PaymentResultActivity only in the shanhui case.
     */
    int shanhuiId;    //闪惠优惠券的使用的id
    /**
     * This and the next amount default to 0 and are sent multiplied by 100 without rounding, so
     * 12.5 is sent as 1250.0.
     */
    private double shanhuiUsePrice;    //闪惠使用的金额
    private double shanhuiNoUsePrice;     //没有使用的优惠券的价格

    private TextView backButton;
    private TextView titleText;
    LinearLayout payButton;
    private CheckBox checkBox;
    private RelativeLayout ticketLayout;
    private TextView businessNameText;
    RelativeLayout addAddressLayout;
    RelativeLayout addressLayout;
    TextView addressNameText;
    TextView addressDetailText;
    private TextView hintText;
    private TextView numberText;
    private TextView totalPriceText;
    private TextView summaryText;
    private ScrollView scrollView;
    private CardChooserDialog addressDialog;
    private LoadingDialog2 loadingDialog;

    /**
     * Set in onCreate. onDestroy clears it only while it still points at this instance, so
     * destroying an older instance does not wipe out a newer one.
     */
    static Activity currentActivity;

    /**
     * The prices below are in major currency units. buildOrderJson converts them to hundredths by
     * multiplying by 100.
     */
    private int couponId;  //优惠券的id
    private double discountPrice;   //折后价
    private double salePrice;    //市场价格
    private double actualPrice;  //优惠价
    private double couponPrice;    //优惠券的金额
    private double useCouponPrice;
    /**
     * Read from the extra key "nubmer", spelled as it stands. Bundle.getInt gives 0 when the key
     * is absent.
     */
    private int quantity;

    Business business;
    BusinessTicket ticket;
    /**
     * Index into business.getDetailJsonObjectList() used by buildOrderJson. It stays 0 when the
     * ticket passed in has no id match in the business's ticket list.
     */
    private int ticketIndex;

    /**
     * The pattern has no grouping and DecimalFormat rounds HALF_EVEN by default, so 1234.5 formats
     * as "1234.50" with the default locale's decimal separator.
     */
    private NumberFormat priceFormat = new DecimalFormat("0.00");

    /** The price rounded to two decimals as priceFormat rounds it, without reading back its locale's text. */
    static double roundPrice(double price) {
        // new BigDecimal(double) keeps the exact binary value, so only true ties go to the even
        // digit: 0.125 is exact in binary and becomes 0.12. 3998.0 stays 3998.0.
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }
    /**
     * Display currency for the shanhui case and for totals when no ticket is known.
     */
    private String currency;
    ArrayList<ShareInfo> addressList;
    ShareInfo selectedAddress;
    /**
     * Stops onResume from starting a second ContextKeyTask while one is pending. addressHandler
     * clears it when the list arrives.
     */
    boolean addressLoading = false;

    /**
     * Expects a String in msg.obj. It shows that text as the error message and re-enables the pay
     * button.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            String msgStr = (String) msg.obj;
            showErrorDialog(msgStr);
            payButton.setEnabled(true);
        }
    };

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * this UI work runs on the main thread even though the message is sent from the payment
     * thread.
     */
    private Handler successHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            // requestPayment puts the server's status message here, and it is forwarded as the
            // order id.
            String orderId = (String) msg.obj;
            Intent intent = new Intent(ConfirmOrderActivity.this,
                    PaymentResultActivity.class);
            intent.putExtra("business", business);
            intent.putExtra("orderid", orderId);
            if (discountType > 0) {
                intent.putExtra("shanhui_id", shanhuiId);
                // The extra keys "dicount_type" and "orderid" are spelled as PaymentResultActivity
                // must read them.
                intent.putExtra("dicount_type", discountType);
                intent.putExtra("type", "shanhui");
            } else {
                intent.putExtra("type", ticket.getType());
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            // After the result screen starts, the activity returned by getCheepParchas is finished
            // if there is one. This activity is not finished here.
            if (AppApplication.getInstance(ConfirmOrderActivity.this)
                    .getCheepParchas() != null) {
                AppApplication.getInstance(ConfirmOrderActivity.this)
                        .getCheepParchas().finish();
            }
        }
    };

    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an Integer, or the unboxing cast throws. -1 means no status came
            // back and 10 means an exception with no status. Any code not listed shows no dialog,
            // but the button and loading state are still restored.
            switch ((Integer) msg.obj) {
                case 2:
                    showErrorDialog(getResources().getString(
                            R.string.invalid_post_data));
                    break;
                case 3:
                    showErrorDialog(getResources().getString(
                            R.string.add_order_errro));
                    break;
                case 4:
                    showErrorDialog(getResources().getString(
                            R.string.add_order_stock_low));
                    break;
                case 5:
                    showErrorDialog(getResources().getString(
                            R.string.add_order_operate_time));
                    break;
                case 10:
                    showErrorDialog(getResources().getString(
                            R.string.error_contact_provider));
                    break;
                case -1:
                    showErrorDialog(getResources().getString(
                            R.string.error_network));
                    break;
            }
            payButton.setEnabled(true);
            hideLoading();
            super.handleMessage(msg);
        }
    };

    private Handler addressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The task delivers the list as msg.obj. The field keeps it so the chooser dialog can
            // show the same entries later.
            addressList = (ArrayList<ShareInfo>) msg.obj;
            if (!ListHelper.isEmpty(addressList)) {
                for (ShareInfo info : addressList) {
                    // The first entry with share type 1 wins, and the loop stops there. If none
                    // has it, the first entry is used, but only when nothing was selected before,
                    // so an earlier choice survives a reload.
                    if (info.getShareType() == 1) {
                        selectedAddress = info;
                        break;
                    }
                }
                if (selectedAddress == null) {
                    selectedAddress = addressList.get(0);
                }
                addAddressLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                // The address_format text is filled from getUrl and the telephone_format text from
                // getImageUrl, the same as in the chooser callback.
                addressNameText.setText(String.format(
                        getString(R.string.address_format),
                        selectedAddress.getUrl()));
                addressDetailText.setText(String.format(
                        getString(R.string.telephone_format),
                        selectedAddress.getImageUrl()));
            } else {
                addAddressLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
            }
            addressLoading = false;
        }
    };

    private void showLoading() {
        // Disabling back here works together with onBackPressed, which ignores the back key while
        // the loading layout is visible.
        backButton.setEnabled(false);
        loadingDialog.show();
    }

    final void hideLoading() {
        backButton.setEnabled(true);
        loadingDialog.hide();
    }

    private void showErrorDialog(String errStr) {
        // Hides the loading dialog first so the error dialog is not covered. No dialog is built
        // once the activity is finishing, but the pay button is re-enabled either way.
        loadingDialog.hide();
        if (!isFinishing()) {

            final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                    getResources().getString(R.string.cannot_process_order),
                    errStr, true, false);

            confirmDialog.setPositiveButton(getResources().getString(
                    R.string.btn_OK), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });

        }
        payButton.setEnabled(true);
    }

    private String generateOrderId(long curTime) {
        // The leading "" makes both longs join as text instead of adding up: uid 42 and time 1000
        // give "421000".
        return "" + curTime + new Date().getTime();
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the loading layout is showing, so the user cannot leave during a
        // payment request.
        if (loadingDialog.getLayout().getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.pay:
                // Paying needs a chosen entry. The network call runs on its own thread so the main
                // thread is never blocked. The button stays disabled until a handler or
                // showErrorDialog turns it back on.
                if (selectedAddress != null) {
                    payButton.setEnabled(false);
                    showLoading();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            requestPayment();
                        }
                    }).start();
                } else {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                            "", getString(R.string.select_card_hint), false, false);
                    confirmDialog.setPositiveButton(getString(R.string.btn_OK),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    // CardActivity gets "from" = 1 here, the same as from the add
                                    // layout. Returning from it triggers onResume, which reloads
                                    // the list.
                                    Intent intent = new Intent(
                                            ConfirmOrderActivity.this
                                            , CardActivity.class);
                                    intent.putExtra("from", 1);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right,
                                            R.anim.hold);
                                }
                            });

                    confirmDialog.setNegativeButton(getString(R.string.btn_cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.add_address_layout:
                Intent addAdressIntent = new Intent(ConfirmOrderActivity.this,
                        CardActivity.class);
                addAdressIntent.putExtra("from", 1);
                startActivity(addAdressIntent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.hold);
                break;
            case R.id.address_layout:
                // Any old dialog is dropped, so the following check always passes. A new dialog is
                // built each time from the current addressList and selection.
                if (addressDialog != null) {
                    addressDialog = null;
                }
                if (addressDialog == null) {
                    addressDialog = new CardChooserDialog(
                            ConfirmOrderActivity.this, addressList,
                            selectedAddress, new CardSelectListener() {

                        @Override
                        public void onCardSelected(ShareInfo selectedAddress) {
                            // Stores the pick in the activity field, not the parameter with the
                            // same name. It refreshes the same views as addressHandler and
                            // re-enables pay.
                            ConfirmOrderActivity.this.selectedAddress = selectedAddress;
                            addAddressLayout.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.VISIBLE);
                            addressNameText.setText(String.format(
                                    getString(R.string.address_format),
                                    selectedAddress.getUrl()));
                            addressDetailText.setText(String.format(
                                    getString(R.string.telephone_format),
                                    selectedAddress.getImageUrl()));
                            payButton.setEnabled(true);
                        }

                    });
                    addressDialog.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_layout);
        Bundle extras = getIntent().getExtras();
        currentActivity = this;
        if (extras != null) {
            business = (Business) extras.getSerializable("business");
            if (business != null && !ListHelper.isEmpty(business.getTicketList())) {
                // The extra key "businessTicker" is spelled as it stands. The passed ticket is
                // matched to its position in the business's list by id.
                if (extras.containsKey("businessTicker")) {
                    ticket = (BusinessTicket) extras
                            .getSerializable("businessTicker");
                    for (int i = 0; i < business.getTicketList().size(); i++) {
                        if (business.getTicketList().get(i).getId() == ticket.getId()) {
                            ticketIndex = i;
                            break;
                        }
                    }
                } else {
                    ticketIndex = 0;
                    ticket = business.getTicketList().get(0);
                }
            }
            quantity = extras.getInt("nubmer");
            salePrice = extras.getDouble("sale_price");
            actualPrice = extras.getDouble("actual_price");
            discountPrice = extras.getDouble("discount_price");
            couponPrice = extras.getDouble("coupon_price");//优惠券的金额
            useCouponPrice = extras.getDouble("usecoupon_price");
            couponId = extras.getInt("coupon_id");
            // The extra key "dicounttype" differs from the "dicount_type" key that successHandler
            // sends onward.
            discountType = extras.getInt("dicounttype", 0);
            shanhuiId = extras.getInt("shanhui_id", 0);
            shanhuiUsePrice = extras.getDouble("shanhui_use_price", 0);
            shanhuiNoUsePrice = extras.getDouble("shanhui_nouse_price", 0);
            currency = extras.getString("currency");
        }
        loadingDialog = new LoadingDialog2(this);
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.txt_title);
        numberText = (TextView) findViewById(R.id.txt_ticket_number);
        numberText.setText(String.valueOf(quantity));
        totalPriceText = (TextView) findViewById(R.id.txt_total_price);
        summaryText = (TextView) findViewById(R.id.txt_total_pay_price);
        payButton = (LinearLayout) findViewById(R.id.pay);
        payButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        numberText.setText(String.valueOf(quantity));
        addAddressLayout = (RelativeLayout) findViewById(R.id.add_address_layout);
        addAddressLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(this);
        ticketLayout = (RelativeLayout) findViewById(R.id.ticket_layout);
        addressNameText = (TextView) findViewById(R.id.address_btn);
        addressDetailText = (TextView) findViewById(R.id.address_detail);
        hintText = (TextView) findViewById(R.id.txt_hint);
        checkBox = (CheckBox) findViewById(R.id.check);
        businessNameText = (TextView) findViewById(R.id.txt_ticket_name);
        // In the shanhui case both totals show actualPrice alone, not multiplied by quantity.
        if (discountType > 0) {//闪惠
            titleText.setText(getResources().getString(R.string.single_goods));
            ticketLayout.setVisibility(View.GONE);
            businessNameText.setText(business.getName());
            summaryText.setText(String.format(getString(R.string.total_pay_price),
                    currency, "" + priceFormat.format(actualPrice)));
            hintText.setText(getResources().getString(R.string.total_price));
            totalPriceText.setText(currency + priceFormat.format(actualPrice));
        } else {//普通团购券
            // With actualPrice 50, quantity 2 and couponPrice 10, both totals show 90.00. When
            // there is no ticket and no coupon, neither total text is set.
            if (couponPrice != 0 && ticket != null) {//这里需要计算总价，总价 = 实际价格 -  优惠券价格
                totalPriceText.setText(ticket.getShow_currency() + priceFormat
                        .format(actualPrice * quantity - couponPrice));
                summaryText.setText(String.format(getString(R.string.total_pay_price),
                        ticket.getShow_currency(), "" + priceFormat.format(actualPrice
                                * quantity - couponPrice)));
            } else if (couponPrice != 0 && ticket == null) {
                totalPriceText.setText(currency + priceFormat
                        .format(actualPrice * quantity));
                summaryText.setText(String.format(getString(R.string.total_pay_price),
                        currency, "" + priceFormat
                                .format(actualPrice * quantity)));
            } else if (ticket != null) {
                totalPriceText.setText(ticket.getShow_currency() + priceFormat.format(actualPrice * quantity));
                summaryText.setText(String.format(getString(R.string.total_pay_price),
                        ticket.getShow_currency(), "" + priceFormat.format(actualPrice * quantity)));
            }
            if (ticket != null) {
                titleText.setText(ticket.getTitle());
                // A double joined to a String prints with Double.toString, so 49.999 rounds to
                // 50.0 and shows as "50.0", not "50.00".
                businessNameText.setText(ticket.getShow_currency() +
                        roundPrice(actualPrice));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume, for example after coming back from CardActivity,
        // unless a load is still pending.
        if (!addressLoading) {
            addressLoading = true;
            ContextKeyTask task = new ContextKeyTask(ConfirmOrderActivity.this,
                    String.valueOf(AppApplication.getInstance(
                            getApplicationContext()).getAddressBookDoc()
                            .getUid()), addressHandler);
            task.start();
        }
        super.onResume();
    }

    /**
     * Runs on the worker thread started by onClick. It touches no views and reports only through
     * the handlers. Status code 1 is success.
     */
    final void requestPayment() {
        Status2 status = null;
        try {
            String customerId = String.valueOf(AppApplication.getInstance(
                    getApplicationContext()).getAddressBookDoc().getUid());
            status = RemoteApi.addBusinessCouponOrder(buildOrderJson(),
                    customerId, null, null);
            if (status != null && status.getCode() == 1) {
                Message msg = successHandler.obtainMessage();
                msg.obj = status.getMessage();
                successHandler.sendMessage(msg);
                return;
            }
            Message msg = errorHandler.obtainMessage();
            if (status != null) {
                msg.obj = status.getCode();
            } else {
                msg.obj = -1;
            }
            errorHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = errorHandler.obtainMessage();
            if (status != null) {
                msg.obj = status.getCode();
            } else {
                msg.obj = 10;
            }
            errorHandler.sendMessage(msg);
        }

    }

    /**
     * Added to the order as "token" only when StringUtils reports it non-empty.
     */
    private String token;
    /**
     * Chooses the branch in onCreate, buildOrderJson and successHandler.
     */
    int discountType;  //闪惠大于0，其他是0

    /**
     * Returns a one-element array holding a single order, whose Detail.Goods array holds one goods
     * entry. Amounts are sent in hundredths: sale_price as a number, reduce_price and act_price as
     * priceFormat strings. With salePrice 60, actualPrice 50, quantity 2 and couponPrice 10:
     * sale_price 12000.0, reduce_price "3000.00", act_price "9000.00".
     */
    public JSONArray buildOrderJson() {
        JSONArray orderList = new JSONArray();
        try {
            int customerId = AppApplication.getInstance(getApplicationContext())
                    .getAddressBookDoc().getUid();
            JSONObject order = new JSONObject();
            order.put("Uid", customerId);
            // The uid passes through generateOrderId, so the id begins with the customer's uid
            // digits.
            order.put("order_id", generateOrderId(customerId));
            order.put("sale_price", roundPrice(salePrice * quantity * 100));//市场价
            if (discountType > 0) {
                // The shanhui amounts ignore quantity. Prices 60 and 50 give reduce_price
                // "1000.00" and act_price "5000.00".
                order.put("reduce_price", priceFormat.format((salePrice - actualPrice) * 100));
                order.put("act_price", priceFormat.format(actualPrice * 100));
            } else {
                if (couponPrice != 0) {
                    order.put("reduce_price",//节省的价格
                            priceFormat.format(((salePrice - actualPrice) * quantity + couponPrice) * 100));
                    order.put("act_price", priceFormat.format((actualPrice * quantity - couponPrice) * 100));
                } else {
                    order.put("reduce_price", priceFormat.format((salePrice - actualPrice) * quantity * 100));
                    order.put("act_price", priceFormat.format(actualPrice * quantity * 100));
                }
            }
            order.put("pay_way", "UnionPay");
            if (!StringUtils.isEmpty(token)) {
                order.put("token", token);
            }
            if (selectedAddress != null
                    && !StringUtils.isEmpty(selectedAddress.getShareId())) {
                order.put("customer_id", selectedAddress.getShareId());
            }
            if (ticket != null) {
                order.put("currency", ticket.getCurrency());
                order.put("business_id", ticket.getBusiness_id());
            } else {
                // With no ticket, the currency is fixed to "HK$" and the id comes from the
                // business.
                order.put("currency", "HK$");
                order.put("business_id", business.getBusinessId());
            }
            // Unlike the price fields, the coupon amount is sent in major units without the ×100
            // step.
            order.put("plat_coupon_price", couponPrice);//使用的优惠券的金额
            order.put("plat_coupon_id", couponId);//优惠券的id
            order.put("pf_type", business.getPfType());
            JSONObject detail = new JSONObject();
            JSONArray goodList = new JSONArray();
            // goodList is attached before goods is added. JSONArray holds the reference, so the
            // later put at the end still appears under Detail.
            detail.put("Goods", goodList);
            order.put("shanhui_id", shanhuiId);
            order.put("shanhui_use_price", shanhuiUsePrice * 100);
            order.put("shanhui_nouse_price", shanhuiNoUsePrice * 100);
            order.put("Detail", detail);
            JSONObject goods = new JSONObject();
            if (discountType > 0) {
                order.put("type", "shanhui");
                goods.put("goods_id", business.getBusinessId());
                goods.put("goods_name", business.getName());
                goods.put("picname", business.getPicNames());
                goods.put("type", "shanhui");
                goods.put("goods_num", quantity);
                goods.put("total_price", roundPrice(salePrice * quantity * 100));
            } else {
                if (ticket != null) {
                    goods.put("goods_id", ticket.getId());
                    goods.put("goods_name", ticket.getTitle());
                    goods.put("type", ticket.getType());
                }
                goods.put("goods_num", quantity);
                goods.put("total_price", roundPrice(quantity * actualPrice * 100));
                if (ticket != null && !TextHelper.isEmpty(ticket.getNote())) {
                    goods.put("note", ticket.getNote());
                } else {
                    goods.put("note", "");
                }
                if (ticket != null && !TextHelper.isEmpty(ticket.getSp_goods_id())) {
                    goods.put("sp_goods_id", ticket.getSp_goods_id());
                } else {
                    goods.put("sp_goods_id", "");
                }
                if (ticket != null && !TextHelper.isEmpty(ticket.getSp_id())) {
                    goods.put("sp_id", ticket.getSp_id());
                } else {
                    goods.put("sp_id", "");
                }
                // Builds a new JSONObject from the entry at ticketIndex and adds the business
                // name. If the list is shorter than ticketIndex, the call throws, and the
                // exception is rethrown below.
                JSONObject goodsDetail = new JSONObject(business.getDetailJsonObjectList().get(ticketIndex));
                goodsDetail.put("business_name", business.getName());
                goods.put("goods_detail", goodsDetail);
            }
            goodList.put(goods);
            orderList.put(order);
        }catch (Exception e) {
           e.printStackTrace();
           // Rethrown unchecked so requestPayment's catch reports the failure as error code 10.
           throw new RuntimeException(e);
        }
        return orderList;
    }
}
