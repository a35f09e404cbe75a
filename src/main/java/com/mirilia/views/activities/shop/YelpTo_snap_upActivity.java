package com.mirilia.views.activities.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.application.AppApplication;
import com.mirilia.coupon2.DaySalePresenter;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.GetAaysale;
import com.mirilia.model.shop.Getsnaptinfo;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.MangerActivity;

/**
 * Deal of the day ("daysale" banner of HomeFragment2): the GETDAYSALE item; buying opens its
 * ticket in BusinessTickerDetailActivity.
 */
public class YelpTo_snap_upActivity extends MangerActivity implements CommentCallback {
	private ImageView picture;
	private TextView nameText;
	private TextView areaText;
	private TextView contentText;
	private TextView priceText;
	private TextView valueText;
	private TextView soldText;
	private TextView emptyText;
	private Button buyButton;
	private View contentLayout;
	private GetAaysale daySale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yelp_to_snap_up);
		picture = (ImageView) findViewById(R.id.snap_up_picture);
		nameText = (TextView) findViewById(R.id.snap_up_name);
		areaText = (TextView) findViewById(R.id.snap_up_area);
		contentText = (TextView) findViewById(R.id.snap_up_content);
		priceText = (TextView) findViewById(R.id.snap_up_price);
		valueText = (TextView) findViewById(R.id.snap_up_value);
		valueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		soldText = (TextView) findViewById(R.id.snap_up_sold);
		emptyText = (TextView) findViewById(R.id.snap_up_empty);
		contentLayout = findViewById(R.id.snap_up_content_layout);
		buyButton = (Button) findViewById(R.id.snap_up_buy);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (daySale == null || TextUtil.isEmpty(daySale.getId())) {
					return;
				}
				Intent intent = new Intent(YelpTo_snap_upActivity.this, BusinessTickerDetailActivity.class);
				intent.putExtra("businessTicker_id", Integer.parseInt(daySale.getId()));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
			}
		});
		findViewById(R.id.snap_up_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		contentLayout.setVisibility(View.GONE);
		new DaySalePresenter(this).fetchDaySale();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	private void showDaySale(GetAaysale sale) {
		daySale = sale;
		contentLayout.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(AppConfig.buildImageUrl(sale.getPic()), picture,
				AppApplication.getInstance(this).getAddressBookDoc().emojiOptions);
		nameText.setText(sale.getGood_name());
		areaText.setText(!TextUtil.isEmpty(sale.getBusinessCircle()) ? sale.getBusinessCircle() : sale.getBusinessArea());
		contentText.setText(sale.getContent());
		priceText.setText(sale.getShow_currency() + sale.getBuy_money());
		valueText.setText(sale.getShow_currency() + sale.getUse_money());
		soldText.setText(getString(R.string.shop_jash_sale_buy_amount, sale.getBuy_num()));
	}

	private void showEmpty() {
		contentLayout.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int requestId, ApiResponse<?> information) {
		Object data = information == null ? null : information.getData();
		if (data instanceof Getsnaptinfo && ((Getsnaptinfo) data).getGetAaysale() != null) {
			showDaySale(((Getsnaptinfo) data).getGetAaysale());
		} else {
			showEmpty();
		}
	}

	@Override
	public void onNotFound(int requestId) {
		showEmpty();
	}

	@Override
	public void onError(int requestId) {
		showEmpty();
	}
}
