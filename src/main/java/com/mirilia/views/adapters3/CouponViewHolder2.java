/*
 * Holds the child views of one coupon row, so CouponAdapter2 looks them up only when a row is
 * inflated and reuses them when the row is recycled.
 */
package com.mirilia.views.adapters3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CouponViewHolder2 {
    /**
     * The adapter that created this holder.
     */
    final CouponAdapter2 adapter;
    LinearLayout itemContainer;
    RelativeLayout header;	//coupon header
    TextView title;		//Title
    TextView subTitle;		//SubTitle
    TextView couponCode;		//couponCode
    TextView statusMessage;
    TextView couponName;
    ImageView qrImage;	//qr code
    ImageView barCodeImage;	//imgBarCode
    ImageView thumbImage;	//imgThumb
    View subTitleContainer;			//SubTitleContainer
    View qrContainer;			//QRContainer

    CouponViewHolder2(CouponAdapter2 adapter) {
        this.adapter = adapter;
    }
}
