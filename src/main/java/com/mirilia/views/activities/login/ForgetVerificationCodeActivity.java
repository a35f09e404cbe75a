/*
 * Drives the password-reset step where the user types the SMS dynamic code, built on the SMS
 * validation base activity. onCreate gives that base three callbacks: a code listener that starts
 * ForgetVerifyCodeTask once resultCode is 1 and the input is not empty, a resend listener that
 * goes back to ForgetPasswordVerificationCodeActivity with phoneNumber, and a result provider that
 * asks accountService for a new password code. The captcha dialog can start the same task after it
 * stores the typed text in captchaCode. handler2 turns message codes into a wait dialog or an
 * error dialog.
 */
package com.mirilia.views.activities.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.response.ContactMessage;
import com.mirilia.provider.AccountDBService;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppInitializer;
import com.mirilia.views.activities.CodeCompleteListener;
import com.mirilia.views.activities.Refreshable;
import com.mirilia.views.activities.SmsResultProvider;
import com.mirilia.views.activities.ValidataSMSActivity;
import com.mirilia.views.custom_views.ConfirmListener;
import com.mirilia.views.custom_views.ImageCodeDialog;
import com.mirilia.views.custom_views.MessageDialog;
import com.mirilia.views.custom_views.RefreshListener;
import com.umeng.analytics.MobclickAgent;

/**
 * FileName ForgetVerificationCodeActivity Description 重置密码，验证动态码
 */
public class ForgetVerificationCodeActivity extends ValidataSMSActivity {
    /**
     * Instance field that hides the inherited Activity.RESULT_OK inside this class, so an
     * unqualified RESULT_OK here reads 0.
     */
    public final int RESULT_OK = 0;
    AccountSyncer requestLoader;
    private AccountDBService dataProvider;
    ContactMessage verifyRequest;
    AddressBookDoc smsService;
    /**
     * Text typed into the captcha dialog, written just before ForgetVerifyCodeTask is started from
     * that dialog.
     */
    String captchaCode;
    static final String TAG = ForgetVerificationCodeActivity.class.getSimpleName();
    /**
     * Set only by handler2 on MSG_SHOW_PROGRESS and cleared in onDestroy.
     */
    MessageDialog progressDialog;

