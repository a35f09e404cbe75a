/*
 * Contact detail screen built on the friend detail screen; its header name and avatar show the
 * contact's state: syncing, invite, inviting or delete. The delete action branches on that state:
 * confirmed friends get a delete confirmation, friends get a clear-friend confirmation, and anyone
 * else goes through ProviderAction. When ProviderAction does not act, a background contact query
 * starts, with a sync placeholder shown and a stats record saved. Dialog buttons are separate
 * listener classes that hold this activity and use its contactId, addressBookDoc and contact
 * fields.
 */
package com.mirilia.views.activities.contacts;

import android.app.Dialog;
import android.os.Bundle;

import com.mirilia.R;
import com.mirilia.addressbook.ContactQueryTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.ProviderAction;

import java.util.ArrayList;
import java.util.List;

public class ContactsInfoActivity extends FriendsInfoActivity {

    private int startTimeSeconds = (int) (System.currentTimeMillis() / 1000);
    protected ContactsInfoLoadHandler syncListener;
    /**
     * Reset just before a contact query starts, so it holds the start time of the latest query.
     */
    long startTimeMillis = System.currentTimeMillis();
    Dialog loadingDialog;

    @Override
    protected void showDeleteDialog(){
        if(contact.isSureFriend()){
            final String title = getString(R.string.delete_contact);
            final String content = getString(R.string.delete) + " " + contact.getFinalName() + " ?";
            final String buttonText = getResources().getString(R.string.dialog_retryBtn);
            ConfirmDialog deleteDialog = new ConfirmDialog(this, title, content, false, false);
            deleteDialog.setPositiveButton(buttonText, new  ContactsInfoDeleteClickListener(this, deleteDialog));
            deleteDialog.setNegativeButton(getResources().getString(R.string.cancel_btn), new  ContactsInfoDeleteCancelClickListener(this, deleteDialog));
        }else if(contact.isFriend()){
            final String title = getString(R.string.delete_contact);
            final String content = this.getString(R.string.clear_friend_dialog) + " " + contact.getFinalName() + " ?";
            final String buttonText = getResources().getString(R.string.dialog_retryBtn);
            ConfirmDialog clearFriendDialog = new ConfirmDialog(this, title, content, false, false);
            clearFriendDialog.setPositiveButton(buttonText, new  ContactsInfoClearFriendClickListener(this, clearFriendDialog));
            clearFriendDialog.setNegativeButton(getResources().getString(R.string.cancel_btn), new  ContactsInfoClearFriendCancelClickListener(this, clearFriendDialog));
        }else{
            ProviderAction providerAction = new ProviderAction(addressBookDoc.getContactUid(), contactId, this);
            // When ProviderAction reports it did not act, ContactQueryTask receives a one-element
            // list holding only the target uid with allowFeed set, and syncListener receives its
            // result.
            if(!providerAction.execute()){
                List<Contact> contacts = new ArrayList<Contact>();
                final Contact contact = new Contact();
                contact.setAllowFeed(true);
                contact.setUid(contactId);
                contacts.add(contact);
                this.syncListener = new ContactsInfoLoadHandler(this);
                this.startTimeMillis = System.currentTimeMillis();
                // Shows the syncing placeholder name and avatar while the query runs.
                nameView.setText(getResources().getString(R.string.sync_contact_sync));
                avatarView.setImageResource(R.drawable.sync_head);

                ContactQueryTask queryTask = new ContactQueryTask(addressBookDoc.getContactUid(), "", contacts, addressBookDoc, syncListener);
                queryTask.start();

                // Saves a stats record with action id 22 and status 1 for the user's own uid.
                LoadRecord syncRecord = new LoadRecord();
                syncRecord.setUid(addressBookDoc.getContactUid());
                syncRecord.setActId(22);
                syncRecord.setStatus(1);
                StatCollector.saveRecordAsync(this, syncRecord);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A contact whose uid is already in the address book gets the syncing placeholder;
        // otherwise it gets an invite label and avatar.
        if(!contact.isSureFriend()){
            Contact uidContact = addressBookDoc.getContactByUid(contactId);
            if(uidContact!=null){//uid匹配说明拉取信息还在loading
                nameView.setText(getResources().getString(R.string.sync_contact_sync));
                avatarView.setImageResource(R.drawable.sync_head);
            }else{
                // A utp of 3 shows the inviting label, and any other value shows the invite label.
                if (contact.getUtp() == 3) {
                    nameView.setText(R.string.inviting);
                }
                else {
                    nameView.setText(R.string.sync_contact_invite);
                }
                avatarView.setImageResource(R.drawable.invite_head);
            }
        }else{
            if(contact.isSureFriend()){
                nameView.setText(R.string.delete_contact);
                avatarView.setImageResource(R.drawable.delete_head);
            }else{
                nameView.setText(R.string.sync_contact_invite);
                avatarView.setImageResource(R.drawable.invite_head);
            }
        }
    }
}
