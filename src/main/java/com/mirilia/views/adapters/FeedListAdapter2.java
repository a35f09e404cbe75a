/*
 * Binds a list of FeedItem objects into ListView rows. Each row gets one of eight view types,
 * chosen from the item's location string and image list, and one of six layouts whose view holder
 * is stored in the row's tag for reuse. getView drives the work: it picks or reuses the holder and
 * parses the item's source string into music, book, movie or community details. It then fills the
 * shared header, comment preview, praise and follow views, followed by the type-specific ones.
 * Comment previews and the body text are SpannableStrings with click spans on ranges, so those
 * TextViews rely on ClickableMovementMethod. Praising updates the in-memory FeedItem first and
 * then hands saving and reporting to the application's thread pool, while the address book
 * document supplies the current user's uid, contact and image-loader options to the binding steps.
 */
package com.mirilia.views.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.ContactQueryTask;
import com.mirilia.addressbook.IdListTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.BookDetail;
import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedComment2;
import com.mirilia.model.feed.FeedDetail;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedMedia;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ClickableMovementMethod;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.ContactOpener;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.FeedSaveTask;
import com.mirilia.utils.ItemActionListener;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.ImageLoadListener;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.feed.ADActivity;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.NearbyFeedCommentActivity;
import com.mirilia.views.activities.feed.TopicsLVActivity;
import com.mirilia.views.custom_views.EllipsizingTextView;
import com.mirilia.views.listeners.MessageDetailClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发现-消息适配器，绑定消息列表的每个Item，处理了在消息列表中各类点击事件，
 * 及评论内容的富文本显示的处理（包括#tag#的处理，@user的处理，表情的显示）。
 */
public class FeedListAdapter2 extends BasePlayerAdapter {

    /**
     * Inflates each new row layout in getView; rows are inflated with a null parent, so the root
     * element's layout_ attributes in the XML are not applied.
     */
    private LayoutInflater listInflater;

    @SuppressWarnings({ "WeakerAccess", "unused" })
    protected Activity activity;

    /**
     * Backing list read by getCount, getItem, getItemViewType and getView; setFeeds swaps the
     * reference, and the praise path changes its FeedItem objects in place.
     */
    @SuppressWarnings("WeakerAccess")
    protected List<FeedItem> feeds;

    protected ListView listView;
    protected int selectedPosition = -1;
    /**
     * Current user's address book document, taken from the application in the constructor; it
     * supplies the user's uid and contact, contact lookups by uid, the follow filter and the
     * image-loader display options used by every image load here.
     */
    protected AddressBookDoc addressBook = null;
    protected boolean refreshing = false;
    protected long feedMark;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean clickable = true;

    @SuppressWarnings({ "UnusedDeclaration", "unused" })
    protected AppApplication app;

    /**
     * Display width in pixels, read once in the constructor; bindFeedViews derives the square
     * image size from it and the comment screens receive it as the screenWidth extra.
     */
    @SuppressWarnings("WeakerAccess")
    protected int screenWidth;

    @SuppressWarnings("WeakerAccess")
    protected AppApplication appContext;

    @SuppressWarnings("WeakerAccess")
    protected LayoutInflater inflater;

    private FeedCallback actionListener;
    /**
     * When true, rows hide the elapsed-time text, except public-account rows with following
     * disabled, which show it again near the end of getView.
     */
    private boolean hideTime = false;
    private boolean hasStatus;
    /**
     * Labels from R.array.album_list, indexed from 1 by a music item's genre number in getView; an
     * unparsable genre falls back to 1, the first label, and an out-of-range one shows a single
     * space instead.
     */
    private String[] levelNames;

