/*
 * Shows the user agreement as scrollable rich text with agree and refuse buttons, and reports page
 * pause and resume to PageTracker. onCreate inflates the layout before initViews runs, because
 * initViews looks up every view by id in that layout.
 */
package com.mirilia.logon;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.activity.BaseActivity;
import com.tracking.agent.PageTracker;

public class AgreementActivity extends BaseActivity {
	private TextView contentText;
	private TextView agreeButton;
	private TextView refuseButton;
	
	private void initViews() {
		contentText = (TextView) this.findViewById(R.id.t_content_text);
		// ScrollingMovementMethod lets the TextView scroll its own text when the text is longer
		// than the view, without a surrounding ScrollView.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentText.setText(Html.fromHtml("<H1>aaa<H1><br>ccccc"));
		
		agreeButton = (TextView) this.findViewById(R.id.t_agree_button);
		// Both click listeners are built with this activity, so they can act on the screen when
		// tapped.
		agreeButton.setOnClickListener(new AgreeClickListener(this));
		
		refuseButton = (TextView) this.findViewById(R.id.t_refuse_button);
		refuseButton.setOnClickListener(new RefuseClickListener(this));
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
		PageTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}
}
