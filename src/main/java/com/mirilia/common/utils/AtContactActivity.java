/*
 * Reuses the contact chooser, giving its done button a ConfirmClickListener; selectedContacts is
 * one static list shared by every instance.
 */
package com.mirilia.common.utils;

import android.os.Bundle;

import com.mirilia.common.addressbook.ChoiceContactsActivity;

import java.util.ArrayList;
import java.util.List;

public class AtContactActivity extends ChoiceContactsActivity {

    public static List selectedContacts = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doneButton.setOnClickListener(new ConfirmClickListener(this));
    }

}