    /**
     * Resolves Html image sources as drawable resource ids taken from the activity's resources;
     * the source must be a decimal integer, otherwise Integer.parseInt throws
     * NumberFormatException before any drawable is loaded.
     */
    public final Html.ImageGetter imageGetter = new Html.ImageGetter() {

        // source is a drawable resource id
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // The parsed value is used directly as an R.drawable id, so a number that is not a
            // valid resource id fails inside getDrawable.
            final int id = Integer.parseInt(source);
            drawable = activity.getResources().getDrawable(id);
            //Set the boundary, otherwise the display can not
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @SuppressWarnings("WeakerAccess")
    protected Fragment fragment;


    /**
     * When false, public-account rows hide the follow control and show the elapsed time instead.
     */
    private boolean followEnabled = true;
    /**
     * Feed ids, as decimal strings, that the follow button treats as followed alongside the
     * address book's filter check; resetFollowState replaces it with an empty map and redraws.
     */
    HashMap<String, Boolean> followedUids = new HashMap<>();


    /**
     * Reads what the rows need once: the genre labels, inflaters, pixel screen width, application
     * objects, the address book and the three shared spans; it needs a live Activity because it
     * reads its window manager and resources.
     */
    @SuppressWarnings("WeakerAccess")
    public FeedListAdapter2(Activity activity, List<FeedItem> feeds, ListView listView, int selectedPosition) {
        levelNames = activity.getResources().getStringArray(R.array.album_list);
        followedUids = new HashMap<>();
        this.activity = activity;
        this.feeds = feeds;
        this.listView = listView;
        this.app = (AppApplication) activity.getApplicationContext();

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Taken from the default display, so on a 1080-pixel-wide screen this is 1080 whatever
        // width the list itself has.
        screenWidth = dm.widthPixels;

        appContext = (AppApplication) activity.getApplicationContext();
        // The address book is fetched once here; later changes to which document the application
        // holds are not seen by this adapter.
        addressBook = AppApplication.getInstance(activity.getApplicationContext()).getAddressBookDoc();

        listInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The name and tag colours come from resources; highlightSpan is white and serves as the
        // colour source for every per-range highlight.
        nameColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.sender_name_color));
        tagColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.record_theme_color));
        highlightSpan = new BackgroundColorSpan(Color.WHITE);
    }

    /**
     * Plays a short like animation on the given icon, and only when type is 2: the icon gets the
     * woman variant when the current user's contact has gender 0 and the man variant otherwise,
     * fades in, and is hidden again when the fade ends.
     */
    void showGenderIcon(int type, final ImageView likeIcon) {
        if (2 == type) {
            if (addressBook.getContact() != null && addressBook.getContact().getGender() == 0) {
                likeIcon.setBackgroundResource(R.drawable.pf_woman_like);
            } else {
                likeIcon.setBackgroundResource(R.drawable.pf_man_like);
            }
            // A fresh Animation is loaded on each call, so repeated double taps each get their own
            // listener and end callback.
            Animation humanFadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);

            likeIcon.setVisibility(View.VISIBLE);
            likeIcon.startAnimation(humanFadeInAnimation);

            humanFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE rather than INVISIBLE, so the icon stops taking layout space between
                    // likes.
                    likeIcon.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Created once in the constructor and reused for every row. Each highlighted range gets its
     * own span with the colour of highlightSpan.
     */
    ForegroundColorSpan nameColorSpan;
    ForegroundColorSpan tagColorSpan;
    BackgroundColorSpan highlightSpan;

    /**
     * Builds one preview line in the form 'sender @ target :  content' or 'sender :  content',
     * colours the whole line with nameColorSpan, and layers clickable, highlighted ranges over the
     * sender name, the '@ target' part and the content. Tapping the content opens the feed's
     * comment screen; tapping a name opens that person's contact card.
     */
    private SpannableString buildCommentSpan(final FeedComment2 comment, final List<FeedComment2> allComments, final Activity activity, final FeedItem feedItem, final int position) {
        String toName = "";
        DBContact dbContact;
        //被回复用户的uid
        int fromUid = comment.getStatus();

        // A value of 0 or below means the comment replies to no one, so toName stays empty and the
        // line gets no '@' part.
        if (fromUid > 0) {
            FeedComment2 fromComment = new FeedComment2();
            fromComment.setUserId("" + fromUid);
            // The target's name is the content of the first comment in this feed whose author id
            // equals fromUid; the loop stops at that first match.
            for (FeedComment2 comment2 : allComments) {
                if (fromUid != comment2.getAuthorId()) {
                    continue;
                }
                toName = comment2.getContent();
                break;
            }
            //如果被评论人的昵称不存在，则尝试从数据库读取，如果仍不存在，则返回空
            if (TextUtil.isEmpty(toName)) {
                // The DAO instance is keyed by the current user's uid; when neither the comments
                // nor the database yield a name, the line is built without the '@' part.
                ContactDao contactDao = ContactDao.getInstance(addressBook.getContactUid(), activity);
                dbContact = contactDao.queryByUid(comment.getStatus());
                if (dbContact != null && dbContact.getContact() != null) {
                    toName = dbContact.getContact().getFinalName();
                }
            }

        }
        // The sender name comes from AppUtils with the address book, so a known contact can be
        // shown under the user's own name for them.
        String displayName = AppUtils.getDisplayName(comment, addressBook, activity);


        String content = comment.getContext();//评论内容；
        String finalText;
        // The two separators differ only in the '@ target' part; both end in ' :  ' with two
        // trailing spaces, which startIndex relies on.
        if (!TextUtil.isEmpty(toName)) {
            finalText = displayName + " @ " + toName + " :  ";
        } else {
            finalText = displayName + " :  ";
        }
        // Measured before the content is appended, so it points at the ':' of the ' :  ' suffix:
        // for sender 'Ann' with no target, 'Ann :  ' has length 7 and index 4 is the colon.
        int startIndex = finalText.length() - 3;
        finalText = finalText + content;//评论发送人 @被评论人 : 评论内容
        SpannableString final_Txt = new SpannableString(finalText);

        // One shared span over the whole line sets the base colour; the highlight ranges below
        // need new span objects because setSpan with an already attached object moves it instead
        // of adding a second range.
        final_Txt.setSpan(nameColorSpan, 0, finalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //点击评论内容，跳转评论详情
        if (!TextUtil.isEmpty(content)) {
            View.OnClickListener commentListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The content link opens CommentActivity when the uid from getReplyCount is
                    // the current user or a contact marked isSureFriend, and
                    // NearbyFeedCommentActivity for anyone else or an unknown uid.
                    if (addressBook.getContactUid() == feedItem.getReplyCount()) {
                        intent = new Intent(activity, CommentActivity.class);
                    } else {
                        if (addressBook.getContactByUid(feedItem.getReplyCount()) != null && addressBook.getContactByUid(feedItem.getReplyCount()).isSureFriend()) {
                            intent = new Intent(activity, CommentActivity.class);
                        } else {
                            intent = new Intent(activity, NearbyFeedCommentActivity.class);
                        }
                    }
                    // The extras carry the whole feed, its list position and the screen width;
                    // position lets the comment screen refer back to this row.
                    intent.putExtra("Feed", feedItem);
                    intent.putExtra("ToBottom", true);
                    intent.putExtra("position", position);
                    intent.putExtra("screenWidth", screenWidth);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

                }
            };
            // The content is the tail of the text, so the link and highlight start right after
            // the prefix.
            int contentIndex = finalText.length() - content.length();
            final_Txt.setSpan(new DelegatingLinkSpan(this, commentListener), contentIndex, contentIndex + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final_Txt.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), contentIndex, contentIndex + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtil.isEmpty(displayName)) {
            //给评论人添加点击事件，跳转到名片
            View.OnClickListener senderListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender's card is opened from the comment's author id and head picture,
                    // with an empty name.
                    ContactOpener contactOpener = new ContactOpener(activity, comment.getAuthorId(), "", comment.getHeadPic());
                    contactOpener.openContactInfo();
                }
            };
            // Covers exactly the display name, indexes 0 to its length, so the separator that
            // follows is not part of the sender link.
            final_Txt.setSpan(new DelegatingClickListener(this, senderListener), 0, displayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final_Txt.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), 0, displayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //给被评论人添加点击事件，跳转到名片
        if (!TextUtil.isEmpty(toName)) {
            View.OnClickListener toListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target's card gets only the uid; no name or picture is passed.
                    ContactOpener contactOpener = new ContactOpener(activity, fromUid, "", "");
                    contactOpener.openContactInfo();
                }
            };
            int start = finalText.indexOf("@");
            // The range starts at the first '@' and covers '@', the following space and the name:
            // for 'Ann @ Bo :  hi', start is 4 and end is 4 + 2 + 2 = 8, selecting '@ Bo'.
            int end = start + toName.length() + 2;
            final_Txt.setSpan(new DelegatingClickListener(this, toListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            final_Txt.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        final_Txt.setSpan(tagColorSpan, startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return final_Txt;
    }

    /**
     * Returns the current user's own contact when the feed's author uid, from getReplyCount,
     * matches the address book, and otherwise the contact carried by the feed, which can be null
     * as later checks in getView allow.
     */
    private Contact getSenderContact(FeedItem feed) {
        Contact sener;
        if (addressBook != null && addressBook.matchesUid(feed.getReplyCount())) {
            sener = addressBook.getContact();
            // The own contact's final name is rewritten on each call, changing the object the
            // address book holds.
            sener.setFinalName(ContactNameUtil.getDisplayName(sener, true));
            AppLog.info("setUserInfo", "IsMySelf");
        } else {
            sener = feed.getContact();
            AppLog.info("setUserInfo", "not IsMySelf");

        }
        return sener;
    }

    // 超过99显示为99+，0及以下不显示
    private String formatBadgeCount(int count) {
        String countStr = "";
        // For example 150 gives '99+', 42 gives '42', and 0 or -3 give the empty string, which
        // getView shows as an empty count.
        if (99 < count) {
            countStr = "99+";
        } else if (count > 0 && count <= 99) {
            countStr = String.valueOf(count);
        }
        return countStr;
    }

    /**
     * Marks each '#word' run in the body text as a tag link to TopicsLVActivity and gives the
     * plain stretches between tags a comment-click span, walking the matches left to right. end is
     * the next search index and start the end of the last linked tag; with a null commentListener
     * no comment spans are added and tag taps do nothing.
     */
    private void linkifyTags(final Activity activity, SpannableString text, final CommentClickListener commentListener) {
        //定义#tag#的正则表达式
        Pattern p = Pattern.compile("#([^\\s#]+)", Pattern.CASE_INSENSITIVE);
        //定义#tag#在s中的范围
        Matcher m = p.matcher(text);
        //上一个#tag#的结束位置
        int start = -1;
        //下一次查找的起始位置
        int end = 0;
        // Set for every match, linked or not, so a text whose only tags are skipped gets neither
        // the tail span nor the whole-text comment span.
        boolean hasTag = false;

        //循环判断text不为空则不断寻找出#tag#
        while (end < text.length() && m.find(end)) {
            //测试用的，看看找到的字符串是否正确
            AppLog.verbose("tagKey", m.group() + "|e");
            /*将s中的表情转换后塞到string中*/
            String str = m.group();
            // The match is run through the face conversion only to locate an emoticon inside it;
            // the converted text is never put into the spannable.
            String s = ExpressionUtil.getInstance().replaceFaceTags(str);
            s = ExpressionUtil.getInstance().buildFaceText(activity, s, "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>").toString();
            /*查找转换后的文本中表情的位置*/
            final String regex = "\\[e\\](.*?)\\[/e\\]";
            // Finds the first [e]...[/e] marker in the converted tag text, case-insensitively.
            Pattern p2 = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            SpannableStringBuilder last_builder = new SpannableStringBuilder();
            last_builder.append(s);
            Matcher m2 = p2.matcher(last_builder);
            //标签以表情开头时不可点击，表情在中间时截取表情之前的部分
            boolean clickAble = true;
            if (m2.find()) {
                // A marker at index 0 or 1 means the tag begins with an emoticon, so the whole
                // match stays unlinked; a later marker cuts str to the characters before it, e.g.
                // a marker at 4 keeps only the first 4 characters.
                if (m2.start() <= 1) {
                    clickAble = false;
                } else {
                    str = str.substring(0, m2.start());
                }
            }

            // end advances past the kept tag text even when the tag is then skipped, so a skipped
            // or overlong tag is not searched again; start is only moved for linked tags.
            end = m.start() + str.trim().length();
            hasTag = true;

            if (clickAble) {
                // Tags longer than 51 characters after trimming, counting the '#', get no link and
                // do not move start.
                if (str.trim().length() > 51) {
                    continue;
                } else {
                    // Trimmed so the topic screen receives the tag without surrounding whitespace,
                    // '#' included.
                    final String tagText = str.trim();
                    View.OnClickListener tagListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tag links only act when a comment listener was supplied, so tags in
                            // unsaved feeds are highlighted but inert.
                            if (commentListener != null) {
                                Intent intent = new Intent(activity, TopicsLVActivity.class);
                                intent.putExtra("tagName", tagText);
                                activity.startActivity(intent);
                                // The transition is applied on the parent activity only when one
                                // exists; a top-level activity opens the topic screen with the
                                // default animation.
                                if (activity.getParent() != null) {
                                    activity.getParent().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                                }
                            }
                        }
                    };
                    // Both spans cover m.start() to end, the possibly shortened tag, so text after
                    // a cut-off emoticon is not part of the link.
                    text.setSpan(new WrapperSpanClickListener(this, tagListener), m.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), m.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (commentListener != null) {
                        //第一个#tag#之前的内容给加上评论事件
                        if (start < 0 && m.start() > 0) {
                            AppLog.verbose("tagKey", "内容不是以标签开头");
                            // For 'hi #cat and more' the first tag starts at 3, so 'hi ', from 0
                            // to 3, opens the comments; a text starting with a tag gets no leading
                            // span.
                            text.setSpan(new SpanClickListener(this, commentListener), 0, m.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), 0, m.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //在间隔大于三个字符或以上的#tag#以后的内容才能添加评论事件
                        } else if (m.start() > start + 3 && start > 0) {
                            AppLog.verbose("tagKey", "内容在中间");
                            // A gap gets the comment span only when the next tag starts more than
                            // three characters after the previous one ends: with the previous tag
                            // ending at 7, a tag at 10 leaves 7..10 unlinked while a tag at 11
                            // links 7..11.
                            text.setSpan(new SpanClickListener(this, commentListener), start, m.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            text.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), start, m.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    //测试用，看看#tag#有没出
                    AppLog.verbose("tagKey", "s|" + text.subSequence(m.start(), end) + "|e; matcher.start()=" + m.start() + "; end=" + end);
                    // Records where this linked tag ends; the next gap check and the tail span
                    // start from it.
                    start = end;
                }
            }

        }
        //将结尾部分给加上评论事件，即最后一个#tag#的结尾到原文的末尾
        if (commentListener != null && start > 0 && start < text.length() - 1) {
            AppLog.verbose("tagKey", "内容在结尾");
            // For 'hi #cat and more' (length 16) the last tag ends at 7 and 7 < 15, so ' and more'
            // from 7 to 16 opens the comments; when one character or none follows the last tag,
            // the tail stays unlinked.
            text.setSpan(new SpanClickListener(this, commentListener), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //原文不含#tag#时，整段加上评论事件
        if (!hasTag && commentListener != null) {
            // Runs only when no '#' match was found at all; then the whole body, from 0 to its
            // length, opens the comments.
            text.setSpan(new SpanClickListener(this, commentListener), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Tells a single tap from a double tap on a view and replaces any click listener it had: the
     * first tap arms a 350 ms timer on a background thread, and a second tap inside that window
     * calls onItemLongPressed at once. If no second tap comes, onItemSelected runs through a
     * Handler created on the thread that called this method.
     */
    public static void setDelayedClickListener(final View v, final ItemActionListener listener) {

        v.setOnClickListener(new View.OnClickListener() {
            private boolean pending = true;
            // Counts first taps, so a timer message from an earlier cycle can be recognised by its
            // id and dropped.
            private int tapId = 0;
            private Handler h = new Handler() {
                @Override
                public void handleMessage(Message m) {
                    // Still false for the same first tap means no second tap arrived during the
                    // sleep. Setting it back to true arms the next first tap.
                    if (pending == false && m.arg1 == tapId) {
                        pending = true;
                        if (listener != null) {
                            listener.onItemSelected((View) m.obj);
                        }
                    }
                }
            };

            @Override
            public void onClick(final View v) {
                if (pending == true) {
                    // This is the first click
                    pending = false;
                    // Example: taps at 0 ms (id 1) and 200 ms make a double tap; a new tap at 300
                    // ms gets id 2, so the id-1 message at about 350 ms fails the id check and
                    // only the id-2 message at about 650 ms reports a single tap.
                    final int id = ++tapId;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The wait happens on a new thread, not the UI thread; the result
                                // goes back through h, so the listener never runs on this worker
                                // thread.
                                Thread.sleep(350);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message m = h.obtainMessage();
                            m.obj = v;
                            m.arg1 = id;
                            h.sendMessage(m);
                        }
                    }.start();
                } else {
                    // This is the second click of the double action
                    pending = true;
                    // pending was just set back to true, so the delayed message skips its
                    // single-tap report.
                    if (listener != null) {
                        listener.onItemLongPressed(v);
                    }

                }
            }
        });

    }

    /**
     * Loads url asynchronously into img with the address book's placeholder options and a listener
     * keyed by the current user's uid; url may be a file URI from the temp directory or a remote
     * address.
     */
    private void loadFeedImage(ImageView img, String url) {
        imageLoader.displayImage(url, img, addressBook.placeholderOptions, new ImageLoadListener(addressBook.getContactUid()));
        AppLog.info("getBitmapFromFeed", "url is " + url);

    }

    /**
     * Records the current user's praise on feed in memory and then saves and reports it. An
     * existing entry for the user only has its expression id replaced; otherwise a new entry goes
     * to the head of the praise list and the count kept in commentCount grows by one.
     */
    void addPraise(final FeedItem feed, int expressionId, final PraiseListAdapter praiseListAdapter, long longT, ContactViewHolder2 viewHolder) {
        //保存赞信息
        FeedComment fc = feed.getComment();
        FeedPraise fp = new FeedPraise();
        fp.setPraiseId(-1);

        // The new entry's expression id is read from getLikeCount, so the caller must set the like
        // count to expressionId first, as onItemLongPressed does.
        fp.setExpressionId(feed.getLikeCount());
        fp.setUserId(addressBook.getContactUid());
        // The entry also stores the user's gender as its praise level and the user's head picture
        // for the praise list.
        fp.setPraiseLevel(addressBook.getContact().getGender());
        fp.setPraHeadPic(addressBook.getContact().getHeadPic());
        fp.setFeedId(feed.getFeedId());

        List<FeedPraise> praises = new ArrayList<FeedPraise>();
        boolean alreadyExpressed = false;
        if (fc != null) {
            praises = fc.getPraiseList();
        }
        //判断最新的赞列表中赞备份的用户中是否有自己。有的话更新表情数据，没有的话将自己的赞信息加载列表中。
        if (!AppUtils.isCollectionEmpty(praises)) {
            for (FeedPraise praiseBean : praises) {
                // Matches on getContactUid, the address book's uid, and stops at the first entry
                // for this user.
                if (praiseBean.getUserId() == addressBook.getContactUid()) {
                    alreadyExpressed = true;
                    praiseBean.setExpressionId(expressionId);
                    break;
                }
            }
            if (!alreadyExpressed) {
                // Added at index 0, so the newest praise is listed first.
                praises.add(0, fp);
            }
        } else {
            // An empty list is replaced by a new one-element list. A feed without a comment
            // object gets a new one to hold it.
            List<FeedPraise> list = new ArrayList<FeedPraise>();
            // Covers an empty praise list and a feed without a comment object in one path; the
            // feed ends up holding a one-element list with the new entry.
            list.add(0, fp);
            if (fc == null) {
                feed.setComment(new FeedComment());
            }
            feed.getComment().setPraiseList(list);
        }
        //数量加1
        if (!alreadyExpressed) {
            // Only a first praise raises the count: a count of 4 becomes 5 on the first praise and
            // stays 5 when the user changes the expression later.
            feed.setCommentCount(feed.getCommentCount() + 1);
        }
        // Shows the raw number, not the '99+' form that getView applies through formatBadgeCount.
        viewHolder.countText.setText("" + feed.getCommentCount());
        //点赞按钮UI显示变更
        //显示点亮的按钮
        if (addressBook.getContact() != null && addressBook.getContact().getGender() == 0) {
            // The button switches to its lit form at once, before the save or report task has run.
            viewHolder.secondaryButton.setBackgroundResource(R.drawable.pf_alike_girl);
        } else {
            viewHolder.secondaryButton.setBackgroundResource(R.drawable.pf_alike_bg);
        }
        ReportTask reportPraiseTask = new ReportTask(this, longT, feed.getFeedId(), expressionId);
        //赞数目及feed数据保存
        FeedSaveTask feedSaveTask = new FeedSaveTask(feed, addressBook.getContactUid(), activity);
        // Submission order is save, then report; both run later on the application's pool, so the
        // UI change above is already visible while they run.
        appContext.getThreadPoolExecutor().execute(feedSaveTask);
        appContext.getThreadPoolExecutor().execute(reportPraiseTask);
    }

    /**
     * Fills up to three comment preview rows from the feed's comment list. With one comment
     * dateText shows it; with two dateText shows index 1 and priceText index 0; with three or more
     * dateText, priceText and label show indexes 2, 1 and 0, so entries past index 2 are never
     * previewed.
     */
    private void bindComments(FeedItem mFeed, Activity activity, ContactViewHolder2 viewHolder, final int position) {
        // All three rows and the pay button are hidden first, because a recycled row may still
        // show another feed's comments.
        viewHolder.dateText.setVisibility(View.GONE);
        viewHolder.priceText.setVisibility(View.GONE);
        viewHolder.label.setVisibility(View.GONE);
        // ClickableMovementMethod lets the click spans from buildCommentSpan respond to taps in
        // these rows.
        viewHolder.dateText.setMovementMethod(new ClickableMovementMethod());
        viewHolder.priceText.setMovementMethod(new ClickableMovementMethod());
        viewHolder.label.setMovementMethod(new ClickableMovementMethod());
        viewHolder.payButton.setVisibility(View.GONE);
        if (mFeed != null && mFeed.getComment() != null) {
            final List<FeedComment2> comments = mFeed.getComment().getCommentList();
            if (comments != null && comments.size() > 0) {
                int size = comments.size();

                // Every preview row is capped at two lines, whatever the comment length.
                if (size == 1) {
                    viewHolder.dateText.setMaxLines(2);
                    viewHolder.dateText.setText(buildCommentSpan(comments.get(0), comments, activity, mFeed, position));
                    viewHolder.dateText.setVisibility(View.VISIBLE);
                } else {
                    if (size == 2) {
                        viewHolder.dateText.setMaxLines(2);
                        viewHolder.dateText.setText(buildCommentSpan(comments.get(1), comments, activity, mFeed, position));
                        viewHolder.priceText.setMaxLines(2);
                        viewHolder.priceText.setText(buildCommentSpan(comments.get(0), comments, activity, mFeed, position));
                        viewHolder.dateText.setVisibility(View.VISIBLE);
                        viewHolder.priceText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.dateText.setMaxLines(2);
                        viewHolder.dateText.setText(buildCommentSpan(comments.get(2), comments, activity, mFeed, position));
                        viewHolder.priceText.setMaxLines(2);
                        viewHolder.priceText.setText(buildCommentSpan(comments.get(1), comments, activity, mFeed, position));
                        viewHolder.label.setMaxLines(2);
                        viewHolder.label.setText(buildCommentSpan(comments.get(0), comments, activity, mFeed, position));
                        viewHolder.dateText.setVisibility(View.VISIBLE);
                        viewHolder.priceText.setVisibility(View.VISIBLE);
                        viewHolder.label.setVisibility(View.VISIBLE);
                        if (mFeed.getStatus() > 3) {
                            // The pay button appears only in the three-or-more case and only when
                            // the feed's status is above 3.
                            viewHolder.payButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the views that every row layout shares, stores them in the holder and tags the row
     * with it; getView later reads the tag back and casts it by view type.
     */
    private void bindCommonViews(ContactViewHolder2 viewHolder, View view) {
        viewHolder.avatar = (ImageView) view.findViewById(R.id.icon);
        viewHolder.divider = view.findViewById(R.id.left_container);
        viewHolder.bottomBar = view.findViewById(R.id.bottom_bar);
        viewHolder.secondaryButton = (Button) view.findViewById(R.id.secondary_button);
        viewHolder.actionButton = (Button) view.findViewById(R.id.action_button);
        viewHolder.statusText = (TextView) view.findViewById(R.id.status_text);
        viewHolder.nameText = (TextView) view.findViewById(R.id.name_text_view);
        viewHolder.timeText = (TextView) view.findViewById(R.id.time_text_view);

        // nameText holds the linkified body text, so it needs ClickableMovementMethod for its tag
        // and comment spans.
        viewHolder.nameText.setMovementMethod(new ClickableMovementMethod());
        viewHolder.titleText = (TextView) view.findViewById(R.id.title_text);
        viewHolder.detailText = (TextView) view.findViewById(R.id.detail_text);
        viewHolder.subtitleText = (TextView) view.findViewById(R.id.subtitle_text);
        viewHolder.quantityText = (TextView) view.findViewById(R.id.quantity_text);
        viewHolder.noteText = (TextView) view.findViewById(R.id.note_view);
        viewHolder.dateText = (TextView) view.findViewById(R.id.date_text_view);
        viewHolder.priceText = (TextView) view.findViewById(R.id.price_text_view);
        viewHolder.label = (TextView) view.findViewById(R.id.label_view);
        viewHolder.payButton = (Button) view.findViewById(R.id.pay_button);
        viewHolder.bodyLayout = (RelativeLayout) view.findViewById(R.id.body_idr);
        viewHolder.gridView = (GridView) view.findViewById(R.id.photo_grid);
        // The photo grid is hidden once here; nothing in getView shows it again.
        viewHolder.gridView.setVisibility(View.GONE);
        viewHolder.tagContainer = (LinearLayout) view.findViewById(R.id.tag_container);
        //评论容器
        viewHolder.extraContainer = (LinearLayout) view.findViewById(R.id.extra_container);
        //上三点容器
        viewHolder.footer = (LinearLayout) view.findViewById(R.id.footer);
        viewHolder.countText = (TextView) view.findViewById(R.id.count_text);
        viewHolder.moreButton = (Button) view.findViewById(R.id.name_button);
        view.setTag(viewHolder);
    }

    /**
     * Plain rows (type 0) use only the shared views.
     */
    private void bindPlainHolder(EmptyFeedHolder viewHolder, View view) {
        bindCommonViews(viewHolder, view);
        view.setTag(viewHolder);
    }

    /**
     * Community topic rows (type 5): the summary is capped at two lines, and the details layout
     * holds the first topic picture.
     */
    private void bindTopicViews(EllipsizedViewHolder viewHolder, View view) {
        bindCommonViews(viewHolder, view);
        viewHolder.headerText = (TextView) view.findViewById(R.id.header_text);
        viewHolder.summaryText = (EllipsizingTextView) view.findViewById(R.id.summary_text);
        viewHolder.summaryText.setMaxLines(2);
        viewHolder.detailContainer = (LinearLayout) view.findViewById(R.id.details_layout);
        viewHolder.thumbnail = (ImageView) view.findViewById(R.id.photo);
        view.setTag(viewHolder);
    }

    /**
     * Book rows (type 4) add the cover and three text lines plus the five images of the holder's
     * bubble, which updateButtonStates sets from the book's rating in getView.
     */
    private void bindBookViews(CardViewHolder viewHolder, View view) {
        bindCommonViews(viewHolder, view);
        viewHolder.quantityText = (TextView) view.findViewById(R.id.quantity_text);
        viewHolder.labelText = (TextView) view.findViewById(R.id.label_text);
        viewHolder.captionText = (TextView) view.findViewById(R.id.caption_text);
        viewHolder.photo = (ImageView) view.findViewById(R.id.photo);
        viewHolder.bubble.firstImage = (ImageView) view.findViewById(R.id.image1);
        viewHolder.bubble.secondImage = (ImageView) view.findViewById(R.id.image2);
        viewHolder.bubble.thirdImage = (ImageView) view.findViewById(R.id.image3);
        viewHolder.bubble.fourthImage = (ImageView) view.findViewById(R.id.image4);
        viewHolder.bubble.fifthImage = (ImageView) view.findViewById(R.id.image5);
        viewHolder.bubble.titleText = (TextView) view.findViewById(R.id.extra_text);
        view.setTag(viewHolder);
    }

    /**
     * Movie rows (type 3) add the poster and the lines for business type, address, open time, logo
     * text, phone and description.
     */
    private void bindMovieViews(DetailViewHolder viewHolder, View view) {
        bindCommonViews(viewHolder, view);
        viewHolder.icon = (ImageView) view.findViewById(R.id.photo);
        viewHolder.quantityText = (TextView) view.findViewById(R.id.quantity_text);
        viewHolder.titleText2 = (TextView) view.findViewById(R.id.title_text2);
        viewHolder.firstText = (TextView) view.findViewById(R.id.first_text);
        viewHolder.thirdText = (TextView) view.findViewById(R.id.third_text);

        viewHolder.secondText = (TextView) view.findViewById(R.id.second_text);
        viewHolder.fourthText = (TextView) view.findViewById(R.id.fourth_text);
        view.setTag(viewHolder);
    }

    /**
     * Music rows (type 2): rightImage shows the album or cover art, and leftImage is the play or
     * pause control.
     */
    private void bindMusicViews(DualImageViewHolder viewHolder, View view) {
        bindCommonViews(viewHolder, view);
        viewHolder.rightImage = (ImageView) view.findViewById(R.id.photo);
        viewHolder.quantityText = (TextView) view.findViewById(R.id.quantity_text);
        viewHolder.infoText = (TextView) view.findViewById(R.id.info_text);
        viewHolder.leftImage = (ImageView) view.findViewById(R.id.left_image);
        viewHolder.detailsLayout = (LinearLayout) view.findViewById(R.id.wrap_details);
        view.setTag(viewHolder);
    }

    /**
     * Image rows (types 1, 6 and 7) size the left image as a square of screen width minus a 15 dp
     * margin: on a 1080-pixel screen at density 3 that is 1080 - 45 = 1035 pixels per side.
     */
    private void bindFeedViews(ImagePairViewHolder viewHolder, View view) {
        bindCommonViews(viewHolder, view);
        viewHolder.leftImage = (ImageView) view.findViewById(R.id.left_image);
        viewHolder.rightImage = (ImageView) view.findViewById(R.id.middle_image);
        // dipToPx converts the margin using the activity's display density, so the square shrinks
        // by the same physical amount on every screen.
        int margin = ScreenUtils.dipToPx(activity, 15.0F);
        int width = screenWidth - margin;
        viewHolder.leftImage.getLayoutParams().height = width;
        viewHolder.leftImage.getLayoutParams().width = width;
        viewHolder.leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setTag(viewHolder);
    }

    /**
     * A null or empty text hides the view and clears it, so a recycled row never shows the
     * previous item's body.
     */
    private void setTextOrHide(CharSequence text, String fallback, TextView view) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
            view.setText("");
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * 根据feed中提供的图片url列表，将第一张图读取并显示至viewholder的leftimage控件中，该控件的点击事件为重载activity的onItemSelected接口函数中。
     * 设置控件布局，实时判断是否进行点赞操作。
     *
     * @param imageUrls      feed中提供的图片url列表
     * @param viewHolder     对应布局的视图
     * @param mFeed          对应feed
     * @param position       feed位置
     * @param praiseListAdapter 点赞事件的赞列表适配器，用它来更新数据至赞列表
     */
    private void loadPictures(List<String> imageUrls, ImagePairViewHolder viewHolder, final FeedItem mFeed, final int position, final PraiseListAdapter praiseListAdapter) {

        // Only the first URL is displayed; an empty list shows a fixed drawable in leftImage
        // instead.
        if (!AppUtils.isCollectionEmpty(imageUrls)) {
            //单击进入评论详情，双击点赞
            ItemActionListener userItem = new ItemActionListener() {

                // A single tap opens the comment screen, CommentActivity for the user's own or a
                // confirmed friend's feed and NearbyFeedCommentActivity otherwise, the same choice
                // as the comment-line link but without the ToBottom extra.
                @Override
                public void onItemSelected(View view) {
                    Intent intent;
                    if (addressBook.getContactUid() == mFeed.getReplyCount()) {
                        intent = new Intent(activity, CommentActivity.class);
                    } else {
                        if (addressBook.getContactByUid(mFeed.getReplyCount()) != null && addressBook.getContactByUid(mFeed.getReplyCount()).isSureFriend()) {
                            intent = new Intent(activity, CommentActivity.class);
                        } else {
                            intent = new Intent(activity, NearbyFeedCommentActivity.class);
                        }
                    }

                    intent.putExtra("Feed", mFeed);
                    intent.putExtra("position", position);
                    intent.putExtra("screenWidth", screenWidth);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

                }

                @Override
                public void onItemLongPressed(View view) {
                    // A double tap always replays the like animation on rightImage when the holder
                    // has one, even if the user praised before.
                    if (viewHolder.rightImage != null) {
                        showGenderIcon(2, viewHolder.rightImage);
                    }

                    //防止重复赞
                    if (!hasPraised(mFeed, addressBook)) {
                        long longT = System.currentTimeMillis();
                        // The expression id is fixed at 2 and written to the like count before
                        // addPraise reads it back from there.
                        int expressionId = 2;

                        mFeed.setLikeCount(expressionId);
                        addPraise(mFeed, expressionId, praiseListAdapter, longT, viewHolder);
                    }
                }
            };

            // 已发布且本地缓存文件不存在时从网络加载，否则加载本地文件
            File cacheDir = AppApplication.getInstance(activity).getTempDirectory();
            // Source choice: with no temp directory the bucket URL is used; an unpublished feed
            // (id 0 or below) loads the local file and gets no tap handling; a published feed
            // loads the local copy if it exists and otherwise the remote URL, both with tap
            // handling. For example, a feed with id 120 and no cached file goes to buildImageUrl.
            if (cacheDir != null) {
                // The first image entry is used as a file name inside the temp directory to find a
                // locally kept copy.
                File localTmpFile = new File(cacheDir.getAbsoluteFile(), imageUrls.get(0));
                if (mFeed.getFeedId() <= 0 || localTmpFile.exists()) {
                    String sUrl;
                    if (mFeed.getFeedId() > 0 && localTmpFile.exists()) {
                        sUrl = Uri.fromFile(localTmpFile).toString();
                        loadFeedImage(viewHolder.leftImage, sUrl);
                        AppLog.info("setPic", "image sUrl is " + sUrl);
                        setDelayedClickListener(viewHolder.leftImage, userItem);
                    } else {
                        sUrl = Uri.fromFile(localTmpFile).toString();
                        loadFeedImage(viewHolder.leftImage, sUrl);
                        AppLog.info("setPic", "image sUrl is " + sUrl);
                        // Unpublished feeds cannot be opened or praised yet, so the listener a
                        // recycled view may carry is removed.
                        viewHolder.leftImage.setOnClickListener(null);
                    }

                } else

                {
                    String sUrl = AppConfig.buildImageUrl(imageUrls.get(0));
                    loadFeedImage(viewHolder.leftImage, sUrl);
                    AppLog.info("setPic", "image sUrl is " + sUrl);
                    setDelayedClickListener(viewHolder.leftImage, userItem);
                }
            } else {
                String sUrl = AppConfig.buildBucketImageUrl(imageUrls.get(0));
                loadFeedImage(viewHolder.leftImage, sUrl);
                AppLog.info("setPic", "image sUrl is " + sUrl);
                setDelayedClickListener(viewHolder.leftImage, userItem);
            }
            // Visible in every branch, since a recycled view may have been hidden elsewhere.
            viewHolder.leftImage.setVisibility(View.VISIBLE);
        } else

        { //Image url is empty
            viewHolder.leftImage.setImageResource(R.drawable.pf_top_play_list_small_n);
            viewHolder.leftImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断feed所带赞中是否存在自己的赞，
     * 如果已经有了赞，feed列表中的点赞按钮就被改变样式
     *
     * @param feedItem 对应feed
     * @param aBook       通迅录
     * @return 是否被赞
     */
    boolean hasPraised(FeedItem feedItem, AddressBookDoc aBook) {
        // A null feed, address book or own contact gives false, so the praise button shows its
        // unpraised form.
        if (feedItem == null || aBook == null || aBook.getContact() == null) {
            return false;
        } else {
            boolean praised = false;
            // Uses the own contact's uid, while addPraise writes getContactUid; the result is true
            // when any entry with this uid has an expression id above 0, so an entry with 0 or
            // less does not count.
            int uid = aBook.getContact().getUid();
            FeedComment comment = null;
            List<FeedPraise> praiseBeanList = null;
            if (feedItem.getComment() != null) {
                comment = feedItem.getComment();
                praiseBeanList = comment.getPraiseList();
            }
            if (praiseBeanList != null && praiseBeanList.size() > 0) {
                for (int i = 0; i < praiseBeanList.size(); i++) {
                    if (uid == praiseBeanList.get(i).getUserId()) {
                        if (praiseBeanList.get(i).getExpressionId() > 0) {
                            praised = true;
                        }
                    }
                }
            }
            return praised;
        }
    }

    /**
     * 获取feed附带位置信息中的地点名称
     *
     * @param feed 对应feed
     * @return 地点名称，没有则为空字符串
     */
    private String getLocationText(FeedItem feed) {
        String attachLocation = feed.getTopicName();
        AppLog.info("getLocation", "location " + attachLocation);
        // The topic name must split on '###' into exactly three parts, and the third is the place:
        // 'a###b###Park' gives 'Park', and 'a###b' gives ''. String.split drops trailing empty
        // parts, so 'a###b###' splits into two and also gives ''.
        if ((StringUtils.isEmpty(attachLocation)) || 3 != attachLocation.split("###").length) {
            return "";
        } else {
            return attachLocation.split("###")[2];
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDataLoaded() {

    }

    /**
     * Fills the avatar and name for the feed's author uid, from getReplyCount. A uid of 0 or below
     * gets a fixed icon, an empty name and no click; otherwise the avatar opens the profile, shows
     * the known contact's name and picture, or for an unknown author a masked name and the feed's
     * small picture.
     */
    protected void bindUserInfo(final FeedItem feed, ImageView imageLabel, TextView statusLabel, Contact friend, FeedMedia media, ContactViewHolder2 view, ImageView imageBehind) {
        Integer uid = feed.getReplyCount();
        if (uid <= 0) {
            statusLabel.setText("");
            imageLabel.setImageResource(R.drawable.pf_negative_feed_icon);
            imageLabel.setOnClickListener(null);
        } else {
            // The default icon is set first, so the previous author's picture is not left on a
            // recycled row while the new one loads, or when an unknown author has no picture.
            imageLabel.setImageResource(R.drawable.pf_default_icon);
            ProfileClickListener profileClick = new ProfileClickListener(this, activity, feed.getReplyCount(), "", feed.getSmallPicUrl());
            // Public-account feeds open the profile with source 3.
            if (!TextUtil.isEmpty(feed.getLocation()) && "public".equals(feed.getLocation())) {
                profileClick.setSource(3);
            }
            imageLabel.setOnClickListener(profileClick);

            if (friend != null) {
                statusLabel.setText(ContactNameUtil.getDisplayName(friend, true));
                imageLoader.displayImage(friend.getHeadPicUrlPath(), imageLabel, addressBook.iconOptions, new ImageLoadListener(addressBook.getContactUid()));
            } else {
                AppLog.info("setUserInfo", "contact is null");
                String dateText = String.valueOf(feed.getDateText());
                // An unknown author's name falls back from the feed's date text to the uid itself,
                // and either passes through maskNumber before display.
                String realName = StringUtils.isEmpty(dateText) ? uid.toString() : dateText;
                realName = AppUtils.maskNumber(realName);
                statusLabel.setText(realName);
                if (!StringUtils.isEmpty(feed.getSmallPicUrl())) {
                    imageLoader.displayImage(Contact.getHeadPicUrlPath(feed.getSmallPicUrl()), imageLabel, addressBook.iconOptions, new ImageLoadListener(addressBook.getContactUid()));
                }
            }

        }
    }

    public void setActionListener(FeedCallback actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Swaps the backing list reference and redraws; the adapter keeps reading the list passed in,
     * so later changes to it show after the next notifyDataSetChanged.
     */
    public void setFeeds(List<FeedItem> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    public void setHideTime(boolean hideTime) {
        this.hideTime = hideTime;
    }

    public void setHasStatus(boolean hasStatus) {
        this.hasStatus = hasStatus;
    }

    public void setFollowEnabled(boolean followEnabled) {
        this.followEnabled = followEnabled;
    }

    public long getFeedId() {
        return feedMark;
    }

    @Override
    public int getCount() {
        // An empty collection gives zero rows.
        return AppUtils.isCollectionEmpty(feeds) ? 0 : feeds.size();
    }

    @Override
    public Object getItem(int i) {
        return feeds.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are list positions, so they change when items are inserted or removed.
        return i;
    }

    @Override

    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns (7), since ListView keeps
        // recycled rows in one bucket per type; types 1, 6 and 7 still share one layout and
        // holder.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem item = feeds.get(position);


        // A 'community_topic' item is type 5 whatever its images. Without images, 'music', 'book'
        // and 'movie' give 2, 4 and 3, and anything else 0; with images, an empty location gives
        // 1, 'goods', 'hotel' or 'adv' give 6, 'public' 7 and anything else 1. For example, a
        // 'music' item with images is type 1.
        return "community_topic".equals(item.getLocation()) ? 5 :
                AppUtils.isCollectionEmpty(item.getImageUrls()) ?
                        ("music".equals(item.getLocation()) ? 2 :
                                "book".equals(item.getLocation()) ? 4 :
                                        "movie".equals(item.getLocation()) ? 3 :
                                                0) :
                        (TextUtil.isEmpty(item.getLocation()) ? 1 :
                                "goods".equals(item.getLocation()) || "hotel".equals(item.getLocation()) || "adv".equals(item.getLocation()) ? 6
                                        : "public".equals(item.getLocation()) ? 7 : 1);//图片及文字，类型是1
    }

    /**
     * Binds one row: reuses or inflates the layout for its type, then fills the time, comment
     * previews, the type-specific block, user info, ad or follow controls, the linkified body with
     * fold-to-four-lines, counts, the praise button and click listeners, in that order.
     */
    @SuppressLint("ViewHolder")
    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        ContactViewHolder2 viewHolder = null;
        int type = getItemViewType(position);

        EmptyFeedHolder emptyFeedHolder = null;
        EllipsizedViewHolder ellipsizedViewHolder = null;
        DualImageViewHolder dualImageViewHolder = null;
        DetailViewHolder detailViewHolder = null;
        CardViewHolder cardViewHolder = null;
        ImagePairViewHolder imagePairViewHolder = null;
        if (convertView == null) {
            switch (type) {


                case 0: {
                    convertView = listInflater.inflate(R.layout.message_object_card2, null);
                    emptyFeedHolder = new EmptyFeedHolder();
                    viewHolder = emptyFeedHolder;
                    bindPlainHolder(emptyFeedHolder, convertView);
                    break;
                }

                // Types 1, 6 and 7 share the image-card layout and ImagePairViewHolder; ListView
                // still recycles them separately by type.
                case 1:
                case 6:
                case 7: {
                    convertView = listInflater.inflate(R.layout.message_object_card_with_image2, null);
                    imagePairViewHolder = new ImagePairViewHolder();
                    viewHolder = imagePairViewHolder;
                    bindFeedViews(imagePairViewHolder, convertView);
                }

                break;

                case 2: {
                    convertView = listInflater.inflate(R.layout.message_object_music2, null);
                    dualImageViewHolder = new DualImageViewHolder();
                    viewHolder = dualImageViewHolder;
                    bindMusicViews(dualImageViewHolder, convertView);
                }

                break;

                case 3: {
                    convertView = listInflater.inflate(R.layout.message_object_movie2, null);
                    detailViewHolder = new DetailViewHolder();
                    viewHolder = detailViewHolder;
                    bindMovieViews(detailViewHolder, convertView);
                }

                break;

                case 4: {
                    convertView = listInflater.inflate(R.layout.message_object_book2, null);
                    cardViewHolder = new CardViewHolder();
                    viewHolder = cardViewHolder;
                    bindBookViews(cardViewHolder, convertView);
                }
                break;
                case 5: {
                    convertView = listInflater.inflate(R.layout.message_object_post, null);
                    ellipsizedViewHolder = new EllipsizedViewHolder();
                    viewHolder = ellipsizedViewHolder;
                    bindTopicViews(ellipsizedViewHolder, convertView);
                }
                break;
                default:
                    break;
            }

        } else {


            // A recycled convertView has the same type as this position, because ListView keeps
            // scrap views per type, so each tag cast matches the holder created for that type.
            switch (type) {
                case 0: {
                    emptyFeedHolder = (EmptyFeedHolder) convertView.getTag();
                    viewHolder = emptyFeedHolder;
                    break;
                }

                case 1:
                case 6:
                case 7: {
                    imagePairViewHolder = (ImagePairViewHolder) convertView.getTag();
                    viewHolder = imagePairViewHolder;
                    break;
                }

                case 2: {
                    dualImageViewHolder = (DualImageViewHolder) convertView.getTag();
                    viewHolder = dualImageViewHolder;
                    break;
                }

                case 3: {
                    detailViewHolder = (DetailViewHolder) convertView.getTag();
                    viewHolder = detailViewHolder;
                    break;
                }

                case 4: {
                    cardViewHolder = (CardViewHolder) convertView.getTag();
                    viewHolder = cardViewHolder;
                }

                break;
                case 5: {
                    ellipsizedViewHolder = (EllipsizedViewHolder) convertView.getTag();
                    viewHolder = ellipsizedViewHolder;
                    break;
                }
                default:
                    break;
            }
        }
        final FeedItem feed = feeds.get(position);
        // statusText is passed to setTextOrHide as its fallback argument.
        String statusText = parent.getContext().getResources().getString(R.string.name_text_hint);
        String locationText = getLocationText(feed);
        String songUrl = "";
        String actionText = feed.getContentText();
        String sendName = feed.getAuthorName();
        long createTime = feed.getCreateTime();
        SongDetail song = null;
        FeedDetail movie = null;
        BookDetail book = null;
        FeedMedia mediaBean = null;
        // songUrl becomes the main body text: a fixed string for 'head' feeds, the lyrics for
        // music, the book's source URL, the movie's remark, nothing for community topics, and for
        // other locations the source name after stripMiriliaTag.
        if ("head".equals(feed.getLocation())) {
            songUrl = this.activity.getString(R.string.head_msg);
        } else {
            if ("music".equals(feed.getLocation())) {
                song = AppUtils.parseMusicString(feed.getSourceName());
                if (song != null) {
                    songUrl = song.getLyrics();//显示歌词
                }
            } else if ("book".equals(feed.getLocation())) {
                AppLog.info("book", "" + feed.getFeedId());
                AppLog.info("book", feed.getSourceName());
                book = AppUtils.parseBookString(feed.getSourceName());
                songUrl = book.getSourceUrl();
            } else if ("movie".equals(feed.getLocation())) {
                movie = AppUtils.parseMovieString(feed.getSourceName());
                songUrl = movie.getRemark();
            } else if ("community_topic".equals(feed.getLocation())) {
                // Community topics keep their body empty here; their header, summary and picture
                // come from the parsed media object in case 5.
                mediaBean = AppUtils.parseCommunityString(feed.getSourceName());
            } else {
                songUrl = AppUtils.stripMiriliaTag(feed.getSourceName(), addressBook);
            }
        }

        String detailText = "";
        // A create time of 0 leaves the elapsed-time text empty.
        if (0 != createTime) {
            detailText = AppUtils.formatElapsedTime(createTime, activity);
        }
        if (!hideTime) {
            viewHolder.detailText.setText(detailText);
            viewHolder.detailText.setVisibility(View.VISIBLE);

        } else {
            viewHolder.detailText.setVisibility(View.GONE);
        }
        // Comments are bound before the type switch, so every row type gets the same three preview
        // rows.
        bindComments(feed, activity, viewHolder, position);
        //保证赞数不小于赞列表中项目的数目，否则重新设置赞数等于赞列表中项目的数目
        if (feed.getComment() != null && feed.getComment().getPraiseList() != null && feed.getCommentCount() < feed.getComment().getPraiseList().size()) {
            // For example, a count of 2 with three praise entries becomes 3; the correction is
            // written back into the feed, not just displayed.
            feed.setCommentCount(feed.getComment().getPraiseList().size());
        }

        String countStr = formatBadgeCount(feed.getCommentCount());

        List<String> images = feed.getImageUrls();
        final PraiseListAdapter praiseListAdapter = new PraiseListAdapter(activity, feed);
        //获取发送者的联系人信息
        Contact contact = getSenderContact(feed);
        // Set again after bindComments; types 6 and 7 hide it once more in the switch below.
        viewHolder.detailText.setVisibility(hideTime ? View.GONE : View.VISIBLE);
        switch (type) {
            case 1: {
                //清理较老的图片缓存
                if (position > 15) {
                    for (int i = 0; i < getCount(); i++) {
                        if (i > position + 3 && i < position - 3) {
                            String imageUrl = "";
                            if (feed != null && !AppUtils.isCollectionEmpty(feed.getImageUrls())) {
                                imageUrl = AppConfig.buildImageUrl(feed.getImageUrls().get(0));
                            }
                            //移除较老的图片Cache
                            imageLoader.getMemoryCache().remove(imageUrl);
                        }
                    }
                }
                //加载feed消息中所带的图片

                loadPictures(images, imagePairViewHolder, feed, position, praiseListAdapter);
            }
            break;
            case 2: {
                // When the feed has no body text, a hint naming the sender is shown instead, here
                // and in the movie and book cases.
                if (StringUtils.isEmpty(songUrl)) {
                    String hint = activity.getResources().getString(R.string.music_share_hint);
                    songUrl = String.format(hint, ContactNameUtil.getDisplayName(contact, false));
                }
                if (song != null) {
                    // The album field is preferred as the image URL, with the cover URL as
                    // fallback when it is empty.
                    String imageUrl = song.getAlbum();
                    if (StringUtils.isEmpty(imageUrl)) {
                        imageUrl = song.getCoverUrl();
                    }
                    dualImageViewHolder.rightImage.setOnClickListener(null);
                    dualImageViewHolder.rightImage.setTag(imageUrl);
                    imageLoader.displayImage(imageUrl, dualImageViewHolder.rightImage, addressBook.defaultPhotoOptions, new ImageLoadListener(addressBook.getContactUid()));
                    String html = song.getTitle();
                    dualImageViewHolder.quantityText.setText(html);

                    int musicLevel = 1;
                    try {
                        // A genre of '3' shows levelNames[2]; text that does not parse falls back
                        // to 1, and a number outside 1..levelNames.length shows a single space.
                        musicLevel = Integer.parseInt(song.getGenre());
                    } catch (NumberFormatException err) {
                        musicLevel = 1;

                    }
                    String hint = activity.getResources().getString(R.string.artist_album);
                    String level;
                    if (musicLevel >= 1 && musicLevel <= levelNames.length) {
                        level = levelNames[musicLevel - 1];
                    } else {
                        level = " ";
                    }
                    String summary = String.format(hint, level);
                    dualImageViewHolder.infoText.setText(summary);

                    // The pause icon and RefreshClickListener appear only while the player is
                    // playing and its selected track's song id equals this song's id; otherwise
                    // the play icon and a FeedClickListener for this song are set.
                    if (getPlayerEngine().isPlaying() && getPlayerEngine().getPlaylist() != null && getPlayerEngine().getPlaylist().getSelectedTrack().getSong().getId().equals(song.getSongId())) {
                        dualImageViewHolder.leftImage.setVisibility(View.VISIBLE);
                        dualImageViewHolder.leftImage.setBackgroundResource(R.drawable.btn_pause);
                        dualImageViewHolder.leftImage.setOnClickListener(new RefreshClickListener(this));

                    } else {
                        dualImageViewHolder.leftImage.setVisibility(View.VISIBLE);
                        dualImageViewHolder.leftImage.setBackgroundResource(R.drawable.btn_play);
                        dualImageViewHolder.leftImage.setOnClickListener(new FeedClickListener(this, song));
                    }
                }
            }
            break;

            case 3: {
                if (StringUtils.isEmpty(songUrl)) {
                    String hint = activity.getResources().getString(R.string.movie_share_hint);
                    songUrl = String.format(hint, ContactNameUtil.getDisplayName(contact, false));
                }
                String imageUrl = movie.getWebsite();
                AppLog.info("feedMovieViewHolder", "picUrl " + imageUrl);
                detailViewHolder.icon.setTag(imageUrl);
                imageLoader.displayImage(imageUrl, detailViewHolder.icon, addressBook.groupOptions, new ImageLoadListener(addressBook.getContactUid()));
                String html = movie.getBusinessType();
                detailViewHolder.quantityText.setText(html);
                // Cleared first and filled only when an address exists, so a recycled row shows no
                // stale address.
                detailViewHolder.titleText2.setText("");
                if (!StringUtils.isEmpty(movie.getAddress())) {
                    String hint = activity.getResources().getString(R.string.address_text_hint);
                    detailViewHolder.titleText2.setText(String.format(hint, movie.getAddress()));
                }
                detailViewHolder.firstText.setText(movie.getOpenTime());
                detailViewHolder.thirdText.setText(movie.getLogoUrl());
                if (!StringUtils.isEmpty(movie.getPhone())) {
                    String hint = activity.getResources().getString(R.string.movie_hint);
                    detailViewHolder.fourthText.setText(String.format(hint, movie.getPhone()));
                }
                AppUtils.setTextAndShow(activity, movie.getDescription(), detailViewHolder.secondText);
            }

            break;
            case 4: {
                if (StringUtils.isEmpty(songUrl)) {
                    String hint = activity.getResources().getString(R.string.book_share_hint);
                    songUrl = String.format(hint, ContactNameUtil.getDisplayName(contact, false));
                }
                String imageUrl = book.getCoverUrl();

                cardViewHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cardViewHolder.photo.setOnClickListener(null);

                cardViewHolder.photo.setTag(imageUrl);
                // The cover URL is also stored as the photo's tag, and its click listener is
                // removed just above.
                imageLoader.displayImage(imageUrl, cardViewHolder.photo, addressBook.photoOptions, new ImageLoadListener(addressBook.getContactUid()));

                String html = book.getAuthor();
                cardViewHolder.quantityText.setText(html);
                // Like the movie address, both book lines are cleared before being set, so a
                // missing description or link shows nothing.
                cardViewHolder.labelText.setText("");
                if (!StringUtils.isEmpty(book.getDescription())) {
                    String hint = activity.getResources().getString(R.string.author_hint);
                    cardViewHolder.labelText.setText(String.format(hint, book.getDescription()));
                }
                cardViewHolder.captionText.setText("");
                if (!StringUtils.isEmpty(book.getDetailUrl())) {
                    String hint = activity.getResources().getString(R.string.test_url_hint);
                    cardViewHolder.captionText.setText(String.format(hint, book.getDetailUrl()));
                }
                AppUtils.updateButtonStates(cardViewHolder.bubble, book.getRating(), false, activity);
            }
            break;
            case 5: {
                // The picture block is hidden unless the topic has a picture; the first URL is
                // built with the bucket helper.
                ellipsizedViewHolder.detailContainer.setVisibility(View.GONE);
                if (mediaBean != null) {
                    ellipsizedViewHolder.headerText.setText(mediaBean.getThumbnailUrl());
                    ellipsizedViewHolder.summaryText.setText(mediaBean.getOriginalUrl());
                    ArrayList<String> bigURLs = mediaBean.getPicUrls();
                    if (!AppUtils.isCollectionEmpty(bigURLs)) {
                        ellipsizedViewHolder.detailContainer.setVisibility(View.VISIBLE);
                        String imgUrl = AppConfig.buildBucketImageUrl(bigURLs.get(0));
                        ellipsizedViewHolder.thumbnail.setTag(imgUrl);
                        imageLoader.displayImage(imgUrl, ellipsizedViewHolder.thumbnail, addressBook.groupOptions, new ImageLoadListener(addressBook.getContactUid()));
                    }
                }

            }
            break;
            case 6:
                // Ad and public-account rows hide the elapsed time here; the type-7 branch below
                // can show it again when following is disabled.
                viewHolder.detailText.setVisibility(View.GONE);
                loadPictures(images, imagePairViewHolder, feed, position, praiseListAdapter);
                break;
            case 7:
                viewHolder.detailText.setVisibility(View.GONE);
                loadPictures(images, imagePairViewHolder, feed, position, praiseListAdapter);
                break;
            default:
                break;
        }
        // Only image-card rows pass their leftImage to bindUserInfo; the other rows pass null.
        if (imagePairViewHolder != null) {
            bindUserInfo(feed, viewHolder.avatar, viewHolder.titleText, contact, mediaBean, viewHolder, imagePairViewHolder.leftImage);
        } else {

            bindUserInfo(feed, viewHolder.avatar, viewHolder.titleText, contact, mediaBean, viewHolder, null);

        }

        // Hidden by default; only the ad branch and the followable public-account branch below
        // show it.
        viewHolder.subtitleText.setVisibility(View.GONE);

        // Ad rows (type 6) turn subtitleText into the ad label and link, drop the profile click on
        // avatar and divider, and show a fixed note without its icon.
        if (6 == type) {
            AppLog.verbose("ADV", "feed adapter 广告" + feed.getFeedId());
            if (!TextUtil.isEmpty(feed.getLocation()) && "goods".equals(feed.getLocation())) {
                // 'goods' and 'adv' are labelled as advertising; the remaining type-6 location,
                // 'hotel', gets hub_tag.
                viewHolder.subtitleText.setText(R.string.advertising);
            } else if (!TextUtil.isEmpty(feed.getLocation()) && "adv".equals(feed.getLocation())) {
                viewHolder.subtitleText.setText(R.string.advertising);
            } else {
                viewHolder.subtitleText.setText(R.string.hub_tag);
            }
            viewHolder.subtitleText.setVisibility(View.VISIBLE);
            viewHolder.divider.setOnClickListener(null);
            viewHolder.avatar.setOnClickListener(null);
            viewHolder.noteText.setText(R.string.ad_text);
            viewHolder.noteText.setCompoundDrawables(null, null, null, null);

            final TextView adNameView = viewHolder.titleText;
            viewHolder.subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ADActivity with the shown name and the feed's nickname as the ad URL,
                    // but only when the nickname is non-empty.
                    if (!StringUtils.isEmpty(feed.getNickname())) {
                        Intent intent = new Intent(activity, ADActivity.class);
                        intent.putExtra("ad_name", adNameView.getText().toString());
                        intent.putExtra("ad_url", feed.getNickname());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }

                    // The statistics record is saved on every tap, whether or not the page opened;
                    // start and end are the same instant, so its total time is 0.
                    long currentTime = System.currentTimeMillis();
                    LoadRecord record = new LoadRecord();
                    record.setActId(87);
                    record.setUid(addressBook.getContactUid());
                    record.setTuid((int) feed.getFeedId());
                    record.setStartTime(currentTime);
                    record.setEndTime(currentTime);
                    record.setTotalTime(currentTime - currentTime);
                    record.setStatus(1);
                    StatCollector.saveRecordAsync(activity, record);
                }
            });

        } else {
            // Non-ad rows make the divider open the author's profile; public-account rows mark it
            // with source 3, as bindUserInfo does for the avatar.
            ProfileClickListener profileClick = new ProfileClickListener(this, activity, feed.getReplyCount(), "", feed.getSmallPicUrl());
            if (7 == type) {
                AppLog.verbose("ADV", "feed adapter 公众号" + feed.getFeedId());
                profileClick.setSource(3);
                viewHolder.noteText.setVisibility(View.VISIBLE);
                viewHolder.noteText.setText(R.string.gzh_text);
                viewHolder.noteText.setCompoundDrawables(null, null, null, null);
                if (followEnabled) {
                    viewHolder.subtitleText.setVisibility(View.VISIBLE);

                    // Following counts as on when the address book's filter has the author uid or
                    // followedUids holds this feed's id; the label is rebuilt from these two
                    // checks on every bind.
                    if (addressBook.hasFilteredContact(feed.getReplyCount()) || followedUids.containsKey("" + feed.getFeedId())) {
                        viewHolder.subtitleText.setText(R.string.following);
                        AppLog.verbose("tv_ad_link", "Following");
                    } else {
                        viewHolder.subtitleText.setText("+ " + activity.getString(R.string.follow));
                        AppLog.verbose("tv_ad_link", "+Follow");
                    }

                    final TextView followButton = viewHolder.subtitleText;

                    viewHolder.subtitleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap re-reads the same two checks, so the button toggles: when
                            // following, the author uid goes to IdListTask with a ResultHandler;
                            // otherwise the label flips and a ContactQueryTask starts for a
                            // contact that carries only the uid. The label changes before either
                            // task finishes.
                            if (addressBook.hasFilteredContact(feed.getReplyCount()) || followedUids.containsKey("" + feed.getFeedId())) {
                                followButton.setText("+ " + activity.getString(R.string.follow));
                                int[] uid = {feed.getReplyCount()};
                                IdListTask task = new IdListTask(addressBook.getContactUid(), uid, new ResultHandler(FeedListAdapter2.this, feed, followButton));
                                task.start();
                            } else {
                                // The block check uses the row's sender contact; when contact is
                                // null the follow goes ahead.
                                if (contact != null && MiriliaApplication.hasBlocked(contact.getUid())) {
                                    AppUtils.showToast(activity, activity.getString(R.string.been_blocked));

                                } else {
                                    followButton.setText(R.string.following);
                                    ArrayList<Contact> list = new ArrayList<Contact>();
                                    Contact mContact = new Contact();
                                    mContact.setUid(feed.getReplyCount());
                                    list.add(mContact);

                                    ContactQueryTask cQueryTask = new ContactQueryTask(addressBook.getContactUid(), "", list, addressBook, new ContactStatusHandler(FeedListAdapter2.this, contact, followButton, feed));
                                    cQueryTask.start();
                                }
                            }

                        }
                    });
                } else {
                    viewHolder.subtitleText.setVisibility(View.GONE);
                    // With following disabled, the label is hidden and the elapsed time shown,
                    // undoing the type-7 hiding above.
                    viewHolder.detailText.setVisibility(View.VISIBLE);
                }

            } else {
                // Ordinary rows get the information icon at its intrinsic size;
                // setCompoundDrawables draws nothing for a drawable without bounds.
                Drawable imgLeftLocation = activity.getResources().getDrawable(R.drawable.pf_information);
                imgLeftLocation.setBounds(0, 0, imgLeftLocation.getIntrinsicWidth(), imgLeftLocation.getIntrinsicHeight());
                viewHolder.noteText.setCompoundDrawables(imgLeftLocation, null, null, null);
                viewHolder.noteText.setVisibility(View.VISIBLE);

                AppUtils.bindFeedSubtitle(activity, viewHolder.noteText, locationText, sendName, actionText, feed, mediaBean);
            }
            viewHolder.divider.setOnClickListener(profileClick);
        }

        SpannableString text = new SpannableString(songUrl);
        // Only saved feeds (id above 0) get comment spans around their tags; unsaved ones are
        // linkified with a null listener, so their tags are highlighted but do nothing on tap.
        if (feed.getFeedId() > 0) {
            CommentClickListener commentListener = new CommentClickListener(this, feed, position, viewHolder);
            linkifyTags(activity, text, commentListener);
        } else {
            linkifyTags(activity, text, null);
        }

        // An empty body hides nameText entirely.
        setTextOrHide(text, statusText, viewHolder.nameText);
        final TextView nameTxt = viewHolder.nameText;
        // Reset to five on every bind, undoing an expand left on a recycled row.
        nameTxt.setMaxLines(5);

        final TextView timeTxt = viewHolder.timeText;

        final ViewTreeObserver vtree = nameTxt.getViewTreeObserver();

        // 超过4行时先折叠为4行，点击展开按钮后显示全部
        vtree.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            // Starts true, so the first pre-draw with more than four lines folds the text once.
            // The listener removes itself after its first pre-draw. Returning true lets the frame
            // draw.
            boolean clicked = true;

            @Override
            public boolean onPreDraw() {
                final int linesNum = nameTxt.getLineCount();
                // With 7 lines the text is cut to 4 and timeTxt becomes the expand control;
                // tapping it sets max lines to 7 and hides the control. With 4 lines or fewer the
                // control is hidden and its listener cleared, which also resets a recycled row.
                if (linesNum > 4) {
                    timeTxt.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clicked = false;
                            nameTxt.setMaxLines(linesNum);
                            timeTxt.setVisibility(View.GONE);
                            timeTxt.setOnClickListener(null);
                        }
                    });
                    if (clicked) {
                        clicked = false;
                        timeTxt.setVisibility(View.VISIBLE);
                        nameTxt.setMaxLines(4);

                    }
                } else {
                    timeTxt.setVisibility(View.GONE);
                    timeTxt.setOnClickListener(null);

                }
                nameTxt.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });


        // An empty count string, from 0 or less, clears the badge rather than leaving the previous
        // row's number.
        if (!StringUtils.isEmpty(countStr)) {
            viewHolder.countText.setText(countStr);
        } else {
            viewHolder.countText.setText("");
        }


        // Shows the status number when it is above 0 and clears it otherwise.
        if (feed.getStatus() > 0) {
            viewHolder.statusText.setText(String.valueOf(feed.getStatus()));
        } else {
            viewHolder.statusText.setText("");
        }
        // 给赞按钮添加事件
        if (addressBook.getContact() != null && addressBook.getContact().getGender() == 0) {
            if (hasPraised(feed, addressBook)) {
                viewHolder.secondaryButton.setBackgroundResource(R.drawable.pf_alike_girl);
            } else {
                viewHolder.secondaryButton.setBackgroundResource(R.drawable.pf_alike_login_bg);
            }
        } else {
            if (hasPraised(feed, addressBook)) {
                viewHolder.secondaryButton.setBackgroundResource(R.drawable.pf_alike_bg);
            } else {
                viewHolder.secondaryButton.setBackgroundResource(R.drawable.pf_alike_default);
            }
        }

        // Saved feeds share one ResendClickListener for the praise button and tag container and
        // one CommentClickListener for the comment areas and the whole row.
        if (feed.getFeedId() > 0) {
            ResendClickListener resendClick = new ResendClickListener(this, position, viewHolder, feed, praiseListAdapter);
            viewHolder.secondaryButton.setOnClickListener(resendClick);
            viewHolder.tagContainer.setOnClickListener(resendClick);

            CommentClickListener commentClick = new CommentClickListener(this, feed, position, viewHolder);
            viewHolder.extraContainer.setOnClickListener(commentClick);
            viewHolder.actionButton.setOnClickListener(commentClick);
            viewHolder.payButton.setOnClickListener(commentClick);
            viewHolder.bottomBar.setOnClickListener(commentClick);
            convertView.setOnClickListener(commentClick);

        } else {

            // Unsaved feeds have each of these listeners cleared, so a recycled row cannot act on
            // an item that has no id yet.
            viewHolder.extraContainer.setOnClickListener(null);
            viewHolder.actionButton.setOnClickListener(null);
            viewHolder.payButton.setOnClickListener(null);
            viewHolder.bottomBar.setOnClickListener(null);
            convertView.setOnClickListener(null);
            viewHolder.secondaryButton.setOnClickListener(null);
            viewHolder.tagContainer.setOnClickListener(null);

        }

        boolean distanceble = true;
        // Public-account rows (type 7) open the detail screen with the distance flag off.
        if (7 == type) {
            distanceble = false;
        }
        MessageDetailClickListener detailClick;
        // A known sender passes its uid, final name and head picture; otherwise only the author
        // uid from getReplyCount is passed, as text.
        if (contact != null) {
            detailClick = new MessageDetailClickListener(activity, String.valueOf(contact.getUid()), contact.getFinalName(), contact.getHeadPic(), distanceble);
        } else {
            detailClick = new MessageDetailClickListener(activity, String.valueOf(feed.getReplyCount()), "", "", distanceble);
        }
        viewHolder.footer.setOnClickListener(detailClick);
        viewHolder.moreButton.setOnClickListener(detailClick);
        // The footer is INVISIBLE on the user's own feed, keeping its space, and GONE on ad rows;
        // the own-feed check comes first, so it wins even for an ad.
        if (addressBook.getContactUid() == feed.getReplyCount()) {
            viewHolder.footer.setVisibility(View.INVISIBLE);
        } else if (type == 6) {
            viewHolder.footer.setVisibility(View.GONE);
        } else {
            viewHolder.footer.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    public List<FeedItem> getFeeds() {
        return feeds;
    }

    /**
     * Forgets follows recorded locally and redraws, so follow labels then depend only on the
     * address book's filter.
     */
    public void resetFollowState() {
        followedUids = new HashMap<String, Boolean>();
        notifyDataSetChanged();
    }


}
