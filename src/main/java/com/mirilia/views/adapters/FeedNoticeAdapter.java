/*
 * Backs a list of notice records. For each row, buildItem turns the record's Notice into a
 * FeedReplyTarget: it picks a title, an index code and a feed by the notice's type string and
 * formats a relative or absolute time. getView binds that target into a recycled row, choosing the
 * type icon by index code and a text or first-image preview from the feed, and stores the feed in
 * feeds by position. onItemClick reads that array back: it marks the record read, cancels matching
 * system notifications and opens a screen chosen by the record's numeric type.
 */
package com.mirilia.views.adapters;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.api.CommentApi;
import com.mirilia.api.FeedWebService;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.FeedBundle;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.FeedReplyTarget;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.DataFetchThread;
import com.mirilia.views.activities.contacts.ContactsInfoActivity;
import com.mirilia.views.activities.contacts.FriendsInfoActivity;
import com.mirilia.views.activities.feed.ADActivity;
import com.mirilia.views.activities.feed.CommentActivity;
import com.mirilia.views.activities.feed.NearbyFeedCommentActivity;
import com.mirilia.views.custom_views.EllipsizingTextView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知消息列表
 * 
 */
public class FeedNoticeAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Read directly by UserCardClickListener at click time; replaced as a whole by setNotices
	 * rather than edited here.
	 */
	List<NoticeRecord> notices;
	/**
	 * Package access lets ClearNoticeHandler and UserCardClickListener reach system services and
	 * start screens through it.
	 */
	Activity activity;
	/**
	 * Feed of each row, written by getView when the row is bound and read by onItemClick; an entry
	 * stays null until its row has been shown. Sized to the list passed to the constructor or
	 * setNotices.
	 */
	private FeedItem[] feeds;
	private int[] avatarBackgrounds = { R.drawable.rounded_recent_gray,	// 列表项背景: 0 已读, 1 未读
			R.drawable.rounded_recent_gray_panel };
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private AddressBookDoc addressBookDoc;

	/**
	 * Four right-aligned layout params built once in the constructor; they share one top margin
	 * and differ only in right margin.
	 */
	protected RelativeLayout.LayoutParams iconParams1, iconParams2,
			iconParams3, iconParams4;
	/**
	 * Notice store for the current user, used to persist the read flag on click.
	 */
	private NoticeDBService noticeProvider;
	/**
	 * Keeps the given list without copying it. The application's address book must be ready, since
	 * its contact uid selects the notice store.
	 */
	public FeedNoticeAdapter(Activity context, int type,
			List<NoticeRecord> notices) {
		super();
		this.notices = notices;
		activity = context;
		feeds = new FeedItem[notices.size()];
		addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		noticeProvider = NoticeDBService.getInstance(addressBookDoc.getContactUid(),AppApplication.getInstance(context));

		// margin1 becomes the top margin of all four params, while margin2 is reloaded before each
		// variant.
		int margin1 = (int) activity.getResources().getDimension(
				R.dimen.notice_time_top_distance);
		int margin2 = (int) activity.getResources().getDimension(
				R.dimen.notice_squre_right_distance);
		iconParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams1.rightMargin = margin2;
		iconParams1.topMargin = margin1;
		iconParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		margin2 = (int) activity.getResources().getDimension(
				R.dimen.notice_landscape_right_distance);
		iconParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams2.rightMargin = margin2;
		iconParams2.topMargin = margin1;
		iconParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		margin2 = (int) activity.getResources().getDimension(
				R.dimen.notice_portrait_right_distance);
		iconParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams3.rightMargin = margin2;
		iconParams3.topMargin = margin1;
		iconParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		margin2 = (int) activity.getResources().getDimension(
				R.dimen.notice_text_right_distance);
		iconParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams4.rightMargin = margin2;
		iconParams4.topMargin = margin1;
		iconParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		int spacing = (int) activity.getResources().getDimension(
				R.dimen.notice_confirmation_right_distance);
	}

	/**
	 * Builds the display model for one notice: sender contact, display name as content, title
	 * text, feed, time subtitle and an index code that getView and onItemClick switch on (0 plain,
	 * 1–5 expression, 6 comment or mention, 7 friend request, 8 ad). Returns null only when the
	 * address book or the notice is null. Types not matched below keep an empty title and a null
	 * feed.
	 */
	public static FeedReplyTarget buildItem(Notice e, AddressBookDoc ab, Context context) {
		FeedReplyTarget status = new FeedReplyTarget();
		Contact doc = null;
		String extras = "";
		FeedItem feed = null;
		if (ab != null && e != null) {
			// The sender may be the current user, so their own contact is used; otherwise the
			// contact list is searched. fromUid must parse as an int, or Integer.valueOf throws
			// NumberFormatException.
			if (ab.matchesUid(Integer.valueOf(e.getFromUid()).intValue())) {
				doc = ab.getContact();
			} else {
				doc = ab.getContactByUid(Integer.valueOf(e.getFromUid())
						.intValue());
			}
			
			// For a sender with no matching contact, a placeholder contact is built from the id,
			// name and picture the notice itself carries, so the row still shows a name and
			// avatar.
			if (doc == null) {

				doc = new Contact();

				doc.setUserId(e.getFromUserId());
				doc.setFinalName(e.getName());
				doc.setHeadPic(e.getHeadPic());
			}
			
			status.setContact(doc);
		} else {
			return null;
		}
		status.setContent(ContactNameUtil.getDisplayName(doc, true));
		
		// The format receives an empty argument and is trimmed, leaving only the fixed mention
		// text as the title.
		if ("atFeed".equals(e.getType())) {//被at了
			feed = FeedWebService.parseNoticeFeed(e);
			extras = String.format(
					context.getString(R.string.notice_at),
					"").trim();
			status.setIndex(6);

		} else if ("newComment".equals(e.getType())) {
			// The note is expected to hold at least one feed item, since get(0) on the feed list
			// is taken unconditionally; the first comment's text becomes the title.
			FeedBundle bundle = CommentApi.parseCommentResult(e
					.getNote());
			
			if (null != bundle.getComments() && bundle.getComments().size() != 0) {
				extras = bundle.getComments().get(0).getContext();
			} else {
				extras = "";
			}
			feed = bundle.getFeedItems().get(0);
			status.setIndex(6);
		
		} else if("commentMyComment".equals(e.getType())){ 
			FeedBundle bundle = CommentApi.parseCommentResult(e.getNote());
			

			if (null != bundle.getComments() && bundle.getComments().size() != 0) {
				// A single comment is shown as is; with two or more, the first two are compared
				// and the one with the larger comment id is shown.
				if (bundle.getComments().size() == 1 || bundle.getComments().get(0).getCommentId() > bundle.getComments().get(1).getCommentId()) {
					// The first format argument is left empty, so only the comment text is
					// substituted. With ids 57 then 42 the first comment is shown; with 42 then 57
					// the second is.
					extras = String.format(context
							.getResources().getString(R.string.notice_commentmycomment), 
							"", bundle.getComments().get(0).getContext());//最新评论在前面
				} else {
					extras = String.format(context.getResources()
							.getString(R.string.notice_commentmycomment), 
							"", bundle.getComments().get(1).getContext());//最新信息在后面
				}
				
			} else {
				extras =String.format(context
						.getResources().getString(R.string.notice_commentmycomment), 
						"",
						"");
			}
			feed = bundle.getFeedItems().get(0);
			status.setIndex(6);
		} else if("adv_url".equals(e.getType())){
			// Ads carry no feed; the title is the note's txt value, which is null if the key was
			// absent or the JSON failed to parse.
			AdInfo adInfo = parseAdInfo(e.getNote());
			extras = adInfo.getText();
			status.setIndex(8);
		} else if("commentMyFeed".equals(e.getType())){//自己feed被评论了
			AppLog.info("getClientView", "FRIEND_COMMENTMYFEED_TYPE");
			FeedBundle bundle = CommentApi.parseCommentResult(e
					.getNote());
			feed = bundle.getFeedItems().get(0);
			if (null != bundle.getComments() && bundle.getComments().size() != 0) {
				AppLog.info("commentObject",("id is "+ bundle.getComments().get(0).getTargetId() + " CommentId is " +
						bundle.getComments().get(0).getCommentId()));
				if (null != feed.getImageUrls() && feed.getImageUrls().size()!=0) {
					
					extras = bundle.getComments().get(0).getContext();
				}else{
				extras = bundle.getComments().get(0).getContext();
				}
			} else {
				extras = "";
			}
			
			status.setIndex(6);
		} else if("newpraise".equals(e.getType())) { // 赞了我的feed
			// The same note is parsed both as a feed and as a praise; the praise's expression id
			// picks the index code.
			feed = CommentApi.parseFeed(e.getNote());
			FeedPraise praise = CommentApi.parseNewExpression(e.getNote());
			if(praise!=null){
			// Ids 1 to 5 all show the love text with index equal to the id; 0 or a null praise
			// shows the plain praised text with index 0; any other id leaves the title empty and
			// sets no index here.
			switch (praise.getExpressionId()) {
				
				case 1:
					extras = context.getResources().getString(
							R.string.notice_love);
					status.setIndex(1);
					break;
	
				case 2:
					extras = context.getResources().getString(
							R.string.notice_love);
					status.setIndex(2);
					break;
	
				case 3:
					extras = context.getResources().getString(
							R.string.notice_love);
					status.setIndex(3);
					break;
	
				case 4:
					extras = context.getResources().getString(
							R.string.notice_love);
					status.setIndex(4);
					break;
	
				case 5:
					extras = context.getResources().getString(
							R.string.notice_love);
					status.setIndex(5);
					break;
	
				case 0:
					extras = context.getResources().getString(
							R.string.feednotice_praised);
					status.setIndex(0);
					break;
				}
			}else{
				extras = context.getResources().getString(
						R.string.feednotice_praised);
				status.setIndex(0);
			}
			
		} else if ("friendNotice".equals(e.getType())) { // 添加好友打招呼
			extras = String.format(
					context.getResources().getString(
					R.string.notice_addfriend),
					"");
			status.setIndex(7);
		
		} else if ("watching".equals(e.getType())) {
		
			extras = context.getResources().getString(
					R.string.notice_watching);
			status.setIndex(0);
		};
		
		status.setFeed(feed);
		status.setTitle(extras);
		// changeTime is in seconds and is scaled to milliseconds. An empty or non-numeric value
		// leaves 0, which is still formatted below as the epoch date.
		long time = 0;
		if (!StringUtils.isEmpty(e.getChangeTime())) {
			try {
				time = Long.parseLong(e.getChangeTime()) * 1000;
			} catch (NumberFormatException error) {
				error.printStackTrace();
			}
		}
		String dateStr = context.getResources().getString(R.string.date_format);
		String timeStr = context.getResources().getString(R.string.time_format);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateStr);
		SimpleDateFormat timeFormat = new SimpleDateFormat(timeStr);
		
		String currentDate = dateFormat.format(System.currentTimeMillis());
		String createdDate = dateFormat.format(time);
		
		// The two formatted dates are compared on their first five characters only, so what counts
		// as the same period depends on the date_format resource. A pattern that formats to fewer
		// than five characters makes substring throw.
		if (currentDate.substring(0, 5).equals(createdDate.substring(0, 5))) {
			long interval = System.currentTimeMillis() - time;
			// Days, hours and minutes are each the remainder after the larger unit. An interval of
			// 7,500,000 ms gives 0 days, 2 hours and 5 minutes, so clock time is shown. An
			// interval of 300,000 ms gives 0, 0 and 5, so the row shows "5" plus the minutes-ago
			// text.
			long date = interval / (24 * 60 * 60 * 1000);
			long hour = (interval / (60 * 60 * 1000)) - date * 24;
			long minute = (interval / (60 * 1000)) - date * 24 * 60 - hour * 60;
			// An age under ten minutes is shown as relative text, anything else as clock time.
			if (date == 0 && hour == 0 && minute < 10) {
				// 不足一分钟时按一分钟显示
				minute = minute <= 0 ? 1 : minute;
				status.setSubtitle(minute + " " + context.getResources().getString(R.string.time_minute_ago));
			} else {
				status.setSubtitle(timeFormat.format(time));
			}
		} else {
			status.setSubtitle(dateFormat.format(time));
		}
		
		return status;
	}
	
	/**
	 * Reads the optional url and txt keys from the note's JSON. If the note fails to parse, the
	 * exception is printed and an AdInfo is still returned, holding only the fields set before the
	 * failure (null otherwise), so callers never see the exception.
	 */
	public static AdInfo parseAdInfo(String note) {
		AdInfo adInfo = new AdInfo();
		try {
			JSONObject obj = new JSONObject(note);
            if (JsonRequestUtils.hasValue(obj, "url")) {
            	adInfo.setUrl(obj.getString("url"));
            }
            if (JsonRequestUtils.hasValue(obj, "txt")) {
            	adInfo.setText(obj.getString("txt"));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adInfo;
	} 

	// set avatar
	private void loadAvatar(Contact contact, ImageView imageView) {
		// Gender 1 uses the address book's thumb options; any other value, including unknown, uses
		// the icon options.
		if (contact.getGender() == 1) {
			imageLoader.displayImage(contact.getHeadPicUrlPath(), imageView, addressBookDoc.thumbOptions);
		} else {
			imageLoader.displayImage(contact.getHeadPicUrlPath(), imageView, addressBookDoc.iconOptions);
		}
	}
	
	/**
	 * Reallocates feeds to the new size, discarding feeds cached for the old rows; it does not
	 * call notifyDataSetChanged itself.
	 */
	public void setNotices(List<NoticeRecord> mList) {
		feeds = new FeedItem[mList.size()];
		this.notices = mList;
	}

	public int getCount() {
		return notices.size();
	}

	public Object getItem(int position) {
		return notices.get(position);
	}

	/**
	 * Position doubles as the id, so ids are not stable across list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 赋值
	 */

	public View getView(final int position, View convertView, ViewGroup parent) {
		final NoticeViewHolder holder;

		// Inflating without a parent leaves the row's own layout params unapplied. The holder is
		// stored as the tag so recycled rows skip the lookups.
		if (convertView == null) {
			holder = new NoticeViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.noticelist_item, null /* view group */);

			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout1);
			holder.contentText = (EllipsizingTextView) convertView
					.findViewById(R.id.contentname);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.timetext);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.friend_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.friend_name);
			holder.extraText = (EllipsizingTextView) convertView
					.findViewById(R.id.extratext);
			holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
			holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
			holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iconStatus);
			convertView.setTag(holder);
		} else {

			holder = (NoticeViewHolder) convertView.getTag();
		}
		AppLog.info("free", "num" + position);
		Notice notice = notices.get(position).getNotice();

		FeedReplyTarget feedPushItem = buildItem(notice,
				addressBookDoc,activity);
		// A null model leaves a recycled row showing its previous notice's content, and a newly
		// inflated row blank.
		if (feedPushItem == null) {
			return convertView;
		}
		
		// Parsed again here because the praise level that picks the like or dislike icon is not
		// kept in the model.
		FeedPraise praiseInfo = CommentApi.parseNewExpression(notice.getNote());
		String extras = "";
		// Must run before any click on this row, since onItemClick reads the feed from this slot.
		feeds[position] = feedPushItem.getFeed();
		// fromUid must be numeric here too, or Long.parseLong throws.
		Contact contact  = addressBookDoc.getContactByUid(Long.parseLong(notice.getFromUid()));
		if (feedPushItem.getIndex() == 7) {
			extras = feedPushItem.getContent();
		} else {
			if (null == contact ||!contact.isSureFriend()) {
				extras = feedPushItem.getContent();
			} else {
				extras = feedPushItem.getContent();
			}
		}
		holder.nameText.setText(extras); // name

		holder.contentText.setMaxLines(2);//留言显示多少行
		if (!StringUtils.isEmpty(feedPushItem.getTitle())) {
			holder.contentText.setText(feedPushItem.getTitle().trim());//留言
		} else {
			holder.contentText.setText("");
		}
		holder.timeText.setText(feedPushItem.getSubtitle());

		loadAvatar(feedPushItem.getContact(), holder.avatar);
		// A read flag of 0 means unread and selects the highlighted background; every other value
		// is treated as read.
		if (notices.get(position).getReadFlag() == 0) {
			
			holder.layout.setBackgroundResource(avatarBackgrounds[1]);
			holder.typeIcon.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			
		} else {
			holder.layout.setBackgroundResource(avatarBackgrounds[0]);
			holder.typeIcon.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
		}
		
		// A new listener is attached on each bind so the captured position always matches the row
		// currently shown.
		holder.avatar.setOnClickListener(new UserCardClickListener(this, position));
		
		holder.extraText.setMaxLines(3);
		// All preview views are hidden first so a recycled row never keeps a preview from its
		// previous notice; the feed section below reveals only what applies.
		holder.extraText.setVisibility(View.INVISIBLE);
		holder.image2.setVisibility(View.INVISIBLE);
		holder.image3.setVisibility(View.INVISIBLE);
		holder.image1.setVisibility(View.INVISIBLE);
		
		
		// Index 1 to 5 only arise when buildItem found a non-null praise in this same note, so
		// praiseInfo is set in those cases. Praise level 1 shows like, 0 shows dislike, and
		// anything else shows no icon.
		switch (feedPushItem.getIndex()) {
		case 1:
			if(praiseInfo.getPraiseLevel() == 1){
				holder.typeIcon.setImageResource(R.drawable.comment_like);
			}else if(praiseInfo.getPraiseLevel() == 0){
				holder.typeIcon.setImageResource(R.drawable.comment_dislike);
			}else{
				holder.typeIcon.setImageDrawable(null);
			}
			break;
		case 2:
			if(praiseInfo.getPraiseLevel() == 1){
				holder.typeIcon.setImageResource(R.drawable.comment_like);
			}else if(praiseInfo.getPraiseLevel() == 0){
				holder.typeIcon.setImageResource(R.drawable.comment_dislike);
			}else{
				holder.typeIcon.setImageDrawable(null);
			}
			break;
		case 3:
			if(praiseInfo.getPraiseLevel() == 1){
				holder.typeIcon.setImageResource(R.drawable.comment_like);
			}else if(praiseInfo.getPraiseLevel() == 0){
				holder.typeIcon.setImageResource(R.drawable.comment_dislike);
			}else{
				holder.typeIcon.setImageDrawable(null);
			}
			break;
		case 4:
			if(praiseInfo.getPraiseLevel() == 1){
				holder.typeIcon.setImageResource(R.drawable.comment_like);
			}else if(praiseInfo.getPraiseLevel() == 0){
				holder.typeIcon.setImageResource(R.drawable.comment_dislike);
			}else{
				holder.typeIcon.setImageDrawable(null);
			}
			break;
		case 5:
			if(praiseInfo.getPraiseLevel() == 1){
				holder.typeIcon.setImageResource(R.drawable.comment_like);
			}else if(praiseInfo.getPraiseLevel() == 0){
				holder.typeIcon.setImageResource(R.drawable.comment_dislike);
			}else{
				holder.typeIcon.setImageDrawable(null);
			}
			break;
		case 0:
			holder.typeIcon.setImageDrawable(null);
			break;
		// Text containing @ is shown as is when the first parsed comment has a status above 0;
		// otherwise it is wrapped in the comment-and-retweet format. The status check runs only
		// for text with @, and then needs at least one comment in the note.
		case 6:
			holder.typeIcon.setImageResource(R.drawable.feeditem_at);
			FeedBundle bundle = CommentApi.parseCommentResult(notice.getNote());
			String usefulContext = feedPushItem.getTitle().trim();
			if(null != usefulContext && usefulContext.contains("@") && bundle.getComments().get(0).getStatus() >0){
				holder.contentText.setText(usefulContext);//转发或评论留言
			}else{
				holder.contentText.setText(String.format(activity.getResources().getString(R.string.notice_commentandretweet),usefulContext));//评论and转发留言
			}
			
			break;
		case 7:
			holder.typeIcon.setImageResource(R.drawable.feeditem_addfriend);
			break;
		case 8:
			// Ads reuse the mention icon and show the untrimmed ad text.
			holder.typeIcon.setImageResource(R.drawable.feeditem_at);
			holder.contentText.setText(feedPushItem.getTitle());
			break;
		}
		
		FeedItem feed = feedPushItem.getFeed();
		
		if (feed != null) {
			
			// With no images, the preview is chosen by the feed's location: empty shows the
			// stripped source text, head shows the profile-photo text, and music, book and movie
			// load a cover into an image view. Any other location leaves everything hidden. With
			// images, only the first one is shown.
			List<String> images = feed.getImageUrls();

			if (AppUtils.isCollectionEmpty(images)) { // no image
				String src = "";
				if (StringUtils.isEmpty(feedPushItem.getFeed().getLocation())) {
					src = AppUtils.stripMiriliaTag(feed.getSourceName(), addressBookDoc);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(Html.fromHtml(src));
				} else if ("head".equals(feed.getLocation())) {
					src = activity.getResources().getString(R.string.feed_profilephoto_updated);
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setText(Html.fromHtml(src));
				} else if ("music".equals(feed.getLocation())) {
					holder.extraText.setVisibility(View.GONE);
					SongDetail song = AppUtils.parseMusicString(feed
							.getSourceName());
					// The album value is tried first as the image source, falling back to the
					// song's cover URL when it is empty.
					src = song.getAlbum();
					if (StringUtils.isEmpty(src)) {
						src = song.getCoverUrl();
					}
					holder.image1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(src, holder.image1, addressBookDoc.defaultPhotoOptions);
				
				} else if ("book".equals(feed.getLocation())) {
					holder.extraText.setVisibility(View.GONE);
					String str = AppUtils.parseBookString(
							feed.getSourceName()).getCoverUrl();
					holder.image3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(str, holder.image3, addressBookDoc.photoOptions);
				
				} else if ("movie".equals(feed.getLocation())) {
					holder.extraText.setVisibility(View.GONE);
					String str = AppUtils.parseMovieString(
							feed.getSourceName()).getWebsite();
					holder.image3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(str, holder.image3, addressBookDoc.groupOptions);
				
				}
			} else { // show the first picture
				holder.extraText.setVisibility(View.GONE);
				
				String imageUrl = images.get(0);
				
				// The stored image name is turned into a loadable bucket URL before display.
				imageUrl = AppConfig.buildBucketImageUrl(images.get(0));

				holder.image1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(imageUrl, holder.image1, addressBookDoc.placeholderOptions);
				
			}
		}

		return convertView;
	}
	
	/**
	 * Handles a row tap: it marks the record read in the store and in the list, cancels related
	 * system notifications and opens a screen chosen by the record's numeric type. It then
	 * broadcasts the notice-count action on every click.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		AppLog.info("FeedNoticeAdapter", "position " + position + " size " + notices.size());
		((RelativeLayout)view.findViewById(R.id.relativeLayout1)).setBackgroundResource(avatarBackgrounds[0]);
		noticeProvider.markReadById(notices.get(position).getId());
		cancelNotification(notices, notices.get(position).getFlagId(), position, activity);
		// When lastCheckTime is known, the 10000012 notification is cancelled only if it equals
		// this record's id. When it is 0, a background fetch runs and ClearNoticeHandler performs
		// the same id check on the record it returns.
		if (AppConfig.lastCheckTime != 0) {
			if (notices.get(position).getId() == AppConfig.lastCheckTime) {
				((NotificationManager)activity
						.getSystemService(Activity.NOTIFICATION_SERVICE))
						.cancel(10000012);
			}
		} else {
			new DataFetchThread(new ClearNoticeHandler(this, notices.get(position).getId()), addressBookDoc.getContactUid(), activity).start();
		}
		
		Intent intent = null;
		// For type 1, a known contact opens the friend page. Otherwise a stranger page is built
		// from buildItem's contact, and no screen opens if that is missing.
		if (notices.get(position).getType() == 1) {
			Contact fc = addressBookDoc.getContactByUid((long)notices.get(position).getFromUid());
			if(fc != null){
				intent = new Intent(activity,FriendsInfoActivity.class);
				intent.putExtra("id", fc.getUid());
				intent.putExtra("isStranger", false);
			}
			else{
				FeedReplyTarget feedPushItem = buildItem(notices.get(position).getNotice(),
						addressBookDoc,activity);

				if (null == feedPushItem || null == feedPushItem.getContact()) {
					intent = null;
				} else {
					Contact con = new Contact();
					con.setUid(notices.get(position).getFromUid());
					con.setHeadPic(feedPushItem.getContact().getHeadPic());
					con.setFinalName(feedPushItem.getContact().getFinalName());
					con.setGender(feedPushItem.getContact().getGender());
					intent = new Intent(activity, ContactsInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("id", con.getUid());
					bundle.putSerializable("contact", con);
					bundle.putString("name", feedPushItem.getContact().getFinalName());
					bundle.putString("headpic", feedPushItem.getContact().getHeadPic());

					bundle.putBoolean("isStranger", true);
					intent.putExtras(bundle);
				}
			}
		} else if(notices.get(position).getType() == 17) {
			// 此类通知不跳转
		} else if (notices.get(position).getType() == 23) {
			// The url may be null if the note lacked it or failed to parse; it is passed through
			// unchecked.
			AdInfo adInfo = parseAdInfo(notices.get(position).getNotice().getNote());
			intent = new Intent(activity, ADActivity.class);
			intent.putExtra("ad_url", adInfo.getUrl());
		} else {
			// This path reads feeds[position], which getView fills, so the row must have been
			// bound. The feed's reply count is compared as a uid: a match with the current user or
			// a confirmed friend opens CommentActivity, and anything else opens the nearby-feed
			// comment screen.
			int uid = addressBookDoc.getContactUid();
			if(uid == feeds[position].getReplyCount()){
				intent = new Intent(activity,
						CommentActivity.class);
			}else if(addressBookDoc.getContactByUid(feeds[position].getReplyCount()) != null && addressBookDoc.getContactByUid(feeds[position].getReplyCount()).isSureFriend()){
				intent = new Intent(activity,
						CommentActivity.class);
			}else{
				intent = new Intent(activity,
						NearbyFeedCommentActivity.class);
			}
			
			intent.putExtra("Feed", feeds[position]);
			
			intent.putExtra("position", -1);
			intent.putExtra("screenWidth", AppConfig.retryCount);
			
			String type = notices.get(position).getNotice().getType();
			// For comment-type notices, the first comment's id is passed on as commentId, so the
			// note must hold at least one comment.
			if("newComment".equals(type) ||
					"commentMyComment".equals(type) ||
					"commentMyFeed".equals(type)){
				 FeedBundle bundle = CommentApi.parseCommentResult(notices.get(position).getNotice()
							.getNote());
				long commentId = bundle.getComments().get(0).getCommentId();
				intent.putExtra("commentId", commentId);
				
			}
		}
		
		// Types 17 and unknown strangers end with no intent, so no screen starts.
		if(intent != null){
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

		activity.sendBroadcast(new Intent(
				"android.intent.action.noticecount"));

		AppLog.info("FeedNoticeAdapter", "onItemClick");
		
	}
	

	// 标记为已读并取消对应类型的系统通知
	public static void cancelNotification(List<NoticeRecord> mNotices,Long noticeId, int position, Context activity){
		NotificationManager notificationManager=(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1000009);
		if (mNotices.get(position).getType() == 17) {
			
			mNotices.get(position).setRead(1);
			notificationManager.cancel(18);
		} else {
			for(int i=0; i<mNotices.size(); i++){
				// noticeId is unboxed here, so a null value throws NullPointerException once the
				// loop runs over any record.
				if(mNotices.get(i).getFlagId() == noticeId.longValue()){
					mNotices.get(i).setRead(1);
					switch (mNotices.get(i).getType()){
					case 1:
						notificationManager.cancel(1000001);
						break;
					case 3:
						notificationManager.cancel(1000003);
						break;
					case 4:
						notificationManager.cancel(1000004);
						break;
					case 5:
						notificationManager.cancel(1000005);
						break;
						
					case 14:
						notificationManager.cancel(12);
						break;
					case 16:
						notificationManager.cancel(14);
						break;
						
					case 17:
						notificationManager.cancel(18);
						break;
					}
					
				}
				
			}

		}
		
		
	}
}
