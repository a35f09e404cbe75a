/*
 * Main-thread handler for the result of saving the profile on the info screen. On message 1 it
 * copies the edited fields onto the original contact and makes it the owner and global self
 * contact. It stores that contact, records the span end as the member change time and persists the
 * time record. It then either re-downloads the existing avatar when no new picture was chosen, or
 * queues and starts an upload of the new one. Finally it sets the register flag and replaces the
 * task with MainActivity. The progress dialog is dismissed for every message.
 */
package com.mirilia.views.activities.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirilia.R;
import com.mirilia.addressbook.UploadTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.response.Span;
import com.mirilia.provider.AddressBookRecord;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.DBContact;
import com.mirilia.provider.ServicePushTimeDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.sync.AvatarDownloadThread;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.ContactNameUtil;
import com.mirilia.views.activities.MainActivity;

class RegisterResultHandler extends Handler {

    final RegisterInfoActivity activity;

    RegisterResultHandler(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: // 推送服务器成功
                // For message 1, msg.obj must be a Span. Its end value becomes the member change
                // time below.
                Span span = (Span) msg.obj;
                // The head picture is overwritten only when a new file was chosen; otherwise the
                // original contact keeps its own.
                if (activity.uploadFiles != null
                        && activity.uploadFiles.size() != 0) {
                    activity.originalContact.setHeadPic(activity.uploadFiles
                            .get(0).getFileName());
                }
                activity.originalContact.setBirthDate(activity.editedContact
                        .getBirthDate());
                activity.originalContact.setGender(activity.editedContact.getGender());
                activity.originalContact.setDescription(activity.editedContact
                        .getDescription());
                activity.originalContact.setEmployment(activity.editedContact
                        .getEmployment());
                activity.originalContact.setSchool(activity.editedContact.getSchool());
                // This final name is replaced a few steps below by the display name computed from
                // the contact, after it becomes the owner.
                activity.originalContact.setFinalName(activity.editedContact
                        .getFinalName());
                activity.originalContact.setInitialization(1);
                activity.addressBook.setOwnerContact(activity.originalContact);
                activity.originalContact.setFinalName(ContactNameUtil
                        .getDisplayName(activity.originalContact, false));
                AppConfig.selfContact = activity.originalContact;
                ContactDao contactDao = ContactDao.getInstance(activity.addressBook.getOwnerId(), AppApplication.getInstance(activity));
                contactDao.saveContact(new DBContact(0, activity.originalContact));
                activity.addressBook.refreshContacts();

                activity.addressBook.getTimeRecord().setMemberCTime(span.getEnd());

                ServicePushTimeDBService ser = ServicePushTimeDBService.getInstance(
                        activity.addressBook.getOwnerId(), AppApplication.getInstance(activity));
                ser.savePushTimestamp(new AddressBookRecord(Integer.valueOf(0), activity.addressBook.getTimeRecord()));

                if (activity.uploadFiles == null || activity.uploadFiles.size() == 0) { // 没有新头像
                    // With no new picture, the avatar already on record is downloaded again, but
                    // only when its name is neither null nor empty.
                    if (!(activity.initialHeadPic == null) && !(activity.initialHeadPic.equals(""))) {
                        AvatarDownloadThread thread = new AvatarDownloadThread(activity.initialHeadPic, activity.addressBook,
                                AppApplication.getInstance(activity));
                        thread.start();
                    }
                } else { // 上传新头像
                    // A queue entry is offered before the upload starts. HeadPicUploadHandler or
                    // ContactSaveHandler polls it when the upload or the following push reports
                    // back.
                    activity.addressBook.getUploadQueue().offer(0);
                    // 获取文件名称
                    String name = AppUtils.buildImageNameFromSize(activity.addressBook.getOwnerContact().getUid(),
                                    480, 480);
                    String fileName = name
                            + ".jpg";
                    activity.uploadFiles.get(0).setTitle(name);
                    activity.uploadFiles.get(0).setFileName(fileName);
                    HeadPicUploadHandler handler = new HeadPicUploadHandler(activity);
                    // The handler is kept on the activity, and the UploadTask reports to it
                    // through activity.callbackHandler.
                    activity.callbackHandler = handler;
                    activity.profileService = new UploadTask(activity.uploadFiles.get(0)
                            .getPath(), activity.uploadFiles.get(0).getTitle(), activity.callbackHandler);
                    activity.profileService.start();
                }
                AppApplication.REGISTER_FLAG = 1;
                Intent i = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so back from
                // MainActivity does not return to the registration screens.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_from_top,
                        R.anim.slide_to_bottom);
                break;
            default:
                break;
        }
        // Also runs for codes other than 1, which otherwise change nothing.
        AppUtils.dismissDialog();
    }

}
