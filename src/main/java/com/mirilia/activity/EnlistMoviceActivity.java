/*
 * Shows a code-entry screen for the movie in the "mid" extra, with a hint built from the "number"
 * extra. Each click listener, the text watcher, the handler and EnlistCodeTask gets this activity
 * and works on its fields. When the activity stops before submitted is set, the typed code, or
 * only the type when the box is empty, is sent through EnlistRequester. Back and Menu presses are
 * swallowed while backBlocked is true.
 */
package com.mirilia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.util.StringUtil;
import com.mirilia.application.AppApplication;
import com.mirilia.common.helper.EnlistRequester;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.common.DataLoader;
import com.mirilia.views.custom_views.ConfirmDialog;

public class EnlistMoviceActivity extends BaseActivity {

	private TextView confirmButton;
	private TextView cancelButton;

	int maxLength = 40;
	String movieId;
	EditText codeInput;
	TextView countdownView;
	private TextView hintView;
	private int enlistNumber;
	private ImageView closeIcon;

	AppDataStore dataStore;
	DataLoader dataLoader;
	ConfirmDialog loadingDialog;
	boolean backBlocked = false;
	/**
	 * Built during field initialisation, so EnlistHandler receives this activity before onCreate
	 * runs.
	 */
	Handler handler = new EnlistHandler(this);
	/**
	 * While false, every onStop sends the current input, so each stop before it is set sends
	 * again.
	 */
	boolean submitted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enlist);
		dataStore = AppApplication.getInstance(getApplicationContext())
				.getDataStore();
		// Without extras, enlistNumber stays 0 and movieId stays null, so the hint shows 0.
		if (getIntent().getExtras() != null) {
			Bundle data = getIntent().getExtras();
			enlistNumber = data.getInt("number");
			movieId = data.getString("mid");
		}

		confirmButton = (TextView) this
				.findViewById(R.id.activity_more_feedback_operator_finish_btn);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		cancelButton = (TextView) this
				.findViewById(R.id.enlist_activity_cancel_button);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		codeInput = (EditText) this.findViewById(R.id.enlist_activity_code_box);
		codeInput.addTextChangedListener(new CodeTextWatcher(this));

		hintView = (TextView) this.findViewById(R.id.enlist_activity_hint);
		hintView.setText(String.format(this.getResources().getString(
				R.string.enlist_hint), enlistNumber));

		countdownView = (TextView) this
				.findViewById(R.id.enlist_activity_countdown);

		closeIcon = (ImageView) this.findViewById(R.id.movie_tips_close_iv);
		closeIcon.setOnClickListener(new CloseClickListener(this));

		new EnlistCodeTask(this).execute();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity's
		// window; clearing the field makes a second pass skip it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity stays open while backBlocked is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && backBlocked) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && backBlocked) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!submitted) {
			submitEnlist();
		}
	}

	// 尚未提交时，提交当前输入内容（为空则只提交类型）
	private void submitEnlist() {
		// A non-empty code goes out with the movie id and type; otherwise only
		// AppConfig.enlistType is requested, without movieId.
		if (!StringUtil.isEmpty(codeInput.getText().toString())) {
			EnlistRequester.create(dataStore.getAccount(), this).request(movieId,
					codeInput.getText().toString(), AppConfig.enlistType);
		} else {
			EnlistRequester.create(dataStore.getAccount(), this).request(AppConfig.enlistType);
		}

	}

}
