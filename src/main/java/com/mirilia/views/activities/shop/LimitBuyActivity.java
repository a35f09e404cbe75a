package com.mirilia.views.activities.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.CommentCallback;
import com.mirilia.coupon2.BusinessTickerDetailPresenter;
import com.mirilia.model.result.ApiResponse;
import com.mirilia.model.shop.Flash_sale;
import com.mirilia.model.shop.LimitBuyTab;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.adapters3.JashSaleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Flash sale ("flashsale" banner of HomeFragment2): the GETFLASHSALE rounds as tabs, the goods of
 * the chosen round in a JashSaleAdapter list.
 */
public class LimitBuyActivity extends MangerActivity implements CommentCallback {
	private static final int REQUEST_FLASH_SALE = 20;

	private TextView titleText;
	private LinearLayout tabLayout;
	private ListView saleList;
	private TextView emptyText;
	private Flash_sale flashSale;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limit_buy);
		titleText = (TextView) findViewById(R.id.limit_buy_title);
		tabLayout = (LinearLayout) findViewById(R.id.limit_buy_tabs);
		saleList = (ListView) findViewById(R.id.limit_buy_list);
		emptyText = (TextView) findViewById(R.id.limit_buy_empty);
		findViewById(R.id.limit_buy_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		new BusinessTickerDetailPresenter(this).loadLimitBuyList(1, REQUEST_FLASH_SALE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	private static long parseTime(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The round running at server time is shown first; without one, the first round.
	 */
	private void showFlashSale(Flash_sale sale) {
		flashSale = sale;
		if (sale.getName() != null) {
			titleText.setText(sale.getName());
		}
		tabLayout.removeAllViews();
		ArrayList<LimitBuyTab> tabs = sale.getMoventList();
		if (tabs == null || tabs.isEmpty()) {
			showEmpty();
			return;
		}
		long now = parseTime(sale.getServer_time());
		int current = 0;
		for (int i = 0; i < tabs.size(); i++) {
			final int index = i;
			LimitBuyTab tab = tabs.get(i);
			if (now >= parseTime(tab.getStm()) && now < parseTime(tab.getEtm())) {
				current = i;
			}
			TextView tabView = new TextView(this);
			tabView.setPadding(20, 10, 20, 10);
			tabView.setText(timeFormat.format(new Date(parseTime(tab.getStm()) * 1000)));
			tabView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			tabLayout.addView(tabView);
		}
		showTab(current);
	}

	final void showTab(int index) {
		LimitBuyTab tab = flashSale.getMoventList().get(index);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		if (tab.getGoods().isEmpty()) {
			showEmpty();
			return;
		}
		emptyText.setVisibility(View.GONE);
		saleList.setVisibility(View.VISIBLE);
		saleList.setAdapter(new JashSaleAdapter(this, tab.getGoods(), parseTime(flashSale.getServer_time()),
				parseTime(tab.getStm()), parseTime(tab.getEtm())));
	}

	private void showEmpty() {
		saleList.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(int requestId, ApiResponse<?> information) {
		if (information != null && information.getData() instanceof Flash_sale) {
			showFlashSale((Flash_sale) information.getData());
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
