/*
 * Binds notices to notice_item_view rows and lets the user act on them. Each row shows the
 * sender's avatar and name from the notice itself. When a contact map is set, the contact keyed by
 * the sender's uid adds age, zodiac, gender color, a contact info line, work or school, and likes
 * or description. Such rows also get an add button that starts a ContactQueryTask handled by
 * AddNoticeHandler. setNotices refills the adapter's own list and replaces the map and location.
 * removeNotice deletes a notice and its same-type siblings from the same sender, from both the
 * database and the list.
 */
package com.mirilia.views.contacts;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.ContactQueryTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.NoticeDBService;
import com.mirilia.provider.RecommendDBService;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.custom_views.Age;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.ZodiacIconResolver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	Activity activity;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	protected AddressBookDoc addressBookDoc = null;
	/**
	 * Set to the current time each time an add button is clicked.
	 */
	long lastRefreshTime;
	String[] affectionLabels = null;
	/**
	 * Notice database access for the current address book owner's uid; removeNotice deletes
	 * through it.
	 */
	private NoticeDBService noticeDao;
	/**
	 * The adapter's own list: the constructor copies into it, and setNotices clears and refills
	 * it, so the list object itself is never swapped.
	 */
	List<Notice> notices;
	private String[] genderLabels;
	/**
	 * Contacts keyed by the sender uid parsed as an int; while null, rows skip the contact details
	 * and the add button setup.
	 */
	private HashMap<Integer, Contact> contactMap;
	private FeedLink userLocation;
	private DecimalFormat distanceFormat;
	private SchoolDBService dataProvider;
	private ZodiacIconResolver birthdayHelper;
	private String unknownLabel;

	public NoticeAdapter(Activity activity, List<Notice> notices, FeedLink location) {

		this.activity = activity;
		this.notices = new ArrayList<Notice>();
		this.notices.clear();
		this.notices.addAll(notices);
		addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		distanceFormat = new DecimalFormat("0.00");
		userLocation = location;
		noticeDao = NoticeDBService.getInstance(addressBookDoc.getContactUid(), activity);
		dataProvider = SchoolDBService.getInstance(activity.getApplicationContext());
		this.birthdayHelper = new ZodiacIconResolver();
		genderLabels = activity.getResources().getStringArray(R.array.gender_options);
		unknownLabel = activity.getResources().getString(R.string.not_register);
		affectionLabels = activity.getResources().getStringArray(R.array.add_your_action);
	}

	/**
	 * Same tag construction as in the contact list: a single-line, ellipsized 12 sp tag with pixel
	 * margins of 5 above and below and 15 on the right.
	 */
	private void addTagView(Activity context, String tagText, FlowGroupView flowView) {
		TextView t = new TextView(context);
		int marginTop = 5;
		int marginBottom = 5;
		int marginLeft = 0;
		int marginRight = 15;
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		t.setLayoutParams(lp);
		t.setBackgroundResource(R.drawable.like_tag);
		t.setTextColor(context.getResources().getColor(R.color.white));
		t.setText(tagText);
		t.setTextSize(12);
		t.setGravity(Gravity.CENTER);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.END);
		flowView.addView(t);
		flowView.requestLayout();
	}

	/**
	 * Same selection rules as the contact list binding, on this row's views. timeView gets the
	 * work or school line and genderView its icon. titleView and actionIcon get the description or
	 * affection label, and likesView gets the tags.
	 */
	private void bindFacebookInfo(NoticeViewHolder holder, Contact contact) {
		FacebookInfo faceBook = contact.getFacebookInfo();
		holder.timeView.setText("");
		holder.workView.setText("");
		if (faceBook != null) {
			ContactProfileDetail work = faceBook.getWork();
			NameDetail school = faceBook.getSchool();

			if (work != null && (!StringUtils.isEmpty(work.getBirthday()))) {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.card_work);
				holder.genderView.setImageDrawable(drawable);
				holder.timeView.setVisibility(View.VISIBLE);
				String workName = work.getBirthday();
				// A value equal, ignoring case, to tipsForstringNo shows tipsForHaveWork;
				// otherwise getSchool is appended, e.g. "A" and "B" give "A , B".
				if (!StringUtils.isEmpty(workName)
						&& workName.equalsIgnoreCase(activity.getResources().getString(R.string.tipsForstringNo))) {
					holder.timeView.setText(activity.getResources().getString(R.string.tipsForHaveWork));
					holder.workView.setText("");
				} else {
					holder.timeView.setText(workName);
					if (!StringUtils.isEmpty(work.getSchool())) {
						holder.timeView.setText(workName + " , " + work.getSchool());
					}

				}
			} else if (school != null && (!StringUtils.isEmpty(school.getGivenName()))) {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.card_school);
				holder.genderView.setImageDrawable(drawable);
				
				holder.timeView.setVisibility(View.VISIBLE);
				String schoolName = school.getGivenName();
				if (!StringUtils.isEmpty(schoolName)
						&& schoolName.equalsIgnoreCase(activity.getResources().getString(R.string.tipsForstringNo))) {
					holder.timeView.setText(activity.getResources().getString(R.string.tipsForHaveWork));
					holder.workView.setText("");
				} else {
					holder.timeView.setText(schoolName);
					if (!StringUtils.isEmpty(school.getSuffix())) {
						holder.timeView.setText(schoolName + " , " + school.getSuffix());
					}

				}
			} else {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.card_work);
				holder.genderView.setImageDrawable(drawable);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText(activity.getString(R.string.tips_info_null));
			}
		} else {
			Drawable drawable = activity.getResources().getDrawable(R.drawable.card_work);
			holder.genderView.setImageDrawable(drawable);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(activity.getString(R.string.tips_info_null));
		}

		// Removed before adding, or a reused row would keep the previous sender's tags.
		holder.likesView.removeAllViews();
		if (faceBook != null && faceBook.getLikeList() != null && faceBook.getLikeList().size() > 0) {
			holder.titleView.setVisibility(View.GONE);
			holder.actionIcon.setVisibility(View.VISIBLE);
			holder.actionIcon.setImageResource(R.drawable.card_likes);
			holder.likesView.setVisibility(View.VISIBLE);
			// At most five non-blank names become tags; if every name is blank, no tag is added
			// and titleView stays hidden.
			ArrayList<String> likeNames = getLikeNames(faceBook.getLikeList());
			int end = likeNames.size();
			if (likeNames.size() > 5) {
				end = 5;
			}
			for (int i = 0; i < end; i++) {
				LogHelper.verbose("SelfContact", "getLikeList item:" + i + "项 " + likeNames.get(i));
				addTagView(activity, likeNames.get(i), holder.likesView);
			}
		} else {
			holder.likesView.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.actionIcon.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(contact.getDescription())) {
				int affectionState = contact.getAffectionState();
				// Zero or below is treated as 1, so an unset state shows the label of the entry
				// with state 1.
				if (affectionState <= 0) {
					affectionState = 1;
				}
				// each entry is "label,state"
				for (int index = 0; index < affectionLabels.length; index++) {
					// The first matching entry wins; if none matches, titleView and actionIcon
					// keep what they showed before.
					if (affectionLabels[index].split(",")[1].equals(String.valueOf(affectionState))) {
						holder.titleView.setText(affectionLabels[index].split(",")[0]);
						holder.actionIcon.setImageResource(R.drawable.card_action);
						break;
					}
				}
			} else {
				holder.titleView.setText(contact.getDescription());
				holder.actionIcon.setImageResource(R.drawable.card_say);
			}

		}
	}

	private ArrayList<String> getLikeNames(List<NameParts> list) {
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (TextUtil.isEmpty(list.get(i).getMiddleName().trim()))
				continue;
			names.add(list.get(i).getMiddleName());
		}
		return names;
	}

	public Notice getNotice(int index) {
		return notices.get(index);
	}

	/**
	 * Deletes the notice by id, drops it from the list, and removes the sender's recommendation by
	 * getFromUserId. If that leaves the list empty, the activity finishes with a slide-down
	 * transition. Every remaining notice of the same type, compared ignoring case, from the same
	 * getFromUid is then deleted too. notifyDataSetChanged is not called here.
	 */
	public void removeNotice(Notice notice) {
		noticeDao.deleteById(Long.valueOf(notice.getId()));

		if (notices != null) {
			notices.remove(notice);
		}

		RecommendDBService.getInstance(addressBookDoc.getContactUid(), AppApplication.getInstance(activity))
				.deleteByUserId(notice.getFromUserId());
		if (notices != null && notices.size() == 0) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
		}
		// also drop the other notices of the same type from the same sender
		List<Notice> ns = new ArrayList<>();
		// Matches are collected first and removed after the loop, because removing inside an index
		// loop would shift later entries and skip some.
		for (int i = 0; i < notices.size(); i++) {
			Notice no = notices.get(i);
			// Uids are compared as parsed integers, so "007" and "7" match; a non-numeric uid
			// throws NumberFormatException.
			if (no.getType().equalsIgnoreCase(notice.getType())
					&& Integer.valueOf(notice.getFromUid()).intValue() == Integer.valueOf(no.getFromUid()).intValue()) {
				ns.add(no);
				noticeDao.deleteById(Long.valueOf(no.getId()));
			}
		}
		for (int j = 0; j < ns.size(); j++) {
			notices.remove(ns.get(j));
		}
	}

	/**
	 * Refills the internal list in place rather than keeping the caller's list, so removeNotice
	 * edits never reach the caller's list.
	 */
	public void setNotices(List<Notice> notices, HashMap<Integer, Contact> contactMap, FeedLink loc) {
		this.notices.clear();
		this.notices.addAll(notices);
		this.contactMap = contactMap;
		this.userLocation = loc;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item_view, null);

			NoticeViewHolder holder = new NoticeViewHolder(this);
			holder.titleView = (TextView) v.findViewById(R.id.note_text);
			holder.headView = (ImageView) v.findViewById(R.id.avatar);
			holder.fromView = (TextView) v.findViewById(R.id.name_text);
			holder.timeView = (TextView) v.findViewById(R.id.latest_time_text);
			holder.genderView = (ImageView) v.findViewById(R.id.message_icon);
			holder.workView = (TextView) v.findViewById(R.id.work_detail_text);
			holder.likesView = (FlowGroupView) v.findViewById(R.id.like_tags);
			holder.likesView.setMaxLines(1);
			holder.actionIcon = (ImageView) v.findViewById(R.id.note_icon);
			holder.schoolView = (TextView) v.findViewById(R.id.age_text);
			holder.container = (LinearLayout) v.findViewById(R.id.gender_layout);
			holder.arrowView = (ImageView) v.findViewById(R.id.gender_background);
			holder.likeIconView = (ImageView) v.findViewById(R.id.recommend_like_img);
			holder.dateView = (TextView) v.findViewById(R.id.distance_text);
			holder.addButton = (Button) v.findViewById(R.id.buttonRecommendAdd);
			// Hidden when the row is created; later binds hand it to AppUtils.bindContactInfo.
			holder.dateView.setVisibility(View.GONE);
			v.setTag(holder);
		}
		NoticeViewHolder viewHolder = (NoticeViewHolder) v.getTag();

		final Notice notice = notices.get(position);

		// Avatar and name come from the notice itself, so they show even when no contact is known
		// for the sender.
		imageLoader.displayImage(Contact.getHeadPicUrlPath(notices.get(position).getHeadPic()), viewHolder.headView,
				addressBookDoc.iconOptions);
		viewHolder.fromView.setText(notices.get(position).getName());

		if (contactMap != null) {
			// The key is the sender uid parsed as an int; a non-numeric uid throws
			// NumberFormatException.
			Contact contact = contactMap.get(Integer.parseInt(notices.get(position).getFromUid()));
			if (contact != null) {
				AppUtils.setLayoutBackgroundByState(contact.getGender(), viewHolder.container, activity);
				if (contact.getBirthDate() != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(contact.getBirthDate().getTime());
					int year = calendar.get(Calendar.YEAR);
					// MONTH is 0-based, so a 5 March birth date gives month 3 and day 5 for the
					// zodiac icon; age uses only the year.
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DATE);
					int age = new Age(year).getAge();
					viewHolder.schoolView.setText("" + age);
					viewHolder.arrowView.setBackgroundResource(
							birthdayHelper.resolveIcon(parent.getContext(), month, day));
				} else {
					viewHolder.schoolView.setText("");
					// Resource 0 removes the background, so a recycled row loses its zodiac icon.
					viewHolder.arrowView.setBackgroundResource(0);
				}
				AppUtils.bindContactInfo(activity, contact, viewHolder.dateView, userLocation);
				bindFacebookInfo(viewHolder, contact);
			} else {
				// a reused row shows nothing of the contact it showed before
				viewHolder.container.setBackgroundResource(0);
				viewHolder.schoolView.setText("");
				viewHolder.arrowView.setBackgroundResource(0);
				AppUtils.bindContactInfo(activity, null, viewHolder.dateView, userLocation);
				viewHolder.genderView.setImageDrawable(null);
				viewHolder.timeView.setText("");
				viewHolder.workView.setText("");
				viewHolder.likesView.removeAllViews();
				viewHolder.titleView.setText("");
				viewHolder.actionIcon.setImageDrawable(null);
			}
			// The like icon is hidden and the add button restored on every bind, since a recycled
			// row may have had its button hidden by an earlier click.
			viewHolder.likeIconView.setVisibility(View.GONE);
			final Button button = viewHolder.addButton;
			button.setText(R.string.add_button_str);
			button.setVisibility(View.VISIBLE);
			viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// INVISIBLE keeps the button's space, so the row does not reflow after the
					// click.
					button.setVisibility(View.INVISIBLE);
					List<Contact> contacts = new ArrayList<Contact>();
					// The query gets a one-element list holding a bare Contact with only uid and
					// allowFeed set.
					Contact c = new Contact();
					c.setAllowFeed(true);
					c.setUid(Integer.parseInt(notices.get(position).getFromUid()));
					contacts.add(c);
					// The handler receives this adapter, the notice bound at this time, and its
					// position.
					AddNoticeHandler handler = new AddNoticeHandler(NoticeAdapter.this, notice, position);
					new ContactQueryTask(addressBookDoc.getContactUid(), "", contacts, addressBookDoc, handler).start();
					lastRefreshTime = System.currentTimeMillis();
				}
			});
		}
		// Listeners are recreated on every bind so a recycled row acts on its current notice: the
		// avatar, the whole row and a long press each get their own handler.
		viewHolder.headView.setOnClickListener(new NoticeNameClickListener(this, notice, activity));
		v.setOnClickListener(new NoticeAvatarClickListener(this, notice, activity));
		v.setOnLongClickListener(new NoticeLongClickListener(this, notice));
		return v;
	}

}
