/*
 * Shows a hotel order summary passed in through the Intent, loads the user's contacts, and submits
 * the order to the server. onCreate reads the ToOrder, hotel name, bed_food text and cost info
 * extras and binds them, while onResume starts ContextKeyTask, whose result reaches
 * addressListHandler to pick a contact. Tapping submit with a contact chosen runs
 * submitOrderRequest on a worker thread; it builds the nested order JSON through buildOrderJson,
 * buildGoodsJson, buildDetailJson and buildUserInfoJson, calls RemoteApi.addHotelOrder, and posts
 * the outcome to paymentSuccessHandler or submitResultHandler, which run on the main thread. The
 * static currentActivity lets the payment result page close this screen.
 */
package com.mirilia.views.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.api.RemoteApi;
import com.mirilia.addressbook.ContextKeyTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Getcostinfo;
import com.mirilia.model.ota.ToOrder;
import com.mirilia.model.response.Status2;
import com.mirilia.service.common.CommonConstants;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.DateUtil;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.custom_views.CardChooserDialog;
import com.mirilia.views.custom_views.CardSelectListener;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店订单确认页面
 */
public class OtaConfirmOrderActivity extends BaseImageLoadActivity implements android.view.View.OnClickListener {

	/**
	 * 提交按钮上的总价
	 */
	private TextView priceText;
	/**
	 * 日期
	 */
	private TextView dateText;
	/**
	 * 晚数
	 */
	private TextView nightsText;
	/**
	 * 酒店名称
	 */
	private TextView hotelNameText;
	/**
	 * 价格
	 */
	private TextView totalPriceText;
	/**
	 * 房间信息
	 */
	private TextView roomInfoText;
	/**
	 * 付款按钮
	 */
	LinearLayout submitLayout;
	/**
	 * 没有联系人的布局
	 */
	RelativeLayout noAddressLayout;
	/**
	 * 有联系人的布局
	 */
	RelativeLayout addressLayout;
	/**
	 * 联系人名称
	 */
	TextView contactNameText;
	/**
	 * 联系人电话
	 */
	TextView contactPhoneText;
	/**
	 * 公共返回键
	 */
	private TextView backButton;
	/**
	 * 内容滚动视图
	 */
	private ScrollView scrollView;
	/**
	 * 联系人选择对话框
	 */
	private CardChooserDialog addressDialog;
	/**
	 * 额外布局的容器
	 */
	private RelativeLayout extraLayout;
	/**
	 * 联系人列表
	 */
	ArrayList<ShareInfo> addressList;
	/**
	 * 已选择的人
	 */
	ShareInfo selectedAddress;
	/**
	 * 是否正在加载联系人信息
	 */
	boolean isLoadingAddress = false;
	// 复选框
	private CheckBox agreeCheckBox;
	/**
	 * 订单信息
	 */
	ToOrder toOrder;
	/**
	 * 房间信息map
	 */
	private HashMap<String, Facility> roomHashMap;
	/**
	 * 保留小数点的两位小数
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * 提交的对话框
	 */
	private LoadingDialog2 loadingView;

