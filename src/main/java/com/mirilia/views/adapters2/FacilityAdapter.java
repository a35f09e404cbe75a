/*
 * List adapter that shows each facility's note in a row whose label width is set from the screen
 * width when the row is first inflated. The label is cleared before each bind, so a missing or
 * empty note leaves no earlier text.
 */
package com.mirilia.views.adapters2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.ota.Facility;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.LogHelper;

import java.util.ArrayList;

public class FacilityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Facility> facilities;
	private ImageLoader imageLoader;

	protected AddressBookDoc addressBook = null;

	public FacilityAdapter(Context context,ArrayList<Facility> facilities) {
		this.context = context;
		this.facilities = facilities;
		this.imageLoader = ImageLoader.getInstance();
		// Clears the memory cache of the shared ImageLoader singleton, which affects every other
		// user of it.
		this.imageLoader.clearMemoryCache();
		
		this.addressBook = AppApplication
				.getInstance(context).getAddressBookDoc();
	}

	@Override
	public int getCount() {
		// facilities must be non-null here, as size() is called on it.
		return facilities.size();
	}

	@Override
	public Object getItem(int index) {
		return facilities.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FacilityViewHolder holder;
		if (convertView == null) {
			// context is cast to Activity for its inflater, so it must be an Activity.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.item_facility, null);
			holder = new FacilityViewHolder(this);

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_facility);
			holder.label = (TextView) convertView.findViewById(R.id.hotel_name);
			
			
			int padding = ScreenUtils.dpToPx(context, 18);
			int width = ScreenUtils.getScreenWidth(context);
			// width * 1/3 is integer arithmetic, (width * 1) / 3: 1080 px with 18 dp as 54 px
			// gives 360 - 54 = 306 px.
			holder.label.getLayoutParams().width = (width * 1/3) - padding;
			
			convertView.setTag(holder);
		} else {
			holder = (FacilityViewHolder) convertView.getTag();
		}

		holder.label.setText("");
		
		if (facilities != null) {
			Facility facility = facilities.get(position);
			if (facility != null && !TextUtil.isEmpty(facility.getNote())) {
				// The pipes around the note make leading or trailing spaces visible in the log.
				LogHelper.verbose("popu", "|" + facility.getNote() + "|");
				
				holder.label.setText(facility.getNote());
				
			}
		}
		
		return convertView;
	}
}
