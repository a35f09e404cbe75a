/*
 * Adapter for a feed's praise grid: up to nine avatar cells, plus a tenth cell showing the count
 * when the feed's comment count exceeds nine. Avatars load through ImageLoader with one of two
 * placeholder sets, chosen by praise level. Tapping an avatar opens that user's profile through
 * ProfileClickListener2, and tapping the count cell opens the expression list for all praises. The
 * praise list comes from the feed's comment when the feed has a positive id; otherwise it starts
 * empty.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.ImageLoadListener;
import com.mirilia.views.listeners.ExpressionListClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表Adapter
 */
public class PraiseListAdapter extends BaseAdapter {

    /**
     * Generic avatar placeholder for loading, empty URL and failure, with memory and disk caching
     * and RGB_565 bitmaps; specialAvatarOptions below differs only in its drawable.
     */
    public final DisplayImageOptions defaultAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avatar_default)
            .showImageForEmptyUri(R.drawable.avatar_default)
            .showImageOnFail(R.drawable.avatar_default)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public final DisplayImageOptions specialAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avatar_special)
            .showImageForEmptyUri(R.drawable.avatar_special)
            .showImageOnFail(R.drawable.avatar_special)
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private ImageLoader imageLoader;
    private List<FeedPraise> praiseList = null;
    private Context context = null;
    private AddressBookDoc addressBook;

    private FeedItem feed;

    /**
     * Leaves feed and praiseList null; getCount and getView read both, so they depend on the
     * two-argument constructor.
     */
    public PraiseListAdapter() {

    }

    public PraiseListAdapter(final Context context, final FeedItem feed) {
        this.imageLoader = ImageLoader.getInstance();
        this.addressBook = AppApplication.getInstance(context.getApplicationContext()).getAddressBookDoc();
        this.context = context;
        this.feed = feed;
        // A feed id of zero or less, or a missing comment, gives an empty list rather than null.
        if (feed.getFeedId() > 0 && feed.getComment() != null) {
            praiseList = feed.getComment().getPraiseList();
        } else {
            praiseList = new ArrayList<FeedPraise>();
        }
    }

    /**
     * Text for the count cell: 150 gives "99+", 42 gives "42", and 0 or any negative gives an
     * empty string.
     */
    private String formatCount(int count) {
        if (99 < count) {
            return "99+";
        } else if (count > 0 && count <= 99) {
            return String.valueOf(count);
        }
        return "";
    }

    @Override
    public int getCount() {
        // 显示最多为10个
        if (feed.getCommentCount() > 9) {
            // The cap is decided by getCommentCount(), not by the list size. For example, a count
            // of 25 gives ten cells: positions 0 to 8 for avatars and position 9 for the count
            // text.
            return 10;
        } else if (praiseList != null && praiseList.size() != 0) {
            return praiseList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return praiseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 最多显示9个,加上文字显示，为10个，所以位置为9时，计为文字类型
        if (position == 9) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so ListView keeps avatar views and
        // text views in separate recycle pools.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarHolder avatarHolder = null;
        PraiseTextHolder textHolder = null;

        int type = getItemViewType(position);
        // New rows inflate the layout for their type; recycled rows come from that same type's
        // pool, so the tag cast below matches the type. context must be an Activity for these
        // casts.
        if (convertView == null) {
            if (type == 0) {
                avatarHolder = new AvatarHolder();
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_praise_avatar, null);
                avatarHolder.avatarView = (ImageView) convertView.findViewById(R.id.praise_avatar);
                avatarHolder.overlayView = (ImageView) convertView.findViewById(R.id.praise_avatar_overlay);
                convertView.setTag(avatarHolder);
            } else {
                textHolder = new PraiseTextHolder();
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_praise_text, null);
                textHolder.countView = (TextView) convertView.findViewById(R.id.praise_count);
                convertView.setTag(textHolder);
            }
        } else {
            if (type == 0) {
                avatarHolder = (AvatarHolder) convertView.getTag();
            } else {
                textHolder = (PraiseTextHolder) convertView.getTag();
            }
        }

        // An avatar position past the loaded list is possible when the comment count caps the grid
        // at ten but fewer praises are loaded. It skips this branch, and the else does nothing
        // because textHolder is null, leaving the row as inflated or recycled.
        if (type == 0 && praiseList != null && position < praiseList.size()) {
            FeedPraise praise = praiseList.get(position);

            // An empty head picture leaves the URL empty, so the loader shows the options'
            // empty-URI drawable.
            String avatarUrl = "";
            if (!StringUtils.isEmpty(praise.getPraHeadPic())) {
                avatarUrl = Contact.getHeadPicUrlPath(praise.getPraHeadPic());
            }
            AppLog.verbose("avatarUrl", "uid=" + praise.getUserId() + "avatarUrl:" + avatarUrl);
            // Praise level 1 gets the special placeholder set; every other level gets the default
            // one.
            if (praise.getPraiseLevel() == 1) {
                imageLoader.displayImage(avatarUrl, avatarHolder.avatarView,
                        specialAvatarOptions, new ImageLoadListener(addressBook.getContactUid()));
            } else {
                imageLoader.displayImage(avatarUrl, avatarHolder.avatarView,
                        defaultAvatarOptions, new ImageLoadListener(addressBook.getContactUid()));
            }
            // Opens the praising user's profile with an empty title and the raw head picture
            // value, not the built URL.
            avatarHolder.avatarView.setOnClickListener(new ProfileClickListener2((Activity) context,
                    praise.getUserId(),
                    "",
                    praise.getPraHeadPic()));

            praise.getExpressionId();

            // 覆盖层最终保持隐藏
            avatarHolder.overlayView.setVisibility(View.VISIBLE);
            avatarHolder.overlayView.setVisibility(View.GONE);

        } else {
            if (textHolder != null && textHolder.countView != null && feed != null) {
                textHolder.countView.setText(formatCount(feed.getCommentCount()));

                textHolder.countView.setOnClickListener(new ExpressionListClickListener((Activity) context, praiseList));
            }
        }

        return convertView;
    }

}
