/*
 * Applies a successful profile save on AccountSettingsActivity and then closes the screen. A what
 * of 0 only makes the save icon visible again. A what of 1 copies the edited fields from the
 * activity into its contact and stores the contact in the address book, AppConfig.currentContact
 * and the ContactDao self row. It then records the response span's end as the member change time
 * and persists that time record. Last, it shows a saved toast, sets result 100 and finishes with a
 * slide animation. The dialog is dismissed after the switch in every case.
 */
package com.mirilia.views.activities.contacts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.FacebookInfo;
import com.mirilia.model.response.Span;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.views.custom_views.StyledToast;

class AccountSettingsSaveHandler extends Handler {
    final AccountSettingsActivity activity;

    AccountSettingsSaveHandler(final AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // A failed save only restores the save icon; the edited values stay in the
                // activity's fields.
                this.activity.saveIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                // A what of 1 must carry a Span, whose end value becomes the member change time
                // further down.
                final Span span = (Span) msg.obj;
                // Only the head picture file name is taken from the uploads; unlike the avatar
                // handlers, it is not also added to the head picture list.
                if (this.activity.uploadFiles != null && this.activity.uploadFiles.size() != 0) {
                    this.activity.contact.setHeadPic(this.activity.uploadFiles.get(0).getFileName());
                }
                // An affection state of -1 means none was chosen, so the contact keeps its stored
                // value.
                if (this.activity.affectionState != -1) {
                    this.activity.contact.setAffectionState(this.activity.affectionState);
                }
                // The description is trimmed, so surrounding whitespace is dropped and an
                // all-blank input is saved as an empty string.
                this.activity.contact.setDescription(this.activity.descriptionInput.getText().toString().trim());
                // Facebook info is created when absent so the setters below have an object;
                // school, work and the like list are each copied only when the activity's field is
                // non-null.
                if (this.activity.contact.getFacebookInfo() == null) {
                    this.activity.contact.setFacebookInfo(new FacebookInfo());
                }
                if (this.activity.school != null) {
                    this.activity.contact.getFacebookInfo().setSchool(this.activity.school);
                }
                if (this.activity.work != null) {
                    this.activity.contact.getFacebookInfo().setWork(this.activity.work);
                }
                if (this.activity.likeList != null) {
                    this.activity.contact.getFacebookInfo().setLikeList(this.activity.likeList);
                }
                // These fields are copied from updatedContact unconditionally, whether or not the
                // user changed them.
                this.activity.contact.setEmployment(this.activity.updatedContact.getEmployment());
                this.activity.contact.setGender(this.activity.updatedContact.getGender());
                this.activity.contact.setSchool(this.activity.updatedContact.getSchool());
                this.activity.contact.setEducationState(this.activity.updatedContact.getEducationState());
                this.activity.contact.setLookingforState(this.activity.updatedContact.getLookingforState());
                // This final name is replaced again from ContactNameUtil before the database
                // write, so the address-book update sees this value while the database row gets
                // the computed one.
                this.activity.contact.setFinalName(this.activity.updatedContact.getFinalName());
                this.activity.contact.setInitialization(1);
                this.activity.addressBookDoc.updateContact(this.activity.contact);
                AppConfig.currentContact = this.activity.contact;
                final ContactDao dao = ContactDao.getInstance(this.activity.addressBookDoc.getUid(), AppApplication.getInstance(this.activity));
                this.activity.contact.setFinalName(ContactNameUtil.getDisplayName(this.activity.contact, false));
                dao.replaceSelf(new DBContact(0, this.activity.contact));
                this.activity.addressBookDoc.refreshCache();
                // The span end is written into the shared time record, which is then saved through
                // ServicePushTimeDBService as an AddressBookRecord with key 0.
                this.activity.addressBookDoc.getTimeRecord().setMemberCTime(span.getEnd());
                final ServicePushTimeDBService servicePushTimeDb = ServicePushTimeDBService.getInstance(this.activity.addressBookDoc.getUid(), AppApplication.getInstance(this.activity));
                final AddressBookRecord record = new AddressBookRecord(Integer.valueOf(0), this.activity.addressBookDoc.getTimeRecord());
                servicePushTimeDb.savePushTimestamp(record);
                new StyledToast(this.activity, 1, this.activity.getResources().getString(R.string.profile_saved)).show();
                // Result 100 is the same code the avatar handler sets after a profile change.
                this.activity.setResult(100);
                this.activity.finish();
                // The transition is set right after finish() so it applies to this screen's exit.
                this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
        AppUtils.dismissDialog();
    }
}
