/*
 * A compound view that shows a selected country's name and reports a dialling code and name to a
 * listener. The list-based constructor inflates the layout, copies each country's name in list
 * order and stores the initial code with a plus sign. It also gives the container's click handler
 * this view and the country list. The XML constructor sets none of these fields. showWheelPicker
 * builds a non-cyclic wheel over the names, hands this view to confirm and cancel listeners, and
 * shows it.
 */
package com.mirilia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.common.addressbook.model.Country;
import com.mirilia.common.utils.CountryUtils;

import java.util.List;

/**
 * 国家选择控件，提供回调接口
 */
public class CountryListView extends LinearLayout {
	private LinearLayout container;
	TextView countryText;
	String countryName;
	String telCode;
	private String[] countryNames;
	List countries;
	private Context context;
	OnCountrySelectListener listener;
	static long serialVersionUID;

	public CountryListView(final Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 根据全部国家列表countries,和默认选中的国家名字来构造.
	 */
	public CountryListView(Context ctx, List countries, String defaultCountryName) {
		super(ctx);
		LayoutInflater m_Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_Inflater.inflate(R.layout.country_list_view, this, true);
		countryText = (TextView) findViewById(R.id.countryName);
		this.countryName = defaultCountryName;
		this.countries = countries;
		this.context = ctx;
		container = (LinearLayout) findViewById(R.id.country_name_container);

		// countryNames keeps the order of countries, so a wheel position is also a position in the
		// country list.
		countryNames = new String[countries.size()];
		for (int i = 0; i < countries.size(); i++) {
			countryNames[i] = ((Country) countries.get(i)).getName();
		}

		container.setOnClickListener(new ShowCountriesListener(this,countries));
		
		// The stored code carries a leading plus sign, and getTelCode returns it in that form.
		telCode = "+"+CountryUtils.getTelCodeByName(countries,countryName);// 记得带上+号
		countryText.setText(defaultCountryName);
	}

	final void showWheelPicker(kankan.wheel.a.a_2 parentDialog, kankan.wheel.widget.a.c adapter, int cancelStringID, int wheelIndex) {
		adapter = new kankan.wheel.widget.a.c(context, new String[] { "" });
		adapter.b(R.layout.country_picker_wheel_item);// 滚轴上的选项的样式
		adapter.c(R.id.wheelItemTextView);
		kankan.wheel.a.a_2 wheelPicker = new kankan.wheel.a.a_2(context);

		wheelPicker.a.setViewAdapter(adapter);
		wheelPicker.b.setOnClickListener(new ConfirmListener(this, cancelStringID, wheelPicker, adapter));

		wheelPicker.c.setOnClickListener(new CancelListener(this,wheelPicker));

		// wheelIndex counts into countryNames; for example, 0 starts the wheel on the first
		// country of the list given to the constructor.
		adapter.a(countryNames);
		wheelPicker.a.setCurrentItem(wheelIndex);
		wheelPicker.a.setCyclic(false);
		wheelPicker.show();

	}

	/**
	 * 当国家选择完毕后，调用该方法通知监听者
	 */
	public void notifySelected() {
		// Nothing is sent when no listener is set. The code is looked up again from countryName
		// instead of being read from telCode, so setTelCode does not change what the listener
		// receives.
		if (listener != null) {
			String tel = "+" + CountryUtils.getTelCodeByName(countries, this.countryName);
			listener.onCountrySelected(tel, countryName);
		}
	}

	/**
	 * 返回当前控件内的国家电话号码
	 */
	public String getTelCode() {
		return this.telCode;
	}

	/**
	 * 设置当国家选择完后的回调函数
	 */
	public void setOnSelectCountryListener(OnCountrySelectListener l) {
		this.listener = l;
	}

	/**
	 * 设置当前的国家电话号码
	 */
	public void setTelCode(String telCode) {
		// Changes only what getTelCode returns; the shown name and the listener callback are not
		// affected.
		this.telCode = telCode;
	}
}
