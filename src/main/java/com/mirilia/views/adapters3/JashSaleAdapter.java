/*
 * Lists Jash_Sale offers. Each row shows a picture, an area title, remaining and sold counts, the
 * sale price beside a struck-through original price, and a percentage off. A footer button's text
 * depends on where a fixed current time falls between a start and an end time. The three times are
 * given once to the constructor and apply to every row. Tapping the picture or footer opens
 * BusinessTickerDetailActivity for that row's sale, so the context must be an Activity.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.shop.Jash_Sale;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.shop.BusinessTickerDetailActivity;

import java.util.List;

public class JashSaleAdapter extends BaseAdapter {
	Context context;
	private List<Jash_Sale> sales;

	/**
	 * The adapter never updates these, so every row's footer state follows the values given to the
	 * constructor.
	 */
	private long currentTime;
	private long startTime;
	private long endTime;

	private AddressBookDoc addressBookDoc = null;

	public JashSaleAdapter(Context context, List<Jash_Sale> sales, long currentTime, long startTime, long endTime) {
		super();
		this.context = context;
		this.sales = sales;

		this.currentTime = currentTime;
		this.startTime = startTime;
		this.endTime = endTime;

		addressBookDoc = AppApplication.getInstance(this.context.getApplicationContext()).getAddressBookDoc();
	}

	@Override
	public int getCount() {
		return sales.size();
	}

	@Override
	public Object getItem(int position) {
		return sales.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder item;
		if (convertView == null) {
			item = new ItemHolder(this);
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.adapter_jashsale, null);
			convertView.setTag(item);
			item.imageView = (ImageView) convertView.findViewById(R.id.detail_image);
			// The image spans the screen width less 20 dp at a 5:3 ratio; for example, 1080 - 60 =
			// 1020 px wide and 1020 * 3 / 5 = 612 px high.
			int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 20);
			item.imageView.getLayoutParams().width = width;
			item.imageView.getLayoutParams().height = width * 3 / 5;
			item.titleView = (TextView) convertView.findViewById(R.id.adapter_jash_sale_title);
			item.subtitleView = (TextView) convertView.findViewById(R.id.adapter_jash_sale_subtitle);
			item.detailView = (TextView) convertView.findViewById(R.id.adapter_jash_sale_detail);
			item.valueView = (TextView) convertView.findViewById(R.id.adapter_jash_sale_value);
			// setFlags replaces the paint flags, leaving only strike-through and anti-aliasing on
			// the original-price text.
			item.valueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			item.noteView = (TextView) convertView.findViewById(R.id.adapter_jash_sale_note);
			item.footerView = (TextView) convertView.findViewById(R.id.adapter_jash_sale_footer);
		} else {
			item = (ItemHolder) convertView.getTag();
		}

		Jash_Sale sale = sales.get(position);

		ImageLoader.getInstance().displayImage(AppConfig.buildImageUrl(sale.getPic()), item.imageView, addressBookDoc.emojiOptions);

		// The business circle is the preferred title; the business area is used when the circle is
		// null or empty.
		if (!TextUtil.isEmpty(sale.getBusinessCircle()))
			item.titleView.setText(sale.getBusinessCircle());
		else
			item.titleView.setText(sale.getBusinessArea());

		item.subtitleView.setText(this.context.getString(R.string.shop_jash_sale_reside_count, sale.getLimit_num()) + "  " + this.context.getString(R.string.shop_jash_sale_buy_amount, sale.getBuy_num()));

		item.detailView.setText(sale.getShow_currency() + sale.getLimit_price());
		item.valueView.setText(sale.getShow_currency() + sale.getUse_money());

		// Both prices are strings parsed as floats, and a non-numeric value throws
		// NumberFormatException. The shown figure is the share taken off; for example, a limit
		// price of 30 and an original of 100 round to 30, shown as "70%".
		int i_discount = Math.round((Float.parseFloat(sale.getLimit_price()) / Float.parseFloat(sale.getUse_money())) * 100);
		item.noteView.setText((100 - i_discount) + "%");

		// The normal background is reset on each bind, since only the buyable branch changes it.
		item.footerView.setBackgroundResource(R.drawable.btn_orange_normal_selector);

		// Before the start time the footer shows shop_jash_sale_over. From start up to, but not
		// including, end it shows buy when the limit number parses above zero, and the no-residue
		// text otherwise. At or after end it shows finished.
		if (this.currentTime < this.startTime) {
			item.footerView.setText(R.string.shop_jash_sale_over);
		} else if ((this.currentTime >= this.startTime) && (this.currentTime < this.endTime)) {
			if (Integer.parseInt(sale.getLimit_num()) > 0) {
				item.footerView.setBackgroundResource(R.drawable.btn_orange_pressed_selector);
				item.footerView.setText(R.string.buy);
			} else {
				item.footerView.setText(R.string.shop_jash_sale_no_residue_str);
			}
		} else {
			item.footerView.setText(R.string.shop_jash_sale_finished);
		}

		// The sale is put on both clickable views' tags so the shared listener can tell which row
		// was tapped.
		item.footerView.setTag(sale);
		item.footerView.setOnClickListener(clickListener);
		item.imageView.setTag(sale);
		item.imageView.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * One listener serves all rows. The sale id must parse as an integer and is passed as
	 * businessTicker_id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Jash_Sale jashSale = (Jash_Sale) view.getTag();

			Intent intent = new Intent((Activity) context, BusinessTickerDetailActivity.class);

			intent.putExtra("businessTicker_id", Integer.parseInt(jashSale.getId()));

			((Activity) context).startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
		}
	};
}
