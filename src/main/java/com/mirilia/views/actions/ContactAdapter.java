package com.mirilia.views.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.message.util.MessageTypeStrings;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Rows of the conversation list: one per chat partner (volume 0) with the last message, its
 * time, the unread count and a mark when the last message failed to send; other volumes are
 * notice entries (1 feed notices, 2 visitors, 3 friend requests, 4 no-flower messages, 5 orders,
 * 6 coupon events) whose unread count is the row's repeat mode.
 */
public class ContactAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PlaybackState> messages;
    private Map<Integer, Integer> unreadCounts;
    private List<Integer> pendingIds;
    private Map<Integer, Integer> onlineMap;

    public ContactAdapter(Context context, List<PlaybackState> messages, Map<Integer, Integer> unreadCounts,
                          List<Integer> pendingIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.unreadCounts = unreadCounts;
        this.pendingIds = pendingIds;
    }

    /**
     * A null online map keeps the one given before.
     */
    public void updateData(List<PlaybackState> messages, Map<Integer, Integer> unreadCounts,
                           Map<Integer, Integer> onlineMap) {
        this.messages = messages;
        this.unreadCounts = unreadCounts;
        if (onlineMap != null) {
            this.onlineMap = onlineMap;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String noticeTitle(int volume) {
        switch (volume) {
            case 1:
                return context.getString(R.string.notice);
            case 2:
                return context.getString(R.string.visitor_notice);
            case 3:
                return context.getString(R.string.friend_requisition);
            case 4:
                return context.getString(R.string.no_flower_approval_notice);
            case 5:
                return context.getString(R.string.order_message_notice);
            default:
                return context.getString(R.string.coupon_event_default_title);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.message_item_avatar);
        TextView nameText = (TextView) convertView.findViewById(R.id.message_item_name);
        TextView contentText = (TextView) convertView.findViewById(R.id.message_item_content);
        TextView timeText = (TextView) convertView.findViewById(R.id.message_item_time);
        TextView unreadText = (TextView) convertView.findViewById(R.id.message_item_unread);
        ImageView failedIcon = (ImageView) convertView.findViewById(R.id.message_item_failed);
        ImageView onlineIcon = (ImageView) convertView.findViewById(R.id.message_item_online);

        PlaybackState item = messages.get(position);
        int unread;
        if (item.getVolume() == 0) {
            int uid = item.getPosition();
            ImageLoader.getInstance().displayImage(Contact.getHeadPicUrlPath(item.getUrl()), avatar);
            nameText.setText(item.getAlbum());
            contentText.setText(MessageTypeStrings.getTypeTitle(item.getBufferPercent(), context, item.getGenre()));
            Integer count = unreadCounts == null ? null : unreadCounts.get(uid);
            unread = count == null ? 0 : count;
            failedIcon.setVisibility(pendingIds != null && pendingIds.contains(uid) ? View.VISIBLE : View.GONE);
            Integer online = onlineMap == null ? null : onlineMap.get(uid);
            onlineIcon.setVisibility(online != null && online == 1 ? View.VISIBLE : View.GONE);
        } else {
            avatar.setImageResource(R.drawable.default_head);
            nameText.setText(noticeTitle(item.getVolume()));
            contentText.setText("");
            unread = item.getRepeatMode();
            failedIcon.setVisibility(View.GONE);
            onlineIcon.setVisibility(View.GONE);
        }
        timeText.setText(item.getEndTime() > 0 ? AppUtils.formatDate(item.getEndTime() * 1000L, context, true) : "");
        if (unread > 0) {
            unreadText.setText(String.valueOf(unread));
            unreadText.setVisibility(View.VISIBLE);
        } else {
            unreadText.setVisibility(View.GONE);
        }
        return convertView;
    }
}
