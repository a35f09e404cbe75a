/*
 * Expandable list of countries, each expanding into its cities, used to pick a city. Group rows
 * show the country name and a chevron for the expanded state; child rows show the city name and
 * mark the currently selected city with a check. Tapping a city puts it in an Intent extra named
 * city, sets RESULT_OK on the hosting Activity and finishes it, so the caller receives the choice
 * through its activity result.
 */
package com.mirilia.views.adapters2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.mirilia.R;
import com.mirilia.model.ota.City;
import com.mirilia.model.ota.Country;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.ota.HotelsActivity;

import java.util.ArrayList;

public class CityExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListAdapter {

    Context context;
    ArrayList<Country> cityGroups;
    /**
     * Compared by city id in getChildView; it must be non-null, since its id is read for every
     * child row.
     */
    private City selectedCity;

    public CityExpandableAdapter(Context context, ArrayList<Country> groupsCountry, City selectedLocalCity) {
        this.context = context;
        this.cityGroups = groupsCountry;
        this.selectedCity = selectedLocalCity;
    }

    /**
     * Item lookup and ids are not provided; rows are built straight from cityGroups in the view
     * methods.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return 0;
    }

    /**
     * Children report themselves not selectable; taps are handled by the OnClickListener each
     * child view gets in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        CityViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_child, null);
            holder = new CityViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // An empty city name clears the text view.
        if (!TextUtil.isEmpty(cityGroups.get(groupPosition).getCityList().get(childPosition).getCity_name()))
            holder.childName.setText( cityGroups.get(groupPosition).getCityList().get(childPosition).getCity_name() );
        else
            holder.childName.setText("");


        // The selected city's row shows the check and is disabled, so tapping it delivers no
        // click; other rows are re-enabled because views are recycled.
        if (selectedCity.getCityid() == cityGroups.get(groupPosition).getCityList().get(childPosition).getCityid() ) {
            holder.childCheck.setVisibility(View.VISIBLE);
            convertView.setEnabled(false);
        } else {
            holder.childCheck.setVisibility(View.GONE);   
            convertView.setEnabled(true);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context is cast to Activity here, so the adapter must be built with an Activity;
				// City must be Serializable or Parcelable for putExtra to accept it.
				Intent intent = new Intent(context, HotelsActivity.class);
                intent.putExtra("city", cityGroups.get(groupPosition).getCityList().get(childPosition));

                ((Activity)context).setResult(Activity.RESULT_OK, intent);
                ((Activity)context).finish();


			}
		});

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A country with a null city list has no children.
        return cityGroups.get(groupPosition).getCityList() == null ? 0 : cityGroups.get(groupPosition).getCityList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return null;
    }

    @Override
    public int getGroupCount() {
        return cityGroups == null ? 0 : cityGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_group, null);
            holder = new CityViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        if (!TextUtil.isEmpty(cityGroups.get(groupPosition).getCountry_name()))
            holder.groupName.setText( cityGroups.get(groupPosition).getCountry_name().trim() );

        // The chevron is set on each bind so a recycled group view matches this group's expanded
        // state.
        if (isExpanded)
            holder.groupIcon.setImageResource(R.drawable.icon_chevron_down);
        else
            holder.groupIcon.setImageResource(R.drawable.chevron_right);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }
}
