/*
 * Backs a list of recommended contacts who are not yet friends. Each row shows a SimpleContact's
 * avatar and name. When a full Contact for that uid is present in contactMap, the row also shows a
 * gender background, age, a badge icon picked by ZodiacIconResolver from birth month and day, a
 * work or school line, up to five like tags or a description, and an add button. The adapter keeps
 * its own row list, which updateData refills and which the handlers in this package edit directly
 * through the package-private contacts field. The add button starts a ContactQueryTask answered by
 * a ContactAddHandler, and long clicks offer deletion through ContactDeleteHandler.
 */
package com.mirilia.views.contacts;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.ContactQueryTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.ContactProfileDetail;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.contacts.NameDetail;
import com.mirilia.model.contacts.NameParts;
import com.mirilia.model.contacts.SimpleContact;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.SchoolDBService;
import com.mirilia.service.common.util.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.custom_views.Age;
import com.mirilia.views.custom_views.FlowGroupView;
import com.mirilia.views.custom_views.ZodiacIconResolver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ContactListAdapter2 extends BaseAdapter {

	/**
	 * Hosting activity; the handlers use it for resources, toasts and finish().
	 */
	Activity activity;
	/**
	 * Maps uid to full Contact. It is null until updateData supplies it, and until then getView
	 * binds only avatar and name.
	 */
	HashMap<Integer, Contact> contactMap;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The adapter's own row list. The same instance is edited in place by updateData,
	 * ContactAddHandler and ContactDeleteHandler, so getCount reflects their removals.
	 */
	List<SimpleContact> contacts;
	protected AddressBookDoc addressBook = null;

	/**
	 * Each entry is split on a comma: the first part is the label shown, and the second is
	 * compared with a contact's affection state.
	 */
	String[] affectionLabels = null;
	private String[] genderLabels = null;
	private DecimalFormat decimalFormat;
	private FeedLink feedInfo;
	private SchoolDBService addressDao;

	/**
	 * Resolves the age badge icon from birth month and day in getView.
	 */
	private ZodiacIconResolver loadingDialog;

	public ContactListAdapter2(final Activity activity,
			List<SimpleContact> contacts, FeedLink feedInfo) {
		super();
		this.activity = activity;
		// The caller's list is copied, so later changes to it do not reach the adapter; updateData
		// is the way to replace rows.
		this.contacts = new ArrayList<SimpleContact>();
		this.contacts.clear();
		this.contacts.addAll(contacts);
		this.addressBook = AppApplication.getInstance(activity)
				.getAddressBookDoc();
		this.decimalFormat = new DecimalFormat("0.00");
		this.feedInfo = feedInfo;
		this.addressDao = SchoolDBService.getInstance(activity
				.getApplicationContext());
		this.loadingDialog = new ZodiacIconResolver();
		this.genderLabels = activity.getResources().getStringArray(
				R.array.sex_labels);
		this.affectionLabels = this.activity.getResources().getStringArray(
				R.array.affection_state_labels);
	}

	/**
	 * Returns, in input order, the middle-name values whose trimmed text is non-empty, adding the
	 * untrimmed value. In bindFacebookInfo these become the like texts.
	 */
	private ArrayList<String> collectNames(List<NameParts> list) {

		ArrayList<String> ret = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (!TextUtil.isEmpty(list.get(i).getMiddleName()
					.trim())) {
				ret.add(list.get(i).getMiddleName());
			}
		}
		return ret;
	}

	/**
	 * Appends one like tag to the flow group. Margins are in pixels (right 15, top and bottom 5),
	 * and the text is 12sp, single line and ellipsized at its end.
	 */
	private void addLikeTag(Activity activity, String likeText, FlowGroupView str) {

		TextView likeTag = new TextView(activity);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 5, 15, 5);
		likeTag.setLayoutParams(params);
		likeTag.setBackgroundResource(R.drawable.background_likes);
		likeTag.setTextColor(activity.getResources().getColor(R.color.G1));
		likeTag.setText(likeText);
		likeTag.setTextSize(12);
		likeTag.setGravity(Gravity.CENTER);
		likeTag.setSingleLine(true);
		likeTag.setEllipsize(TextUtils.TruncateAt.END);
		str.addView(likeTag);
		str.requestLayout();

	}

	/**
	 * Replaces only the bottom margin and keeps the other three. The view's layout params must be
	 * MarginLayoutParams, or the cast throws.
	 */
	private void setBottomMargin(View view, int newMargin) {

		MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
		lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, newMargin);
	}

	/**
	 * Fills the work line and the likes-or-description area of a row from the contact's
	 * FacebookInfo. Work takes precedence over school, and both are shown in workView only, with
	 * schoolView cleared. Without either, or without FacebookInfo, workView shows a prompt text.
	 */
	private void bindFacebookInfo(ContactViewHolder2 holder, Contact dataItem) {

		FacebookInfo fbInfo = dataItem.getFacebookInfo();
		holder.workView.setText("");
		holder.schoolView.setText("");
		if (fbInfo != null) {
			// 工作详情
			ContactProfileDetail work = fbInfo.getWork();
			NameDetail school = fbInfo.getSchool();
			// work.getBirthday() supplies the work title text shown in this branch.
			if (work != null && !StringUtils.isEmpty(work.getBirthday())) {
				Drawable left = activity.getResources().getDrawable(
						R.drawable.bg_self_job_logo);
				holder.workView.setCompoundDrawablesWithIntrinsicBounds(left,
						null, null, null);
				holder.workView.setVisibility(View.VISIBLE);
				String workTip = work.getBirthday();
				// A title equal to the unemployment string, ignoring case, is shown as the
				// looking-for-job string instead. Otherwise a non-empty school is appended: title
				// A and school B give "A , B".
				if (!StringUtils.isEmpty(workTip)
						&& workTip.equalsIgnoreCase(activity.getResources()
								.getString(R.string.unemployment_text))) {
					workTip = activity.getResources().getString(
							R.string.looking_job_text);
					holder.workView.setText(workTip);
					holder.schoolView.setText("");
				} else {

					holder.workView.setText(workTip);
					if (!StringUtils.isEmpty(work.getSchool())) {
						holder.workView.setText(workTip + " , "
								+ work.getSchool());
					}
				}

			} else if (school != null
					&& !StringUtils.isEmpty(school.getGivenName())) {
				Drawable left = activity.getResources().getDrawable(
						R.drawable.bg_self_school_logo);
				holder.workView.setCompoundDrawablesWithIntrinsicBounds(left,
						null, null, null);
				holder.workView.setVisibility(View.VISIBLE);
				String schoolTip = school.getGivenName();
				// Same rule as for work: the given name is the title, and a non-empty suffix is
				// appended after " , ".
				if (!StringUtils.isEmpty(schoolTip)
						&& schoolTip.equalsIgnoreCase(activity.getResources()
								.getString(R.string.unemployment_text))) {
					schoolTip = activity.getResources().getString(
							R.string.looking_job_text);
					holder.workView.setText(schoolTip);
					holder.schoolView.setText("");
				} else {
					holder.workView.setText(schoolTip);
					if (!StringUtils.isEmpty(school.getSuffix())) {
						holder.workView.setText(schoolTip + " , "
								+ school.getSuffix());
					}
				}
			} else {
				Drawable left = activity.getResources().getDrawable(
						R.drawable.bg_self_job_logo);
				holder.workView.setCompoundDrawablesWithIntrinsicBounds(left,
						null, null, null);
				holder.workView.setVisibility(View.VISIBLE);
				holder.workView.setText(activity
						.getString(R.string.fill_work_when_install_fb_input));
			}
		} else {
			Drawable left = activity.getResources().getDrawable(
					R.drawable.bg_self_job_logo);
			holder.workView.setCompoundDrawablesWithIntrinsicBounds(left, null,
					null, null);
			holder.workView.setVisibility(View.VISIBLE);
			holder.workView.setText(activity
					.getString(R.string.fill_work_when_install_fb_input));
		}

		// 喜好详情
		holder.likesView.removeAllViews();

		// A non-empty like list replaces the description: descView is hidden and the icon switches
		// to the like image with no bottom margin.
		if (fbInfo != null && fbInfo.getLikeList() != null
				&& fbInfo.getLikeList().size() > 0) {

			holder.descView.setVisibility(View.GONE);
			holder.descIconView.setVisibility(View.VISIBLE);
			holder.descIconView.setImageResource(R.drawable.self_like);
			setBottomMargin(holder.descIconView, 0);

			holder.likesView.setVisibility(View.VISIBLE);
			ArrayList<String> allLikes = collectNames(fbInfo.getLikeList());
			final int checkCount = allLikes.size();
			// Caps the tags at five, counted after empty names were dropped: eight likes give five
			// tags, three give three.
			final int max = allLikes.size() > 5 ? 5 : checkCount;
			for (int i = 0; i < max; i++) {
				
				AppLog.verbose("SelfContact", "getLikeList item:" + i + "项 "
						+ allLikes.get(i));
				addLikeTag(activity, allLikes.get(i), holder.likesView);
			}
			
		} else {
			holder.likesView.setVisibility(View.GONE);
			holder.descView.setVisibility(View.VISIBLE);
			setBottomMargin(holder.descView, 3);
			holder.descIconView.setVisibility(View.VISIBLE);
			setBottomMargin(holder.descIconView, 3);
			// With no description the affection state is shown instead, and states of zero or
			// below are treated as 1.
			if (StringUtils.isEmpty(dataItem.getDescription())) {
				int affectState = dataItem.getAffectionState();
				if (affectState <= 0) {
					affectState = 1;
				}

				for (int i = 0; i < this.affectionLabels.length; i++) {

					// For an entry "text,3" and state 3, the row shows "text" with the feel icon;
					// the loop stops at the first match.
					if (this.affectionLabels[i].split(",")[1]
							.equals(String.valueOf(affectState))) {

						holder.descView
								.setText(this.affectionLabels[i].split(",")[0]);

						holder.descIconView
								.setImageResource(R.drawable.self_feel);
						break;
					}
				}
			} else {
				holder.descView.setText(dataItem.getDescription());
				holder.descIconView.setImageResource(R.drawable.self_share);
			}

		}

	}

	/**
	 * 返回指定位置的联系人
	 * 
	 * @param position
	 * @return
	 */
	public SimpleContact getContact(int position) {
		return this.contacts.get(position);

	}


	/**
	 * Replaces rows, contactMap and feed link together, then redraws. The row list instance is
	 * kept and refilled in place.
	 */
	public void updateData(List<SimpleContact> contacts,
			HashMap<Integer, Contact> contactMap, FeedLink feedInfo) {

		this.contacts.clear();
		this.contacts.addAll(contacts);
		this.contactMap = contactMap;
		this.feedInfo = feedInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {

		return getContact(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is the row position, so ids shift when rows are removed.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// Views are inflated and a holder built only when no recycled view is supplied. A recycled
		// view keeps its holder as its tag, so each field bound below has to be set again for
		// every row.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.listview_contacts_item_not_friend,
					null);

			ContactViewHolder2 holder = new ContactViewHolder2(this);
			holder.descView = (TextView) view.findViewById(R.id.description);
			holder.extraIconView = (ImageView) view.findViewById(R.id.desc_self_icon);
			holder.likesView = (FlowGroupView) view.findViewById(R.id.group_likes);
			
			// The likes group is limited to one line once, at inflation.
			holder.likesView.setMaxLines(1);
			holder.descIconView = (ImageView) view
					.findViewById(R.id.desc_self_icon);
			holder.avatarView = (ImageView) view.findViewById(R.id.imagePhoto);
			holder.nameView = (TextView) view.findViewById(R.id.nickName);
			holder.ageView = (TextView) view
					.findViewById(R.id.marriageStatusName);
			holder.workView = (TextView) view.findViewById(R.id.work);
			holder.schoolView = (TextView) view.findViewById(R.id.school);

			holder.genderContainer = (LinearLayout) view
					.findViewById(R.id.element_gender_container);
			holder.ageBadge = (ImageView) view.findViewById(R.id.element_age);
			holder.menuIcon = (ImageView) view
					.findViewById(R.id.image_menu_icon);
			holder.hiddenView = (TextView) view.findViewById(R.id.state);
			holder.inviteButton = (Button) view.findViewById(R.id.invite_button);
			holder.hiddenView.setVisibility(View.GONE);
			view.setTag(holder);
		}
		ContactViewHolder2 holder = (ContactViewHolder2) view.getTag();

		final SimpleContact contact = contacts.get(position);

		imageLoader.displayImage(Contact.getHeadPicUrlPath(contact.getHeadPic()),
				holder.avatarView, addressBook.iconOptions);
		
		holder.nameView.setText(contact.getName());

		// Everything beyond avatar and name, including the add button and its listener, is bound
		// only once contactMap is set.
		if (contactMap != null) {
			Contact dataItem = contactMap.get(new Integer((int) contact.getUid()));

			if (dataItem != null) {
				AppUtils.setLayoutBackgroundByState(dataItem.getGender(),
						holder.genderContainer, activity);

				if (dataItem.getBirthDate() != null) {
					Calendar mydate = Calendar.getInstance();
					mydate.setTimeInMillis(dataItem.getBirthDate().getTime());
					int year = mydate.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, so a March date gives 2, which is shifted to 3
					// before the badge lookup.
					int month = mydate.get(Calendar.MONTH) + 1;
					int day = mydate.get(Calendar.DATE);

					// Age receives only the birth year; month and day serve only to pick the
					// badge.
					Age realAge = new Age(year);
					int age = realAge.getAge();
					holder.ageView.setText(age + "");

					holder.ageBadge.setBackgroundResource(loadingDialog
							.resolveIcon(parent.getContext(), month, day));
				} else {
					holder.ageView.setText("");
					holder.ageBadge.setBackgroundResource(0);

				}
				AppUtils.bindContactInfo(activity, dataItem, holder.hiddenView, feedInfo);
				bindFacebookInfo(holder, dataItem);

			} else {
				// Without a full Contact, the gender, age, work, school and like views are cleared
				// so a recycled row shows none of another contact's details.
				holder.genderContainer.setBackgroundResource(0);
				holder.ageView.setText("");
				holder.ageBadge.setBackgroundResource(0);
				holder.workView.setText("");
				holder.schoolView.setText("");
				holder.likesView.removeAllViews();
			}
			holder.menuIcon.setVisibility(View.GONE);
			final Button inviteButton = holder.inviteButton;
			inviteButton.setText(R.string.add_text);
			inviteButton.setVisibility(View.VISIBLE);
			holder.inviteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button hides as soon as it is tapped and is made visible again only when
					// getView next binds this view.
					inviteButton.setVisibility(View.INVISIBLE);
					// The query sends a single Contact holding just the uid, with allowFeed set.
					// The task is given a ContactAddHandler tied to this row, whose handleMessage
					// processes what codes 0 and 1.
					List<Contact> dataList = new ArrayList<Contact>();
					Contact targetContact = new Contact();
					targetContact.setAllowFeed(true);
					targetContact.setUid(Integer.valueOf((int) contact.getUid()));
					dataList.add(targetContact);
					ContactAddHandler handler = new ContactAddHandler(
							ContactListAdapter2.this, contact, position);
					ContactQueryTask task = new ContactQueryTask(
							addressBook.getContactUid(), "", dataList,
							addressBook, handler);
					task.start();

					// A stat record with act id 22 and status 1 is saved asynchronously on every
					// tap.
					LoadRecord record = new LoadRecord();
					record.setUid(addressBook.getContactUid());
					record.setActId(22);
					record.setStatus(1);
					StatCollector.saveRecordAsync(activity, record);

				}

			});

		}

		// The name-click listener goes on the avatar and the avatar-click listener on the whole
		// row; both open the same contact info.
		holder.avatarView.setOnClickListener(new ContactNameClickListener(
				this, contact, activity));
		view.setOnClickListener(new ContactAvatarClickListener(this, contact,
				activity));
		// A long click offers deletion of this row through ContactLongClickListener.
		view.setOnLongClickListener(new ContactLongClickListener(this, contact));
		return view;
	}

}
