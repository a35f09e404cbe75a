/*
 * Screen for showing a hotel to a taxi driver: its name, its address, a static map image of its
 * coordinates, and its phone number, all read from a serialized Hotel extra. One shared click
 * listener handles going back, tapping the map to open TagsLocationActivity with the coordinates,
 * and tapping the phone number to open the dialer. initViews must run after setContentView because
 * it looks up the views. onCreate fills them and attaches the map and phone listeners only when
 * the extra is present.
 */
package com.mirilia.views.activities.ota;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirilia.R;
import com.mirilia.model.ota.Hotel;
import com.mirilia.utils.ScreenUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.activities.TagsLocationActivity;

public class TaxiActivity extends MangerActivity {
    private Button backButton;

    private ImageView hotelImage;
    private TextView hotelNameView;
    private TextView hotelAddressView;
    private LinearLayout telLayout;
    private TextView telView;


    Hotel hotel;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Going back finishes this screen with the modal exit animation.
                case R.id.backbtn:
                    TaxiActivity.this.finish();
                    TaxiActivity.this.overridePendingTransition(R.anim.ha_modal_in, R.anim.ha_modal_out);
                    break;
                case R.id.hotel_image:
                    // Only a non-zero latitude opens the location screen, so a latitude of zero
                    // makes the map tap do nothing.
                    if (hotel != null && hotel.getLat() != 0) {
                        Intent intent = new Intent(TaxiActivity.this, TagsLocationActivity.class);
                        intent.putExtra("latitude", hotel.getLat());
                        intent.putExtra("longitude", hotel.getLng());
                        TaxiActivity.this.startActivity(intent);
                        TaxiActivity.this.overridePendingTransition(R.anim.ha_modal_in, R.anim.ha_modal_out);
                    }
                    break;
                case R.id.tel:
                    // This case is reached only through telView, whose listener is attached only
                    // when the hotel has a non-empty phone number.
                    Uri uri = Uri.parse("tel:" + hotel.getTel());
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    TaxiActivity.this.startActivity(intent);
                    TaxiActivity.this.overridePendingTransition(R.anim.ha_modal_keep, R.anim.ha_modal_in);
                    break;
            }
        }

    };

    private void initViews() {
        backButton = (Button) findViewById(R.id.backbtn);
        backButton.setOnClickListener(clickListener);

        hotelImage = (ImageView) findViewById(R.id.hotel_image);
        // sw holds the screen height. The image is two fifths of it tall and keeps a 16:9 shape;
        // for example, a height of 1920 gives 768 tall and 768*16/9 = 1365 wide after integer
        // division.
        int sw = ScreenUtils.getScreenHeight(this);
        hotelImage.getLayoutParams().height = sw * 2 / 5;
        hotelImage.getLayoutParams().width = sw * 2 / 5 * 16 / 9;

        hotelNameView = (TextView) findViewById(R.id.hotelname);
        hotelAddressView = (TextView) findViewById(R.id.address);
        telLayout = (LinearLayout) findViewById(R.id.tel_layout);
        telView = (TextView) findViewById(R.id.tel);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_detail_taxi);

        initViews();

        hotel = (Hotel) getIntent().getSerializableExtra("hotel");
        if (hotel != null) {
            hotelNameView.setText(hotel.getName());
            hotelAddressView.setText(hotel.getAddress());
            // The "lat,lng" text serves as both the map centre and the marker position; for
            // example, 22.3 and 114.1 become "22.3,114.1".
            String latlng = hotel.getLat() + "," + hotel.getLng();

            // Builds a static map request at zoom 13 for a 240x180 image, with one mid-sized blue
            // marker labelled A and English map labels.
            StringBuffer mapUrl = new StringBuffer("http://ditu.google.cn/maps/api/staticmap?center=").append(latlng).
                    append("&zoom=13&size=240x180&markers=size:mid|color:blue|label:A|").
                    append(latlng).
                    append("&key=").append("YOUR_GOOGLE_MAPS_API_KEY").
                    append("&language=en");
            // ImageLoader loads the map asynchronously into hotelImage, whose size initViews has
            // already set.
            ImageLoader.getInstance().displayImage(mapUrl.toString(), hotelImage);
            if (!TextUtil.isEmpty(hotel.getTel())) {
                telView.setText(hotel.getTel());
                telView.setOnClickListener(clickListener);
            } else {
                // Without a phone number, the field shows the "not available" string and gets no
                // listener, so tapping it does nothing.
                telView.setText(getResources().getString(R.string.no_availabe));
            }

            // The map listener is attached only when a hotel was passed, which matches the null
            // check in the click handler.
            hotelImage.setOnClickListener(clickListener);
        }

    }
}
