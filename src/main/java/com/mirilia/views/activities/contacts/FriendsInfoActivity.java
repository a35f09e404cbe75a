/*
 * Shows one contact's profile inside a ContactInfoFragment and offers two actions below it: start
 * a message and delete the friend. onCreate resolves the contact from the intent extras,
 * preferring the address book's copy, and closes the screen if none is found. Both actions first
 * run a ProviderAction and continue with the activity's own flow only when it reports it did not
 * take over. Messaging logs a statistics record and hands the click to MessageDetailClickListener.
 * Deleting asks for confirmation, then starts an IdListTask whose result goes to
 * FriendsInfoHandler.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.IdListTask;
import com.mirilia.application.AppApplication;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;
import com.mirilia.views.activities.BaseCropFragmentActivity;
import com.mirilia.views.custom_views.ConfirmDialog;
import com.mirilia.views.custom_views.NullContextDialog;
import com.mirilia.views.custom_views.ProviderAction;
import com.mirilia.views.fragments.ContactInfoFragment;
import com.mirilia.views.fragments.ContactSelectListener;
import com.mirilia.views.listeners.MessageDetailClickListener;

/**
 * Screen state is filled in onCreate; the click handlers assume contact and addressBookDoc are
 * already set.
 */
public class FriendsInfoActivity extends BaseCropFragmentActivity {
    protected ContactInfoFragment infoFragment;
    protected ImageView avatarView;
    protected TextView nameView;
    protected NullContextDialog menuView;
    /**
     * Taken from the application in onCreate; its getContactUid() is the current user's uid,
     * passed to ProviderAction, IdListTask and both statistics records.
     */
    protected AddressBookDoc addressBookDoc = null;
    LinearLayout deleteLayout;
    LinearLayout blockLayout;
    protected long friendId;
    /**
     * Set from the intent, then replaced by the address book's entry for contactId when one
     * exists; non-null once onCreate gets past its null check.
     */
    protected Contact contact;

    /**
     * The "id" extra, or 0 when absent. It is the address book lookup key, the single id handed to
     * IdListTask for deletion, and the target id of the messaging record.
     */
    protected int contactId = 0;
    ConfirmDialog confirmDialog;
    /**
     * One listener serves both action rows and picks the branch by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.sms_invite:
                    // ProviderAction takes the current user's uid and the contact's uid; execute()
                    // returns true when it handled the click, and only a false result lets the
                    // code below run.
                    ProviderAction action = new ProviderAction(addressBookDoc.getContactUid(), contact.getUid(), FriendsInfoActivity.this);
                    boolean providerInvolved = action.execute();
                    if (!providerInvolved) {
                        // A blocked contact gets the has_black toast, and the break skips both the
                        // statistics record and messaging.
                        if (MiriliaApplication.hasBlocked(contact.getUid())) {
                            AppUtils.showToast(FriendsInfoActivity.this, getString(R.string.has_black));
                            break;
                        }
                        // Start and end share one timestamp, so the total time is always 0 and the
                        // record counts a single messaging action with act id 51.
                        long now = System.currentTimeMillis();
                        LoadRecord record = new LoadRecord();
                        record.setActId(51);
                        record.setUid(addressBookDoc.getContactUid());
                        record.setTuid(contactId);
                        record.setStartTime(now);
                        record.setEndTime(now);
                        record.setTotalTime(now-now);
                        record.setNum(1);
                        StatCollector.saveRecordAsync(FriendsInfoActivity.this, record);
                        // viaLink is false only when the contact's utp is 3; for example, utp 3
                        // gives false and utp 1 gives true.
                        boolean viaLink = contact.getUtp() == 3 ? false : true;
                        MessageDetailClickListener sms = new MessageDetailClickListener(FriendsInfoActivity.this, String.valueOf(contact.getUid()), contact.getFinalName(), contact.getHeadPic(), viaLink);
                        // The row's own click is forwarded, so the message listener receives the
                        // row view as its argument.
                        sms.onClick(v);
                    }
                    break;
                case R.id.delete_layout:
                    // The same provider and blocked checks guard deletion.
                    ProviderAction action1 = new ProviderAction(addressBookDoc.getContactUid(), contact.getUid(), FriendsInfoActivity.this);
                    boolean providerInvolved1 = action1.execute();
                    if (!providerInvolved1) {
                        if (MiriliaApplication.hasBlocked(contact.getUid())) {
                            AppUtils.showToast(FriendsInfoActivity.this, getString(R.string.has_black));
                            break;
                        }
                        showDeleteDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Crop results are not used by this screen.
     */
    @Override
    protected void handleCropResult(int requestCode, Intent data) {

    }

