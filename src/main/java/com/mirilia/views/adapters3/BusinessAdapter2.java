/*
 * Binds a list of Business records to rows showing a square logo, name, star rating, area, feed
 * count, tags, price, distance from a stored location and up to three offer rows. The constructor
 * reads the location, screen width and image options once, and getView reuses them for every row.
 * Each row keeps a BusinessViewHolder2 in its view tag. Fixed layout sizes are set only when a row
 * is inflated. Every bind resets text, visibility and padding, because a recycled row still shows
 * the previous business. setBusinesses swaps the list and rebinds.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.ShanHui;
import com.mirilia.message.util.DensityUtils;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CollectionUtils;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.adapters.BasePlayerAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class BusinessAdapter2 extends BasePlayerAdapter {
	/**
	 * Shared by every row: person_default shows while loading, for an empty URL and on failure.
	 * Images are scaled EXACTLY, decoded as RGB_565 and cached in memory and on disk.
	 */
	public final DisplayImageOptions imageOptions;

	private List<Business> businesses;
	private Activity activity;
	private ImageLoader imageLoader;
	private FeedLink userLocation;
	protected AddressBookDoc addressBookDoc = null;
	/**
	 * The "##" pattern keeps no fraction digits, so distances show as whole numbers (half-even
	 * rounding by default); for example, 351.6 becomes "352".
	 */
	private DecimalFormat distanceFormat = new DecimalFormat("##");
	/**
	 * Screen width in pixels, read once here; getView derives the logo and offer-row widths from
	 * it.
	 */
	private int screenWidth;

	public BusinessAdapter2(Activity activity, List<Business> businesses) {
		super();
		this.activity = activity;
		this.businesses = businesses;

		// The location is read only once, so every row measures distance from the location stored
		// when the adapter was built; if none is returned, the distance fields stay blank.
		this.userLocation = LocationDBService.getInstance(AppApplication.getInstance(activity.getApplicationContext())).getLocation();
		imageLoader = ImageLoader.getInstance();

		addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();

		// resource or drawable
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.person_default)
				.showImageForEmptyUri(R.drawable.person_default).showImageOnFail(R.drawable.person_default).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		DisplayMetrics displayMetrics = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;

	}

	/**
	 * Keeps the given list itself rather than a copy and rebinds the visible rows; a null list
	 * shows nothing because getCount treats it as empty.
	 */
	public void setBusinesses(List<Business> businesses) {
		this.businesses = businesses;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CollectionUtils.isEmpty(businesses) ? 0 : businesses.size();
	}

	@Override
	public Object getItem(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusinessViewHolder2 holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_business2, null);

			holder = new BusinessViewHolder2(this);
			holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.container_layout);
			holder.logo = (ImageView) convertView.findViewById(R.id.business_logo);

			// The logo is a square 27.5% of the screen width; for example, 1080 px gives 297 px
			// after the int cast drops the fraction.
			double logoWidth = screenWidth * 0.275; // logo 宽度

			int padding = DensityUtils.dpToPx(activity, 15);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.logo.getLayoutParams();
			lp.width = (int) logoWidth;
			lp.height = (int) logoWidth;
			holder.logo.setLayoutParams(lp);

			holder.name = (TextView) convertView.findViewById(R.id.business_name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.feedCount = (TextView) convertView.findViewById(R.id.feed_count);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.distanceUnit = (TextView) convertView.findViewById(R.id.distance_unit);
			holder.tags = (TextView) convertView.findViewById(R.id.tags);
			holder.area = (TextView) convertView.findViewById(R.id.area);

			holder.starLayout = (LinearLayout) convertView.findViewById(R.id.star_layout);
			holder.stars = new ImageView[5];
			holder.stars[0] = (ImageView) convertView.findViewById(R.id.star1);
			holder.stars[1] = (ImageView) convertView.findViewById(R.id.star2);
			holder.stars[2] = (ImageView) convertView.findViewById(R.id.star3);
			holder.stars[3] = (ImageView) convertView.findViewById(R.id.star4);
			holder.stars[4] = (ImageView) convertView.findViewById(R.id.star5);

			// discount; the rows below take the width left beside the logo
			holder.discountLayout = (RelativeLayout) convertView.findViewById(R.id.discount_layout);
			holder.separator = convertView.findViewById(R.id.separator);
			// Each offer row spans the width left after the logo and three 15 dp paddings, plus 4
			// px. At 1080 px and density 3 that is 1080 - (135 + 297) + 4 = 652 px. The same width
			// is given to the divider, discount container, money row and groupon row.
			holder.separator.getLayoutParams().width = (int) (screenWidth - (padding * 3 + logoWidth) + 4);

			holder.divider = convertView.findViewById(R.id.divider);
			holder.divider.getLayoutParams().width = (int) (screenWidth - (padding * 3 + logoWidth) + 4);

			holder.discountContainer = (LinearLayout) convertView.findViewById(R.id.discount_container);
			holder.discountContainer.getLayoutParams().width = (int) (screenWidth - (padding * 3 + logoWidth) + 4);
			holder.discountText = (TextView) convertView.findViewById(R.id.discount_text);
			holder.discountTip = (TextView) convertView.findViewById(R.id.discount_tip);
			// money
			holder.moneyTicketLayout = (LinearLayout) convertView.findViewById(R.id.money_ticket_layout);
			holder.moneyTicketLayout.getLayoutParams().width = (int) (screenWidth - (padding * 3 + logoWidth) + 4);
			holder.moneyTicketText = (TextView) convertView.findViewById(R.id.money_ticket_text);
			holder.moneyTicketBadge = (TextView) convertView.findViewById(R.id.money_ticket_badge);
			// groupon
			holder.grouponLayout = (LinearLayout) convertView.findViewById(R.id.groupon_layout);
			holder.grouponLayout.getLayoutParams().width = (int) (screenWidth - (logoWidth + padding * 3) + 4);

			holder.grouponText = (TextView) convertView.findViewById(R.id.groupon_text);
			holder.grouponBadge = (TextView) convertView.findViewById(R.id.groupon_badge);

			// The holder goes in the tag so the else branch can reuse the looked-up views without
			// calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (BusinessViewHolder2) convertView.getTag();
		}

		Business business = businesses.get(position);

		holder.name.setText(business.getName());

		int starCount = 0;

		if (TextUtil.isEmpty(business.getStar())) {

		} else {
			// The star text is parsed as an integer and is expected to fall between 0 and 5, the
			// range of the five-star array indexed below.
			starCount = Integer.valueOf(business.getStar());
		}

		// The business area is preferred; the location text is the fallback when the area is null
		// or empty.
		if (TextUtil.isEmpty(business.getBusinessArea())) {
			holder.area.setText(business.getLocation());

		} else {

			holder.area.setText(business.getBusinessArea());
		}

		// Every star is repainted on each bind, so a recycled row never keeps an old rating; for
		// example, a rating of 3 fills stars 0 to 2 and empties 3 and 4.
		for (int i = 0; i < starCount; i++) {
			holder.stars[i].setBackgroundResource(R.drawable.star_filled);
		}

		for (int i = starCount; i < holder.stars.length; i++) {
			holder.stars[i].setBackgroundResource(R.drawable.star_empty);
		}

		int feedCount = 0;

		if (TextUtil.isEmpty(business.getFeedNum())) {

		} else {

			feedCount = Integer.valueOf(business.getFeedNum());
		}

		// More than one feed takes the plural string, exactly one takes the singular, and zero or
		// an empty count clears the text; the raw count string is what is shown.
		if (feedCount > 1) {
			holder.feedCount.setText(business.getFeedNum() + " " + activity.getString(R.string.shop_feed_counts));
		} else if (feedCount == 1) {
			holder.feedCount.setText(business.getFeedNum() + " " + activity.getString(R.string.shop_feed_count));

		} else {
			holder.feedCount.setText("");
		}

		// category
		if (!TextUtil.isEmpty(business.getTag()) && business.getTag().contains(",")) {
			holder.tags.setText(business.getTag().replace(",", "/"));
		} else {

			holder.tags.setText(business.getTag());
		}

		holder.price.setText(business.getPrice());

		// distance
		if (userLocation != null) {
			// The stored location's getUrl and getTitle values are parsed as doubles and paired by
			// position with the business's getLng and getLat. Any value that is not numeric makes
			// Double.valueOf throw.
			double distance = GeoUtil.greatCircleDistance(Double.valueOf(userLocation.getUrl()), Double.valueOf(userLocation.getTitle()), Double.valueOf(business.getLng()),
					Double.valueOf(business.getLat()));

			// The result is treated as metres. Above 1000 it is shown in km, so 1600 gives "2 km".
			// Below 100 it is shown as "<100 m". From 100 to 1000 inclusive it is shown in whole
			// metres, so 1000 gives "1000 m".
			if (distance > 1000) {
				String distanceValue = distanceFormat.format(distance / 1000);

				holder.distance.setText(distanceValue);

				holder.distanceUnit.setText(" km");
			} else if (distance < 100) {
				holder.distance.setText("<100");
				holder.distanceUnit.setText(" m");

			} else {
				String distanceValue = distanceFormat.format(distance);
				holder.distance.setText(distanceValue);

				holder.distanceUnit.setText(" m");
			}

		} else {
			holder.distance.setText("");
			holder.distanceUnit.setText("");
		}

		imageLoader.displayImage(AppConfig.buildImageUrl(business.getMainPic()), holder.logo, imageOptions);

		// Top and left padding are always 15 dp. The bottom padding is 8 dp when a ticket row is
		// shown and 15 dp otherwise, as set in the branches below.
		int padding15PixDP = ScreenUtils.dpToPx((Context) activity, 15);
		int padding8PixDP = ScreenUtils.dpToPx((Context) activity, 8);

		List<ShanHui> shanHuiList = business.getShanHuiList();

		// A non-empty ShanHui list shows the discount row and the surrounding discount layout; the
		// tip is hidden in both branches.
		if (!AppUtils.isCollectionEmpty(shanHuiList)) {
			holder.discountLayout.setVisibility(View.VISIBLE);
			holder.discountContainer.setVisibility(View.VISIBLE);
			holder.discountTip.setVisibility(View.GONE);
			
			
			String discountStr = "";
			// Discounts are joined with " , " and each gets "%off"; for example, 10 and 20 give
			// "10%off , 20%off (Pay Online) ".
			for (int m = 0; m < shanHuiList.size(); m++) {
				if (m == shanHuiList.size() - 1) {
					discountStr = discountStr + shanHuiList.get(m).getDiscount() + "%off";
				} else {
					discountStr = discountStr + shanHuiList.get(m).getDiscount() + "%off , ";

				}
			}

			holder.discountText.setText(discountStr + " (Pay Online) ");

		} else {
			holder.discountContainer.setVisibility(View.GONE);
			holder.discountTip.setVisibility(View.GONE);
		}

		List<BusinessTicket> tickerList = business.getTicketList();
		if (!AppUtils.isCollectionEmpty(tickerList)) {
			boolean i_money_badge = false;
			String grouponTicket = "";
			String moneyTicket = "";
			boolean i_groupon_badge = false;

			// Tickets are sorted into the groupon and money strings by type; tickets with any
			// other type, or none, add nothing.
			for (int j = 0; j < tickerList.size(); j++) {
				String type = tickerList.get(j).getType();

				if (!TextUtil.isEmpty(type) && type.equals("groupon")) { // groupon

					// The shown price is buy_money, unless the ticket has a positive limit price,
					// limit number and limit period. In that case the limit price is shown and the
					// matching badge is switched on.
					float commonMoney = tickerList.get(j).getBuy_money();

					if (tickerList.get(j).getLimit_price() > 0f && tickerList.get(j).getLimit_num() > 0 && tickerList.get(j).getLimit_period() > 0) {
						commonMoney = tickerList.get(j).getLimit_price();
					}

					if (TextUtil.isEmpty(grouponTicket)) {
						// Entries are joined with ", ", each built as currency, price and title;
						// for example, "$" + 9.9f + " Lunch" gives "$9.9 Lunch".
						grouponTicket = tickerList.get(j).getShow_currency() + commonMoney + " " + tickerList.get(j).getTitle();
					} else {
						grouponTicket = grouponTicket + ", " + tickerList.get(j).getShow_currency() + commonMoney + " " + tickerList.get(j).getTitle();
					}
					if (tickerList.get(j).getLimit_price() > 0f && tickerList.get(j).getLimit_num() > 0 && tickerList.get(j).getLimit_period() > 0) {
						i_groupon_badge = true;
					}

				}

				if (!TextUtil.isEmpty(type) && type.equals("money")) { // money

					float commonMoney = tickerList.get(j).getBuy_money();

					if (tickerList.get(j).getLimit_price() > 0f && tickerList.get(j).getLimit_num() > 0 && tickerList.get(j).getLimit_period() > 0) {
						commonMoney = tickerList.get(j).getLimit_price();
					}

					if (TextUtil.isEmpty(moneyTicket)) {
						moneyTicket = tickerList.get(j).getShow_currency() + commonMoney + " " + tickerList.get(j).getTitle();
					} else {
						moneyTicket = moneyTicket + ", " + tickerList.get(j).getShow_currency() + commonMoney + " " + tickerList.get(j).getTitle();
					}
					if (tickerList.get(j).getLimit_price() > 0f && tickerList.get(j).getLimit_num() > 0 && tickerList.get(j).getLimit_period() > 0) {
						i_money_badge = true;
					}
				}

			}

			// Each ticket row and its badge get a visibility on both branches, so a recycled row
			// drops rows the new business lacks.
			if (!TextUtil.isEmpty(moneyTicket)) {
				holder.containerLayout.setPadding(padding15PixDP, padding15PixDP, 0, padding8PixDP);

				holder.discountLayout.setVisibility(View.VISIBLE);
				holder.separator.setVisibility(View.VISIBLE);
				holder.moneyTicketLayout.setVisibility(View.VISIBLE);
				holder.moneyTicketText.setText(moneyTicket);
				if (i_money_badge) {
					holder.moneyTicketBadge.setVisibility(View.VISIBLE);
				} else {
					holder.moneyTicketBadge.setVisibility(View.GONE);
				}

			} else {
				holder.moneyTicketBadge.setVisibility(View.GONE);
				holder.moneyTicketLayout.setVisibility(View.GONE);
			}

			if (!TextUtil.isEmpty(grouponTicket)) {
				holder.containerLayout.setPadding(padding15PixDP, padding15PixDP, 0, padding8PixDP);

				holder.discountLayout.setVisibility(View.VISIBLE);
				holder.separator.setVisibility(View.VISIBLE);
				holder.grouponLayout.setVisibility(View.VISIBLE);
				holder.grouponText.setText(grouponTicket);

				if (i_groupon_badge) {

					holder.grouponBadge.setVisibility(View.VISIBLE);
				} else {

					holder.grouponBadge.setVisibility(View.GONE);
				}

			} else {
				holder.grouponLayout.setVisibility(View.GONE);
				holder.grouponBadge.setVisibility(View.GONE);
			}

			// When tickets exist but none is groupon or money, the row gets the no-ticket layout.
			// The discount layout stays visible only if ShanHui discounts were shown above.
			if (TextUtil.isEmpty(moneyTicket) && TextUtil.isEmpty(grouponTicket)) {
				holder.containerLayout.setPadding(padding15PixDP, padding15PixDP, 0, padding15PixDP);
				holder.separator.setVisibility(View.GONE);
				if (AppUtils.isCollectionEmpty(shanHuiList)) {
					holder.discountLayout.setVisibility(View.GONE);
				}
			}

		} else {// no groupon or money tickets
			// The discount layout is left as the ShanHui branch set it, visible only when there
			// are discounts.
			holder.containerLayout.setPadding(padding15PixDP, padding15PixDP, 0, padding15PixDP);

			holder.moneyTicketLayout.setVisibility(View.GONE);
			holder.moneyTicketBadge.setVisibility(View.GONE);
			holder.grouponLayout.setVisibility(View.GONE);
			holder.grouponBadge.setVisibility(View.GONE);
			holder.separator.setVisibility(View.GONE);

			if (AppUtils.isCollectionEmpty(shanHuiList)) {
				holder.discountLayout.setVisibility(View.GONE);
			}

		}

		return convertView;
	}
}
