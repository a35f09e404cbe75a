/*
 * Lets the user pick one coupon from a list supplied by the caller, or choose no coupon, and sends
 * the choice back. onCreate reads the "useCouponList" list and an optional preselected "useCoupon"
 * from the intent extras before initViews builds CouponAdapter3 from them, so that order must
 * stay. Two listeners keep the "no coupon" checkbox and the adapter's selection mutually
 * exclusive. Confirm returns the adapter's selected coupon under "useCoupon" with RESULT_OK, while
 * the back button finishes without setting a result.
 */
package com.mirilia.views.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.shop.UseCoupon;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.adapters3.CouponAdapter3;
import com.mirilia.views.adapters3.CouponClickListener;

import java.util.List;

public class UseCouponListActivity extends MangerActivity implements View.OnClickListener{
	private Activity activity = this;
	private TextView backButton,confirmButton;
	private ListView couponListView;
	private RadioGroup radioGroup;
	private RadioButton radioButton;
	private AddressBookDoc addressBookDoc;
	private int addressBookCount;
	private Bundle intentExtras;
	private List<UseCoupon> coupons;
	private UseCoupon selectedCoupon;
	/**
	 * Zero means no coupon was preselected; it stays zero when the extras carry no "useCoupon".
	 */
	private int selectedCouponId;
	CouponAdapter3 couponAdapter;
	CheckBox noCouponCheckBox;
	@SuppressWarnings("unused")
	private final String TAG = UseCouponListActivity.class.getSimpleName();
	private void initViews() {
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		noCouponCheckBox = (CheckBox) findViewById(R.id.no_coupon_check);
		radioButton = (RadioButton) findViewById(R.id.coupon_radio);
		couponListView = (ListView) findViewById(R.id.use_coupon_list);
		// The adapter gets coupons and selectedCouponId from onCreate, so both must be read before
		// initViews runs.
		couponAdapter = new CouponAdapter3(activity, coupons,selectedCouponId );
		// 未选择优惠券时默认勾选“不使用优惠券”
		if (selectedCouponId!=0) {
			// With a coupon preselected, the checkbox starts unchecked but enabled, so the user
			// can still opt out.
			noCouponCheckBox.setChecked(false);
			noCouponCheckBox.setEnabled(true);

		} else {
			noCouponCheckBox.setChecked(true);
			noCouponCheckBox.setEnabled(false);

		}
		couponListView.setAdapter(couponAdapter);
		radioGroup = (RadioGroup) findViewById(R.id.coupon_radio_group);
		// Picking a coupon row unchecks and re-enables the checkbox, so a coupon and "no coupon"
		// are never chosen together.
		couponAdapter.setListener(new CouponClickListener() {
			
			@Override
			public void onCouponAction(View view, int position) {
				noCouponCheckBox.setChecked(false);
				noCouponCheckBox.setEnabled(true);
			}
		});
		noCouponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check acts; the false event fired by the coupon listener's
				// setChecked(false) does nothing. Disabling the box after a check means the user
				// can leave that state only by picking a coupon.
				if(isChecked){
					couponAdapter.clearSelection();
					noCouponCheckBox.setEnabled(false);
				}
				
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		  overridePendingTransition(R.anim.common_slide_enter_left,R.anim.common_slide_exit_left);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.back_button:
			finish();
			  overridePendingTransition(R.anim.common_slide_enter_left,R.anim.common_slide_exit_left);

			break;
		case R.id.confirm_button:
			Intent intent = new Intent();
			// The caller reads the choice under the same "useCoupon" key it passed in.
			intent.putExtra("useCoupon", couponAdapter.getSelectedCoupon());
			setResult(RESULT_OK,intent);
			finish();
			  overridePendingTransition(R.anim.common_slide_enter_left,R.anim.common_slide_exit_left);

			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_use_coupon_list);
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		addressBookCount = addressBookDoc.getContactUid();
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			// Bundle.getSerializable returns null when the key is absent, and that null list goes
			// to the adapter as is.
			coupons = (List<UseCoupon>) intentExtras.getSerializable("useCouponList");
			if (intentExtras.get("useCoupon") != null) {
				selectedCoupon = (UseCoupon) intentExtras.get("useCoupon");
			}
			// A missing preselection leaves selectedCouponId at 0, which initViews treats as "no
			// coupon".
			if (selectedCoupon != null) {
				selectedCouponId = selectedCoupon.getId();
			}
		}
		initViews();
	}

}
