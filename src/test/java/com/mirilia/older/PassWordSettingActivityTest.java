package com.mirilia.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mirilia.R;
import com.mirilia.api.AccountRequest;
import com.mirilia.common.addressbook.PassWordSettingActivity;
import com.mirilia.testing.AppRunner;
import com.mirilia.testing.TestUser;
import com.mirilia.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Changing the password: the server keeps the new one; empty, differing and wrong current entries are refused. */
@RunWith(RobolectricTestRunner.class)
public class PassWordSettingActivityTest {

    private static Activity open() throws Exception {
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), PassWordSettingActivity.class));
    }

    private static void type(Activity screen, String current, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.account_password_edit)).setText(current);
        ((EditText) screen.findViewById(R.id.account_confirm_edit)).setText(fresh);
        ((EditText) screen.findViewById(R.id.account_repeat_edit)).setText(again);
        screen.findViewById(R.id.password_setting_next_btn).performClick();
    }

    private static String signIn(AccountRequest user, String password) throws Exception {
        return TestUser.send(user, "LOGIN", new JSONObject().put("LoginId", user.phoneNumber)
                .put("Password", AppUtils.md5(password))).getString("Result");
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theNewPasswordIsKeptByTheServer() throws Exception {
        AccountRequest user = TestUser.signUp("Pam", true);
        Activity screen = open();
        type(screen, TestUser.PASSWORD, "changed2", "changed2");
        AppRunner.follow(screen);

        assertEquals("1", signIn(user, "changed2"));
        assertEquals("0", signIn(user, TestUser.PASSWORD));
    }

    @Test
    public void emptyDifferingAndWrongPasswordsAreRefused() throws Exception {
        AccountRequest user = TestUser.signUp("Rex", true);
        Activity screen = open();
        type(screen, "", "changed2", "changed2");
        assertTrue(dialogTexts().contains(screen.getString(R.string.password_setting_old_empty)));

        type(screen, TestUser.PASSWORD, "changed2", "changed3");
        assertTrue(dialogTexts().contains(screen.getString(R.string.password_setting_mismatch)));
        assertEquals("", ((EditText) screen.findViewById(R.id.account_repeat_edit)).getText().toString());

        // the server refuses a wrong current password, and keeps the old one
        type(screen, "wrong1", "changed2", "changed2");
        AppRunner.follow(screen);
        assertTrue(dialogTexts().contains(screen.getString(R.string.password_setting_old_wrong)));
        assertEquals("1", signIn(user, TestUser.PASSWORD));
    }
}
