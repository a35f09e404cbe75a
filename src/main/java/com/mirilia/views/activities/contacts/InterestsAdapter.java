/*
 * Backs the interests list with activity.likes, showing each entry's middle name beside a checkbox
 * whose state comes from activity.selectedItems, keyed by row position. Tapping a checkbox updates
 * that map and then sends message 0 to the activity's updateHandler. Rows are recycled through an
 * InterestsViewHolder stored as the view's tag.
 */
package com.mirilia.views.activities.contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.utils.ToastUtils;

import java.util.Map;

class InterestsAdapter extends BaseAdapter {
	final InterestsActivity activity;

	InterestsAdapter(InterestsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.likes.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.likes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InterestsViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// two child views are looked up once and cached in the tag.
		if (convertView == null) {
			holder = new InterestsViewHolder(activity);
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.user_contacts_interests_activity_row, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_contacts_interests_activity_row_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.user_contacts_like_interests_activity_row_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (InterestsViewHolder) convertView.getTag();
		}

		NameParts like = (NameParts) activity.likes.get(position);
		holder.nameView.setText(like.getMiddleName());

		// 设置checkbox的状态
		if (activity.selectedItems.get(position) != null) {
			holder.checkBox.setChecked(activity.selectedItems.get(position));
		} else {
			holder.checkBox.setChecked(false);
		}

		// The click listener reads the row index back from this tag.
		holder.checkBox.setTag(String.valueOf(position));
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int x = Integer.parseInt(v.getTag().toString());
				CheckBox cb = (CheckBox) v;
				// isChecked() already reflects the tap here. With 6 likes and 5 entries selected,
				// checking one more is refused: the toast shows, the box is unchecked again and
				// nothing is stored.
				if (cb.isChecked()) {
					if (activity.selectedItems != null
							&& activity.likes.size()
									- activity.selectedItems.size() == 1) {
						// 提醒用户,至少选择一个兴趣
						ToastUtils.show(
								activity,
								activity.getResources().getString(
										R.string.user_contacts_interests_activity_toast));
						activity.selectedItems.remove(x);
						cb.setChecked(false);
						return;
					} else {
						activity.selectedItems.put(x, true);
					}
				} else {
					activity.selectedItems.remove(x);
				}
				for (Map.Entry<Integer, Boolean> me : activity.selectedItems
						.entrySet()) {
					final Object key = me.getKey();
					final Object value = me.getValue();
					Log.d("selectedHashMap", "   key " + key + "     " + value);
				}
				activity.updateHandler.sendEmptyMessage(0);

			}
		});

		return convertView;
	}

}