    /**
     * Does nothing when accountService has no captcha bitmap, so then no dialog appears and no
     * verify task starts from here.
     */
    final void showCaptchaDialog() {
        if (accountService.getCheckCodeBitmap() != null) {
            final ImageCodeDialog dialog = new ImageCodeDialog(this,
                    getString(R.string.text_dialog_title_capture),
                    getString(R.string.text_hint_input_capture), accountService.getCheckCodeBitmap());
            dialog.setConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm(Context context) {
                    // The text is stored before the task is started, so captchaCode already holds
                    // it when the task runs.
                    captchaCode = dialog.getInputText();
                    new ForgetVerifyCodeTask(ForgetVerificationCodeActivity.this).execute(new String[0]);
                }
            });
            dialog.setRefreshListener(new RefreshListener() {
                @Override
                public void onRefresh(Context context) {
                    // A new image is fetched for the same phone number. A null bitmap leaves the
                    // old image in the dialog.
                    Bitmap newBitmap = accountService.fetchCheckCode(verifyRequest.getPayload()
                            .phoneNumber);
                    if (newBitmap != null) {
                        dialog.setCodeBitmap(newBitmap);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppInitializer.log(TAG, "onCreate()");
        // The code, resend and result listeners are all set before super.onCreate(); accountService
        // and descView are used only after it.
        setCodeListener(new CodeCompleteListener() {
            @Override
            public void onComplete() {
                // Example: resultCode 0 shows the invalid-code toast and clears the input.
                // resultCode 1 with inputCode "" shows the empty-code toast. resultCode 1 with any
                // other input starts the verify task.
                if (resultCode != 1) {
                    // The dimension resource is in pixels and the cast drops its fraction, giving
                    // the toast's offset from the bottom.
                    int offsety = (int) (getResources().getDimension(R.dimen.dimen_80));
                    AppUtils.showCustomToast(ForgetVerificationCodeActivity.this, getString(R.string.TEXT_MSG_INVALID_CODE), Gravity.BOTTOM,
                            0, offsety);
                    codeInput.setText("");
                } else {
                    if (inputCode == null || inputCode.equals("")) {
                        int offsety = 90;
                        AppUtils.showCustomToast(ForgetVerificationCodeActivity.this, getString(R.string.TEXT_MSG_CODE_EMPTY), Gravity.CENTER,
                                0, offsety);
                    } else {
                        new ForgetVerifyCodeTask(ForgetVerificationCodeActivity.this).execute(new String[0]);
                    }
                }
            }
        });
        setResendListener(new Refreshable() {
            @Override
            public void refresh() {
                // Resending does not request a code here: it reopens the phone-number screen with
                // the same number and finishes this screen.
                Intent intent = new Intent();
                intent.putExtra("phoneNumber", phoneNumber);
                intent.setClass(ForgetVerificationCodeActivity.this,
                        ForgetPasswordVerificationCodeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
            }
        });
        setResultProvider(new SmsResultProvider() {

            // Last value from getCode. getResult and isSuccess read it, so getCode must run first.
            // Before that the field holds 0.
            private int code;

            @Override
            public int getCode() {
                code = accountService.requestPasswordDynamicCode(phoneNumber);
                return code;
            }

            @Override
            public Bundle getResult() {
                String msg = "";
                Bundle bundle = new Bundle();
                // Only code 0 puts the success message, phoneNumber and return=1 in the bundle.
                // Any other code leaves just an empty msg.
                switch (code) {
                    case 0:
                        msg = getResources().getString(R.string.MSG_SUCCESS);
                        bundle.putString("phoneNumber", phoneNumber);
                        bundle.putInt("return", 1);
                        break;
                    default:
                        break;
                }
                bundle.putString("msg", msg);
                return bundle;
            }

            @Override
            public boolean isSuccess() {
                // True only when the last getCode call returned 1.
                return code == 1;
            }

        });
        super.onCreate(savedInstanceState);
        dataProvider = AccountDBService.getInstance(getApplicationContext());
        // The account database service is an application-context instance and receives
        // accountService's callbacks.
        accountService.setListener(dataProvider);
        // descView belongs to the base activity, so it is usable only after super.onCreate.
        descView.setText(getResources().getString(R.string.TEXT_HINT_RESET_PASSWORD_INPUT_HINT));
    }

    @Override
    protected void onDestroy() {
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once. It follows the same path as resend:
        // back to the phone-number screen, then finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("phoneNumber", phoneNumber);
            intent.setClass(this, ForgetPasswordVerificationCodeActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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

    /**
     * Values 2 and 7 have no case in handler2 and fall to the default branch.
     */
    private final int MSG_SHOW_PROGRESS = 1;
    private final int MSG_REDIRECT = 2;
    private final int MSG_NETWORK_ERROR = 3;
    private final int MSG_SERVER_ERROR = 6;
    private final int MSG_UNKNOWN = 7;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppInitializer.log(TAG, "msg.what =" + msg.what);
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    // Replaces any earlier dialog held in progressDialog with a new one.
                    progressDialog = new MessageDialog(ForgetVerificationCodeActivity.this, getResources()
                            .getString(R.string.MSG_VERIFY_INFORMATION_WAIT),
                            getResources().getString(R.string.MSG_VERIFY_INFORMATION_DETAIL_WAIT));
                    break;
                case MSG_NETWORK_ERROR:
                    // Network and server failures differ only in the message string. Both use an
                    // empty title.
                    AppUtils.showProgressDialog("",
                            getString(R.string.MBIC_MSG_FAIED_NET_REASON_FOR_SMS),
                            ForgetVerificationCodeActivity.this);
                    break;
                case MSG_SERVER_ERROR:
                    AppUtils.showProgressDialog("",
                            getString(R.string.MBIC_MSG_FAIED_SERVER_REASON_FOR_SMS),
                            ForgetVerificationCodeActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
}
