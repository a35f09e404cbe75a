package com.mirilia.logon;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity;
import com.mirilia.common.entity.ContactEvent;
import com.mirilia.common.helper.SessionManager;
import com.mirilia.common.stats.StatsReporter;
import com.mirilia.common.utils.CountryUtils;
import com.mirilia.common.utils.EncryptionUtil;
import com.mirilia.common.utils.store.AccountStore;
import com.mirilia.common.widget.CountryListView;
import com.mirilia.common.widget.LoadingDialog;
import com.tracking.agent.PageTracker;

import java.util.List;

public class PhoneNubmerRegisterActivity extends BaseActivity{

	/**
	 * Static, so it is captured once when the class loads and shared by every instance. The
	 * duration recorded on back counts from that moment.
	 */
	public static int startTime = (int) (System.currentTimeMillis() / 1000);
	public final int initialValue = 0;
	private TextView agreementView = null;
	EditText phoneInput = null;
	String miriliaId = "";
	LoadingDialog loadingDialog;
	String phoneNumber = "";
	String countryName = "";
	TextView countryCodeView;
	private LinearLayout countryContainer;
	private AccountStore accountInfo;
	
	/**
	 *  build the clickable hyperlink
	 */
	private SpannableString buildAgreementText() {
		AgreementClickListener agreementClickableSpan = new AgreementClickListener(this);

		String string1 = getResources().getString(R.string.tos_text1_end);
		String string2 = getResources().getString(R.string.tos_text2);
		string1 += string2;
		SpannableString spanableInfo = new SpannableString(string1);
		// The link covers only string2 at the end. For example, "abc" plus "de" gives "abcde", so
		// beginIndex is 5 - 2 = 3 and endIndex is 5.
		int beginIndex = string1.length()- string2.length();
		int endIndex = string1.length();
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link and its color.
		spanableInfo.setSpan(new AgreementSpan(this, agreementClickableSpan), beginIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color_blue)),
				beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
	
	final boolean isNotEmpty(String str) {
		// A string of only whitespace counts as non-empty.
		if ((str == null) || (str.length() == 0))
			return false;
		return true;
	}
	
	private void initViews() {
		
		/**
		 * init view
		 */

		countryContainer = (LinearLayout) findViewById(R.id.country_container);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		agreementView = (TextView) findViewById(R.id.reg_agreement_text);
		agreementView.setText(buildAgreementText());
		// LinkMovementMethod is what lets the clickable span receive taps.
		agreementView.setMovementMethod(LinkMovementMethod.getInstance());
		
		//Click back button 
		((TextView) this.findViewById(R.id.t_register_back)).setOnClickListener(new PhoneBackClickListener(this));
		
		//select country
		TextView selectCountry = (TextView) findViewById(R.id.button_selectcountry_button);
		// countryClickListener is set by a field initializer, so it is already assigned when
		// onCreate calls this method, even though it is declared further down.
		selectCountry.setOnClickListener(countryClickListener);
		
		phoneInput = (EditText) findViewById(R.id.input_phone_input);
		phoneInput.setKeyListener(new RegisterKeyListener(this));
		
		List countries = CountryUtils.getCountries(this);
		String defaultSelection = CountryUtils.getDefaultCountry(PhoneNubmerRegisterActivity.this, countries);
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			String phoneNumber = extras.getString("phoneNumber");
			if(phoneNumber != null){
				phoneInput.setText(phoneNumber);
			}
			String countryName = extras.getString("countryName");
			// A caller-supplied country replaces the default only when it is non-null and
			// non-empty.
			if((countryName != null) && !countryName.equals("")){
				defaultSelection = countryName;
			}
		}
		
		/*Country Select process*/
		countryCodeView = (TextView) findViewById(R.id.input_countrycode_input);
		CountryListView countryListView = new CountryListView(this, countries, defaultSelection);
		countryListView.setOnSelectCountryListener(new CountrySelectListener(PhoneNubmerRegisterActivity.this));
		// The telephone code shown comes from the list's current selection, which at this point is
		// defaultSelection.
		countryCodeView.setText(countryListView.getTelCode());
		countryListView.notifySelected();
		countryContainer.addView(countryListView, params);
	}
	
	private View.OnClickListener countryClickListener = new CountryClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_phone_number_register);
		accountInfo = new AccountStore(this);
		initViews();
	}
	@Override
	public void onAttachedToWindow() {
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();		
	}
	@Override
	protected void onDestroy() {
		loadingDialog = null;
		super.onDestroy();
	}
	//back button
	@Override
	public void onBackPressed() {
    	ContactEvent event = SessionManager.getInstance(this.getApplicationContext()).getCurrentEvent();
    	String referralCode = null;
    	if (event != null){
        	referralCode = event.getPhone();
    	}
    	
    	// Both times are epoch seconds, so end - startTime is the elapsed seconds. The phone
    	// number is encrypted before it is recorded, and referralCode stays null when there is no
    	// current event.
    	int end = (int) (System.currentTimeMillis() / 1000);
    	StatsReporter.record(this.getApplicationContext(), startTime, EncryptionUtil.encrypt(phoneInput.getText().toString()), 
    			1, end - startTime,startTime, end, "2", referralCode, 1);
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		super.onBackPressed();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
