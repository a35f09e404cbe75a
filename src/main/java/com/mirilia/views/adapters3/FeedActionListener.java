package com.mirilia.views.adapters3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.NearbyFeedCommentActivity;

/**
 * Opens the comment screen for one feed item; the id of the clicked view decides which extras go
 * with it.
 */
class FeedActionListener implements View.OnClickListener {

    public FeedActionListener(final FeedAdapter feedAdapter1, FeedItem feedItem, int position, FeedViewHolder holder) {
        this.owner = feedAdapter1;
        this.feed = feedItem;
        this.position = position;
        this.holder = holder;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View v) {
        // Runs on every click, even when the feed id is -1 and nothing else happens.
        this.owner.onFeedClosed();
        // A feed id of -1 turns the click into a no-op beyond the close above.
        if (-1L != this.feed.getFeedId()) {
            Intent intent;
            // CommentActivity opens when getReplyCount() equals the contact uid or names a sure
            // friend in the address book; any other value goes to NearbyFeedCommentActivity.
            if (owner.addressBookDoc.getContactUid() == feed.getReplyCount()) {
                intent = new Intent(owner.activity, CommentActivity.class);
            } else if (owner.addressBookDoc.getContactByUid((long) feed.getReplyCount()) != null && owner.addressBookDoc.getContactByUid((long) feed.getReplyCount()).isSureFriend()) {
                intent = new Intent(owner.activity, CommentActivity.class);
            } else {
                intent = new Intent(owner.activity, NearbyFeedCommentActivity.class);
            }
            // Ids not listed below add neither ToBottom nor ShowInput.
            switch (v.getId()) {
                case R.id.comment_button: {
                    intent.putExtra("ToBottom", true);
                    intent.putExtra("ShowInput", true);
                    holder.primaryButton.setBackgroundResource(R.drawable.comment_action_icon_pressed);
                    // Keeps the pressed icon for 1000 ms, then restores the selector on the looper
                    // of the thread that handled the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.primaryButton.setBackgroundResource(R.drawable.comment_action_button_selector);
                        }
                    }, 1L * 1000);

                    break;
                }
                case R.id.comment_button2: {
                    intent.putExtra("ToBottom", true);
                    intent.putExtra("ShowInput", true);
                    break;
                }
                case R.id.reply_count_text: {
                    intent.putExtra("ToBottom", true);
                    break;
                }
                case R.id.comment_header_text: {

                    intent.putExtra("ToBottom", true);
                    break;
                }
            }


            intent.putExtra("Feed", feed);
            intent.putExtra("position", position);
            intent.putExtra("screenWidth", owner.screenWidth);
            owner.activity.startActivity(intent);
            // The transition is set on the parent only; without a parent the default animation
            // plays.
            if (owner.activity.getParent() != null) {
                owner.activity.getParent().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            }
        }
    }


    private FeedItem feed;
    private int position;
    FeedViewHolder holder;
    final FeedAdapter owner;
}
