/*
 * Shows a list of coupon orders, each row with a title, a validity date, a thumbnail and, for
 * usable coupons, the coupon code as spaced text, a Code 128 barcode and a QR code. getView binds
 * rows through CouponViewHolder2, and the two static encoders draw the code images. Those images
 * are kept in a soft-reference map keyed by code plus "bar" or "qr", so scrolling back to a row
 * reuses a bitmap unless the garbage collector has cleared it. Tapping a row header opens order
 * details for the single order this adapter was built with.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mirilia.R;
import com.mirilia.model.shop.CouponOrder;
import com.mirilia.model.shop.Order;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.shop.OrderInfoActivity;
import com.mirilia.views.activities.shop.ShanhuiOrderInfoActivity;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter2 extends BaseAdapter {

	/**
	 * Rows come from this list, which is replaced only through setOrders.
	 */
	private List<CouponOrder> orders;
	/**
	 * Pattern "dd.MM.yyyy" turns the expiry into text such as 05.03.2024.
	 */
	private SimpleDateFormat dateFormat;
	Activity activity;
	/**
	 * One order shared by every row; its type picks which detail screen a header tap opens.
	 */
	Order order;


	/**
	 * Passed as the "orderId" extra from every row, whatever row was tapped.
	 */
	String orderId;
	/**
	 * Soft references let the collector free bitmaps under memory pressure, so a lookup can return
	 * null even after caching, and callers must then regenerate.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
	/**
	 * Sent with startActivityForResult so the hosting activity can match the returned result.
	 */
	private final int REQUEST_CODE = 101;


	public CouponAdapter2(Activity activity, List<CouponOrder> orders, String orderId, Order order) {
		super();
		this.activity = activity;
		this.orders = orders;
		dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		this.orderId = orderId;
		this.order = order;
	}

	/**
	 * Renders a Code 128 barcode at exactly width by height pixels, or returns null if encoding or
	 * bitmap creation throws. Unset modules keep the int array's default 0, which in ARGB_8888 is
	 * fully transparent rather than white.
	 */
	public static Bitmap createCode128Bitmap(String code, int width, int height) {
		try {
			int QR_WIDTH = width;
			int QR_HEIGHT = height;
			BitMatrix bitMatrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, QR_WIDTH, QR_HEIGHT);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000; // black pixel
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same rendering as createCode128Bitmap but with a QR_CODE matrix; returns null on any
	 * exception.
	 */
	public static Bitmap createQrBitmap(String code, int width, int height) {
		try {
			int QR_WIDTH = width;
			int QR_HEIGHT = height;
			BitMatrix bitMatrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000; // black pixel
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null both when the key was never cached and when its soft reference was cleared.
	 */
	public Bitmap getCachedBitmap(String code) {
		SoftReference<Bitmap> bitmapRef = bitmapCache.get(code);
		return bitmapRef == null ? null : bitmapRef.get();
	}

	public void cacheBitmap(String code, Bitmap bitmap) {
		SoftReference<Bitmap> bitmapRef = new SoftReference<>(bitmap);
		bitmapCache.put(code, bitmapRef);
	}

	/**
	 * A list that AppUtils.isCollectionEmpty reports as empty is ignored, so the previous rows
	 * stay on screen and no refresh happens.
	 */
	public void setOrders(List<CouponOrder> orders) {
		if (!AppUtils.isCollectionEmpty(orders)) {
			this.orders = orders;
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id.
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup container) {
		CouponViewHolder2 holder;
		// New rows are inflated and their child views looked up once; recycled rows reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_coupon, null);
			holder = new CouponViewHolder2(this);
			holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.itemContainer);
			holder.header = (RelativeLayout) convertView.findViewById(R.id.itemCouponHeader);
			holder.title = (TextView) convertView.findViewById(R.id.Title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.SubTitle);
			holder.couponName = (TextView) convertView.findViewById(R.id.CouponName);
			holder.subTitleContainer = convertView.findViewById(R.id.SubTitleContainer);
			holder.qrContainer = convertView.findViewById(R.id.QRContainer);
			holder.couponCode = (TextView) convertView.findViewById(R.id.couponCode);
			holder.qrImage = (ImageView) convertView.findViewById(R.id.imgQR);
			holder.barCodeImage = (ImageView) convertView.findViewById(R.id.imgBarCode);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.imgThumb);
			holder.statusMessage = (TextView) convertView.findViewById(R.id.item_status_msg);

			int screenWidth = ScreenUtils.getScreenWidth(activity);
			int margin = ScreenUtils.dpToPx(activity, 15f);
			// Initial sizes only; rows that show codes resize the QR view again during binding.
			holder.qrImage.getLayoutParams().width = screenWidth / 2;
			holder.qrImage.getLayoutParams().height = screenWidth / 2;
			holder.barCodeImage.getLayoutParams().width = screenWidth - (margin * 4);
			holder.barCodeImage.getLayoutParams().height = (screenWidth / 4) - margin;

			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder2) convertView.getTag();
		}
		final CouponOrder order = orders.get(pos);
		if (order != null) {
			holder.title.setText(order.getName());
			// getEtm is read as seconds; casting to long before multiplying by 1000 avoids int
			// overflow, since a value like 1,700,000,000 times 1000 exceeds the int range.
			holder.subTitle.setText(activity.getString(R.string.valid_until) + ": " + dateFormat.format(new Date((long) order.getEtm() * 1000)));

			if (order.getCoupon() != null && order.getCoupon().getType().equals("groupon")) {
				holder.thumbImage.setImageResource(R.drawable.img_thumb_groul);
			} else {
				holder.thumbImage.setImageResource(R.drawable.img_thumb_reservation);
			}

			// A new listener is set on every bind, so a recycled header never keeps an earlier
			// row's handler.
			holder.header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only the "shanhui" type also sends the Order object itself; any other or
					// empty type opens OrderInfoActivity with just the id.
					if (TextUtils.isEmpty(CouponAdapter2.this.order.getType()) == false && CouponAdapter2.this.order.getType().equals("shanhui")) {
						Intent intent = new Intent(CouponAdapter2.this.activity, ShanhuiOrderInfoActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("order", CouponAdapter2.this.order);
						CouponAdapter2.this.activity.startActivityForResult(intent, REQUEST_CODE);
						CouponAdapter2.this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
					} else {
						Intent orderInfoIntent = new Intent(CouponAdapter2.this.activity, OrderInfoActivity.class);
						orderInfoIntent.putExtra("orderId", orderId);
						CouponAdapter2.this.activity.startActivityForResult(orderInfoIntent, REQUEST_CODE);
						CouponAdapter2.this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
					}
				}
			});

			// Statuses 3, 4 and 5 hide the code area and show the expired, already used or voided
			// string instead. Every branch sets each visibility explicitly because a recycled row
			// may still carry the previous row's state.
			if (order.getStatus() == 3) {
				holder.qrContainer.setVisibility(View.GONE);
				holder.itemContainer.setVisibility(View.GONE);
				holder.statusMessage.setVisibility(View.VISIBLE);
				holder.statusMessage.setText(activity.getString(R.string.expired));
			} else if (order.getStatus() == 4) {
				holder.qrContainer.setVisibility(View.GONE);
				holder.itemContainer.setVisibility(View.GONE);
				holder.statusMessage.setVisibility(View.VISIBLE);
				holder.statusMessage.setText(activity.getString(R.string.already_used));
			} else if (order.getStatus() == 5) {
				holder.qrContainer.setVisibility(View.GONE);
				holder.itemContainer.setVisibility(View.GONE);
				holder.statusMessage.setVisibility(View.VISIBLE);
				holder.statusMessage.setText(activity.getString(R.string.voided));
			} else {
				holder.statusMessage.setVisibility(View.GONE);
				holder.itemContainer.setVisibility(View.VISIBLE);

				// Status 0 hides the QR container while status 1 and any other status show it.
				if (order != null && order.getStatus() == 1) {
					holder.qrContainer.setVisibility(View.VISIBLE);
				} else if (order != null && order.getStatus() == 0) {
					holder.qrContainer.setVisibility(View.GONE);
				} else {
					holder.qrContainer.setVisibility(View.VISIBLE);
				}
				if (order.getCoupon() != null && !TextUtil.isEmpty(order.getCoupon().getSp_id())) {
					holder.couponName.setText(activity.getString(R.string.product_code) + order.getCoupon().getSp_id());
				} else {
					holder.couponName.setText(activity.getString(R.string.no_code));
				}
				String code = order.getCoupon_code();

				// Only codes longer than 8 characters are grouped, for example "ABCD1234XYZ" shows
				// as "ABCD 1234 XYZ"; a code of exactly 8 characters is shown unchanged.
				if (!TextUtil.isEmpty(code) && code.length() > 8) {
					String code1 = code.substring(0, 4);
					String code2 = code.substring(4, 8);
					String code3 = code.substring(8);
					holder.couponCode.setText(code1 + " " + code2 + " " + code3);
				} else {
					holder.couponCode.setText(code);
				}

				int screenWidth = ScreenUtils.getScreenWidth(activity);
				int margin = ScreenUtils.dpToPx(activity, 15f);
				LinearLayout.LayoutParams qrParams = (LinearLayout.LayoutParams) holder.qrImage.getLayoutParams();
				// The view is set to the same 3/4 screen width used to generate the QR bitmap, and
				// FIT_XY stretches the bitmap to fill it.
				qrParams.width = screenWidth * 3 / 4;
				qrParams.height = screenWidth * 3 / 4;
				holder.qrImage.setLayoutParams(qrParams);
				holder.qrImage.setScaleType(ImageView.ScaleType.FIT_XY);

				Bitmap barBitmap = getCachedBitmap(code + "bar");
				if (barBitmap == null) {
					// With a screen 1080 px wide and a margin of 45 px, the barcode is drawn 1035
					// by 225 px, that is (1080 - 180) / 4 high.
					barBitmap = createCode128Bitmap(code, screenWidth - margin, (screenWidth - (margin * 4)) / 4);
					if (barBitmap != null) {
						AppLog.verbose("qrBitmap", "barCode width:" + barBitmap.getWidth() + "; height:" + barBitmap.getHeight()
								+ "\n setwidth:" + (screenWidth - (margin * 4)));
						// Only successful renders are cached, so a null result is retried on the
						// next bind.
						cacheBitmap(code + "bar", barBitmap);
					}
				}
				// A null bitmap clears the image, so a recycled row does not keep an old code.
				holder.barCodeImage.setImageBitmap(barBitmap);

				Bitmap qrBitmap = getCachedBitmap(code + "qr");
				if (qrBitmap == null) {
					// On a screen 1080 px wide the QR bitmap is 810 by 810 px.
					qrBitmap = createQrBitmap(code, screenWidth * 3 / 4, screenWidth * 3 / 4);
					if (qrBitmap != null) {
						AppLog.verbose("qrBitmap", "qrCode width:" + qrBitmap.getWidth() + "; height:" + qrBitmap.getHeight()
								+ "\n setwidth:" + (screenWidth * 3 / 4));
						cacheBitmap(code + "qr", qrBitmap);
					}
				}
				holder.qrImage.setImageBitmap(qrBitmap);
			}
		}
		return convertView;
	}
}
