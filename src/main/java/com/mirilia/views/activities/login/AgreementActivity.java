/*
 * Screen showing agreement text in a scrollable view with confirm and cancel buttons. onCreate
 * sets the layout before initViews, because the findViewById lookups need that layout. Confirm
 * goes to AgreementCloseListener and cancel to FinishClickListener. Pause and resume are passed on
 * to MobclickAgent for session analytics.
 */
package com.mirilia.views.activities.login;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.views.activities.MangerActivity;
import com.umeng.analytics.MobclickAgent;

public class AgreementActivity extends MangerActivity {
	private TextView rulesView;

	private TextView confirmButton;
	private TextView cancelButton;

	private void initViews() {
		rulesView = (TextView) this.findViewById(R.id.rules_text);
		// ScrollingMovementMethod lets the TextView scroll its own text without a surrounding
		// ScrollView.
		rulesView.setMovementMethod(ScrollingMovementMethod.getInstance());
		rulesView.setText(Html.fromHtml("<H1>aaa<H1><br>ccccc"));

        confirmButton = (TextView) this.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new AgreementCloseListener(this));

        cancelButton   = (TextView) this.findViewById(R.id.cancel_button); 
        cancelButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		
		initViews();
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
