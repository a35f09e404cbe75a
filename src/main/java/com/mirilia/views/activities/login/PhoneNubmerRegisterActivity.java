/*
 * Collects a phone number and a dial code for sign-up. initViews builds the agreement link, loads
 * the country list, picks a starting country from the SIM, from the first entry or from an
 * incoming countryName extra, and adds a CountryListView whose callback fills telCode, countryName
 * and the "+code" label. Tapping next checks that the number is non-empty and numeric, then
 * RegisteredCheckTask asks ServerApi in the background. A "0" answer sets registerStatus and moves
 * to RegisterSMSActivity with the number, code, countryName and from=2; "1" builds a
 * MessageDialog, and any other answer leads to a network check.
 */
package com.mirilia.views.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.ServerApi;
import com.mirilia.model.contacts.Country2;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.CountryUtil;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.CountryListView;
import com.mirilia.views.custom_views.MessageDialog;
import com.mirilia.views.custom_views.OnCountrySelectedListener2;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Sign-up, first step: the phone number and its country. Next asks the server whether the number
 * is free (GETISREGISTER) and goes on to RegisterSMSActivity, which sends the dynamic code.
 */
public class PhoneNubmerRegisterActivity extends MangerActivity{

	/**
	 * 1 while a number has been handed on to the SMS step; RegisterTask sets it back to 0 once the
	 * registration has an answer.
	 */
	public static int registerStatus = 0;
	/**
	 * Static, so it is captured once when the class loads and shared by every instance.
	 */
	public static int startTime = (int) (System.currentTimeMillis() / 1000);
	public final int initialValue = 0;
	private TextView agreementView = null;
	EditText phoneInput = null;
	String miriliaId = "";
	MessageDialog loadingDialog;
	String phoneNumber = "";
	String countryName = "";
	String telCode = "";
	TextView countryCodeView;
	private LinearLayout countryContainer;
	
