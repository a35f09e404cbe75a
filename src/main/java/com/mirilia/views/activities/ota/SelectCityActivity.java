/*
 * Lets the user pick a city from a recent-cities grid, a popular-cities grid or an expandable list
 * of countries. onCreate first fills the header with recent cities from RecentCityDBService. It
 * then takes countries from a Regions extra if one was passed, or else fetches them with
 * StatusTask and receives them in the handler. Both paths sort the countries, redraw the header
 * and build the country list, which opens the group holding the incoming city's country. A grid
 * tap returns the chosen City under "city", and selectedGroup tracks the single expanded group.
 */
package com.mirilia.views.activities.ota;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.StatusTask;
import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Country;
import com.mirilia.model.response.Regions;
import com.mirilia.provider.RecentCityDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils2;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.adapters2.CityExpandableAdapter;
import com.mirilia.views.adapters2.CityGridAdapter;
import com.mirilia.views.custom_views.LoadingDialog2;
import com.mirilia.views.custom_views.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectCityActivity extends Activity {

	ArrayList<City> cities;
	private RecentCityDBService cityProvider;
	private LinearLayout topContainer;
	private View headerView;
	LoadingDialog2 loadingDialog;
	ExpandableListView cityListView;
	private TextView closeButton;
	ArrayList<City> popularCities;
	ArrayList<Country> countries;
	private City selectedCity;
	Regions destination;
	/**
	 * Position of the expanded country group, or -1 when no group is open.
	 */
	public int selectedGroup = -1;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means the fetch failed. what 1 carries a Regions, and that object's own city
			// list becomes the popular grid.
			loadingDialog.hideLoading();
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(SelectCityActivity.this, R.string.network_is_not_available);
				break;
			case 1:
				destination = (Regions) msg.obj;
				countries = destination.getCountries();
				Collections.sort(countries, countryComparator);
				popularCities = destination.getCities();
				showHeader();
				showCountries();
				break;
			}
		}
	};

	/**
	 * Orders countries by the first character of their country code only. Collections.sort is
	 * stable, so countries sharing that character keep their incoming order.
	 */
	Comparator countryComparator = new Comparator<Country>() {

		@Override
		public int compare(Country c1, Country c2) {
			String name1 = c1.getCountrycd().substring(0, 1);
			String name2 = c2.getCountrycd().substring(0, 1);
			int result = name1.compareTo(name2);
			if (result == 0) {
				result = name1.compareTo(name2);
			}
			return result;
		}
	};

	private void loadCities() {
		cities = cityProvider.getRecentCities();
	}

	private void initViews() {
		loadingDialog = new LoadingDialog2(this);
		topContainer = (LinearLayout) findViewById(R.id.header_content);

		closeButton = (TextView) findViewById(R.id.tv_back);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityListView = (ExpandableListView) findViewById(R.id.city_list);
		headerView = LayoutInflater.from(this).inflate(R.layout.citylistitems_contents_new, null);
		// The header holds both city grids and scrolls together with the country list.
		cityListView.addHeaderView(headerView);
	}

	final void showCountries() {
		CityExpandableAdapter adapter = new CityExpandableAdapter(this, countries, selectedCity);
		cityListView.setAdapter(adapter);
		cityListView.setGroupIndicator(null);
		for (int i = 0; i < countries.size(); i++) {
			// Opens the first group whose country id equals the incoming city's. selectedCity must
			// already be set, so this runs only after onCreate has read the extras.
			if (countries.get(i).getCountryid() == selectedCity.getCountryid()) {
				cityListView.expandGroup(i);
				selectedGroup = i;
				break;
			}
		}
		cityListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			/**
			 * Keeps at most one group expanded
			 */
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (selectedGroup == -1) {
					cityListView.expandGroup(groupPosition);
					cityListView.setSelectedGroup(groupPosition);
					selectedGroup = groupPosition;
				} else if (selectedGroup == groupPosition) {
					cityListView.collapseGroup(selectedGroup);
					selectedGroup = -1;
				} else {
					cityListView.collapseGroup(selectedGroup);
					cityListView.expandGroup(groupPosition);
					cityListView.setSelectedGroup(groupPosition);
					selectedGroup = groupPosition;
				}
				// Returning true consumes the click, so the list's own toggling does not undo the
				// expand or collapse done above. Example: with group 2 open, tapping group 5
				// collapses 2, opens and selects 5, and stores 5.
				return true;
			}
		});
	}

	final void showHeader() {
		TextView cityLabel = (TextView) headerView.findViewById(R.id.city);
		LinearLayout cityBody = (LinearLayout) headerView.findViewById(R.id.city_body);
		// The recent-cities body is hidden when the list is null or empty; the grid adapter is
		// still attached below.
		if (CollectionUtils2.isCollectionEmpty(cities)) {
			cityBody.setVisibility(View.GONE);
		} else {
			cityBody.setVisibility(View.VISIBLE);
		}
		LinearLayout popularLabel = (LinearLayout) headerView.findViewById(R.id.pclabel);
		if (CollectionUtils2.isCollectionEmpty(popularCities)) {
			popularLabel.setVisibility(View.GONE);
		} else {
			popularLabel.setVisibility(View.VISIBLE);
		}
		MyGridView cityView = (MyGridView) headerView.findViewById(R.id.city_grid);
		MyGridView popularCityView = (MyGridView) headerView.findViewById(R.id.pc_grid);
		cityView.setAdapter(new CityGridAdapter(this, cities));
		cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The intent is only handed back to the caller as result data; its target
				// component is not started.
				Intent c = new Intent(SelectCityActivity.this, HotelsActivity.class);
				c.putExtra("city", (Serializable) cities.get(position));
				setResult(RESULT_OK, c);
				finish();
			}
		});
		popularCityView.setAdapter(new CityGridAdapter(this, popularCities));
		popularCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent c = new Intent(SelectCityActivity.this, HotelsActivity.class);
				c.putExtra("city", (Serializable) popularCities.get(position));
				setResult(RESULT_OK, c);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city2);
		initViews();
		cityProvider = RecentCityDBService.getInstance(this);
		loadCities();
		// Drawn once early so recent cities show while popular cities are still unknown; it is
		// drawn again once they arrive.
		showHeader();
		Bundle bundle = getIntent().getExtras();
		selectedCity = (City) bundle.getSerializable("city");
		destination = (Regions) bundle.getSerializable("destination");
		if (destination != null) {
			countries = destination.getCountries();
			// When a Regions is passed in, the popular grid shows history cities from the database
			// rather than that object's own cities.
			popularCities = cityProvider.getHistoryCities();
			showHeader();
			Collections.sort(countries, countryComparator);
			showCountries();
		} else {
			// Without a network the toast shows and the list stays empty; no retry is attempted
			// here.
			if (!AppUtils.isNetworkAvailable(SelectCityActivity.this)) {
				ToastUtil.showToast(SelectCityActivity.this, R.string.network_is_not_available);
			} else {
				loadingDialog.showLoading();
				new StatusTask(this, handler).start();
			}
		}
	}
}
