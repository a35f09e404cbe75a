/*
 * A row showing the chosen country's name that opens a wheel dialog of all country names. The list
 * constructor inflates the row, copies each Country2 name into labels, and records the initial
 * name and its "+"-prefixed dial code. A tap on the inner container, or showPicker, opens the
 * wheel at selectedName. Its buttons get listener objects holding this view, and notifySelected
 * sends the code and name of selectedName to the listener. lastPickerTime is static, so the
 * one-second gap between pickers is shared by all instances.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.contacts.Country2;
import com.mirilia.utils.CountryUtil;

import java.util.Arrays;
import java.util.List;

public class OtaCountryListView extends LinearLayout {

	String selectedName;
	String dialCode;
	TextView titleView;
	private String[] labels;
	private LinearLayout container;
	private Context context;
	OnCountrySelectedListener selectListener;
	List<Country2> countries;
	static long lastPickerTime = 0;

	/**
	 * Only calls super; the row, labels and container are built only by the list constructor.
	 */
	public OtaCountryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OtaCountryListView(final Context context, final List<Country2> countryList,
			String countryStr) {
		super(context);
		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		layoutInflater.inflate(R.layout.ota_country_list_item,
				this, true);
		titleView = (TextView) findViewById(R.id.textView_countryname);
		selectedName = countryStr;  
		countries = countryList;
		this.context = context;

		container = (LinearLayout) findViewById(R.id.linearlayout_countryname);
		labels = new String[countryList.size()];

		for (int i = 0; i < countryList.size(); i++) {
			labels[i] = countryList.get(i).getName();
		}

		container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ignores clicks that follow each other within a second
				if (1000 < System.currentTimeMillis() - lastPickerTime) {
					showWheelPicker(null, null, 0,
							Arrays.asList(labels).indexOf(selectedName));
					// The time is recorded only when a picker actually opens.
					lastPickerTime = System.currentTimeMillis();
				}

			}
		});

		// "+" followed by the dial code of the named country.
		dialCode = "+" + CountryUtil.getCodeByName(countryList, countryStr);
		
		titleView.setText(countryStr);

	}

	/**
	 * Builds a new dialog on each call, with an adapter styled by the wheel item layouts and
	 * confirm and cancel listeners holding this view, the code index and the dialog.
	 */
	final void showWheelPicker(kankan.wheel.dialog.WheelDialog parent,
			kankan.wheel.widget.adapters.ArrayWheelAdapter<String> adapter, int codeItemIndex,
			int countryNameIndex) {

		final kankan.wheel.widget.adapters.ArrayWheelAdapter<String> timeAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(
				context, new String[] { "" });
		timeAdapter.setItemResource(R.layout.item_wheel_iso_code);
		timeAdapter.setItemTextResource(R.id.label);
		final kankan.wheel.dialog.WheelDialog wheelDialog = new kankan.wheel.dialog.WheelDialog(context);
		wheelDialog.wheel.setViewAdapter(timeAdapter);

		wheelDialog.confirmButton.setOnClickListener(new WheelConfirmClickListener(this,
				codeItemIndex, wheelDialog, timeAdapter));
		wheelDialog.cancelButton.setOnClickListener(new WheelCancelClickListener(this,
				wheelDialog));

		timeAdapter.setItems(labels);

		wheelDialog.wheel.setCurrentItem(countryNameIndex);
		// Non-cyclic, so the wheel stops at the first and last names.
		wheelDialog.wheel.setCyclic(false);

		wheelDialog.show();

	}

	public void notifySelected() {
		if (selectListener != null) {

			// The code is looked up again from selectedName, so it matches whatever name is stored
			// at call time.
			selectListener.onCountrySelected("+"
					+ CountryUtil.getCodeByName(countries, selectedName),
					selectedName);
		}
	}

	public void setSelectListener(OnCountrySelectedListener selectListener) {
		this.selectListener = selectListener;
	}

	public void showPicker() {
		if (1000 < System.currentTimeMillis() - lastPickerTime) {
			showWheelPicker(null, null, 0, Arrays.asList(labels).indexOf(selectedName));
			lastPickerTime = System.currentTimeMillis();
		}
	}
}
