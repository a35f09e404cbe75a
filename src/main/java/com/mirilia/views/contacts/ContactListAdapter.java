/*
 * Binds a list of Contact objects to contact_list_item rows. getView inflates a row once and keeps
 * its views in a ContactViewHolder tag. On every bind it clears the reused fields and fills the
 * avatar, name, gender icon, age and a last-active/distance line. It then hands over to
 * bindFacebookInfo for the work and likes lines, and to bindGenderAndBirthday for the gender block
 * and zodiac background. The setters swap the data, reset selectedPosition and notify the list;
 * getCount reads the current list's size on each call.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.LogHelper;
import com.mirilia.views.custom_views.Age;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.ZodiacIconResolver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Rows are read from this list by position; the constructor fills a private copy, while both
	 * setters keep the caller's list itself.
	 */
	private List<Contact> contacts;
	private int count;
	private boolean feedMode = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DecimalFormat distanceFormat;
	/**
	 * Both setters reset this to -1, since an index into the replaced list no longer applies.
	 */
	public int selectedPosition = -1;
	protected AddressBookDoc addressBookDoc = null;
	/**
	 * Viewer position for the distance part of each row; when null, rows show only the time or
	 * nothing.
	 */
	private FeedLink userLocation;
	private SchoolDBService dataProvider;
	private ZodiacIconResolver birthdayHelper;
	private String[] genderLabels = null;
	/**
	 * Entries are read as "label,state" by bindFacebookInfo; each needs a comma, because the part
	 * after it is read by index.
	 */
	String[] affectionLabels = null;

	/**
	 * Copies the given list, so the caller's later edits do not reach the rows until a setter is
	 * called; feedMode is still false at this point.
	 */
	public ContactListAdapter(Activity activity, List<Contact> contacts, FeedLink loc) {

		this.activity = activity;
		this.contacts = new ArrayList<Contact>();
		this.contacts.clear();
		this.contacts.addAll(contacts);
		if (!feedMode) {
			this.count = contacts.size();
		} else {
			count = (contacts.size());
		}
		addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		distanceFormat = new DecimalFormat("0.00");
		this.userLocation = loc;
		dataProvider = SchoolDBService.getInstance(activity.getApplicationContext());
		birthdayHelper = new ZodiacIconResolver();
		genderLabels = activity.getResources().getStringArray(R.array.contact_genders);
		affectionLabels = this.activity.getResources().getStringArray(R.array.add_your_action);
	}

	/**
	 * Appends one single-line, ellipsized tag to the flow view. Margins are in pixels: 5 above and
	 * below, and 15 on the right only, so tags sit apart. The size 12 is in sp, the default unit
	 * for TextView.setTextSize.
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
	 * Colors the gender block by gender, then sets the zodiac background from the birth month and
	 * day; with no birth date, a transparent background stops a reused row from keeping the
	 * previous contact's icon.
	 */
	private void bindGenderAndBirthday(Contact contact, ContactViewHolder holder) {
		AppUtils.setLayoutBackgroundByState(contact.getGender(), holder.genderLayout, activity);
		if (contact.getBirthDate() != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(contact.getBirthDate().getTime());
			// Calendar.MONTH counts from 0, so a 5 March birth date passes month 3 and day 5.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			holder.birthdayBackground.setBackgroundResource(birthdayHelper.resolveIcon(activity, month, day));
		} else {
			holder.birthdayBackground.setBackgroundResource(android.R.color.transparent);
		}
	}

	/**
	 * Fills the work line from, in order, a work entry with a non-empty getBirthday, a school
	 * entry with a non-empty getGivenName, or the tips_info_null text. The second line then shows
	 * up to five like tags, or else the description, or else an affection label.
	 */
	private void bindFacebookInfo(ContactViewHolder holder, Contact contact) {
		FacebookInfo faceBook = contact.getFacebookInfo();
		// Cleared first because the row may be reused and not every branch below sets both views.
		holder.workText.setText("");
		holder.workDetailText.setText("");
		if (faceBook != null) {
			ContactProfileDetail work = faceBook.getWork();
			NameDetail school = faceBook.getSchool();

			if (work != null && (!StringUtils.isEmpty(work.getBirthday()))) {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.card_work);
				holder.workIcon.setImageDrawable(drawable);
				holder.workText.setVisibility(View.VISIBLE);
				String workName = work.getBirthday();
				// A value equal, ignoring case, to tipsForstringNo shows tipsForHaveWork instead;
				// otherwise getSchool is appended, so "A" and "B" give "A , B". The school branch
				// below follows the same rule with getSuffix.
				if (!StringUtils.isEmpty(workName)
						&& workName.equalsIgnoreCase(activity.getResources().getString(R.string.tipsForstringNo))) {
					holder.workText.setText(activity.getResources().getString(R.string.tipsForHaveWork));
					holder.workDetailText.setText("");
				} else {
					holder.workText.setText(workName);
					if (!StringUtils.isEmpty(work.getSchool())) {
						holder.workText.setText(workName + " , " + work.getSchool());
					}

				}
			} else if (school != null && (!StringUtils.isEmpty(school.getGivenName()))) {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.card_school);
				holder.workIcon.setImageDrawable(drawable);
				holder.workText.setVisibility(View.VISIBLE);
				String schoolName = school.getGivenName();
				if (!StringUtils.isEmpty(schoolName)
						&& schoolName.equalsIgnoreCase(activity.getResources().getString(R.string.tipsForstringNo))) {
					holder.workText.setText(activity.getResources().getString(R.string.tipsForHaveWork));
					holder.workDetailText.setText("");
				} else {
					holder.workText.setText(schoolName);
					if (!StringUtils.isEmpty(school.getSuffix())) {
						holder.workText.setText(schoolName + " , " + school.getSuffix());
					}

				}
			} else {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.card_work);
				holder.workIcon.setImageDrawable(drawable);
				holder.workText.setVisibility(View.VISIBLE);
				holder.workText.setText(activity.getString(R.string.tips_info_null));
			}
		} else {
			Drawable drawable = activity.getResources().getDrawable(R.drawable.card_work);
			holder.workIcon.setImageDrawable(drawable);
			holder.workText.setVisibility(View.VISIBLE);
			holder.workText.setText(activity.getString(R.string.tips_info_null));
		}

		// Removed before adding, or a reused row would keep the previous contact's tags beside the
		// new ones.
		holder.likeTags.removeAllViews();
		if (faceBook != null && faceBook.getLikeList() != null && faceBook.getLikeList().size() > 0) {
			holder.descriptionText.setVisibility(View.GONE);
			holder.descriptionIcon.setVisibility(View.VISIBLE);
			holder.descriptionIcon.setImageResource(R.drawable.card_likes);
			holder.likeTags.setVisibility(View.VISIBLE);
			// The cap of five counts kept names only, so eight usable likes show the first five;
			// if every name is blank, no tag is added and the description stays hidden.
			ArrayList<String> likeNames = getLikeNames(faceBook.getLikeList());
			int end = likeNames.size();
			if (likeNames.size() > 5) {
				end = 5;
			}
			for (int i = 0; i < end; i++) {
				LogHelper.verbose("SelfContact", "getLikeList item:" + i + "项 " + likeNames.get(i));
				addTagView(activity, likeNames.get(i), holder.likeTags);
			}
		} else {
			holder.likeTags.setVisibility(View.GONE);
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.descriptionIcon.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(contact.getDescription())) {
				// A state of zero or below is treated as 1, so an unset state shows the label of
				// the entry with state 1.
				int affectionState = contact.getAffectionState();
				if (affectionState <= 0) {
					affectionState = 1;
				}
				// each entry is "label,state"
				for (int index = 0; index < affectionLabels.length; index++) {
					// The first entry whose state part equals the state wins; if none matches, the
					// text stays as getView cleared it and the icon is left unchanged.
					if (affectionLabels[index].split(",")[1].equals(String.valueOf(affectionState))) {
						holder.descriptionText.setText(affectionLabels[index].split(",")[0]);
						holder.descriptionIcon.setImageResource(R.drawable.card_action);
						break;
					}
				}
			} else {
				holder.descriptionText.setText(contact.getDescription());
				holder.descriptionIcon.setImageResource(R.drawable.card_say);
			}

		}
	}

	/**
	 * Keeps each like's middle name in order, skipping ones that are empty after trimming; kept
	 * names are added untrimmed.
	 */
	private ArrayList<String> getLikeNames(List<NameParts> list) {
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (TextUtil.isEmpty(list.get(i).getMiddleName().trim()))
				continue;
			names.add(list.get(i).getMiddleName());
		}
		return names;
	}

	public Contact getContact(int index) {
		return contacts.get(index);
	}

	/**
	 * Gender 1 maps to the male icon and 0 to the female one; any other value passes resource 0,
	 * leaving the view without an image.
	 */
	public void setGenderIcon(int gender, ImageView genderView) {
		if (gender == 1) {
			genderView.setImageResource(R.drawable.male);
		} else if (gender == 0) {
			genderView.setImageResource(R.drawable.female);
		} else {
			genderView.setImageResource(0);
		}

	}

	/**
	 * Stores the caller's list itself, so the caller's later edits show at the next getCount or
	 * getView; feedMode and the location stay as they were.
	 */
	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
		if (!feedMode) {
			this.count = contacts.size();
		} else {
			count = (contacts.size());
		}
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Also sets feedMode and the viewer location; a null location drops the distance part from
	 * every row.
	 */
	public void setContactsWithMode(List<Contact> contacts, boolean feedMode, FeedLink loc) {
		this.feedMode = feedMode;
		this.contacts = contacts;
		if (!feedMode) {
			this.count = contacts.size();
		} else {

			count = (contacts.size());
		}
		selectedPosition = -1;
		this.userLocation = loc;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (!feedMode) {
			count = contacts.size();
		} else {
			count = (contacts.size());
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, null);
			ContactViewHolder viewHolder = new ContactViewHolder(this);
			viewHolder.descriptionText = (TextView) v.findViewById(R.id.note_text);
			viewHolder.likeTags = (FlowGroupView) v.findViewById(R.id.like_tags);
			viewHolder.likeTags.setMaxLines(1);
			viewHolder.distanceText = (TextView) v.findViewById(R.id.distance_text);

			viewHolder.avatar = (ImageView) v.findViewById(R.id.avatar);
			viewHolder.nameText = (TextView) v.findViewById(R.id.name_text);
			viewHolder.genderIcon = (ImageView) v.findViewById(R.id.gender_icon);
			viewHolder.ageText = (TextView) v.findViewById(R.id.age_text);
			viewHolder.genderLayout = (LinearLayout) v.findViewById(R.id.gender_layout);
			viewHolder.birthdayBackground = (ImageView) v.findViewById(R.id.gender_background);

			viewHolder.descriptionIcon = (ImageView) v.findViewById(R.id.note_icon);

			viewHolder.workText = (TextView) v.findViewById(R.id.latest_time_text);
			viewHolder.workIcon = (ImageView) v.findViewById(R.id.message_icon);
			viewHolder.workDetailText = (TextView) v.findViewById(R.id.work_detail_text);
			// Hidden at first; the end of getView shows it only when it ends up with text.
			viewHolder.distanceText.setVisibility(View.GONE);

			v.setTag(viewHolder);
		}
		ContactViewHolder holder = (ContactViewHolder) v.getTag();
		holder.descriptionText.setText("");
		holder.distanceText.setText("");
		holder.avatar.setBackgroundDrawable(null);
		holder.nameText.setText("");
		holder.genderIcon.setBackgroundDrawable(null);
		holder.ageText.setText("");
		holder.descriptionIcon.setBackgroundDrawable(null);
		holder.workText.setText("");

		if (feedMode == true) {

		}

		Contact contact = contacts.get(position);
		if (contact != null && contact.getGender() == 1)
			imageLoader.displayImage(contact.getHeadPicUrlPath(), holder.avatar, addressBookDoc.thumbOptions);
		else
			imageLoader.displayImage(contact.getHeadPicUrlPath(), holder.avatar, addressBookDoc.iconOptions);

		holder.nameText.setText(contact.getFinalName());
		setGenderIcon(contact.getGender(), holder.genderIcon);
		// Age comes from the birth year alone; without a birth date, the age view is hidden.
		if (contact.getBirthDate() != null) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(contact.getBirthDate().getTime());
			int year = calendar.get(Calendar.YEAR);
			int age = new Age(year).getAge();
			holder.ageText.setText("" + age);
			holder.ageText.setVisibility(View.VISIBLE);
		} else {
			holder.ageText.setText("");
			holder.ageText.setVisibility(View.GONE);
		}
		// With a last-active time and both coordinates, the row shows the time, plus the distance
		// when userLocation is set. The time alone gives just the time. Coordinates alone give the
		// distance, or nothing without userLocation. Otherwise the row shows nothing. A coordinate
		// of exactly 0 counts as missing.
		if (contact.getLastTm() != 0 && contact.getLat() != 0 && contact.getLng() != 0) {
			String lastTime = contact.getShowTime();
			String timeText = AppUtils.formatTimeAgo(activity, lastTime, contact.getLastTm());

			if (userLocation != null) {
				// The viewer location's url and title are parsed as numbers and passed in the
				// slots of the contact's longitude and latitude; a non-numeric value makes
				// Double.valueOf throw NumberFormatException.
				double distance = GeoUtil.greatCircleDistance(Double.valueOf(userLocation.getUrl()),
						Double.valueOf(userLocation.getTitle()), contact.getLng(), contact.getLat());
				String t = AppUtils.formatShowDistance(activity, contact.getServerDistance(),
						contact.getDistancePamra(), distance);
				holder.distanceText.setText(String.format(activity.getString(R.string.time_distance_str), timeText, t));

			} else {

				holder.distanceText.setText(timeText);
			}
		} else {
			if (contact.getLastTm() != 0) {
				String lastTime = contact.getShowTime();
				String timeText = AppUtils.formatTimeAgo(activity, lastTime, contact.getLastTm());

				holder.distanceText.setText(timeText);
			} else if (contact.getLat() != 0 && contact.getLng() != 0) {

				if (userLocation != null) {
					double distance = GeoUtil.greatCircleDistance(Double.valueOf(userLocation.getUrl()),
							Double.valueOf(userLocation.getTitle()), contact.getLng(), contact.getLat());
					String t = AppUtils.formatShowDistance(activity, contact.getServerDistance(),
							contact.getDistancePamra(), distance);
					holder.distanceText.setText(t);

				} else {

					holder.distanceText.setText("");
				}
			} else {
				holder.distanceText.setText("");
			}
		}
		// Any branch may leave the line empty; it is then hidden so it takes no space.
		holder.distanceText.setVisibility(TextUtils.isEmpty(holder.distanceText.getText()) ? View.GONE : View.VISIBLE);
		bindFacebookInfo(holder, contact);

		bindGenderAndBirthday(contact, holder);
		// A new listener on every bind makes a recycled avatar open the contact now in this row.
		holder.avatar.setOnClickListener(new ContactClickListener(this, contact, activity));
		return v;
	}

}
