/*
 * Lists the user's cards as rows, each showing the card's url text and an icon and status label
 * chosen by its share type. Rows reuse a CardListHolder kept in the view's tag. Every bind
 * attaches a new CardTouchListener holding this adapter, the card and that holder, so touch
 * feedback and the default-card call act on the row being shown. The activity field is
 * package-private because that listener reads it.
 */
package com.mirilia.views.cardpicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.address.ShareInfo;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    Activity activity;
    private List<ShareInfo> items;

    public CardListAdapter(Activity activity, List<ShareInfo> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Only swaps the list. Unlike OrderListAdapter.setOrders it does not call
     * notifyDataSetChanged, so rows change only when the caller notifies the adapter or the list
     * rebinds.
     */
    public void setItems(List<ShareInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardListHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.card_list_item, null);
            holder = new CardListHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.row_layout);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (CardListHolder) convertView.getTag();
        }

        final ShareInfo shareInfo = items.get(position);
        holder.nameView.setText(shareInfo.getUrl());
        // Share type 1 shows the deleting label with the delete circle. Any other type shows the
        // set-primary label with the filled circle.
        if (shareInfo.getShareType() == 1) {
            holder.statusView.setText(activity.getResources().getString(R.string.deleting));
            holder.iconView.setBackground(activity.getResources().getDrawable(R.drawable.delete_circle));
        } else {
            holder.statusView.setText(activity.getResources().getString(R.string.set_primary));
            holder.iconView.setBackground(activity.getResources().getDrawable(R.drawable.filled_circle));
        }

        // The listener is replaced on each bind, so a recycled row acts on the card it now shows,
        // not the previous one.
        holder.rowLayout.setOnTouchListener(new CardTouchListener(this, shareInfo, holder));
        // The last row's divider is INVISIBLE rather than GONE, so it is hidden but still takes up
        // space.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
