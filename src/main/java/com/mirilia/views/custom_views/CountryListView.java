/*
 * A country-code row that shows the current code and opens a wheel dialog of country names when
 * tapped. The wheel starts at the index of defaultCode in the list. Taps within 1000 ms of the
 * last opening are ignored through a static timestamp that all instances share. The dialog's
 * confirm and cancel buttons get listeners that are handed this view. notifySelected reports "+"
 * plus CountryUtil.getNameByCode for defaultCode, together with the code, to the registered
 * listener.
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

import java.util.List;

public class CountryListView extends LinearLayout {

	List<Country2> countries;
	private LinearLayout container;
	TextView codeView;
	String defaultCode;
	String dialCode;
	private Context context;
	OnCountrySelectedListener2 listener;
	private String[] names;
	
	/**
	 * This constructor inflates nothing and sets no fields; showPicker, getDialCode and
	 * notifySelected rely on state set only by the three-argument constructor.
	 */
	public CountryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CountryListView(Context context, final List<Country2> countries, String initialCode) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_send_code1, this, true);
		codeView = (TextView)findViewById(R.id.current_code);
		defaultCode = initialCode;
		this.countries = countries;
		this.context = context;
		container = (LinearLayout)findViewById(R.id.country_content);
		// names is parallel to countries, so wheel index i stands for countries.get(i).
		names = new String[countries.size()];
		for (int i = 0; i < countries.size(); i++) {
			names[i] = countries.get(i).getName();
		}
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Throttle: an opening at 5000 ms and a tap at 5600 ms differ by 600, which is not
				// over 1000, so the tap is dropped. lastClickTime moves only when the dialog
				// actually opens.
				if (1000 < System.currentTimeMillis() - lastClickTime) {
					showPicker(null, null, 0, CountryUtil.indexOfCountryCode(countries, defaultCode));
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
		// Computed once from initialCode; getDialCode returns this value.
		dialCode = "+"+ CountryUtil.getNameByCode(countries, initialCode);
		codeView.setText(initialCode);
	}

	/**
	 * Static, so a tap on any instance blocks the others for a second.
	 */
	static long lastClickTime = 0L;
	
	@SuppressWarnings("deprecation")
	final void showPicker(kankan.wheel.dialog.WheelDialog country_editor, kankan.wheel.widget.adapters.ArrayWheelAdapter<String> countryAdap, int index, int defValue) {
		// The placeholder item list is swapped for names by setItems before the dialog is shown.
		kankan.wheel.widget.adapters.ArrayWheelAdapter<String> editor = new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(context, new String[]{""});
		editor.setItemResource (R.layout.country_text);
		editor.setItemTextResource (R.id.contact_country);
		kankan.wheel.dialog.WheelDialog dialog = new kankan.wheel.dialog.WheelDialog (context);
		dialog.wheel.setViewAdapter(editor);
		// index is passed on to the confirm listener along with the dialog and adapter.
		dialog.confirmButton.setOnClickListener (new CountrySelectListener(this, index, dialog, editor));
		dialog.cancelButton.setOnClickListener (new DismissClickListener(this, dialog));

		editor.setItems (names);
		// defValue is the starting wheel row. Non-cyclic scrolling stops at the first and last
		// country.
		dialog.wheel.setCurrentItem (defValue);
		dialog.wheel.setCyclic(false);
		dialog.show();

	}
	
	public String getDialCode() {
		return dialCode;
	}
	
	public void setListener(OnCountrySelectedListener2 listener2) {
		this.listener = listener2;
	}

	/**
	 * Does nothing when no listener is set. It always reports defaultCode.
	 */
	public void notifySelected() {
		if (listener!=null) {
			listener.onCountrySelected("+"+ CountryUtil.getNameByCode(countries, defaultCode), defaultCode);
		}
	}
}
