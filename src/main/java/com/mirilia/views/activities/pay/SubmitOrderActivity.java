/*
 * Lets the user set a quantity for a ticket, pick a coupon and see the amount to pay before
 * confirming. The business and ticket come from the intent, while the user's coupons load on a
 * worker thread through CouponPresenter and arrive in onSuccess. updatePrice recomputes unit
 * price, total and pay amount. filterCoupons rebuilds availableCoupons from the current total and
 * the ticket type. The coupon row opens UseCouponListActivity with request code 2000, and the
 * chosen coupon returns through onActivityResult. Confirm enforces a minimum of 4 on total and pay
 * amount, then passes prices, quantity, coupon and business to ConfirmOrderActivity.
 */
package com.mirilia.views.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.coupon.CouponPresenter;
import com.mirilia.application.AppApplication;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.UseCoupon;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.views.activities.BaseImageLoadActivity;
import com.mirilia.views.activities.shop.UseCouponListActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SubmitOrderActivity extends BaseImageLoadActivity implements CommentCallback {
	/**
	 * Lets PaymentResultActivity finish this screen later. It is set in onCreate and cleared in
	 * onDestroy.
	 */
	public static Activity currentActivity;

	// 当前所选的优惠券
	UseCoupon selectedCoupon;
	// 用户的优惠卷列表
	List<UseCoupon> availableCoupons, useCouponList;

	// data
	private int userId;
	
	// 商家和商品
	Business business;
	/**
	 * Stays null when the intent has no business or the business has no tickets; onCreate then
	 * skips the price setup.
	 */
	BusinessTicket businessTicket;
	/**
	 * Created in onCreate before the coupon request starts, and hidden by every callback.
	 */
	LoadingDialog2 loadingDialog;

	// 小数点格式
	NumberFormat priceFormat = new DecimalFormat("0.00");

	// 原价
	double salePrice;
	// 现价
	double actualPrice;
	// 优惠指折扣
	double discountPrice;
	// 使用优惠券后的价格
	double couponPrice;
	// 使用卡券后的付款价格
	double payAmount;
	// 算上数量后的总价
	double totalAmount;

	// 购买的数量
	int quantity = 1;

	// title bar
	private TextView backButton;
	// 标题指产品标题
	private TextView titleText;
	// 显示购买数量--plus button中间的textview
	private TextView quantityText;
	// 总价
	private TextView totalText;
	// 单品的单价
	private TextView unitPriceText;
	// 减去卡券后的总价
	private TextView payPriceText;

	// 优惠券提示
	private TextView couponHintText;
	// 优惠券折扣说明
	private TextView couponValueText;
	// 优惠券的具体折扣值
	private TextView couponDetailText;

	// minus Button of quantity
	private Button minusButton;
	// plus Button of quantity
	private Button plusButton;

	// purchase button
	private LinearLayout confirmButton;
	// 显示使用优惠券后的使用优惠--以及具体的折扣
	private LinearLayout couponDetailLayout;

	// 使用优惠券的布局
	private RelativeLayout couponLayout;

	/**
	 * 设置选中的优惠卷
	 * 
	 * @param coupon
	 */
	private void showSelectedCoupon(UseCoupon coupon) {
		// The detail line casts the coupon price to int, so a price of 5.5 is shown as 5 there but
		// as 5.5 in the value line.
		couponHintText.setVisibility(View.GONE);
		couponValueText.setText(String.format(
				getResources().getString(R.string.selected_coupon_hint),
				String.valueOf(coupon.getPrice()),
				String.valueOf(coupon.getMin_use_price())));
		couponDetailText.setText(String.format(
				getResources().getString(R.string.selected_coupon_hint2),
				String.valueOf((int) coupon.getPrice())));
		couponDetailLayout.setVisibility(View.VISIBLE);
		couponLayout.setEnabled(true);
	}

	/**
	 * 更新界面单品价格和最终应付款，筛选卡券
	 * 
	 * @param filterCoupon
	 *            - 是否筛选卡券
	 */
	private void updatePrice(boolean filterCoupon) {
		// 单品价格-计算有折扣和无是单独计算的
		actualPrice = computeUnitPrice();
		// Needs a non-null businessTicket, for the currency as well as the price.
		unitPriceText.setText(businessTicket.getShow_currency()
				+priceFormat.format(actualPrice));
		totalText.setText( businessTicket.getShow_currency()
				+priceFormat.format(quantity * actualPrice));
		// Kept for the minimum-amount check in the confirm handler.
		totalAmount = quantity * actualPrice;
		if (filterCoupon){
			filterCoupons();
		}
		// 更新应付款
		updatePayAmount();
	}
	/**
	 * 减少产品数量
	 */
	final void decreaseQuantity() {
		// Quantity never drops below 1.
		if (quantity > 1) {
			quantity--;
			quantityText.setText(String.valueOf(quantity));
			updatePrice(true);
		}
	}
	/**
	 * 增加产品数量
	 */
	final void increaseQuantity() {
		// 99 is the overall cap. When limit number, period and price are all positive, limit_num
		// caps the quantity instead of stock; otherwise getNum does. For example, with limit_num 3
		// the plus button stops working at 3.
		if (quantity < 99) {
			if (businessTicket.getLimit_num() > 0
					&& businessTicket.getLimit_period() > 0
					&& businessTicket.getLimit_price() > 0) {
				// 有限购数量、限购时间、折后价时才进行限购判断，限购时间不判断
				if (quantity < businessTicket.getLimit_num()) {
					quantity++;
					quantityText.setText(String.valueOf(quantity));
					updatePrice(true);
				}
			} else {
				// 没有赋值则按库存数量判断
				if (quantity < businessTicket.getNum()) {
					quantity++;
					quantityText.setText(String.valueOf(quantity));
					updatePrice(true);
				}
			}

		}
	}

	/**
	 * 根据是否有可用优惠卷显示相应信息
	 * 
	 * @param availableCount
	 */
	private void showCouponCount(int availableCount) {
		// The coupon row is clickable only when at least one coupon is available.
		if (availableCount > 0) {
			couponHintText.setVisibility(View.VISIBLE);
			couponLayout.setEnabled(true);
			couponDetailLayout.setVisibility(View.GONE);
			couponHintText.setText(String.format(getResources().getString(
					R.string.available_coupon_hint), availableCount));
		} else {
			couponHintText.setVisibility(View.VISIBLE);
			couponLayout.setEnabled(false);
			couponDetailLayout.setVisibility(View.GONE);
			couponHintText.setText(String.format(getResources().getString(
					R.string.available_coupon_hint2), availableCount));
		}
	}

	/**
	 * 计算单品的单价
	 * 
	 * @return 
	 */
	private double computeUnitPrice() {
		// With no ticket, 99999999 is returned and the price fields are left as they were.
		double unitPrice = 99999999;
		if (businessTicket != null) {
			// A positive limit_price is used only together with a positive limit number and limit
			// period; otherwise buy_money is the unit price. For example, use_money 100 with
			// limit_price 60 and both limits set gives actualPrice 60 and discountPrice 40.
			if (businessTicket.getLimit_price() <= 0) {
				salePrice = businessTicket.getUse_money();
				actualPrice = businessTicket.getBuy_money();

				discountPrice = salePrice - actualPrice;
				unitPrice = businessTicket.getBuy_money();
			}else if(businessTicket.getLimit_num()>0 && businessTicket.getLimit_period()>0){
				// limit_num,limit_period,limit_price;
				salePrice = businessTicket.getUse_money();
				actualPrice = businessTicket.getLimit_price();

				discountPrice = salePrice - actualPrice;
				unitPrice = businessTicket.getLimit_price();    // 使用限购后的折扣-价钱
			} else {
				salePrice = businessTicket.getUse_money();
				actualPrice = businessTicket.getBuy_money();

				discountPrice = salePrice - actualPrice;
				unitPrice = businessTicket.getBuy_money();
			}

		}

		return unitPrice;
	}

	/**
	 * 过滤卡券
	 */
	final void filterCoupons() {
		// A new list is built on every call, so the list passed to UseCouponListActivity reflects
		// the latest quantity.
		availableCoupons = new ArrayList<UseCoupon>();
		if (!CollectionUtils.isEmpty(useCouponList)) {
			// A minimum of 0 always passes. Otherwise the rounded total must reach the minimum.
			// For example, with a minimum of 50 and a unit price of 20, quantity 2 (40) drops the
			// coupon and deselects it if it was chosen; quantity 3 (60) keeps it.
			for (UseCoupon coupon : useCouponList) {
				// 判断卡券是否满足较低消费额度。删除对应的卡券
				if(coupon.getMin_use_price()== 0||Double.valueOf(coupon.getMin_use_price())==0||
						ConfirmOrderActivity.roundPrice(quantity * actualPrice)>=Double.valueOf(coupon.getMin_use_price())){
				}else{
					if (selectedCoupon != null && coupon.equals(selectedCoupon)) {
						selectedCoupon = null;
					}
					continue;
				}
				// 判断卡券是否适用于该商品类型
				if(StringUtils.isBlank(coupon.getLimit_goods_type()) || businessTicket.getType().equals(coupon.getLimit_goods_type()) || coupon.getLimit_goods_type().equals("all")){
					
				}else{
					if(!StringUtils.isBlank(coupon.getLimit_goods_type()) && businessTicket.getType().equals(coupon.getLimit_goods_type()) || coupon.getLimit_goods_type().equals("all")){
						
					}else{
					if (selectedCoupon != null && coupon.equals(selectedCoupon)) {
						selectedCoupon = null;
					}
					// A coupon failing the type check is skipped, and deselected if it was the
					// chosen one.
					continue;
					}
				}
				availableCoupons.add(coupon);
			}
			// With none available the selection is cleared. If some are available and one is still
			// selected, the selected-coupon display is left as it is rather than replaced by the
			// count.
			if (availableCoupons.size() == 0) {
				selectedCoupon = null;
				showCouponCount(0);
			} else {
				if (selectedCoupon == null) {
					showCouponCount(availableCoupons.size());
				}
			}
		} else {
			// A null or empty coupon list, as before the request returns, shows zero and disables
			// the row.
			showCouponCount(0);
		}
	}

	/**
	 * 应付款 = 总价 - 优惠券金额
	 */
	public void updatePayAmount() {
		if (selectedCoupon != null) {
			// For example, 2 × 15 = 30 with a coupon worth 40 gives -10, clamped to 0.00 below.
			couponPrice = quantity * actualPrice - selectedCoupon.getPrice();
			// 不出现负数,减到负数，显示零
			if (couponPrice < 0) {
				couponPrice = 0.00;
			}
			payPriceText.setText(businessTicket.getShow_currency()
					+priceFormat
					.format(couponPrice));
			payAmount = couponPrice;
		} else {
			payPriceText.setText(businessTicket.getShow_currency()
					+priceFormat.format(quantity
							* actualPrice));
			// payAmount is what the confirm handler checks against the minimum.
			payAmount = quantity * actualPrice;
		}
	}

	/**
	 * Only the loader is hidden; useCouponList stays null, so the row keeps the zero state set
	 * during onCreate.
	 */
	@Override
	public void onNotFound(int status) {
		loadingDialog.hideLoading();
	}

	@Override
	public void onSuccess(int status, final ApiResponse<?> response) {
		runOnUiThread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// Unchecked cast of the response data. Filtering runs at once so the row shows the
				// available count.
				useCouponList = (List<UseCoupon>) response.getData();
				filterCoupons();
				loadingDialog.hideLoading();
			}
		});
	}

	@Override
	public void onError(int status) {
		loadingDialog.hideLoading();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2000 matches the request code used by the coupon row.
		if (requestCode == 2000) {
			if (data != null && data.getExtras() != null) {
				selectedCoupon = (UseCoupon) data.getExtras().getSerializable(
						"useCoupon");
				if (selectedCoupon != null) {
					// Coupons are not refiltered here, so availableCoupons stays the list the user
					// chose from.
					updatePrice(false);
					showSelectedCoupon(selectedCoupon);
				} else {
					updatePrice(false);
					// A null result reverts to showing the count of the current available list.
					showCouponCount(availableCoupons.size());
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		
		Bundle data = getIntent().getExtras();
		userId = AppApplication.getInstance(this)
				.getAddressBookDoc().getUserId();
		
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2(SubmitOrderActivity.this);
		}
		if (data != null) {
			business = (Business) data.getSerializable("business");
			if (business != null
					&& !CollectionUtils.isEmpty(business.getTicketList())) {
				// An explicit "businessTicker" extra overrides the first ticket. It is only read
				// when the business has at least one ticket.
				if (data.containsKey("businessTicker")) {
					businessTicket = (BusinessTicket) data
							.getSerializable("businessTicker");
				} else {
					businessTicket = business.getTicketList().get(0);
				}
			}
		}
		currentActivity = this;
		initWidgets();
		// Price setup runs before the coupons arrive, so filterCoupons first shows zero coupons
		// until onSuccess runs.
		if (businessTicket != null) {
			quantity = 1;
			titleText.setText(businessTicket.getTitle());
			updatePrice(true);
		}

		if (loadingDialog != null) {
			loadingDialog.showLoading();
		}
		// The request runs on a new thread, and its result comes back through onSuccess,
		// onNotFound or onError.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new CouponPresenter(SubmitOrderActivity.this).requestCoupons(
						userId, business.getPfType(), 100, "", 1, "use");
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points to this instance, so a newer instance that already
		// replaced it is kept.
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		if (backButton == null) {
			backButton = (TextView) this.findViewById(R.id.back_button);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (titleText == null) {
			titleText = (TextView) findViewById(R.id.confirm_order_title_text);
		}
		if (quantityText == null) {
			quantityText = (TextView) findViewById(R.id.cofirm_order_number_text);
			quantityText.setText(String.valueOf(1));
		}
		if (totalText == null) {
			totalText = (TextView) findViewById(R.id.confirm_order_price_text);
		}
		if (unitPriceText == null) {
			unitPriceText = (TextView) findViewById(R.id.confirm_order_discount_text);
		}
		if (couponHintText == null) {
			couponHintText = (TextView) findViewById(R.id.confirm_order_available_coupon_text);
		}
		if (couponValueText == null) {
			couponValueText = (TextView) findViewById(R.id.submit_order_coupon_value_text);
		}
		if (couponDetailText == null) {
			couponDetailText = (TextView) findViewById(R.id.submit_order_coupon_detail_text);
		}
		if (payPriceText == null) {
			payPriceText = (TextView) findViewById(R.id.confirm_order_pay_amount_text);
		}
		if (couponDetailLayout == null) {
			couponDetailLayout = (LinearLayout) findViewById(R.id.submit_order_coupon_layout);
		}
		if (minusButton == null) {
			minusButton = (Button) findViewById(R.id.confirm_order_minus_button);
			minusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					decreaseQuantity();
				}
			});
		}
		if (plusButton == null) {
			plusButton = (Button) findViewById(R.id.confirm_order_plus_button);
			plusButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					increaseQuantity();
				}
			});
		}
		if (confirmButton == null) {
			confirmButton = (LinearLayout) findViewById(R.id.confirm_order_confirm_layout);
			confirmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 购买最低额度为4
					if(totalAmount < 4 || payAmount< 4){
						final ConfirmDialog confirmDialog = new ConfirmDialog(SubmitOrderActivity.this,"",getResources().getString(R.string.submitorder_dialog_content),true,false);
						confirmDialog.setPositiveButton(getResources().getString(R.string.comfirmorder_dialog_positebutton), new View.OnClickListener() {
							@Override
							public void onClick(View view){
								confirmDialog.dismiss();
							}
						});	
					}else{
						Intent intent = new Intent(SubmitOrderActivity.this,ConfirmOrderActivity.class);
						intent.putExtra("sale_price", salePrice);
						intent.putExtra("actual_price", actualPrice);
						intent.putExtra("discount_price", discountPrice);
						intent.putExtra("usecoupon_price", couponPrice);
						// The extra keys, "nubmer" included, are the ones the receiving screen
						// reads.
						intent.putExtra("nubmer", quantity);
						if (selectedCoupon != null) {
							intent.putExtra(
									"coupon_price",
									ConfirmOrderActivity.roundPrice(selectedCoupon.getPrice()));
							intent.putExtra("coupon_id", selectedCoupon.getId());
						}
						intent.putExtra("business", business);
						// The ticket is forwarded only when this screen was itself given one under
						// "businessTicker".
						if (getIntent().getExtras()
								.containsKey("businessTicker")) {
							intent.putExtra("businessTicker", businessTicket);
						}
						startActivity(intent);
						overridePendingTransition(R.anim.next_right_in,
								R.anim.next_right_out);
					}
				}
			});
		}
		if (couponLayout == null) {
			couponLayout = (RelativeLayout) findViewById(R.id.confirm_order_coupon_layout);
			couponLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到选中优惠卷界面
					Intent intent = new Intent(SubmitOrderActivity.this,
							UseCouponListActivity.class);
					// Passes the current filtered list, which filterCoupons always creates as an
					// ArrayList, along with the current selection; the choice returns with request
					// code 2000.
					intent.putExtra("useCouponList",
							(ArrayList<UseCoupon>) availableCoupons);
					intent.putExtra("useCoupon", selectedCoupon);
					startActivityForResult(intent, 2000);
					overridePendingTransition(R.anim.next_right_in,
							R.anim.next_right_out);
				}
			});
		}
	}
}
