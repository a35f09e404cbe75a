/*
 * Holder shared by the group and child rows of CityExpandableAdapter; any lookup that finds
 * nothing in the inflated layout leaves its field null, so group rows use only the group fields
 * and child rows only the child ones.
 */
package com.mirilia.views.adapters2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;

public class CityViewHolder {

     final CityExpandableAdapter owner;

     TextView groupName;
     ImageView groupIcon;

     TextView childName;
     ImageView childCheck;

     public CityViewHolder(CityExpandableAdapter owner, View view) {
         this.owner = owner;
         groupName = (TextView) view.findViewById(R.id.tv_city_group);
         groupIcon = (ImageView) view.findViewById(R.id.iv_group_icon);

         childName = (TextView) view.findViewById(R.id.tv_child_name);
        childCheck = (ImageView) view.findViewById(R.id.iv_child_selected);

     }

 }
