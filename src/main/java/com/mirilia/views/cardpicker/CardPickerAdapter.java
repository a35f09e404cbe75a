/*
 * Shows cards in a picker list, each row with a formatted title and validity line. Only the row
 * whose share id equals the selected card's gets a visible, checked box. Rows reuse a
 * CardPickerHolder kept in the view's tag. The selected card is set once in the constructor, and
 * every bind compares against it.
 */
package com.mirilia.views.cardpicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.address.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class CardPickerAdapter extends BaseAdapter {

    protected AddressBookDoc addressBookDoc = null;
    private Activity activity;
    private List<ShareInfo> items;
    private ShareInfo selectedItem;

    private List<String> selectedKeys = new ArrayList<String>();

    public CardPickerAdapter(Activity activity, List<ShareInfo> items, ShareInfo selectedItem) {
        this.activity = activity;
        this.items = items;
        this.selectedItem = selectedItem;
        // selectedKeys starts with the first card's share id when the list is non-empty and stays
        // empty otherwise.
        if (items != null && items.size() > 0) {
            selectedKeys.add(items.get(0).getShareId());
        }
        // The address book is fetched through the application context rather than the activity
        // itself.
        this.addressBookDoc = AppApplication.getInstance(activity.getApplicationContext()).getAddressBookDoc();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardPickerHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.card_picker_list_item, null);
            holder = new CardPickerHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.btn_select);
            convertView.setTag(holder);
        } else {
            holder = (CardPickerHolder) convertView.getTag();
        }

        ShareInfo shareInfo = items.get(position);
        // The card_filter string is formatted with the card's url, and validity_date with its
        // image url.
        holder.titleView.setText(String.format(activity.getString(R.string.card_filter), shareInfo.getUrl()));
        holder.subtitleView.setText(String.format(activity.getString(R.string.validity_date), shareInfo.getImageUrl()));
        // Matching is by share id, so a different ShareInfo with the same id still counts as
        // selected. Unselected rows are unchecked and hidden so a recycled row drops an earlier
        // check.
        if (selectedItem.getShareId().equals(shareInfo.getShareId())) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }
}
