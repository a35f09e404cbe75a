/*
 * Shows the user's cards in a list and keeps `cards`, the adapter and a loading dialog in step. On
 * resume a ContextKeyTask reports back through loadHandler; when offline, or when the task reports
 * what 0 with an empty list, the list falls back to JSON cached in the "card" shared preferences.
 * The form and order-summary fragments go into pay_steps_fragment_container on the back stack.
 * addCard and removeCard pop that stack and edit the list locally before starting a background
 * task. updateHandler takes SendMessageTask results and moves the default card to the front.
 */
package com.mirilia.views.activities.pay;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.api.RemoteApi;
import com.mirilia.addressbook.ContextKeyTask;
import com.mirilia.addressbook.SendMessageTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.MangerFragmentActivity;
import com.mirilia.views.cardpicker.CardListAdapter;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CardActivity extends MangerFragmentActivity {

	private TextView closeView;
	private ListView cardListView;
	private LoadingDialog2 loadingView;
	public List<ShareInfo> cards = new ArrayList<ShareInfo>();
	CardListAdapter cardAdapter;
	/**
	 * Read from the "from" extra. The value 1 makes onCreate open the card form at once, makes
	 * addCard finish the activity, and makes back show a confirm dialog.
	 */
	private int sourceType = 0;
	private LinearLayout actionLayout;

	/**
	 * Both cases replace `cards` and then call setItems, because the adapter keeps whatever list
	 * it was last given. Case 0 only fills the list from the cache when the list is still empty,
	 * so cards already shown are kept.
	 */
	private Handler loadHandler = new Handler() {

		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 0:
				if (AppUtils.isCollectionEmpty(cards)) {
					cards = loadCachedCards();
					cardAdapter.setItems(cards);
					cardAdapter.notifyDataSetChanged();
				}
				break;
			case 1:

				List<ShareInfo> items = (List<ShareInfo>) msg.obj;
				cards = items;
				cardAdapter.setItems(cards);
				cardAdapter.notifyDataSetChanged();
				hideLoading();
				break;
			}
		}

	};

	/**
	 * Precondition: `cards` is non-empty, since cards.get(0) is read whenever the returned item
	 * has share type 0.
	 */
	private Handler updateHandler = new Handler() {

		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case 1:
				ShareInfo item = (ShareInfo) msg.obj;
				// Type 0 marks a card that was not the default. For example, [A(1), B(0), C(0)]
				// with B returned: A is set to 0, B is removed, set to 1 and put first, giving
				// [B(1), A(0), C(0)].
				if (item.getShareType() == 0) {
					ShareInfo defaultItem = cards.get(0);
					defaultItem.setShareType(0);
					cards.remove(item);
					item.setShareType(1);
					cards.add(0, item);
					cardAdapter.setItems(cards);
					cardAdapter.notifyDataSetChanged();

				}
				// Runs for every what-1 result with a null handler, so its outcome never comes
				// back into this list.
				new ContextKeyTask(CardActivity.this,
						String.valueOf(AppApplication.getInstance(
								getApplicationContext()).getAddressBookDoc()
								.getId()), null).start();
				break;
			}
		}

	};
	/**
	 * This footer row opens an empty card form, unlike onCreate, which passes the intent extras as
	 * the form's arguments.
	 */
	private void addCardFooter() {
		View addCardView = LayoutInflater.from(this).inflate(R.layout.profile_more_list_item, null);
		addCardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction transaction = CardActivity.this
						.getSupportFragmentManager().beginTransaction();
				CardFormFragment editFormFragment = new CardFormFragment();
				transaction.replace(R.id.pay_steps_fragment_container,
						editFormFragment);
				transaction.addToBackStack((String)null);
				transaction.commit();
			}
		});
		cardListView.addFooterView(addCardView);

	}

	/**
	 * The local list shadows the field. Any parse or conversion failure is only printed, and the
	 * method then returns an empty list.
	 */
	final List<ShareInfo> loadCachedCards() {
		List<ShareInfo> cards = new ArrayList<ShareInfo>();
		SharedPreferences cardSP = getSharedPreferences("card", MODE_PRIVATE);
		String cardList = cardSP.getString("cardList", "");
		try {
			JSONArray cardArray = new JSONArray(cardList);
			cards = RemoteApi.parseCreditList(cardArray);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cards;
	}

	/**
	 * When the removed card was the default (type 1) and others remain, the new first card is
	 * promoted and sent through SendMessageTask. Because it now has type 1, updateHandler skips
	 * the reorder and only starts the ContextKeyTask. The adapter is refreshed here without
	 * waiting for either task.
	 */
	public void removeCard(ShareInfo shareInfo) {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}
		hideLoading();
		cards.remove(shareInfo);
		if (shareInfo.getShareType() == 1
				&& cards.size() > 0) {
			ShareInfo defaultItem = cards.get(0);
			defaultItem.setShareType(1);
			new SendMessageTask(String.valueOf(AppApplication.getInstance(
					getApplicationContext()).getAddressBookDoc().getId()),
					defaultItem, updateHandler).start();
		} else {
			new ContextKeyTask(this, String.valueOf(AppApplication.getInstance(
					getApplicationContext()).getAddressBookDoc().getId()), null)
					.start();
		}
		cardAdapter.setItems(cards);
		cardAdapter.notifyDataSetChanged();
		ToastUtil.showToast(this, getString(R.string.remove_card_success_tip));
	}

	/**
	 * The new card goes to the end of the list. It is never made the default here.
	 */
	public void addCard(ShareInfo shareInfo) {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}
		hideLoading();
		cards.add(shareInfo);
		cardAdapter.setItems(cards);
		cardAdapter.notifyDataSetChanged();
		ToastUtil.showToast(this, getString(R.string.add_card_success_tip));
		if (sourceType == 1) {
			finish();
		} else {
			new ContextKeyTask(this, String.valueOf(AppApplication.getInstance(
					getApplicationContext()).getAddressBookDoc().getId()), null)
					.start();
		}
	}

	/**
	 * Needs a connection. The loading dialog stays up until updateHandler hides it.
	 */
	public void setDefaultCard(ShareInfo shareInfo) {
		if (HttpHelper.isNetworkConnected(this)) {
			showLoading();
			new SendMessageTask(String.valueOf(AppApplication.getInstance(
					getApplicationContext()).getAddressBookDoc().getId()),
					shareInfo, updateHandler).start();
		} else {
			ToastUtil.showToast(this, R.string.disconnected_tip);
		}
	}

	/**
	 * Offline, the cached list replaces the current one.
	 */
	public void refreshCards() {
		if (HttpHelper.isNetworkConnected(this)) {
			showLoading();
			new ContextKeyTask(this, String.valueOf(AppApplication.getInstance(
					getApplicationContext()).getAddressBookDoc().getId()),
					loadHandler).start();
		} else {
			cards = loadCachedCards();
			cardAdapter.setItems(cards);
			cardAdapter.notifyDataSetChanged();
			ToastUtil.showToast(this, R.string.disconnected_tip);
		}
	}

	/**
	 * showLoading and hideLoading switch actionLayout clickability together with the progress
	 * dialog. Every handler message calls hideLoading.
	 */
	public void showLoading() {
		loadingView.showProgress();
		actionLayout.setClickable(true);
	}

	public void hideLoading() {
		loadingView.hideProgress();
		actionLayout.setClickable(false);
	}

	@Override
	public void onBackPressed() {
		// When sourceType is 1, the dialog's positive button finishes the activity and the
		// negative button only dismisses it.
		if (sourceType == 1) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(
					CardActivity.this, "",
					getString(R.string.card_back_tip), false,false);
			confirmDialog.setPositiveButton(getString(R.string.call_state_dialog_one_button),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							finish();

						}
					});
			confirmDialog.setNegativeButton(
					getString(R.string.call_state_dialog_two_button_cancel),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();

						}
					});
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0 && loadingView.isProgressShowing()) {
			// back is ignored while a fragment is open and loading is in progress
		} else {
			// With no fragment open, the slide animation is set after finish, and
			// super.onBackPressed still runs.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_hold);
			}
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_steps_activity);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sourceType = bundle.getInt("from");
		}
		loadingView = new LoadingDialog2(this);
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		closeView = (TextView) findViewById(R.id.top_action_btn);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_hold);

			}
		});
		cardListView = (ListView) findViewById(R.id.card_list);
		// The adapter starts with the field's current list. Later reassignments of `cards` reach
		// it only through setItems.
		cardAdapter = new CardListAdapter(this, cards);

		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				OrderSummaryFragment orderSummaryFragment = new OrderSummaryFragment();
				// The position indexes `cards` directly, so the adapter must hold the same list in
				// the same order.
				orderSummaryFragment.setOrder(cards.get(position));
				transaction.replace(R.id.pay_steps_fragment_container,
						orderSummaryFragment);
				transaction.addToBackStack((String)null);
				transaction.commit();

			}
		});
		addCardFooter();
		if (sourceType == 1) {
			FragmentTransaction transaction = CardActivity.this
					.getSupportFragmentManager().beginTransaction();
			CardFormFragment cardFormFragment = new CardFormFragment();
			// The whole intent extras bundle is handed to the form as its arguments.
			cardFormFragment.setArguments(bundle);
			transaction.replace(R.id.pay_steps_fragment_container,
					cardFormFragment);
			transaction.addToBackStack((String)null);
			transaction.commit();
		}
	}

	@Override
	protected void onResume() {
		// The list is reloaded only when no fragment is on the back stack. Returning to an open
		// form or summary does not refresh it.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			refreshCards();
		}
		super.onResume();
	}

}
