/*
 * Builds the rows of a feed list for a ListView, with one layout for posts without images and one
 * for posts with images. getView reuses or inflates a row and its cached holder, then fills it
 * from the FeedItem: an excerpt chosen by the item's getLocation kind, clickable #tag spans, the
 * author avatar, the elapsed date, counters, the like-button state and click listeners. Long text
 * is collapsed by an ExpandTextListener on the next pre-draw. A double tap on a photo reaches
 * addPraise, which updates the row at once and hands save and like tasks to the application thread
 * pool. Helper classes in this package read the adapter's package fields directly.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.FeedComment;
import com.mirilia.model.feed.FeedItem;
import com.mirilia.model.feed.FeedMedia;
import com.mirilia.model.feed.FeedPraise;
import com.mirilia.model.feed.SongDetail;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ClickableMovementMethod;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.utils.ExpressionUtil;
import com.mirilia.utils.FeedSaveTask;
import com.mirilia.utils.ItemActionListener;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.ImageLoadListener;
import com.mirilia.views.adapters.BasePlayerAdapter;
import com.mirilia.views.adapters.PraiseListAdapter;
import com.mirilia.views.listeners.MessageDetailClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedAdapter extends BasePlayerAdapter {

	/**
	 * View type ids returned by getItemViewType; ListView needs them to lie between 0 and
	 * getViewTypeCount() - 1, so adding a type also means raising the count returned there.
	 */
	private static final int kCellText = 0;

	private static final int kCellPhoto = 1;

	protected Activity activity;
	protected AppApplication app;
	protected List<FeedItem> items;
	protected ListView listView;
	protected AddressBookDoc addressBookDoc;
	protected int selectedIndex;
	protected boolean hideExtras;
	/**
	 * Universal Image Loader singleton, used for avatars and photos and for pausing loads while
	 * the grid flings.
	 */
	private ImageLoader imageLoader; 
	protected LayoutInflater inflater;
	private boolean showAvatar;
	/**
	 * Display width in pixels, read once in the constructor; it sizes the square photo, and
	 * FeedItemCallback passes it on when it opens the comment screen.
	 */
	protected int screenWidth;
	private boolean hideTime;
	
	/**
	 * Reads the display width, the span colours and the current user's address book document once,
	 * so later display or colour changes are only picked up by a new adapter. Both application
	 * fields hold the activity's application context, and getView inflates rows through
	 * layoutInflater.
	 */
	public FeedAdapter(Activity activity, List<FeedItem> feedItems,
			ListView listView, int spacerHeight) {
		selectedIndex = -1;
		addressBookDoc = null;
		hideExtras = false;
		imageLoader = ImageLoader.getInstance();
		showAvatar = true;
		hideTime = false;
		imageGetter = new ResourceImageGetter(this);
		showFooter = true;
		stringArray = activity.getResources().getStringArray(R.array.gif_colse_tags);
        flags = new HashMap();
        compactMode = false;
		this.activity = activity;
		items = feedItems;
		this.listView = listView;
		app = (AppApplication) activity.getApplicationContext();
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// appInstance supplies the thread pool that addPraise submits its tasks to.
		appInstance = (AppApplication) activity.getApplicationContext();
		addressBookDoc = AppApplication.getInstance(activity.getApplicationContext())
				.getAddressBookDoc();
		layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tagColor = new ForegroundColorSpan(activity.getResources().getColor(R.color.main_background_color));
		linkColor = new ForegroundColorSpan(activity.getResources().getColor(R.color.link_text_color));
		// highlightSpan only carries the colour. linkifyTags builds a fresh BackgroundColorSpan
		// from it for every range, because setting the same span object again on one Spannable
		// moves it instead of adding a second range.
		highlightSpan = new BackgroundColorSpan(0xffffffff);
	}

	/**
	 * Chooses whose contact data a row shows. When isMySelf accepts the feed's getReplyCount
	 * value, the current user's own contact from addressBookDoc is used; otherwise the contact
	 * carried by the feed is used, and it may be null, a case bindAvatar and getView both handle.
	 * With no addressBookDoc, the feed's contact is always used.
	 */
	private Contact resolveContact(FeedItem feedItem) {
		Contact contact = null;
		if (addressBookDoc == null || !addressBookDoc.isMySelf(feedItem.getReplyCount())) {
			contact = feedItem.getContact();
			AppLog.info("setUserInfo", "not IsMySelf");
		} else {
			contact = addressBookDoc.getContact();
			// Sets the final name on the shared own-contact object, so every row, and anything
			// else holding that object, sees the refreshed display name.
			contact.setFinalName(ContactNameUtil.getDisplayName(contact, true));
			AppLog.info("setUserInfo", "IsMySelf");
		}
		return contact;
	}
	
	/**
	 * Badge text for a count: 150 gives "99+", 7 gives "7", and 0 or a negative count gives an
	 * empty string, which getView turns into a cleared counter.
	 */
	private String formatBadgeCount(int count) {
		String text = "";
		if (99 < count) {
			text = "99+"; //$NON-NLS-1$
		} else if (count > 0 && count <= 99) {
			text = String.valueOf(count);
		}
		return text;
	}
	
	/**
	 * Plays the enlarged like animation on the overlay view only for likeFlag 2; any other flag
	 * does nothing. Gender 0 of the current user picks the female drawable, and
	 * LikeAnimationListener hides the overlay again once the animation ends.
	 */
	void showLikeAnimation(int likeFlag, ImageView likeAnimView) {
		if (2 == likeFlag) {
			if (addressBookDoc.getContact() != null && addressBookDoc.getContact().getGender() == 0) {
				likeAnimView.setBackgroundResource(R.drawable.feed_enjoy_large_btn_female);
			} else {
				likeAnimView.setBackgroundResource(R.drawable.feed_enjoy_large_btn);
			}
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.like_anim_like);
			likeAnimView.setVisibility(View.VISIBLE);
			likeAnimView.startAnimation(animation);
			
			animation.setAnimationListener(new LikeAnimationListener(this, likeAnimView));
		}
	}		
	
	/**
	 * Marks #tags in textSpan as highlighted click spans that open the topic list. When tagHandler
	 * is given, it also covers the untagged stretches before, between and after the tags with
	 * TagSpan, so a tap on plain text reaches the feed handler. Example with "hi #cats are #dogs":
	 * the tag spans are 3-8 and 13-18, TagSpan covers 0-3 and the gap 8-13, and no trailing span
	 * is added because the last tag reaches the end. Without tagHandler only the tag spans are
	 * set, and TopicClickListener then ignores taps on them.
	 */
	private void linkifyTags(Activity activity, SpannableString textSpan, FeedActionListener tagHandler) {
		String tagKey = "tagKey";
		// A tag is '#' followed by one or more characters that are neither whitespace nor '#', so
		// "#a#b" yields two tags and a lone '#' yields none.
		Pattern tagPattern = Pattern.compile( "#([^\\s#]+)", Pattern.CASE_INSENSITIVE);
		Matcher tagMatcher = tagPattern.matcher(textSpan);
		int matchEnd = 0;
		int oldEnd = -1;					
		boolean hasTag = false;
		boolean emojiErr = false;
		// find(matchEnd) resets the matcher and searches from matchEnd, so each pass begins at the
		// end computed for the previous tag rather than at the end of the regex match.
		while (matchEnd < textSpan.length() && tagMatcher.find(matchEnd)) {
			AppLog.verbose(tagKey,tagMatcher.group() + "|e");
			String tmp2 = tagMatcher.group();
			// The tag is run through the face-tag replacement. If the resulting text contains an
			// [e]...[/e] block, the tag is cut to that block's start index. A block starting at
			// index 0 or 1 leaves no usable tag text and sets emojiErr, which skips span creation
			// but still counts as a tag.
			SpannableString tmp = ExpressionUtil.getInstance().buildFaceText(activity,(ExpressionUtil.getInstance().replaceFaceTags(tmp2)), "</([1-9]|([1-9][0-9])|(1[0-8][0-9])|(18[0-8]))>");
			String reg = "\\[e\\](.*?)\\[/e\\]";
			Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(tmp.toString());
			Matcher matcher = pattern.matcher(builder);
			if (matcher.find()) {
		        int startInd = matcher.start();
		        if(startInd <= 1) {
		        	emojiErr = true;
		        }else {
		            tmp2 = tmp2.substring(0 ,matcher.start());
		            emojiErr = false;
		        }
		    }else {
		        emojiErr = false;
		    }
			// End of the tag range: the match start plus the trimmed tag length. After a cut this
			// falls inside the regex match, and the characters left over are scanned again on the
			// next pass, but they cannot start a new tag because they contain no '#'.
			matchEnd = tagMatcher.start() + tmp2.trim().length();
			
			if (!emojiErr) {
				// A tag longer than 51 characters after trimming gets no span but still counts as
				// found, so the whole-text fallback below is not applied.
				if (tmp2.trim().length() > 51) {
					hasTag = true;
					continue;
				}
				String tagKen = tmp2.trim();
				TopicClickListener topicClickListener = new TopicClickListener(this, tagHandler, activity, tagKen);
				// SPAN_EXCLUSIVE_INCLUSIVE lets a span grow with text inserted at its end but not
				// at its start.
				textSpan.setSpan(new TagSpanClickListener(this, topicClickListener), tagMatcher.start(),matchEnd,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textSpan.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()),tagMatcher.start(),matchEnd,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				if (tagHandler != null) {
					// Plain text before the first tag gets TagSpan only when the text does not
					// begin with a tag. A gap between tags gets it only when it is longer than 3
					// characters, so short separators such as " , " stay inert.
					if (oldEnd < 0 && tagMatcher.start() > 0) {
						AppLog.verbose(tagKey,"\u5185\u5BB9\u4E0D\u662F\u4EE5\u6807\u7B7E\u5F00\u5934");
						textSpan.setSpan(new TagSpan(this, tagHandler), 0,tagMatcher.start(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						textSpan.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), 0,tagMatcher.start(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					} else if (tagMatcher.start() > oldEnd + 3 && oldEnd > 0) {
						AppLog.verbose(tagKey,"\u5185\u5BB9\u5728\u4E2D\u95F4");
						textSpan.setSpan(new TagSpan(this, tagHandler), oldEnd,tagMatcher.start(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						textSpan.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), oldEnd,tagMatcher.start(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
				AppLog.verbose(tagKey, "s" + "|" +  "" + textSpan.subSequence(tagMatcher.start(), matchEnd) + "|" + "e" + "; matcher.start()=" + tagMatcher.start() + "; end=" + matchEnd);
				// oldEnd stays -1 until the first spanned tag; the first-gap check and the
				// trailing check below both rely on that.
				oldEnd = matchEnd;
				hasTag = true;
			} else {
				hasTag = true;
			}
		}
		// Trailing text after the last spanned tag is covered only when at least two characters
		// remain, since oldEnd must be below length - 1.
		if (tagHandler != null && oldEnd > 0 && oldEnd < textSpan.length() - 1) {
			AppLog.verbose(tagKey,"\u5185\u5BB9\u5728\u7ED3\u5C3E");
			textSpan.setSpan(new TagSpan(this, tagHandler), oldEnd,textSpan.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textSpan.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()),oldEnd, textSpan.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// When the text has no tags at all and a handler is present, the whole text becomes one
		// TagSpan range.
		if (!hasTag && tagHandler != null) {
			textSpan.setSpan(new TagSpan(this, tagHandler), 0,textSpan.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textSpan.setSpan(new BackgroundColorSpan(highlightSpan.getBackgroundColor()), 0, textSpan.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
	}
	
	/**
	 * Installs a fresh DoubleClickListener, so each bind starts from the idle tap state. A single
	 * tap calls onItemSelected after the listener's delay, and a second tap within that delay
	 * calls onItemLongPressed instead.
	 */
	public static void setDoubleClickListener( View view, ItemActionListener itemActionListener) {
		view.setOnClickListener(new DoubleClickListener(itemActionListener));
	}
	
	/**
	 * Loads through the shared ImageLoader with the placeholder options from addressBookDoc;
	 * displayImage returns at once and the image arrives asynchronously.
	 */
	private void loadImage(ImageView view, String url) {	
		imageLoader.displayImage(url, view, addressBookDoc.placeholderOptions,  new ImageLoadListener(addressBookDoc.getContactUid()));
		AppLog.info("getBitmapFromFeed", "url is " + url);
	}
	
	/**
	 * Records the current user's like on feedItem and updates the row immediately. If the user
	 * already has an entry in the praise list, that entry's expression id is changed to flag;
	 * otherwise a new entry is put first and the comment count rises by one. The count text and
	 * the secondary button then show the liked state, and a FeedSaveTask and a FeedLikeTask go to
	 * the application thread pool. It touches views, so it has to run on the UI thread.
	 */
	void addPraise(FeedItem feedItem, int flag, PraiseListAdapter itemHelper, long currentTime, FeedViewHolder viewHolder) {
		FeedComment feedComment = feedItem.getComment();
		
		FeedPraise feedPraise = new FeedPraise();
		feedPraise.setPraiseId(-1);
		// The new entry's expression id comes from the feed's like count, which FeedItemCallback
		// sets to 2 just before calling here.
		feedPraise.setExpressionId(feedItem.getLikeCount());
		feedPraise.setUserId(addressBookDoc.getContactUid());
		feedPraise.setPraiseLevel(addressBookDoc.getContact().getGender());
		feedPraise.setPraHeadPic(addressBookDoc.getContact().getHeadPic());
		feedPraise.setFeedId(feedItem.getFeedId());
		
		boolean hasLiked = false;
		List<FeedPraise> praises = new ArrayList<FeedPraise>();
		if (feedComment != null) {
			praises = feedComment.getPraiseList();
		}
		if (!AppUtils.isCollectionEmpty(praises)) {
			for (FeedPraise fp : praises) {
				// Entries are matched by user id only, and the loop stops at the first hit, so at
				// most one entry is updated.
				if (fp.getUserId() == addressBookDoc.getContactUid()) {
					fp.setExpressionId(flag);
					hasLiked = true;
					break;
				}
			}
			if (!hasLiked) {
				praises.add(0, feedPraise);
			}
		} else {
			praises = new ArrayList<FeedPraise>();
			praises.add(0, feedPraise);
			feedItem.getComment().setPraiseList(praises);
		}
		
		// Example: with a count of 4 and no earlier entry by this user the count becomes 5; if an
		// existing entry was changed instead, it stays 4.
		if (!hasLiked) {
			feedItem.setCommentCount(feedItem.getCommentCount() + 1);
		}
		viewHolder.countView.setText("" + feedItem.getCommentCount());
		
		if (addressBookDoc.getContact() != null && addressBookDoc.getContact().getGender() == 0) {
			viewHolder.secondaryButton.setBackgroundResource(R.drawable.feed_enjoyed_btn_female);
		} else {
			viewHolder.secondaryButton.setBackgroundResource(R.drawable.feed_enjoyed_btn);
		}
		
		// Both tasks receive the same feed and run on pool threads; submitting the save task first
		// does not by itself make it finish before the like task starts.
		FeedLikeTask likeTask = new FeedLikeTask(this, currentTime,feedItem.getFeedId(), flag);
		FeedSaveTask feedSaveTask = new FeedSaveTask(feedItem, addressBookDoc.getContactUid(),activity);
		
		appInstance.getThreadPoolExecutor().execute(feedSaveTask);
		appInstance.getThreadPoolExecutor().execute(likeTask);
	}
	
	/**
	 * Hides the code, note, refund and cancel views on every bind, because a recycled row may
	 * still be showing them.
	 */
	private void hideExtraViews(FeedItem feedItem, Activity bActivity, FeedViewHolder viewHolder, int position)
	{
		viewHolder.codeView.setVisibility(View.GONE);
		viewHolder.noteView.setVisibility(View.GONE);
		viewHolder.refundView.setVisibility(View.GONE);
		viewHolder.cancelButton.setVisibility(View.GONE);
	}
	
	/**
	 * Looks up each child view once per inflated row and stores the holder as the row's tag;
	 * getView later gets the holder back from the tag instead of searching the views again.
	 */
	private void bindViewHolder(FeedViewHolder viewHolder, View convertView) {
		viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
		viewHolder.topDivider =  convertView.findViewById(R.id.divider1);
		viewHolder.bottomDivider =  convertView.findViewById(R.id.divider2);
		viewHolder.secondaryButton = (Button) convertView.findViewById(R.id.action_secondary);
		viewHolder.primaryButton = (Button) convertView.findViewById(R.id.action_button);
		viewHolder.statusView = (TextView) convertView.findViewById(R.id.badge);
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
		viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
		// The title gets a movement method so the click spans that linkifyTags puts into its text
		// can receive taps.
		viewHolder.titleView.setMovementMethod(new ClickableMovementMethod());
		viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
		viewHolder.dateView = (TextView) convertView.findViewById(R.id.expiryDate);
		viewHolder.amountView = (TextView) convertView.findViewById(R.id.price2);
		viewHolder.totalView = (TextView) convertView.findViewById(R.id.code);
		viewHolder.expiryView = (TextView) convertView.findViewById(R.id.expiry);
		viewHolder.codeView = (TextView) convertView.findViewById(R.id.code2);
		viewHolder.noteView = (TextView) convertView.findViewById(R.id.note);
		viewHolder.refundView = (TextView) convertView.findViewById(R.id.refund_link);
		viewHolder.cancelButton = (Button) convertView.findViewById(R.id.cancel);
		viewHolder.gridContainer = (RelativeLayout) convertView.findViewById(R.id.grid_container);
		viewHolder.gridView = (GridView) convertView.findViewById(R.id.feed_grid_view);
		viewHolder.gridView.setVisibility(View.GONE);				
		// With Universal Image Loader's PauseOnScrollListener(loader, false, true), loading
		// continues while the grid scrolls and pauses while it flings.
		viewHolder.gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
		viewHolder.actionRow = (LinearLayout) convertView.findViewById(R.id.action_row);
		viewHolder.detailRow =  (LinearLayout) convertView.findViewById(R.id.detail_row);
		viewHolder.footerRow = (LinearLayout) convertView.findViewById(R.id.contact_row);
		viewHolder.countView = (TextView) convertView.findViewById(R.id.reshare_action);
		viewHolder.refundButton = (Button) convertView.findViewById(R.id.refund_action_button);
		viewHolder.spacer = convertView.findViewById(R.id.spacer);
		convertView.setTag(viewHolder);
	}

	/**
	 * Photo rows add the two image views to the common holder. The main image is made square at
	 * screen width minus 15 dp, for example 1080 - 45 = 1035 px per side when 15 dp is 45 px, and
	 * it is centre-cropped to fill that square.
	 */
	private void bindPhotoHolder(PhotoViewHolder viewHolder, View convertView) {
		bindViewHolder(viewHolder, convertView);

		viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.image3a);
		viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.image3b);
		int imgWidthMargin = ScreenUtils.dpToPx(activity, 15);
		viewHolder.leftImage.getLayoutParams().height = screenWidth - imgWidthMargin;
		viewHolder.leftImage.getLayoutParams().width = screenWidth - imgWidthMargin;
		viewHolder.leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		convertView.setTag(viewHolder);
	}
	
	private void bindTextHolder(TextViewHolder viewHolder, View convertView) {
		bindViewHolder(viewHolder, convertView);
		convertView.setTag(viewHolder);
	}
	
	/**
	 * Hides the view and clears its text when the text is null or empty, so a recycled row never
	 * shows an earlier item's content.
	 */
	private void setTextOrHide(CharSequence text, String defaultText, TextView view) {
		if (text == null || text.length() == 0) {
			view.setVisibility(View.GONE);
			view.setText("");
		} else {
			view.setVisibility(View.VISIBLE);
			view.setText(text);
		}
	}
	
	/**
	 * Shows only the first image. When the app has a temp directory, it looks there for a file
	 * named after the first image entry. A feed with a positive id loads the remote URL if that
	 * file is missing, or the file if it is present, and both cases get the double-tap listener. A
	 * feed with an id of 0 or below loads the file and has its click listener cleared. Without a
	 * temp directory, the bucket URL is loaded. An empty image list shows a white drawable.
	 */
	private void setPicture(List<String> images, PhotoViewHolder photoHolder, FeedItem feedItem, int position,PraiseListAdapter itemHelper) {
		if (!AppUtils.isCollectionEmpty(images)) {
			FeedItemCallback clickCallback = new FeedItemCallback(this, feedItem, position, photoHolder, itemHelper);
			File tempDir = AppApplication.getInstance(activity).getTempDirectory();
			if (tempDir != null) {
				File localImage = new File(tempDir.getAbsoluteFile(), images.get(0)); 
				if (feedItem.getFeedId() > 0 && !localImage.exists()) {
					String sUrl = AppConfig.buildImageUrl(images.get(0));
					loadImage(photoHolder.leftImage, sUrl);
					AppLog.info("setPic", "image sUrl is " + sUrl);
					setDoubleClickListener(photoHolder.leftImage, clickCallback);
				} else if (feedItem.getFeedId() > 0 && localImage.exists()) {
					String sUrl = Uri.fromFile(localImage).toString();
					loadImage(photoHolder.leftImage, sUrl);
					AppLog.info("setPic", "image sUrl is " + sUrl);
					setDoubleClickListener(photoHolder.leftImage, clickCallback);
				} else {
					String sUrl = Uri.fromFile(localImage).toString();
					loadImage(photoHolder.leftImage, sUrl);
					AppLog.info("setPic", "image sUrl is " + sUrl);
					// The listener is cleared explicitly because the image view is recycled and
					// could still hold a listener for another feed.
					photoHolder.leftImage.setOnClickListener(null);
				}
			} else {
				String sUrl = AppConfig.buildBucketImageUrl(images.get(0));
				loadImage(photoHolder.leftImage, sUrl);
				AppLog.info("setPic", "image sUrl is " + sUrl);
				setDoubleClickListener(photoHolder.leftImage, clickCallback);
			}
			photoHolder.leftImage.setVisibility(View.VISIBLE);
		} else {
			photoHolder.leftImage.setImageResource(R.drawable.white);
			photoHolder.leftImage.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns true when the current user's uid has a praise entry with an expression id above 0;
	 * entries at 0 or below do not count. It needs addressBookDoc.getContact() and
	 * feedItem.getComment() to be non-null, which is why getView checks the contact first.
	 */
	boolean isPraisedBy(FeedItem feedItem, AddressBookDoc addressBookDoc) {
		boolean flag = false;
		int targetUserId = addressBookDoc.getContact().getUid();
		List<FeedPraise> praireList = feedItem.getComment().getPraiseList();
		if (praireList != null && praireList.size() > 0) {
			for (int i = 0; i < praireList.size(); i++) {
				if (targetUserId == praireList.get(i).getUserId() 
						&& praireList.get(i).getExpressionId() > 0) {
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Returns the third field of getTopicName split on "###": "a###b###c" gives "c", while
	 * "a###b###" gives "", because split drops the trailing empty field and leaves only two parts.
	 * An empty value also gives "".
	 */
	private String getLocation(FeedItem feedItem) {
		String location = feedItem.getTopicName();
		AppLog.info("getLocation", "location "+location);
		if (!StringUtils.isEmpty(location)) {
			String[] locattionArray = location.split("###");
			if (3 == locattionArray.length) {
				return locattionArray[2];			
			}
		}
		return "";
	}
	
	public void onFeedUpdated() {
	}
	
	/**
	 * Fills the author area. A getReplyCount of 0 or below shows the anonymous picture with no
	 * name and no tap action. Otherwise a placeholder is set first, so a recycled row does not
	 * flash the previous author while the new avatar loads. A tap opens the profile, using source
	 * id 3 when getLocation is "public". The name and picture come from contact, or from the
	 * feed's own fields when there is no contact.
	 */
	protected void bindAvatar(FeedItem feedItem, ImageView avatarView, TextView authorView, Contact contact, FeedMedia feedMedia, FeedViewHolder viewHolder, ImageView leftImage) {
		Integer replyId = feedItem.getReplyCount();
		if (replyId.intValue() <= 0) {
			authorView.setText("");
			avatarView.setImageResource(R.drawable.ic_anonymous_long);					
	        avatarView.setOnClickListener(null);
		} else {
			avatarView.setImageResource(R.drawable.ic_contact_picture_bounds);
			UserProfileClickListener userProfileClickListener = new UserProfileClickListener(this, activity, feedItem.getReplyCount(), "", feedItem.getSmallPicUrl());
			if (!TextUtil.isEmpty(feedItem.getLocation()) && "public".equals(feedItem.getLocation()) ) {
				userProfileClickListener.setSourceId(3);
			}
	        avatarView.setOnClickListener(userProfileClickListener);  
	        
			String headPicUrlPath = null;
			if (contact != null) {
				authorView.setText(ContactNameUtil.getDisplayName(contact, true));
				headPicUrlPath = contact.getHeadPicUrlPath();
				imageLoader.displayImage(headPicUrlPath, avatarView, addressBookDoc.iconOptions,  new ImageLoadListener(addressBookDoc.getContactUid()));
			} else {
				AppLog.info("setUserInfo", "contact is null");
				String nickname = String.valueOf(feedItem.getDateText());
				// Without a contact, the name shown is the masked form of getDateText, falling
				// back to the reply id when that text is empty.
				String userMobile = AppUtils.maskNumber( StringUtils.isEmpty(nickname)  ? replyId.toString() : nickname);
				authorView.setText(userMobile);
				if (!StringUtils.isEmpty(feedItem.getSmallPicUrl())) {
					headPicUrlPath = Contact.getHeadPicUrlPath(feedItem.getSmallPicUrl());
					imageLoader.displayImage(headPicUrlPath, avatarView, addressBookDoc.iconOptions,  new ImageLoadListener(addressBookDoc.getContactUid()));
				}
			}
		}
	}
	
	/**
	 * Only swaps the list reference; nothing here triggers a redraw of the list.
	 */
	public void setItems(List<FeedItem> feedItems) {
		items = feedItems;
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public void onFeedClosed() {
	}
	
	/**
	 * Read both in getView and by ExpandTextListener at pre-draw time, so it affects rows bound
	 * after the change.
	 */
	public void setCompactMode(boolean compactMode) {
		this.compactMode = compactMode;
	}
	
	/**
	 * Built in the constructor with ResourceImageGetter, which turns Html image sources into
	 * drawables from this adapter's activity.
	 */
	public final Html.ImageGetter imageGetter;
	private boolean showFooter;
	private HashMap<String, Boolean> flags;
	/**
	 * Package-visible because ExpandTextListener reads it; in compact mode long text is capped at
	 * 4 lines and gets no expand button.
	 */
	boolean compactMode;
	
	ForegroundColorSpan tagColor;
	ForegroundColorSpan linkColor;
	BackgroundColorSpan highlightSpan;
	private LayoutInflater layoutInflater;
	private String [] stringArray;
	protected AppApplication appInstance;
	
	
	@Override
	public int getCount() {
		// Returns 0 whenever AppUtils.isCollectionEmpty reports items as empty, so an empty feed
		// shows no rows.
		return (AppUtils.isCollectionEmpty(items)) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check here: position must be below getCount().
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so a row's id changes when items are inserted or removed
		// before it.
		return position;
	}


	@Override
	public int getItemViewType(int position) {
		// A row is a photo row whenever its image list is non-empty; setPicture relies on photo
		// rows having a PhotoViewHolder.
		return (AppUtils.isCollectionEmpty(items.get(position).getImageUrls()) ? kCellText : kCellPhoto);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * ListView only passes a convertView that was made for the same view type, which is why the
	 * tag can be cast to the holder class that belongs to cellType.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int cellType = getItemViewType(position);
		PhotoViewHolder photoViewHolder = null;
		TextViewHolder textViewHolder  = null;
		FeedViewHolder viewHolder = null;
		
		if (convertView == null) {
			switch (cellType) {
			
				case kCellText: { //只有文本消息的
					convertView = layoutInflater.inflate(R.layout.itemcell3x, null);
					textViewHolder = new TextViewHolder();
					viewHolder = textViewHolder;
					bindTextHolder(textViewHolder, convertView);
					break;
				}
				case kCellPhoto: { //消息有图片 
					convertView = layoutInflater.inflate(R.layout.itemcell3, null);
					photoViewHolder = new PhotoViewHolder();
					viewHolder = photoViewHolder;
					bindPhotoHolder(photoViewHolder, convertView);
					break;
				}
			}
		} else {
			// A reused row keeps its holder; only a newly inflated row runs the bind methods.
			switch (cellType) {
				case kCellText: {
					textViewHolder = (TextViewHolder) convertView.getTag();
					viewHolder = textViewHolder;
					break;
				}
				case kCellPhoto: {
					photoViewHolder = (PhotoViewHolder) convertView.getTag();
					viewHolder = photoViewHolder;
					break;
				}
			}
		}
		
		FeedItem feedItem = items.get(position);
		Context ctx = parent.getContext();
		String defaultText = ctx.getResources().getString(R.string.empty_feed_content);
		String location = getLocation(feedItem);
		String text = feedItem.getContentText();
		String name = feedItem.getAuthorName();
		long publishTime = feedItem.getPublishTime();
		String excerpt = null;
		FeedMedia feedMedia = null;
		
		// The excerpt source depends on getLocation: fixed text for "head", lyrics for "music", the
		// feed's text for "book" and "movie", and nothing for "community_topic", which yields media
		// instead.
		if ("head".equals(feedItem.getLocation())) {
			excerpt = activity.getString(R.string.head_feed_default_text);
		} else if ("music".equals(feedItem.getLocation())) {
			SongDetail songDetail = AppUtils.parseMusicString(feedItem.getSourceName());
			if (songDetail != null) {
				excerpt = songDetail.getLyrics();
			} else {
				excerpt = "";
			}
		} else if ("book".equals(feedItem.getLocation())) {
			excerpt = AppUtils.parseBookString(feedItem.getSourceName()).getSourceUrl(); 
		} else if ("movie".equals(feedItem.getLocation())) {
			excerpt = AppUtils.parseMovieString(feedItem.getSourceName()).getRemark();
		} else if ("community_topic".equals(feedItem.getLocation())) {
			feedMedia = AppUtils.parseCommunityString(feedItem.getSourceName());
			excerpt = "";
		} else {
			excerpt = AppUtils.stripMiriliaTag(feedItem.getSourceName(), addressBookDoc);
		}
		
		// A publish time of 0 means no date, so the date text stays empty.
		String dateStr = ""; //$NON-NLS-1$
		if (0 != publishTime) {
			dateStr = AppUtils.formatElapsedTime(publishTime, activity);
		}
		if (hideTime) {
			viewHolder.dateView.setVisibility(View.GONE);
		} else {
			viewHolder.dateView.setText(dateStr);
			viewHolder.dateView.setVisibility(View.VISIBLE);
		}
		
		hideExtraViews(feedItem, activity, viewHolder, position);
		
		/** 设置Feed底部的评论数 */
		if (!AppUtils.isCollectionEmpty(feedItem.getComment().getPraiseList())
				&& feedItem.getCommentCount() < feedItem.getComment()
						.getPraiseList().size()) {
			// Keeps the counter at least as large as the praise list: a count of 2 with 5 praises
			// becomes 5.
			feedItem.setCommentCount(feedItem.getComment().getPraiseList()
					.size());
		}
		
		/** 设置Feed底部的评论数 */
		String badge2Count = formatBadgeCount(feedItem.getCommentCount());
		List<String> images = feedItem.getImageUrls();
		PraiseListAdapter itemHelper = new PraiseListAdapter(activity, feedItem);
		Contact feedContact = resolveContact(feedItem);
		viewHolder.dateView.setVisibility(View.VISIBLE);
		switch (cellType) {
			case kCellPhoto: { //消息有图片
				if (position > 15) {
					for (int i = 0; i < getCount(); i++) {
						if (i > position + 3 && i < position - 3) {
							String pic = "";
							if (feedItem != null && !AppUtils.isCollectionEmpty(feedItem.getImageUrls())) {
								pic = AppConfig.buildImageUrl(feedItem.getImageUrls().get(0));
							}
							imageLoader.getMemoryCache().remove(pic);						
						}
					}
				}
				// Photo rows always reach setPicture with their PhotoViewHolder, since
				// getItemViewType chose this type from the same non-empty image list.
				setPicture(images, photoViewHolder, feedItem, position, itemHelper);
			}
		}
		
		if (photoViewHolder != null) {
			// The price view serves as the author name view for both row types.
			bindAvatar(feedItem, viewHolder.imageView, viewHolder.priceView, feedContact, feedMedia, viewHolder, photoViewHolder.leftImage);
		} else {
			bindAvatar(feedItem, viewHolder.imageView, viewHolder.priceView, feedContact, feedMedia, viewHolder, null);
		}

		viewHolder.amountView.setVisibility(View.GONE);
		// Tapping the top divider opens the author's profile, as the avatar does, but without the
		// public source id.
		UserProfileClickListener userProfileClickListener = new UserProfileClickListener(this, activity, feedItem.getReplyCount(), "", feedItem.getSmallPicUrl());
        Drawable friendIcon = this.activity.getResources().getDrawable(R.drawable.icon_feed_established_sure_friend);
        friendIcon.setBounds(0, 0, friendIcon.getIntrinsicWidth(), friendIcon.getIntrinsicHeight());
        viewHolder.expiryView.setCompoundDrawables(friendIcon, 
                null, null, null);
        viewHolder.expiryView.setVisibility(View.VISIBLE);
        
        // The expiry view shows the friend icon at its natural size next to the subtitle built
        // from the location, name, text and media.
        AppUtils.bindFeedSubtitle(activity, viewHolder.expiryView, location, name, text, feedItem, feedMedia);
		viewHolder.topDivider.setOnClickListener(userProfileClickListener);
		
		SpannableString contentSpan =  new SpannableString(excerpt);
		// Only feeds with a positive id get a FeedActionListener, so only their plain text becomes
		// tappable and only their tags open topics.
		if (feedItem.getFeedId() > 0) {
			linkifyTags(activity, contentSpan, new FeedActionListener(this, feedItem, position, viewHolder));
		} else {
			linkifyTags(activity, contentSpan, null);
		}
		setTextOrHide(contentSpan, defaultText, viewHolder.titleView);

		TextView textView = viewHolder.titleView;
		// Compact mode caps the text at 4 lines; otherwise it is 5 until the pre-draw listener
		// cuts long text to 4 and shows the expand button.
		if(compactMode)
			textView.setMaxLines(4);
		else
			textView.setMaxLines(5);
		final TextView expandButton = viewHolder.subtitleView;
		// A fresh listener is added on each bind and removes itself after one pre-draw; its
		// expanded flag starts true, so a recycled row collapses again for its new text.
		ExpandTextListener expandTextListener = new ExpandTextListener(this, textView, expandButton);	
		textView.getViewTreeObserver().addOnPreDrawListener(expandTextListener);

		// Empty badge text clears the counter instead of leaving a recycled value in place.
		if (!StringUtils.isEmpty(badge2Count)) {
			viewHolder.countView.setText(badge2Count);		
		} else {
			viewHolder.countView.setText("");		
		}

		// A status above 0 is shown as a number; 0 or below clears the badge.
		if (feedItem.getStatus() > 0) {
			viewHolder.statusView.setText(String.valueOf(feedItem.getStatus()));
		} else {
			viewHolder.statusView.setText(""); //$NON-NLS-1$
		}
		
		// Grid margins are 6 dp on both sides, with a 3 dp top margin only when there is no
		// excerpt text.
		if (feedItem.getCommentCount() > 0 ) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.gridView.getLayoutParams();				
			if (StringUtils.isEmpty(excerpt)) {
				params.setMargins(ScreenUtils.dpToPx(activity, 6), ScreenUtils.dpToPx(activity, 3), 
						ScreenUtils.dpToPx(activity, 6), 0);
			} else {
				params.setMargins(ScreenUtils.dpToPx(activity, 6), 0, 
						ScreenUtils.dpToPx(activity, 6), 0);
			}
		} else {
			viewHolder.gridView.setVisibility(View.GONE);
		}
		
		if (addressBookDoc.getContact() != null 
				&& addressBookDoc.getContact().getGender() == 0) {
			if (isPraisedBy(feedItem, addressBookDoc)) {
				viewHolder.secondaryButton.setBackgroundResource(R.drawable.feed_enjoyed_btn_female);			
			} else {
				viewHolder.secondaryButton.setBackgroundResource(R.drawable.feed_enjoy_btn_female);
			}
		} else {
			// getContact() is checked before isPraisedBy, which dereferences it.
			if (addressBookDoc.getContact() != null && isPraisedBy(feedItem, addressBookDoc)) {
				viewHolder.secondaryButton.setBackgroundResource(R.drawable.feed_enjoyed_btn);			
			} else {
				viewHolder.secondaryButton.setBackgroundResource(R.drawable.feed_enjoy_btn);
			}
		}

        // Feeds with a positive id get like and detail listeners. Other feeds have all of these
        // cleared, because recycled views would otherwise keep a previous feed's handlers.
        if (feedItem.getFeedId() > 0) {
        	/** 设置 like 点击事件 */
        	LikeClickListener likeClickListener = new LikeClickListener(this, position, viewHolder, feedItem, itemHelper);
            viewHolder.secondaryButton.setOnClickListener(likeClickListener);
            viewHolder.actionRow.setOnClickListener(likeClickListener);
            
            /** 设置 评论 及进入详情点击事件 */
            FeedActionListener feedActionListener = new FeedActionListener(this, feedItem, position, viewHolder);
            viewHolder.detailRow.setOnClickListener(feedActionListener);
            viewHolder.primaryButton.setOnClickListener(feedActionListener);
            viewHolder.cancelButton.setOnClickListener(feedActionListener);
            viewHolder.bottomDivider.setOnClickListener(feedActionListener);
            convertView.setOnClickListener(feedActionListener);
        } else {
        	viewHolder.detailRow.setOnClickListener(null);
            viewHolder.primaryButton.setOnClickListener(null);
            viewHolder.cancelButton.setOnClickListener(null);
            viewHolder.bottomDivider.setOnClickListener(null);
            convertView.setOnClickListener(null);
            viewHolder.secondaryButton.setOnClickListener(null);
            viewHolder.actionRow.setOnClickListener(null);
        }
        
        /** 设置Feed列表用户信息的点击事件 */
        MessageDetailClickListener detailClickListener = null;
        // Without a resolved contact, the message screen gets only the reply id, with an empty
        // name and picture.
        if (feedContact != null) {
        	detailClickListener = new MessageDetailClickListener(activity, String.valueOf(feedContact.getUid()), feedContact.getFinalName(), feedContact.getHeadPic(), true);
        } else {
        	detailClickListener = new MessageDetailClickListener(activity, String.valueOf(feedItem.getReplyCount()), "", "", true);
        }
        viewHolder.footerRow.setOnClickListener(detailClickListener);
        viewHolder.refundButton.setOnClickListener(detailClickListener);
        // On the user's own feed the footer is made INVISIBLE rather than GONE, so it keeps its
        // space and the layout does not shift.
        if (addressBookDoc.getContactUid() == feedItem.getReplyCount()) {
        	viewHolder.footerRow.setVisibility(View.INVISIBLE);
        } else {
        	viewHolder.footerRow.setVisibility(View.VISIBLE);
        }
        
        viewHolder.gridView.setVisibility(View.GONE);
        
        // 最后一条不显示底部间隔
        if (position == getCount() - 1) {
        	viewHolder.spacer.setVisibility(View.GONE);
        } else {
        	viewHolder.spacer.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
}