    /**
     * Builds the delete confirmation. The message is delete_confirm_info, a space, the contact's
     * final name and " ?". The dialog is kept in a field so both button listeners can dismiss it.
     */
    protected void showDeleteDialog(){
        String title = getString(R.string.delete_friend);
        String message=getString(R.string.delete_confirm_info);
        message = message+" "+contact.getFinalName()+" ?";
        String okString = getResources().getString(R.string.app_OK);
        confirmDialog = new ConfirmDialog(this,title, message, false, false);
        confirmDialog.setPositiveButton(okString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // When the screen is hosted inside a parent activity, the progress dialog is
                // attached to that parent; otherwise it is attached to this screen.
                Activity currentActivity = getParent() == null ?  FriendsInfoActivity.this : FriendsInfoActivity.this.getParent();
                AppUtils.showProgressDialog("", getString(R.string.get_waiting_text), currentActivity);
                // IdListTask takes an array of ids, so the single contactId is wrapped in a
                // one-element array.
                int[] delIds = new int[1];
                delIds[0] = contactId;
                IdListTask task = new IdListTask(addressBookDoc.getContactUid(), delIds, new FriendsInfoHandler(FriendsInfoActivity.this));
                task.start();

                // Record 75 is saved as soon as the task starts, whatever the deletion's outcome.
                // Its target id is the contact's uid, not contactId.
                LoadRecord record = new LoadRecord();
                record.setNum(1);
                record.setUid(addressBookDoc.getContactUid());
                record.setTuid(contact.getUid());
                record.setTotalTime(0);
                record.setStartTime(System.currentTimeMillis());
                record.setEndTime(System.currentTimeMillis());
                record.setActId(75);
                StatCollector.saveRecordAsync(FriendsInfoActivity.this, record);

            }
        });
        String cancelString = getResources()
                .getString(R.string.app_Cancel);
        confirmDialog.setNegativeButton(cancelString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs first, then finish() and the slide animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.intro_push_left_in,R.anim.intro_push_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_info);

        // The sms_invite row is held in blockLayout and wired to the messaging branch.
        blockLayout = (LinearLayout)findViewById(R.id.sms_invite);
        deleteLayout =(LinearLayout)findViewById(R.id.delete_layout);
        avatarView = (ImageView) findViewById(R.id.image_avatar);
        nameView = (TextView)findViewById(R.id.contact_name);

        blockLayout.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);
        // Must come before the contact lookup below, which reads from the address book.
        addressBookDoc =AppApplication.getInstance(this).getAddressBookDoc();
        Bundle bundle = getIntent().getExtras();
        // Callers must pass extras containing a Serializable "contact" and an int "id".
        contact=(Contact)bundle.getSerializable("contact");
        contactId=bundle.getInt("id");
        // The address book's entry wins over the copy carried in the intent, so the screen shows
        // stored data when it exists.
        if(addressBookDoc.getContactByUid(contactId)!=null){
            contact = addressBookDoc.getContactByUid(contactId);
        }
        // With no contact, the screen closes at once and no fragment is attached.
        if(contact==null){
            finish();
            overridePendingTransition(R.anim.intro_push_left_in,R.anim.intro_push_right_out);
        }else {
            friendId=contact.getFriendId();
            this.infoFragment = new ContactInfoFragment();
            if (contact != null) {
                this.infoFragment.setContact(contact, contact.getUid(), true);
                this.infoFragment.setContactSelectListener(new ContactSelectListener() {
                    @Override
                    public void onContactSelected(Contact contact) {
                        FriendsInfoActivity.this.contact.setFinalName(contact.getFinalName());
                    }
                    @Override
                    public void onIndexSelected(int position) {
                        // Position 0 is handled as a successful block: a toast is shown and both
                        // action rows are hidden.
                        if (position == 0) {
                            Toast.makeText(FriendsInfoActivity.this, R.string.blocked_success, Toast.LENGTH_LONG).show();
                            blockLayout.setVisibility(View.GONE);
                            deleteLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // The fragment replaces whatever is in left_container.
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.left_container, this.infoFragment);
            fragmentTransaction.commit();
        }
    }
}
