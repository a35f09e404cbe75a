/*
 * Binds Business records to list rows with a square thumbnail, name, area, star rating, review
 * count, tag, price and distance, plus optional rows for discounts and for groupon and money
 * tickets. A business whose id is "-1" is drawn as an empty placeholder row instead. Sizes come
 * from the screen width read once in the constructor. Row views are cached in a BusinessHolder on
 * the view tag, so getView sets the fields and visibilities on each call, because the view may
 * have shown another business. Selection is stored by setSelectedPosition and applied only when
 * rows are next drawn.
 */
package com.mirilia.views.adapters3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.message.util.DensityUtils;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.shop.Business;
import com.mirilia.model.shop.BusinessTicket;
import com.mirilia.model.shop.ShanHui;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.GeoUtil;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BusinessListAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<Business> businesses;
	/**
	 * Defaults to 0, so the first row counts as selected until setSelectedPosition is called.
	 */
	private int selectedPosition;
	
	private FeedLink location;
	private int screenWidth;

	protected AddressBookDoc addressBookDoc = null;
	private DecimalFormat distanceFormat = new DecimalFormat("##");

	private ImageLoader imageLoader;
	public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.background_business)
			.showImageForEmptyUri(R.drawable.background_business)
			.showImageOnFail(R.drawable.background_business)
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
	
	public BusinessListAdapter(Activity activity, List<Business> businesses) {
		this.activity = activity;
		this.businesses = businesses;
		location = LocationDBService.getInstance(AppApplication.getInstance(activity
				.getApplicationContext())).getLocation();
		
		// Get the imageLoader for downloading and cache images.
		imageLoader = ImageLoader.getInstance();
		
		addressBookDoc = AppApplication.getInstance(activity).getAddressBookDoc();
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}
	
	/**
	 * Only stores the position and does not call notifyDataSetChanged, so the highlight changes
	 * when rows are next redrawn.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	/**
	 * Replaces the list and notifies the attached view to redraw.
	 */
	public void setBusinesses(List<Business> businesses) {
		this.businesses = businesses;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return businesses.size();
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
		View newView = convertView;
		BusinessHolder holder = null;
		
		if (newView == null) {
			newView = activity.getLayoutInflater().inflate(R.layout.item_business, null);
			
			holder = new BusinessHolder(this);
			holder.contentLayout = (LinearLayout) newView.findViewById(R.id.content_layout);
			holder.emptyLayout = (LinearLayout) newView.findViewById(R.id.empty_layout);
			
			holder.infoLayout = (LinearLayout) newView.findViewById(R.id.info_layout);
			holder.picture = (ImageView) newView.findViewById(R.id.picture);
			// The picture is a square 27.5% of the screen width, e.g. 297 px on a 1080 px screen
			// once the double is truncated to int.
			double imageLen = screenWidth * 0.275;
			int paddingLen = DensityUtils.dip2px(activity, 15.0F);
			LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) holder.picture.getLayoutParams();
			infoParams.width = (int) imageLen;
			infoParams.height = (int) imageLen;
			holder.picture.setLayoutParams(infoParams);
			
			holder.nameView = (TextView) newView.findViewById(R.id.name);
			holder.distanceView= (TextView) newView.findViewById(R.id.distance);
			holder.reviewCountView= (TextView) newView.findViewById(R.id.reviewcount);
			
			holder.priceView = (TextView) newView.findViewById(R.id.price);
			holder.unitView = (TextView) newView.findViewById(R.id.unit);
			holder.tagView = (TextView) newView.findViewById(R.id.business_tag);
			holder.areaView = (TextView) newView.findViewById(R.id.area);
			holder.starsLayout = (LinearLayout) newView.findViewById(R.id.stars);
			holder.starViews = new ImageView[5];
			holder.starViews[0] = (ImageView) newView.findViewById(R.id.star1);
			holder.starViews[1] = (ImageView) newView.findViewById(R.id.star2);
			holder.starViews[2] = (ImageView) newView.findViewById(R.id.star3);
			holder.starViews[3] = (ImageView) newView.findViewById(R.id.star4);
			holder.starViews[4] = (ImageView) newView.findViewById(R.id.star5);
			
			// The ticket rows take the width left beside the picture and its paddings.
			holder.ticketsLayout = (RelativeLayout) newView.findViewById(R.id.tickets_layout);
			holder.ticketDivider = newView.findViewById(R.id.divider_ticket);
			// With a 1080 px screen and 15 dp at 45 px, the width is 1080 - (297 + 3 * 45) + 4 =
			// 652 px. The separator and the three ticket layouts below get the same width.
			holder.ticketDivider.getLayoutParams().width = (int) (screenWidth - (imageLen + paddingLen * 3) + 4.0);
			
			holder.separatorView = newView.findViewById(R.id.separator_pan);
			holder.separatorView.getLayoutParams().width = (int) (screenWidth - (imageLen + paddingLen * 3) + 4.0);
			
			holder.shanHuiLayout = (LinearLayout) newView.findViewById(R.id.shanhui_layout);
			holder.shanHuiLayout.getLayoutParams().width = (int) (screenWidth - (imageLen + paddingLen * 3) + 4.0);
			holder.shanHuiText = (TextView) newView.findViewById(R.id.shanhui);
			holder.shanHuiExtraView = (TextView) newView.findViewById(R.id.extra);
			holder.moneyTicketLayout = (LinearLayout) newView.findViewById(R.id.money_ticket_layout);
			holder.moneyTicketLayout.getLayoutParams().width = (int) (screenWidth - (imageLen + paddingLen * 3) + 4.0);
			holder.moneyTicketText = (TextView) newView.findViewById(R.id.money_ticket_info);
			holder.moneyLimitBadge = (TextView) newView.findViewById(R.id.money_ticket_tag);
			
			holder.grouponLayout = (LinearLayout) newView.findViewById(R.id.groupon_layout);
			holder.grouponLayout.getLayoutParams().width = (int) (screenWidth - (imageLen + paddingLen * 3) + 4.0);
			holder.grouponText = (TextView) newView.findViewById(R.id.groupon);
			holder.feeInfoView = (TextView) newView.findViewById(R.id.fee_info);
			
			holder.selectedLayout = (LinearLayout) newView.findViewById(R.id.selected_layout);
			holder.divider = newView.findViewById(R.id.divider_line);
			
			newView.setTag(holder);
		} else {
			holder = (BusinessHolder) newView.getTag();
		}
		
		final Business business = businesses.get(position);
		//Check the selected item.
		if (position == selectedPosition && businesses.size() > (selectedPosition + 1)) {
			holder.selectedLayout.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.selectedLayout.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		// An id of exactly "-1" marks a placeholder. The content is hidden, the empty layout is
		// shown, and the method returns before any other field is set. The selection state above
		// is still applied.
		if (!TextUtil.isEmpty(business.getBusinessId()) && 
				business.getBusinessId().equals("-1")) {
			holder.contentLayout.setVisibility(View.GONE);
			holder.emptyLayout.setVisibility(View.VISIBLE);
			return newView;
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.emptyLayout.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(business.getName());
		// Falls back to the location text when the business area is empty.
		if (!TextUtil.isEmpty(business.getBusinessArea())) {
			holder.areaView.setText(business.getBusinessArea());
		} else {
			holder.areaView.setText(business.getLocation());
		}
		
		// Empty star text counts as zero; non-numeric text makes Integer.valueOf throw. The loops
		// select the first star entries and clear the rest, e.g. 3 stars select indexes 0 to 2 and
		// clear 3 and 4. Values from 0 to 5 fit the five views.
		int star = 0;
		if(!TextUtil.isEmpty(business.getStar())) {
			star = Integer.valueOf(business.getStar());
		}
		//Show the stars to feeditem.
		for (int i = 0; i < star; i ++) {
			holder.starViews[i].setBackgroundResource(R.drawable.star_selected);
		}
		for (int i = star; i < holder.starViews.length; i ++) {
			holder.starViews[i].setBackgroundResource(R.drawable.star_unselect);
		}
		
		int reviewCount = 0;
		if (!TextUtil.isEmpty(business.getFeedNum())) {
			reviewCount = Integer.valueOf(business.getFeedNum());
		}
		
    	// The raw feed-number text is shown with the plural string above one and the singular at
    	// exactly one. The view is cleared at zero or below.
    	if (reviewCount > 1) {
    		holder.reviewCountView.setText(business.getFeedNum() + " "+ activity.getString(R.string.pf_business_review_count_plural));
    	} else if (reviewCount == 1){
    		holder.reviewCountView.setText(business.getFeedNum() + " "+ activity.getString(R.string.pf_business_review_count_single));
    	} else {
    		holder.reviewCountView.setText("");
    	}
		
		// Comma-separated tags are shown with slashes, e.g. "Cafe,Bar" becomes "Cafe/Bar".
		if (!TextUtil.isEmpty(business.getTag()) && business.getTag().contains(",")) {
			holder.tagView.setText(business.getTag().replace(",", "/"));
		} else {
			holder.tagView.setText(business.getTag());
		}
		
		
		holder.priceView.setText(business.getPrice());
		
		if (location != null) {
			// The stored location's url and title and the business's lng and lat are parsed as
			// doubles, and a null or non-numeric value throws. The result is treated as metres.
			double distance = GeoUtil.greatCircleDistance(Double.valueOf(location.getUrl()), Double.valueOf(location.getTitle()), 
					Double.valueOf(business.getLng()), Double.valueOf(business.getLat()));
			// Above 1000 m the rounded km are shown, e.g. 3700 m gives "4 km". Under 100 m shows
			// "<100 m". Otherwise the rounded metres are shown, so exactly 1000 m shows "1000 m".
			if (distance > 1000) {
				String shown = distanceFormat.format((distance/1000));
				holder.distanceView.setText(shown);
				holder.unitView.setText(" km");
			} else if (distance < 100) {
				holder.distanceView.setText("<100");
				holder.unitView.setText(" m");
			} else {
				String shown = distanceFormat.format(distance);
				holder.distanceView.setText(shown);
				holder.unitView.setText(" m");
			}
		} else {
			holder.distanceView.setText("");
			holder.unitView.setText("");
		}
		
		// The placeholder shows until the new image loads, so a recycled row does not keep the
		// previous thumbnail meanwhile.
		imageLoader.displayImage(AppConfig.buildImageUrl(business.getMainPic()), holder.picture, imageOptions);
		
		// These are 15 dp and 8 dp in pixels for the info layout padding. The bottom padding is 8
		// dp when a money or groupon row is shown and 15 dp otherwise.
		int paddingValue = ScreenUtils.dpToPixels((Context) activity, 15.0F);
		int smallerValue = ScreenUtils.dpToPixels((Context) activity, 8.0F);
		
		List<ShanHui> shanHuiList = business.getShanHuiList();
		// Each discount becomes "N%Off", and the discounts are joined with " , " before " (Pay
		// Online) " is appended. For example, discounts 10 and 20 give "10%Off , 20%Off (Pay
		// Online) ". The extra view is hidden in both branches.
		if (!AppUtils.isCollectionEmpty(shanHuiList)) {
			holder.ticketsLayout.setVisibility(View.VISIBLE);
			
			holder.shanHuiLayout.setVisibility(View.VISIBLE);
			holder.shanHuiExtraView.setVisibility(View.GONE);
			String shanHui = "";
			for (int i = 0; i < shanHuiList.size(); i ++) {
				if (i == (shanHuiList.size() - 1)) {
					shanHui += shanHuiList.get(i).getDiscount() + "%Off";
				} else {
					shanHui += shanHuiList.get(i).getDiscount() + "%Off , ";
				}
			}
			
			String extraText = " (Pay Online) ";
			holder.shanHuiText.setText(shanHui + extraText);
		} else {
			holder.shanHuiLayout.setVisibility(View.GONE);
			holder.shanHuiExtraView.setVisibility(View.GONE);
		}
		
		// Tickets are split by type: "groupon" and "money" entries each build their own text.
		// Entries with any other type or an empty type are skipped.
		List<BusinessTicket> ticketList = business.getTicketList();
		if (!AppUtils.isCollectionEmpty(ticketList)) {
			String groupon = "";
			String money_ticket = "";
			boolean isGrouponLimitTime = false;
			boolean isMoneyLimitTime = false;
			for (int i = 0; i < ticketList.size(); i ++) {
				if (!TextUtil.isEmpty(ticketList.get(i).getType()) && 
						ticketList.get(i).getType().equals("groupon")) {
					// A limit price above zero replaces the buy price. Each entry adds currency,
					// price and title, joined by ", "; e.g. currency "$", price 10 and title
					// "Lunch" give "$10.0 Lunch", since the float is appended as text.
					float payPrice = ticketList.get(i).getBuy_money();
					if (ticketList.get(i).getLimit_price() > 0) {
						payPrice = ticketList.get(i).getLimit_price();
					}
					
					if (TextUtil.isEmpty(groupon)) {
						groupon += ticketList.get(i).getShow_currency() + payPrice + " " + 
								ticketList.get(i).getTitle();
					} else {
						groupon += ", " + ticketList.get(i).getShow_currency() + 
								payPrice + " " + ticketList.get(i).getTitle();
					}
					
					// The limited-time flag for this type is set if any one entry of that type has
					// a positive limit price, limit number and limit period.
					if (ticketList.get(i).getLimit_price() > 0 && ticketList.get(i).getLimit_num() > 0
							&& ticketList.get(i).getLimit_period() > 0) {
						isGrouponLimitTime = true;
					}
				} 
				
				if ((!TextUtil.isEmpty(ticketList.get(i).getType()) && 
						ticketList.get(i).getType().equals("money"))) {
					
					float payPrice = ticketList.get(i).getBuy_money();
					if (ticketList.get(i).getLimit_price() > 0) {
						payPrice = ticketList.get(i).getLimit_price();
					}
					
					if (TextUtil.isEmpty(money_ticket)) {
						money_ticket += ticketList.get(i).getShow_currency() + payPrice + " " + 
								ticketList.get(i).getTitle();
					} else {
						money_ticket += ", " + ticketList.get(i).getShow_currency() + 
								payPrice + " " + ticketList.get(i).getTitle();
					}
					
					if (ticketList.get(i).getLimit_price() > 0 && ticketList.get(i).getLimit_num() > 0
							&& ticketList.get(i).getLimit_period() > 0) {
						isMoneyLimitTime = true;
					}
				}
			}
			// Any money ticket text shows the money row and the divider and shrinks the info
			// bottom padding. The badge appears only when the limited-time flag was set.
			if (!TextUtil.isEmpty(money_ticket)) {
				holder.infoLayout.setPadding(paddingValue, paddingValue, 0, smallerValue);
				holder.ticketsLayout.setVisibility(View.VISIBLE);
				holder.ticketDivider.setVisibility(View.VISIBLE);
				
				holder.moneyTicketLayout.setVisibility(View.VISIBLE);
				holder.moneyTicketText.setText(money_ticket);
				if (isMoneyLimitTime) {
					holder.moneyLimitBadge.setVisibility(View.VISIBLE);
				} else {
					holder.moneyLimitBadge.setVisibility(View.GONE);
				}
			} else {
				holder.moneyLimitBadge.setVisibility(View.GONE);
				holder.moneyTicketLayout.setVisibility(View.GONE);
			}
			
			// Groupon text follows the same rule as the money row above, with the fee info view as
			// its limited-time marker.
			if (!TextUtil.isEmpty(groupon)) {
				holder.infoLayout.setPadding(paddingValue, paddingValue, 0, smallerValue);
				holder.ticketsLayout.setVisibility(View.VISIBLE);
				holder.ticketDivider.setVisibility(View.VISIBLE);
				
				holder.grouponLayout.setVisibility(View.VISIBLE);
				holder.grouponText.setText(groupon);
				if (isGrouponLimitTime) {
					holder.feeInfoView.setVisibility(View.VISIBLE);
				} else {
					holder.feeInfoView.setVisibility(View.GONE);
				}
			} else {
				holder.grouponLayout.setVisibility(View.GONE);
				holder.feeInfoView.setVisibility(View.GONE);
			}
			
			// When the list holds no groupon or money tickets, the info layout gets its full
			// bottom padding and the divider hides. The tickets container hides only if the
			// discount list is also empty.
			if (TextUtil.isEmpty(money_ticket) && TextUtil.isEmpty(groupon)) {
				holder.infoLayout.setPadding(paddingValue, paddingValue, 0, paddingValue);
				holder.ticketDivider.setVisibility(View.GONE);
				if (AppUtils.isCollectionEmpty(shanHuiList)) {
					holder.ticketsLayout.setVisibility(View.GONE);
				}
			}
			
		} else {
			// With no tickets, every ticket row, badge and divider is hidden. The container stays
			// visible when discounts were shown above. On every path the info padding, the divider
			// and the container visibility are set, which matters because rows are recycled.
			holder.infoLayout.setPadding(paddingValue, paddingValue, 0, paddingValue);
			
			holder.moneyTicketLayout.setVisibility(View.GONE);
			holder.moneyLimitBadge.setVisibility(View.GONE);
			holder.grouponLayout.setVisibility(View.GONE);
			holder.feeInfoView.setVisibility(View.GONE);
			
			holder.ticketDivider.setVisibility(View.GONE);
			
			if (AppUtils.isCollectionEmpty(shanHuiList)) {
				holder.ticketsLayout.setVisibility(View.GONE);
			}
		}
		
		return newView;
	}

}
