/*
 * List adapter for hotel results: each row shows a square thumbnail, the name, a star bar, the
 * address and the minimum price. The hotels and facilities are replaced together through
 * updateData, which asks the list to redraw. Views are found once when a row is inflated and kept
 * in a HotelViewHolder in the view tag; each bind then writes this hotel's values into them and
 * rewrites all five stars. Thumbnails load asynchronously through the shared ImageLoader.
 */
package com.mirilia.views.adapters2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.message.util.DensityUtils;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.ota.Facility;
import com.mirilia.model.ota.Hotel;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class HotelAdapter extends BaseAdapter {
    private Activity activity;
    private List<Hotel> hotels;
    private ImageLoader imageLoader;
    private HashMap<String, Facility> facilities;
    /**
     * Width in pixels from the default display, read once in the constructor; sizes the
     * thumbnails.
     */
    private int screenWidth;
    /**
     * Pattern ## prints the price with no decimals, rounding half-even by DecimalFormat's default:
     * 199.6 becomes 200.
     */
    private DecimalFormat priceFormat = new DecimalFormat("##");

    private FeedLink currentUser = null;

    /**
     * Every state without a loaded image shows the same placeholder; RGB_565 stores two bytes per
     * pixel with no alpha, and images are cached in memory and on disk.
     */
    public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.pic_placeholder)
    .showImageForEmptyUri(R.drawable.pic_placeholder)
    .showImageOnFail(R.drawable.pic_placeholder)
    .imageScaleType(ImageScaleType.EXACTLY)
    .cacheInMemory(true).cacheOnDisk(true)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .build();

    protected AddressBookDoc addressBook = null;

    public HotelAdapter(Activity activity, List<Hotel> hotels, HashMap<String, Facility> facilities) {
        this.activity = activity;
        this.hotels = hotels;
        this.facilities = facilities;

        currentUser = LocationDBService.getInstance(
                AppApplication.getInstance(activity.getApplicationContext())).getLocation();

        this.imageLoader = ImageLoader.getInstance();
        this.addressBook = AppApplication
                .getInstance(activity).getAddressBookDoc();

        DisplayMetrics metrics = new DisplayMetrics(); 
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    /**
     * Both references are replaced directly, and notifyDataSetChanged makes the list call getView
     * again.
     */
    public void updateData(List<Hotel> hotels,HashMap<String, Facility> facilities) {
        this.hotels = hotels;
        this.facilities = facilities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotels.size();
    }

    @Override
    public Object getItem(int index) {
        return hotels.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_hotel, null);

            holder = new HotelViewHolder(this);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.hotel_item_layout);


            holder.hotelImage = (ImageView) convertView.findViewById(R.id.hotel_image);
            // The thumbnail is a square 27.5% of the screen width: 1080 px gives 297 px.
            double imageSize = 0.275 * screenWidth;
            double padding = DensityUtils.dipToPx(activity, 15);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.hotelImage.getLayoutParams();
            layoutParams.width = (int) (imageSize);
            layoutParams.height = (int) (imageSize);

            holder.hotelImage.setLayoutParams(layoutParams);


            holder.nameText = (TextView) convertView.findViewById(R.id.hotel_name);
            holder.facilitiesText = (TextView)convertView.findViewById(R.id.hotel_facility);
            holder.addressText = (TextView)convertView.findViewById(R.id.hotel_address);

            holder.infoText = (TextView) convertView.findViewById(R.id.item_date);
            holder.priceText = (TextView) convertView.findViewById(R.id.goods_price);

            holder.starsLayout = (LinearLayout)convertView.findViewById(R.id.stars_layout);

            holder.starImages = new ImageView[5];
            holder.starImages[0] = (ImageView) convertView.findViewById(R.id.star_one);
            holder.starImages[1] = (ImageView) convertView.findViewById(R.id.star_two);
            holder.starImages[2] = (ImageView) convertView.findViewById(R.id.star_three);
            holder.starImages[3] = (ImageView) convertView.findViewById(R.id.star_four);
            holder.starImages[4] = (ImageView) convertView.findViewById(R.id.star_five);


            convertView.setTag(holder);
        } else {
            holder = (HotelViewHolder) convertView.getTag();
        }

        Hotel hotel = hotels.get(position);
        holder.nameText.setText(hotel.getName());

        // getStarNum is on a tens scale: 50 or more gives 5 stars, 40 to 49 gives 4, 30 to 39
        // gives 3, and anything lower, including 0 or negatives, gives none. Example: 45 fills 4
        // stars.
        int startNum = 5;
        if (hotel.getStarNum() < 50) {
            if (hotel.getStarNum() >= 40 && hotel.getStarNum() < 50) {
                startNum = 4;
            } else if (hotel.getStarNum() >= 30 && hotel.getStarNum() < 40) {
                startNum = 3;
            } else {
                startNum = 0;
            }
        }

        // The first startNum stars are filled and the rest outlined; both loops run on every bind
        // so a recycled row loses its earlier rating.
        for (int i = 0; i < startNum; i++) {
            holder.starImages[i].setBackgroundResource(R.drawable.starbluefill);
        }
        for (int i = startNum; i < holder.starImages.length; i++) {
            holder.starImages[i].setBackgroundResource(R.drawable.starbluestrokefill);
        }


        if (facilities == null || facilities.size() == 0)
            holder.facilitiesText.setText("");

        holder.addressText.setText(hotel.getAddress());

        // Html.fromHtml renders the currency code smaller than the number, e.g. DEFAULT_CURRENCY
        // in small text followed by 200.
        holder.priceText.setText( Html.fromHtml("<small>" + AppConfig.DEFAULT_CURRENCY + "</small>" + priceFormat.format(hotel.getMin_price())) );
        


        // The first entry of the pics list, when present, takes priority over hotel_pic.
        String url  = AppConfig.buildImageUrl(hotel.getHotel_pic());

        if ( !AppUtils.isCollectionEmpty( hotel.getPics() ) )
            url = AppConfig.buildImageUrl( hotel.getPics().get(0) );

        // The placeholder from imageOptions shows while the image loads and when the URL is empty
        // or the load fails.
        imageLoader.displayImage(url, holder.hotelImage, imageOptions);

        return convertView;
    }
}