	/**
	 *  build the clickable hyperlink
	 */
	private SpannableString buildAgreementText() {
		ClickableSpan agreementClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(PhoneNubmerRegisterActivity.this, AgreementActivity.class));
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Turns off the underline that ClickableSpan draws by default; the colour comes
				// from the separate ForegroundColorSpan.
				ds.setUnderlineText(false);
			}
		};

		String string1 = getResources().getString(R.string.tos_text1_end);
		String string2 = getResources().getString(R.string.tos_text2);
		string1 += string2;
		SpannableString spanableInfo = new SpannableString(string1);
		// The link covers only the appended text. If the first string has 20 characters and the
		// second has 8, the combined length is 28 and the spans run from 28 - 8 = 20 to 28.
		int beginIndex = string1.length()- string2.length();
		int endIndex = string1.length();
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from joining
		// the link.
		spanableInfo.setSpan(agreementClickableSpan, beginIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pf_blue)),
				beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
	
	final boolean isNotEmpty(String str) {
		// null and "" both count as empty. A string of spaces does not, but the one caller trims
		// first.
		if ((str == null) || (str.length() == 0))
			return false;
		return true;
	}
	
	private void initViews() {
		
		/**
		 * init view
		 */

		countryContainer = (LinearLayout) findViewById(R.id.country_container);
		// These params are used when the country list is added to its container at the end of
		// initViews.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		agreementView = (TextView) findViewById(R.id.reg_agreement_text);
		agreementView.setText(buildAgreementText());
		// LinkMovementMethod is what makes the ClickableSpan respond to taps on the text.
		agreementView.setMovementMethod(LinkMovementMethod.getInstance());
		
		//Click back button 
		((TextView) this.findViewById(R.id.t_register_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//next: check the number, then the SMS step
		TextView selectCountry = (TextView) findViewById(R.id.button_selectcountry_button);
		// The button with this id runs countryClickListener, which validates the number and starts
		// the server check.
		selectCountry.setOnClickListener(countryClickListener);
		
		phoneInput = (EditText) findViewById(R.id.input_phone_input);
		
		List<Country2> countries = CountryUtil.loadCountries(this);
		String defaultSelection = CountryUtil.getDialCodeForSim(PhoneNubmerRegisterActivity.this, countries);
		// When the SIM lookup gives nothing and the list has entries, the first country's dial
		// code is used; with an empty list the SIM result stays as returned.
		if (StringUtils.isEmpty(defaultSelection) && !countries.isEmpty()) {
			defaultSelection = countries.get(0).getDialCode();
		}
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// This local shadows the phoneNumber field, which is filled only when next is tapped.
			String phoneNumber = extras.getString("phoneNumber");
			if(phoneNumber != null){
				phoneInput.setText(phoneNumber);
			}
			String countryName = extras.getString("countryName");
			// A non-empty countryName extra overrides both the SIM choice and the first-entry
			// choice. Within this class countryName holds a dial code, so a value sent from here
			// has the same form as defaultSelection.
			if((countryName != null) && !countryName.equals("")){
				defaultSelection = countryName;
			}
		}
		
		/*Country Select process*/
		countryCodeView = (TextView) findViewById(R.id.input_countrycode_input);
		CountryListView countryListView = new CountryListView(this, countries, defaultSelection);
		countryListView.setListener(new OnCountrySelectedListener2() {
			@Override
			public void onCountrySelected(String name, String dialCode) {
				// Both fields take the dial code; the name argument is not stored.
				countryName = dialCode;
				telCode = dialCode;
				countryCodeView.setText("+" + dialCode);
			}
		});
		countryCodeView.setText(countryListView.getDialCode());
		// telCode is set only in the listener above, so until a selection has been reported
		// RegisteredCheckTask sends an empty dial code.
		countryListView.notifySelected();
		countryContainer.addView(countryListView, params);
	}
	
	private View.OnClickListener countryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			phoneNumber = phoneInput.getText().toString().trim();
			// The trimmed number must be non-empty and pass StringUtils.isPureNumber before any
			// request is made.
			if (!isNotEmpty(phoneNumber) || !StringUtils.isPureNumber(phoneNumber)) {
				AppUtils.showCustomToast(PhoneNubmerRegisterActivity.this,
						getString(R.string.phone_login_phone_invalid), Gravity.TOP, 0,
						(int) getResources().getDimension(R.dimen.margin_30));
				return;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Closes the keyboard before the progress dialog appears.
			imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
			// A fresh task is used on each tap, since an AsyncTask runs once. It reads the
			// phoneNumber and telCode fields when its background step runs.
			new RegisteredCheckTask().execute();
		}
	};

	/** GETISREGISTER: "0" means the number is free; "1" that it already has an account. */
	private class RegisteredCheckTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background work, so the progress dialog is up
			// while the request is made.
			AppUtils.showProgressDialog("", getString(R.string.doing_sendcode), PhoneNubmerRegisterActivity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread, so the network call does not block the UI.
			return ServerApi.checkRegistered(phoneNumber, telCode);
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before branching, so every outcome clears it, including a
			// null or unknown answer.
			AppUtils.dismissDialog();
			// With the literal on the left, a null result falls through to the last branch instead
			// of throwing.
			if ("0".equals(result)) {
				registerStatus = 1;
				Intent intent = new Intent(PhoneNubmerRegisterActivity.this, RegisterSMSActivity.class);
				intent.putExtra("phoneNumber", phoneNumber);
				intent.putExtra("telcode", telCode);
				intent.putExtra("countryName", countryName);
				intent.putExtra("from", 2);
				startActivity(intent);
				// This screen is finished, so back from RegisterSMSActivity does not return to it.
				finish();
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else if ("1".equals(result)) {
				// Kept in loadingDialog, which onDestroy sets back to null.
				loadingDialog = new MessageDialog(PhoneNubmerRegisterActivity.this,
						getString(R.string.register_phone_title), getString(R.string.register_phone_taken));
			} else {
				// Any other answer, including null, goes to AppUtils.checkNetworkOrToast.
				AppUtils.checkNetworkOrToast(PhoneNubmerRegisterActivity.this);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_phone_number_register);
		initViews();
	}
	@Override
	protected void onDestroy() {
		loadingDialog = null;
		super.onDestroy();
	}
	//back button
	@Override
	public void onBackPressed() {
		// Back finishes with the right-to-left slide; the on-screen back button calls this method
		// too.
		finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
