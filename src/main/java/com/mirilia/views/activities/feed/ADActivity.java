/*
 * Shows an ad or booking page in a WebView, picking the source from the launching intent. A plain
 * "ad_url" string loads at once. Otherwise a Location2 "adBean" supplies either a direct address
 * or a JSON endpoint. The endpoint is fetched off the main thread and its booking deeplink is
 * stored in adUrl. The result reaches the main thread as a successWhat or errorWhat message to
 * callbackHandler. The loading dialog is hidden on high progress, page finish or load error,
 * whichever comes first.
 */
package com.mirilia.views.activities.feed;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.location.Location2;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.LoadingDialog2;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADActivity extends MangerActivity
{
	/**
	 * onDestroy sets this to null, so later callbacks check it before use.
	 */
	WebView webView;
	private TextView titleView, adNameView;

	/**
	 * Starts as the intent's "ad_url", then is overwritten by the fetched deeplink;
	 * callbackHandler and the link button both read it.
	 */
	String adUrl = "";
	private TextView linkButton;

	Handler handler = new Handler();

	/**
	 * Built in the instance initializer at the end of the class, so it exists before onCreate and
	 * before any fetch can send to it.
	 */
	Handler callbackHandler;

	private final int successWhat = 100;// 请求成功

	private final int errorWhat = 400;// 请求失败

	TextView loadingView;

	LoadingDialog2 loadingDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_view);
		loadingDialog = new LoadingDialog2(ADActivity.this);
		initViews();
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		linkButton = (TextView) findViewById(R.id.btn);
		linkButton.setVisibility(View.GONE);
		adNameView = (TextView) findViewById(R.id.ad_name);

		loadingView = (TextView) findViewById(R.id.loading);

		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		titleView.setOnClickListener(clickListener);
		linkButton.setOnClickListener(clickListener);
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				// Progress above 95 counts as loaded, so the dialog can close before
				// onPageFinished fires.
				if (newProgress > 95 && loadingDialog != null)
				{
					loadingDialog.hideLoading();
					loadingView.setVisibility(View.GONE);
				}
			}
		});
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				if (loadingDialog != null)
				{
					loadingDialog.hideLoading();
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (loadingDialog != null)
				{
					loadingDialog.hideLoading();
					loadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error)
			{
				// Cancelling makes any page with a certificate error fail to load; the loading
				// dialog is not hidden on this path.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.i("WebView", url);
				boolean result = false;
				// URLs containing "intent" or "tmall" get the default handling. Any other URL is
				// loaded in this same WebView with the dialog shown, and returning true tells the
				// WebView the app handled it.
				if (url.contains("intent") || url.contains("tmall"))
				{
					result = super.shouldOverrideUrlLoading(view, url);
				}
				else
				{
					loadingDialog.showLoading();
					loadingView.setVisibility(View.GONE);
					view.loadUrl(url);
					result = true;
				}
				return result;
			}

		});

		// Falls back to the generic title when "ad_name" is missing or empty.
		if (TextUtil.isEmpty(getIntent().getStringExtra("ad_name")))
		{
			adNameView.setText(R.string.ad_detail);
		}
		else
		{
			adNameView.setText(getIntent().getStringExtra("ad_name"));
		}
		adUrl = getIntent().getStringExtra("ad_url");

		Location2 adBean = (Location2) getIntent().getSerializableExtra(
				"adBean");
		// A usable "ad_url" wins only when no adBean is passed. An adBean is used only when
		// "ad_url" is empty and its detail is non-empty. Any other combination, including both or
		// neither, ends in the toast.
		if (!TextUtil.isEmpty(adUrl) && adBean == null)
		{
			loadingDialog.showLoading();
			loadingView.setVisibility(View.GONE);
			webView.loadUrl(adUrl);
		}
		else if (TextUtil.isEmpty(adUrl) && adBean != null && !TextUtil.isEmpty(adBean.getDetail()))
		{
			adNameView.setText(adBean.getName());
			loadingDialog.showLoading();
			loadingView.setVisibility(View.GONE);
			// A timestamp of exactly -444 marks the detail as a page to load directly; any other
			// value sends it through fetchBookingLink.
			if (adBean.getTimestamp() == -444l)
			{
				webView.loadUrl(adBean.getDetail());// 加载直接地址
			}
			else
			{
				// 加载需要获取的地址
				fetchBookingLink(adBean.getDetail());
			}
		}
		else
		{
			ToastUtil.showToast(this, "Invalid link");
		}
	}

	private void fetchBookingLink(final String url)
	{
		// The callbacks run off the main thread, so they only set adUrl and send a message to
		// callbackHandler; all view work happens there.
		HttpHelper.sendAsyncJsonWithContentType(url, "application/json",
				new Callback()
				{

					@Override
					public void onFailure(Request request, IOException e)
					{
						e.printStackTrace();
						callbackHandler.sendEmptyMessage(errorWhat);
					}

					@Override
					public void onResponse(final Response response)
							throws IOException
					{
						Log.i("skyscanner", "url" + url);
						Log.i("skyscanner",
								"getData onResponse"
										+ response.body().toString());
						if (response.isSuccessful())
						{
							try
							{
								JSONObject mJSON = new JSONObject(response
										.body().string());
								Log.i("skyscanner", "getData mJSON" + mJSON.toString());
								if (JsonRequestUtils.hasValue(mJSON,
										"hotels_prices"))
								{
									// Walks hotels_prices[0].agent_prices[0].booking_deeplink;
									// only the first entry at each level is used.
									JSONArray array = mJSON.getJSONArray("hotels_prices");
									if (array != null && array.length() > 0)
									{
										JSONObject hotelObj = array
												.getJSONObject(0);
										if (JsonRequestUtils.hasValue(hotelObj,
												"agent_prices"))
										{
											JSONArray agentArray = hotelObj.getJSONArray("agent_prices");
											if (agentArray != null && agentArray.length() >0)
											{
												JSONObject deeplinkObj = agentArray.getJSONObject(0);
												if (JsonRequestUtils.hasValue(deeplinkObj, "booking_deeplink"))
												{
													Log.i("skyscanner", "booking_deeplink: " +deeplinkObj.getString("booking_deeplink"));
													String bookingLink = deeplinkObj.getString("booking_deeplink");
							                          // Links containing the first host have every
							                          // occurrence replaced by the second host; any other
							                          // link is stored unchanged.
							                          if (!TextUtil.isEmpty(bookingLink) && bookingLink.contains("www.tianxun.com")) {
							                              adUrl = bookingLink.replace("www.tianxun.com","www.skyscanner.net");
							                          }else {
							                              adUrl = bookingLink;
							                          }
													// The return skips the errorWhat send below, so
													// exactly one message goes out per response.
													callbackHandler.sendEmptyMessage(successWhat);
													return;
												}
											}
										}
									}
								}
								// Reached when any key along the path is missing or an array is
								// empty.
								callbackHandler.sendEmptyMessage(errorWhat);
							}
							catch (JSONException e1)
							{
								e1.printStackTrace();
								callbackHandler.sendEmptyMessage(errorWhat);
							}
						}
						else
						{
							// The body is closed here because the success branch is the only one
							// that reads it.
							response.body().close();
							callbackHandler.sendEmptyMessage(errorWhat);
						}
					}
				});
	}

	/**
	 * The title acts as a close button that destroys the WebView before finishing. The link button
	 * opens adUrl in an outside viewer and does nothing when adUrl is empty.
	 */
	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.title:
				if (webView != null)
				{
					webView.removeAllViews();
					webView.destroy();
				}
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			case R.id.btn:
				if (TextUtil.isEmpty(adUrl))
				{
					return;
				}
				Uri itemUri = Uri.parse(adUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, itemUri);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Nulling the field makes a late successWhat message skip loadUrl instead of touching a
		// destroyed view.
		if (webView != null)
		{
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (webView != null)
		{
			webView.removeAllViews();
			webView.destroy();
		}
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	{
		// Runs during construction, on the thread creating the activity, so messages from the
		// network callback are handled on that thread.
		callbackHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				// Loads the fetched deeplink, or nothing if the WebView is already gone.
				case successWhat:
					Log.i("adBean", "ad_url: " + adUrl);
					if (webView != null)
					{
						webView.loadUrl(adUrl);
					}
					break;
				// Hides the dialog and shows the same "Invalid link" toast that onCreate uses for
				// bad intents.
				case errorWhat:
					if (loadingDialog != null)
					{
						loadingDialog.hideLoading();
					}
					ToastUtil.showToast(ADActivity.this, "Invalid link");
					break;
				default:
					break;
				}
			};
		};
	}
}
