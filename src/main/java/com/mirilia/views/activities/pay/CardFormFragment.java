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

/**
 * Card entry form. It builds a Stripe Card from the values its CardInput getters return.
 */
public class CardFormFragment extends com.mirilia.views.fragments.BaseFragment implements com.mirilia.views.activities.pay.CardInput
{
    EditText cardNumberInput;
    EditText expiryInput;
    private EditText cvcInput;

    private Button submitButton;
    private TextView cancelView;
    Activity hostActivity;
    int fromSource = 0;

    final void hideKeyboard(Context paramContext, View paramView)
    {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager localInputMethodManager = (InputMethodManager)paramContext.getSystemService("input_method");
        localInputMethodManager.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }

    private void bindListeners(View paramView)
    {
        this.cvcInput.setTypeface(Typeface.SANS_SERIF);
        paramView.setOnClickListener(new FormClickListener(this));
        this.cancelView.setOnClickListener(new CancelClickListener(this));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        this.cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
        this.expiryInput.addTextChangedListener(new ExpiryDateWatcher(this));
        this.expiryInput.setOnKeyListener(new ExpiryDateKeyListener(this));
        this.cvcInput.addTextChangedListener(new CvcWatcher(this));
    }

    /**
     * Both handlers are created with the fragment, so they are bound to the Looper of the thread
     * that constructs it. Error messages carry the text to show in obj.
     */
    Handler errorHandler = new CardErrorHandler(this);
    Handler submitHandler = new CardSubmitHandler(this);

    void submitCard(CardInput paramCardInput)
    {
        Card localCard = new Card(paramCardInput.getCardNumber(), paramCardInput.getExpiryMonth(), paramCardInput.getExpiryYear(), paramCardInput.getCvc());
        // Only the first failing check is reported, in the order number, expiry, CVC.
        if (localCard.validateCard())
        {
            Stripe localStripe = new Stripe();
            // The token is created asynchronously, and the result arrives through
            // CardTokenCallback.
            localStripe.createToken(localCard, "YOUR_STRIPE_PUBLISHABLE_KEY", new CardTokenCallback(this, localCard));
        }
        else if (!localCard.validateNumber())
        {
            Message localMessage4 = this.errorHandler.obtainMessage();
            localMessage4.obj = this.hostActivity.getString(R.string.card_number_invalid);
            this.errorHandler.sendMessage(localMessage4);
        }
        else if (!localCard.validateExpiryDate())
        {
            Message localMessage3 = this.errorHandler.obtainMessage();
            localMessage3.obj = this.hostActivity.getString(R.string.card_valid_thru_invalid);
            this.errorHandler.sendMessage(localMessage3);
        }
        else if (!localCard.validateCVC())
        {
            Message localMessage2 = this.errorHandler.obtainMessage();
            localMessage2.obj = this.hostActivity.getString(R.string.cvc_invalid);
            this.errorHandler.sendMessage(localMessage2);
        }
        else
        {
            // This branch runs when the card fails overall validation even though each separate
            // check passed.
            Message localMessage1 = this.errorHandler.obtainMessage();
            localMessage1.obj = this.hostActivity.getString(R.string.card_error);
            this.errorHandler.sendMessage(localMessage1);
        }
    }

    final void updateSubmitButton()
    {
        // Enables submit only when all three fields are non-empty. The contents are not validated
        // here; submitCard does that.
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
        // An empty field gives 0. For "12/25" the month is 12. Text with no "/" is parsed whole,
        // and a non-numeric part makes parseInt throw NumberFormatException.
        int i = 0;
        String str1 = this.expiryInput.getText().toString();
        if (!com.mirilia.service.common.config.StringUtils.isEmpty(str1))
        {
            String str2 = this.expiryInput.getText().toString();
            String str3 = str2.split("/")[0];
            i = Integer.parseInt(str3);
        }
        return Integer.valueOf(i);
    }

    @Override
    public Integer getExpiryYear()
    {
        String str1 = this.expiryInput.getText().toString();
        boolean bool = com.mirilia.service.common.config.StringUtils.isEmpty(str1);
        int j = 0;
        if (!bool)
        {
            String str2 = this.expiryInput.getText().toString();
            // "12/" splits to one element because split drops trailing empty strings, so the year
            // stays 0. "12/25" gives 25 as typed, not a four-digit year.
            int k = str2.split("/").length;
            j = 0;
            if (k >= 2)
            {
                String str3 = this.expiryInput.getText().toString();
                String str4 = str3.split("/")[1];
                j = Integer.parseInt(str4);
            }
        }
        return Integer.valueOf(j);
    }

    @Override
    public void onAttach(Activity paramActivity)
    {
        // Stored before onCreateView runs, because the form uses it for resource strings.
        this.hostActivity = paramActivity;
        super.onAttach(paramActivity);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        View localView = paramLayoutInflater.inflate(R.layout.i_choose_card, paramViewGroup, false);
        if (getArguments() != null)
            this.fromSource = getArguments().getInt("from");
        this.cancelView = ((TextView)localView.findViewById(R.id.cancel));
        this.cardNumberInput = ((EditText)localView.findViewById(R.id.card_number));
        this.expiryInput = ((EditText)localView.findViewById(R.id.expire_date));
        this.cvcInput = ((EditText)localView.findViewById(R.id.cvc_number));
        this.submitButton = ((Button)localView.findViewById(R.id.choose_card));
        // Submit stays disabled until updateSubmitButton sees every field filled.
        this.submitButton.setEnabled(false);
        bindListeners(localView);
        return localView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
