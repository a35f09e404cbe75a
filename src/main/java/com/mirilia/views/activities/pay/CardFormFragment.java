/*
 * Collects a card number, expiry and CVC in three text fields and turns them into a Stripe card
 * payment token. The watchers and listeners attached in bindListeners call back into this
 * fragment: each edit runs updateSubmitButton, and submitting reads the fields back through the
 * CardInput getters. submitCard either requests a token with a CardTokenCallback or posts an error
 * string to errorHandler. hostActivity is set in onAttach and must be present before submitCard
 * runs, because it supplies the error strings.
 */
package com.mirilia.views.activities.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.TextUtil;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;

public class CardFormFragment extends com.mirilia.views.fragments.BaseFragment implements com.mirilia.views.activities.pay.CardInput
{
    EditText cardNumberInput;
    EditText expiryInput;
    private EditText cvcInput;

    private Button submitButton;
    private TextView cancelView;
    /**
     * Assigned in onAttach and used by submitCard to resolve error strings.
     */
    Activity hostActivity;
    /**
     * Taken from the "from" argument in onCreateView and left at 0 when the fragment has no
     * arguments.
     */
    int fromSource = 0;

    final void hideKeyboard(Context context, View view)
    {
        // The window token comes from the given view, so that view must be attached to a window
        // for the keyboard to close.
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void bindListeners(View view)
    {
        this.cvcInput.setTypeface(Typeface.SANS_SERIF);
        // Registering a click listener on the root view makes it clickable, so taps on empty form
        // space are handled here.
        view.setOnClickListener(new FormClickListener(this));
        this.cancelView.setOnClickListener(new CancelClickListener(this));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        this.cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
        this.expiryInput.addTextChangedListener(new ExpiryDateWatcher(this));
        this.expiryInput.setOnKeyListener(new ExpiryDateKeyListener(this));
        this.cvcInput.addTextChangedListener(new CvcWatcher(this));
    }

    /**
     * Both handlers are created with this fragment; errorHandler receives messages whose obj is a
     * ready-made error string.
     */
    Handler errorHandler = new CardErrorHandler(this);
    Handler submitHandler = new CardSubmitHandler(this);

    void submitCard(CardInput input)
    {
        Card card = new Card(input.getCardNumber(), input.getExpiryMonth(), input.getExpiryYear(), input.getCvc());
        // When full validation fails, the else-if chain reports only the first failing field,
        // checked in the order number, expiry, CVC. For example, a bad number together with a bad
        // CVC shows only the number error. The final else covers a card whose individual checks
        // all pass while the whole card still fails.
        if (card.validateCard())
        {
            Stripe stripe = new Stripe();
            stripe.createToken(card, "YOUR_STRIPE_PUBLISHABLE_KEY", new CardTokenCallback(this, card));
        }
        else if (!card.validateNumber())
        {
            Message message = this.errorHandler.obtainMessage();
            message.obj = this.hostActivity.getString(R.string.card_number_invalid);
            this.errorHandler.sendMessage(message);
        }
        else if (!card.validateExpiryDate())
        {
            Message message = this.errorHandler.obtainMessage();
            message.obj = this.hostActivity.getString(R.string.card_valid_thru_invalid);
            this.errorHandler.sendMessage(message);
        }
        else if (!card.validateCVC())
        {
            Message message = this.errorHandler.obtainMessage();
            message.obj = this.hostActivity.getString(R.string.cvc_invalid);
            this.errorHandler.sendMessage(message);
        }
        else
        {
            Message message = this.errorHandler.obtainMessage();
            message.obj = this.hostActivity.getString(R.string.card_error);
            this.errorHandler.sendMessage(message);
        }
    }

    final void updateSubmitButton()
    {
        // Only checks that the fields are non-empty, not that they are valid. For example, a
        // number and "12/25" with an empty CVC leave the button disabled.
        if ((!TextUtil.isEmpty(this.expiryInput.getText().toString())) && (!TextUtil.isEmpty(this.cardNumberInput.getText().toString())) && (!TextUtil.isEmpty(this.cvcInput.getText().toString())))
            this.submitButton.setEnabled(true);
        else
            this.submitButton.setEnabled(false);
    }

    @Override
    public String getCardNumber()
    {
        return this.cardNumberInput.getText().toString();
    }

    @Override
    public String getCvc()
    {
        return this.cvcInput.getText().toString();
    }

    @Override
    public Integer getExpiryMonth()
    {
        // The month is the text before the first "/". For example, "12/25" gives 12 and an empty
        // field gives 0. A part that is not a number, as in "/25", makes parseInt throw.
        int i = 0;
        String text = this.expiryInput.getText().toString();
        if (!com.mirilia.service.common.config.StringUtils.isEmpty(text))
        {
            String expiry = this.expiryInput.getText().toString();
            String monthText = expiry.split("/")[0];
            i = Integer.parseInt(monthText);
        }
        return Integer.valueOf(i);
    }

    @Override
    public Integer getExpiryYear()
    {
        String text = this.expiryInput.getText().toString();
        boolean empty = com.mirilia.service.common.config.StringUtils.isEmpty(text);
        int j = 0;
        if (!empty)
        {
            String expiry = this.expiryInput.getText().toString();
            // The year is parsed only when the split yields at least two parts. "12/25" gives 25
            // as typed, while "12" or "12/" gives 0, because the trailing empty part is dropped.
            int k = expiry.split("/").length;
            j = 0;
            if (k >= 2)
            {
                String date = this.expiryInput.getText().toString();
                String yearText = date.split("/")[1];
                j = Integer.parseInt(yearText);
            }
        }
        return Integer.valueOf(j);
    }

    @Override
    public void onAttach(Activity activity)
    {
        // The activity is stored before the superclass runs, so it is already set for any later
        // callback.
        this.hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.i_choose_card, container, false);
        if (getArguments() != null)
            this.fromSource = getArguments().getInt("from");
        this.cancelView = ((TextView)view.findViewById(R.id.cancel));
        this.cardNumberInput = ((EditText)view.findViewById(R.id.card_number));
        this.expiryInput = ((EditText)view.findViewById(R.id.expire_date));
        this.cvcInput = ((EditText)view.findViewById(R.id.cvc_number));
        this.submitButton = ((Button)view.findViewById(R.id.choose_card));
        // The button starts disabled and is enabled only once updateSubmitButton sees all three
        // fields filled.
        this.submitButton.setEnabled(false);
        bindListeners(view);
        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
