/*
 * On any message, whatever its contents, starts a CheckStatusTask from the address book user to
 * the single viewed uid, with the result going to a new BlockUserHandler.
 */
package com.mirilia.views.fragments;

import android.os.Handler;
import android.os.Message;

import com.mirilia.addressbook.CheckStatusTask;

class RefreshHandler extends Handler {

    final ContactInfoFragment fragment;

    RefreshHandler(ContactInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        int[] toUids = new int[]{this.fragment.viewedUid};
        new CheckStatusTask(this.fragment.addressBookDoc.getUserId(), toUids, new BlockUserHandler(this.fragment)).start();
    }
}