	/**
	 * 酒店名称
	 */
	String hotelName;
	/**
	 * 汇率信息
	 */
	private Getcostinfo costInfo;
	String acceptInfo;
	String bedFoodInfo;
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			showErrorDialog(message);
			submitLayout.setEnabled(true);
		}
	};
	/**
	 * 下单成功后跳转到支付结果页
	 */
	private Handler paymentSuccessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 下单成功后恢复提交按钮
			enableSubmit();
			String message = (String) msg.obj;
			// Forwards the same order, hotel name and accept/bed_food extras this page received,
			// so the result page can show the order without another request.
			Intent intent = new Intent(OtaConfirmOrderActivity.this, OtaPaymentResultActivity.class);
			// 传ToOrder过去
			intent.putExtra("toOrder", toOrder);
			intent.putExtra("hotelName", hotelName);
			intent.putExtra("accept", acceptInfo);
			intent.putExtra("bed_food", bedFoodInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.appear, R.anim.hold);
			// When getCheepParchas holds an activity, that activity is finished as well.
			if (AppApplication.getInstance(OtaConfirmOrderActivity.this).getCheepParchas() != null) {
				AppApplication.getInstance(OtaConfirmOrderActivity.this).getCheepParchas().finish();
			}

		}
	};
	/**
	 * 提交订单失败的Handler
	 */
	private Handler submitResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the Integer posted by submitOrderRequest: -1 when the server answered
			// without code 1, the status code when an exception followed a response, and 10 when
			// there was no response. Codes outside the listed cases show no dialog but still
			// re-enable submission below.
			int errorCode = (Integer) msg.obj;
			switch (errorCode) {
			case 2:
				showErrorDialog(getResources().getString(R.string.insufficient_permissions));
				break;
			case 3:
				showErrorDialog(getResources().getString(R.string.illegal_access));
				break;
			case 4:
				showErrorDialog(getResources().getString(R.string.wrong_parameter));
				break;
			case -1:
				showErrorDialog(getResources().getString(R.string.error_when_submit_order));
				break;
			case 5:// 未登录
				showErrorDialog(getResources().getString(R.string.you_have_not_login));
				break;
			case 10:
				showErrorDialog(getResources().getString(R.string.error_when_post));
				break;
			case 100:
				showErrorDialog(getResources().getString(R.string.miss_key_order));
				break;
			case 103:
				showErrorDialog(getResources().getString(R.string.error_when_post));
				break;
			default:
				break;
			}
			submitLayout.setEnabled(true);
			enableSubmit();
			super.handleMessage(msg);
		}

	};
	/**
	 * 当前activity
	 */
	static Activity currentActivity;
	/**
	 * 联系人的Handler
	 */
	private Handler addressListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			addressList = (ArrayList<ShareInfo>) msg.obj;
			// The first contact with default flag 1 wins. If none has it, a contact chosen earlier
			// stays selected, and the first list entry is used only when nothing was chosen yet.
			// An empty list shows the no-contact layout instead.
			if (!CollectionUtils.isEmpty(addressList)) {
				for (ShareInfo shareInfo : addressList) {
					if (shareInfo.getDefaultFlag() == 1) {
						selectedAddress = shareInfo;
						break;
					}
				}
				if (selectedAddress == null) {
					selectedAddress = addressList.get(0);
				}
				noAddressLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);
				// The guest line is filled from getUrl() and the phone line from getImageUrl() of
				// the chosen ShareInfo, the same pairing used after picking in the contact dialog.
				contactNameText.setText(String.format(getString(R.string.hotel_order_guest), selectedAddress.getUrl()));
				contactPhoneText.setText(String.format(getString(R.string.hotel_order_contact), selectedAddress.getImageUrl()));
			} else {
				noAddressLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.GONE);
			}
			// Clearing the flag lets the next onResume start a fresh load.
			isLoadingAddress = false;
		}
	};
	private NumberFormat numberFormat = new DecimalFormat("0.00");

	/**
	 * 用用户ID和当前时间生成订单号
	 */
	private String createOrderId(long orderId) {
		// Joins the user ID and the current millisecond time as text, e.g. user 42 at time 1234
		// gives "421234".
		String orderInfoId = orderId + "" + new Date().getTime();
		return orderInfoId;
	}

	/**
	 * 显示错误信息
	 * 
	 * @param errorHint
	 *            提示内容
	 */
	private void showErrorDialog(String errorHint) {
		// Hides the loading overlay first so the error is not covered. The dialog is built only
		// while the activity is not finishing, but the submit layout is re-enabled either way.
		loadingView.hideLoading();
		if (!isFinishing()) {
			final ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.hint), errorHint, true, false);
			dialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		submitLayout.setEnabled(true);
	}

	/**
	 * 显示订单的详细信息
	 * 
	 */
	private void bindOrderInfo() {
		try {
			// Both dates are parsed as yyyy-MM-dd and shown as dd.MM.yyyy joined by "~". Any
			// parsing failure is swallowed and the date text keeps its layout value.
			long checkInLong = Long.valueOf(DateUtil.toUnixSeconds(toOrder.getCheck_in(), "yyyy-MM-dd"));
			long checkOutLong = Long.valueOf(DateUtil.toUnixSeconds(toOrder.getCheck_out(), "yyyy-MM-dd"));
			dateText.setText(DateUtil.formatUnixTimestamp(checkInLong + "", "dd.MM.yyyy") + "~" + DateUtil.formatUnixTimestamp(checkOutLong + "", "dd.MM.yyyy"));
		} catch (Exception ex) {
		}
		// A num of 3 shows as "3 " followed by the nights string.
		nightsText.setText(toOrder.getNum() + " " + getResources().getString(R.string.nights));
		hotelNameText.setText(hotelName);
		// 总价
		totalPriceText.setText(CommonConstants.AppConfig.DEFAULT_CURRENCY + decimalFormat.format(toOrder.getSale_price()));
		// 提交按钮总价
		priceText.setText(String.format(getString(R.string.hotel_submit_order), CommonConstants.AppConfig.DEFAULT_CURRENCY, decimalFormat.format(toOrder.getSale_price())));
		// 房间信息
		// 包含早餐
		String breakFastKey = toOrder.getRoom().getIncludebreakfastqty2() + "";
		String bedKey = toOrder.getRoom().getBedtype();
		roomHashMap = toOrder.getRoomHashMap();

		if (roomHashMap.containsKey(breakFastKey + "includebreakfastqty2")) {
			roomHashMap.get(breakFastKey + "includebreakfastqty2").getNote();
		}
		// 床是什么类型的
		if (roomHashMap.containsKey(bedKey + "bedtype")) {
			roomHashMap.get(bedKey + "bedtype").getNote();
		}

		// The room line is the bed_food text passed in, a newline, then the guest-list size and
		// "room", e.g. two entries give "2room".
		roomInfoText.setText(bedFoodInfo + "\n" + toOrder.getFirstlist().size() + "room");
	}

	/**
	 * 绑定View
	 */
	private void findViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		priceText = (TextView) findViewById(R.id.price_text);
		dateText = (TextView) findViewById(R.id.date_text);
		nightsText = (TextView) findViewById(R.id.nights_text);
		hotelNameText = (TextView) findViewById(R.id.hotel_name_text);
		totalPriceText = (TextView) findViewById(R.id.total_price_text);
		roomInfoText = (TextView) findViewById(R.id.room_info_text);
		submitLayout = (LinearLayout) findViewById(R.id.submit_layout);
		submitLayout.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		noAddressLayout = (RelativeLayout) findViewById(R.id.no_address_layout);
		noAddressLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		addressLayout.setOnClickListener(this);
		extraLayout = (RelativeLayout) findViewById(R.id.extra_layout);
		contactNameText = (TextView) findViewById(R.id.contact_name_text);
		contactPhoneText = (TextView) findViewById(R.id.contact_phone_text);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
		// 接收传递过来的ToOrder对象
		toOrder = (ToOrder) getIntent().getSerializableExtra("toOrder");
	}

	/**
	 * 商品信息的json
	 */
	private JSONObject buildGoodsJson() throws JSONException {
		JSONObject goodsObj = new JSONObject();
		// goods_id is the room type ID, goods_num the number of guest-list entries, and
		// total_price the sale price times 100, e.g. 12.5 becomes 1250.0.
		goodsObj.put("goods_id", toOrder.getRoom().getRoomtypeid());
		goodsObj.put("goods_name", hotelName);
		goodsObj.put("goods_num", toOrder.getFirstlist().size());// 购买数量
		// 商品实际支付金额
		goodsObj.put("total_price", toOrder.getSale_price() * 100.0);
		// 商品类型
		goodsObj.put("type", "hotel");
		goodsObj.put("currency", toOrder.getRoom().getCurreny());
		// goods_detail nests the stay details built by buildDetailJson.
		goodsObj.put("goods_detail", buildDetailJson());
		return goodsObj;
	}

	/**
	 * 商品详情的json
	 */
	private JSONObject buildDetailJson() throws JSONException {
		JSONObject detailObj = new JSONObject();
		// 入住信息json
		detailObj.put("user_info", buildUserInfoJson());
		// user_info holds a JSON array already turned into a string by buildUserInfoJson, so it is
		// sent as text rather than as a nested array.
		detailObj.put("check_in", toOrder.getCheck_in());
		detailObj.put("check_out", toOrder.getCheck_out());
		detailObj.put("night", toOrder.getNum());
		detailObj.put("remark", toOrder.getSpecial());
		return detailObj;
	}

	/**
	 * 入住人信息的json数组字符串
	 */
	private String buildUserInfoJson() throws JSONException {
		JSONArray userInfoArray = new JSONArray();
		// Each guest-list entry is cast to a HashMap, and each key, converted with toString, is
		// copied with its value into one JSON object. An empty list yields "[]".
		for (int i = 0; i < toOrder.getFirstlist().size(); i++) {
			Iterator iterator = ((HashMap) toOrder.getFirstlist().get(i)).entrySet().iterator();
			JSONObject userInfoObj = new JSONObject();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				userInfoObj.put(mapEntry.getKey().toString(), mapEntry.getValue());
			}
			userInfoArray.put(userInfoObj);
		}
		return userInfoArray.toString();
	}

	/**
	 * 提交订单的json网络请求
	 */
	final void submitOrderRequest() {
		// Runs on a worker thread. The handlers were created with the activity on the main thread,
		// so the view updates they make happen there. status stays null unless addHotelOrder
		// returns, and that decides the code posted in the catch block.
		Status2 status = null;
		try {
			// buildOrderJson runs before the request, so a failure while building, such as no
			// getcostinfo extra having been passed, is caught below with status null and reported
			// as code 10.
			status = RemoteApi.addHotelOrder(buildOrderJson(), "" + AppApplication.getInstance(getApplicationContext()).getAddressBookDoc().getUserId(), null, null);
			// Only code 1 counts as success. Any other code, or a null status, is reported as -1.
			if (status != null && status.getCode() == 1) {
				Message msg = paymentSuccessHandler.obtainMessage();
				msg.obj = status.getMessage();
				paymentSuccessHandler.sendMessage(msg);
			} else {
				Message msg = submitResultHandler.obtainMessage();
				msg.obj = -1;
				submitResultHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringBuilder error = new StringBuilder(e.toString());
			Log.e("Exception", error.toString());
			Message msg = submitResultHandler.obtainMessage();
			if (status != null) {
				msg.obj = status.getCode();
			} else {
				msg.obj = 10;
			}
			submitResultHandler.sendMessage(msg);
		}
	}

	/**
	 * Blocks the back button and shows the loading overlay while the request runs. onBackPressed
	 * also ignores the system back key while that overlay is visible.
	 */
	private void disableSubmit() {
		backButton.setEnabled(false);
		loadingView.showLoading();
	}

	/**
	 * Called from both result handlers. After success the submit layout itself stays disabled,
	 * since only the back button and overlay are restored here.
	 */
	final void enableSubmit() {
		backButton.setEnabled(true);
		loadingView.hideLoading();
	}

	/**
	 * 提交订单的json
	 * 
	 * @return JSONArray (其中的一个订单)
	 */
	public JSONArray buildOrderJson() {
		// Any exception is printed and rethrown, so an incomplete array is never returned.
		JSONArray orderArray = new JSONArray();
		try {
			// The user ID fills Uid and also seeds the order ID.
			int uid = AppApplication.getInstance(getApplicationContext()).getAddressBookDoc().getUserId();
			JSONObject orderObj = new JSONObject();
			// json(其中的一个订单)
			orderObj.put("ratetype", toOrder.getRoom().getRatetype());
			orderObj.put("pay_way", "UnionPay");
			orderObj.put("includebreakfastqty2", toOrder.getRoom().getIncludebreakfastqty2());
			orderObj.put("type", "hotel");
			orderObj.put("provider_id", toOrder.getRoom().getSupplierid());
			// sale_price and act_price both carry the sale price times 100, while the coupon and
			// reduction amounts are fixed at 0, so the two prices always match.
			orderObj.put("sale_price", toOrder.getSale_price() * 100.0);
			orderObj.put("act_price", toOrder.getSale_price() * 100.0);
			orderObj.put("plat_coupon_price", 0);
			orderObj.put("order_id", createOrderId(uid));
			// 减免优惠金额
			orderObj.put("reduce_price", 0);
			// 付款货币模式ratecode
			orderObj.put("ratecode", CommonConstants.AppConfig.DEFAULT_CURRENCY);
			orderObj.put("allotmenttype", toOrder.getRoom().getAllotmenttype());
			orderObj.put("Uid", uid);
			// 汇率
			orderObj.put("rate", costInfo.getRate());
			orderObj.put("token", "token");
			// customer_id is added only when a contact is selected and its share ID is non-empty.
			if (selectedAddress != null && !CommonConstants.StringUtils.isEmpty(selectedAddress.getShareId())) {
				orderObj.put("customer_id", selectedAddress.getShareId());
			}
			orderObj.put("currency", toOrder.getRoom().getCurreny());
			orderObj.put("plat_coupon_id", 0);
			orderObj.put("hotel_id", toOrder.getRoom().getHotelid());
			orderObj.put("supplier", toOrder.getRoom().getSupplier());
			JSONObject detailObj = new JSONObject();
			orderObj.put("Detail", detailObj);
			JSONArray jsonArray = new JSONArray();
			// The loop runs once, so Goods always holds exactly one goods entry.
			for (int i = 0; i < 1; i++) {
				jsonArray.put(buildGoodsJson());
			}
			detailObj.put("Goods", jsonArray);
			orderArray.put(orderObj);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return orderArray;
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while the loading view is visible, so the page cannot be left while a
		// submission is running.
		if (loadingView.getLoadingView().getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.address_layout:
			// Any earlier dialog reference is dropped, so every tap builds a new dialog from the
			// current contact list and selection.
			if (addressDialog != null) {
				addressDialog = null;
			}
			if (addressDialog == null) {
				addressDialog = new CardChooserDialog(OtaConfirmOrderActivity.this, addressList, selectedAddress, new CardSelectListener() {
					@Override
					public void onCardSelected(ShareInfo shareInfo) {
						// Picking a contact updates the shown guest and phone and re-enables
						// submission.
						selectedAddress = shareInfo;
						noAddressLayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.VISIBLE);
						contactNameText.setText(String.format(getString(R.string.hotel_order_guest), selectedAddress.getUrl()));
						contactPhoneText.setText(String.format(getString(R.string.hotel_order_contact), selectedAddress.getImageUrl()));
						submitLayout.setEnabled(true);
					}
				});
				addressDialog.show();
			}
			break;
		case R.id.no_address_layout:
			// 没有联系人的时候
			Intent intent = new Intent(OtaConfirmOrderActivity.this, CardActivity.class);
			// CardActivity is opened with from=1. Returning triggers onResume, which reloads the
			// contact list.
			intent.putExtra("from", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.appear, R.anim.disappear);
			break;
		case R.id.submit_layout:
			// 提交按钮
			if (selectedAddress != null) {
				// Disabling the layout before starting the thread keeps a second tap from sending
				// the order again. On failure the handlers re-enable it.
				submitLayout.setEnabled(false);
				disableSubmit();
				new Thread(new Runnable() {
					@Override
					public void run() {
						submitOrderRequest();
					}
				}).start();
			} else {// 未选择联系人
				// With no contact chosen, the dialog offers to open CardActivity with from=1
				// instead of submitting.
				final ConfirmDialog dialog = new ConfirmDialog(OtaConfirmOrderActivity.this, "", getString(R.string.choose_contact_for_order), false, false);
				dialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(OtaConfirmOrderActivity.this, CardActivity.class);
						intent.putExtra("from", 1);
						startActivity(intent);
						overridePendingTransition(R.anim.appear, R.anim.disappear);
					}
				});
				dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ota_confirm_order);
		// Stored statically so OtaPaymentResultActivity can finish this screen. onDestroy clears
		// it only if it still points here, so a newer instance is not cleared when an older one is
		// destroyed.
		currentActivity = this;
		// loadingView must exist before any submit or back handling, since those paths call it
		// directly.
		loadingView = new LoadingDialog2(this);
		// 接收传递进来的ToOrder
		toOrder = (ToOrder) getIntent().getSerializableExtra("toOrder");
		hotelName = getIntent().getStringExtra("hotelName");
		acceptInfo = getIntent().getStringExtra("accept");
		bedFoodInfo = getIntent().getStringExtra("bed_food");
		costInfo = (Getcostinfo) getIntent().getSerializableExtra("getcostinfo");
		// findViews reads the toOrder extra again. bindOrderInfo runs only when an order was
		// passed; otherwise the views keep their layout defaults.
		findViews();// 绑定界面
		// 显示界面
		if (toOrder != null) {
			bindOrderInfo();
		}
	}

	@Override
	protected void onResume() {
		// The flag keeps a second ContextKeyTask from starting while one is pending.
		// addressListHandler resets it.
		if (!isLoadingAddress) {
			isLoadingAddress = true;
			// 获取联系人信息
			new ContextKeyTask(this, String.valueOf(AppApplication.getInstance(getApplicationContext()).getAddressBookDoc().getUserId()), addressListHandler).start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}
}
