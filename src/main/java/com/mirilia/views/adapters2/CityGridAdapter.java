/*
 * Grid adapter that shows one city name per cell, each cell a third of the screen width after an
 * 80 dp allowance.
 */
package com.mirilia.views.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.ota.City;
import com.mirilia.utils.CollectionUtils2;
import com.mirilia.utils.ScreenUtils;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<City> cities;
	
	public CityGridAdapter(Context context,  List<City> cities) {
        this.context = context;       
        this.inflater = LayoutInflater.from(this.context);
        this.cities = cities;
    }
	

	@Override
	public int getCount() {
		return CollectionUtils2.isEmpty(cities) ? 0 : cities.size();
	}


	@Override
	public Object getItem(final int index) {
		// Returns the position itself, not a City; callers that need the city read it from their
		// own list.
		return index;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		
		// A new view is inflated on every call; convertView is not reused.
		View v = inflater.inflate(R.layout.item_city, null);
		
		
		TextView tv_city = (TextView)v.findViewById(R.id.tv_city);
		// Example: a 1080 px screen where 80 dp is 240 px gives (1080 - 240) / 3 = 280 px per
		// cell.
		tv_city.getLayoutParams().width =  (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 80)) / 3;
        tv_city.setText(cities.get(index).getCity_name());


		return v;
		
	}



}
