/*
 * Shows a saved order's URL and creation time and lets the user confirm it with a pay button.
 * setOrder must be called before the view is created, or the address and time stay blank and pay
 * does nothing. Pay checks connectivity and starts a ValidateAccountTask that reports back on
 * resultHandler. Its what code selects the outcome: 1 removes the order through the host, 0 and -1
 * show a toast and call showLoading. The host activity must be a CardActivity, because every
 * callback casts to it.
 */
package com.mirilia.views.activities.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.ValidateAccountTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderSummaryFragment extends com.mirilia.views.fragments.BaseFragment
{
    private TextView backView;
    Activity hostActivity;
    private TextView addressView;
    private TextView dateView;
    private Button payButton;
    ShareInfo order;

    public void setOrder(ShareInfo order)
    {
        this.order = order;
    }

    @Override
    public void onAttach(Activity activity)
    {
        this.hostActivity = activity;
        super.onAttach(activity);
    }

    /**
     * Runs on the thread that created the fragment and acts on the what codes 0, 1 and -1 sent by
     * the task; any other code is ignored.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ((CardActivity)hostActivity).showLoading();
                    ToastUtil.showToast(hostActivity, hostActivity.getResources().getString(R.string.pay_fragment_dlg_access_contacts_retry_content));
                    break;
                case 1:
                    ((CardActivity)hostActivity).removeCard(order);
                    break;
                case -1:
                    ((CardActivity)hostActivity).showLoading();
                    ToastUtil.showToast(hostActivity, R.string.error_network);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.i_order_summary, container, false);
        // The empty listener makes the root clickable, so taps on blank space are consumed here
        // and do not reach views beneath this fragment.
        view.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
            }
        });
        this.backView = ((TextView)view.findViewById(R.id.cancel));
        this.addressView = ((TextView)view.findViewById(R.id.address));
        this.dateView = ((TextView)view.findViewById(R.id.time));
        this.payButton = ((Button)view.findViewById(R.id.btn_pay));
        // Fields are filled once at view creation, so calling setOrder afterwards does not refresh
        // the shown values.
        if (this.order != null)
        {
            this.addressView.setText(this.order.getUrl());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy,HH:mm");
            // A creation time of 0 leaves the time view empty. Other values are multiplied by
            // 1000, treating them as seconds turned into milliseconds for Date.
            if (this.order.getCreateTime()!=0) {
                this.dateView.setText(String.format(getResources().getString(R.string.time_item), dateFormat.format(new Date(1000 * this.order.getCreateTime()))));
            }
        }
        this.payButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                if (order == null)
                {
                    return;
                }
                // The current user's id, read from the application's address book document and
                // sent to the task as text.
                String str = String.valueOf(AppApplication.getInstance(hostActivity.getApplicationContext()).getAddressBookDoc().getUserId());
                // When offline, only a network-error toast is shown and no task starts.
                if (com.mirilia.utils.HttpHelper.isNetworkConnected(hostActivity))
                {
                    ((CardActivity)hostActivity).hideLoading();
                    new ValidateAccountTask(str, order.getShareId(), resultHandler).start();
                }
                else
                {
                    ToastUtil.showToast(hostActivity, R.string.error_network);
                }
            }
        });
        // Back pops this fragment off the host's back stack and then calls showLoading.
        this.backView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramView)
            {
                ((CardActivity)hostActivity).getSupportFragmentManager().popBackStack();
                ((CardActivity)hostActivity).showLoading();
            }
        });
        return view;
    }
}
