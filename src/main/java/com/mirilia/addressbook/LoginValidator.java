/*
 * Checks the username and password input fields before they are used, and holds public length
 * limits for them.
 */
package com.mirilia.addressbook;

import android.content.Context;
import android.widget.EditText;

/**
 * 本类主要功能是做用户输入的各个内容检测。
 */
public class LoginValidator {
    public static int MIN_NAME_LENGTH = 5;
    public static int MAX_NAME_LENGTH = 15;
    public static int MIN_PASSWORD_LENGTH = 6;
    public static int MAX_PASSWORD_LENGTH = 48;
    private String TAG = "LoginUtil";
    public Context context;

    public LoginValidator(Context context) {
        this.context = context;
    }


    /**
     * True only when neither field shows an error set through setError and both hold at least one
     * character; e.g. a filled username with an empty password returns false.
     */
    public boolean isInputValid(EditText username, EditText password) {

        return !((username.getError() != null) || (password.getError() != null))
                && !(username.getText().length() <= 0 || password.getText().length() <= 0);
    }

}
