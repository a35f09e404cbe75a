/*
 * Shows the signed-in user's own contact in a ContactInfoFragment and handles the result of an
 * avatar crop. onCreate closes the screen when the application has no AddressBookDoc; otherwise it
 * hands that doc's contact to the fragment. After a successful crop, handleCropResult does three
 * things in turn: it copies the cropped image into the app's temp directory under a name built
 * from the contact's uid and a fixed 480x480 size, starts an UploadTask on the copy and records it
 * as the one queued upload.
 */
package com.mirilia.views.activities.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.addressbook.UploadTask;
import com.mirilia.application.AppApplication;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.feed.UploadFileInfo;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.views.activities.BaseCropFragmentActivity;
import com.mirilia.views.fragments.ContactInfoFragment;
import com.soundcloud.android.crop.Crop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;

public class AccountInfoActivity extends BaseCropFragmentActivity {

	protected AddressBookDoc addressBookDoc = null;
	protected Contact contact;
	ContactInfoFragment infoFragment;
	private AccountInfoUploadHandler uploadListener;
	AccountInfoHeadPicHandler headPicHandler;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_info);
		addressBookDoc = AppApplication.getInstance(this).getAddressBookDoc();
		// With no AddressBookDoc there is no contact to show, so the activity closes and returns
		// before the fragment is attached.
		if (addressBookDoc == null) {
			finish();
			return;
		}
		contact = addressBookDoc.getContact();
		infoFragment = new ContactInfoFragment();
		// A null contact still gets a fragment attached; only the setContact call is skipped.
		if (contact != null)
			infoFragment.setContact(contact, contact.getUid(), true);

		final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.accountinfo_frame, infoFragment);
		transaction.commit();

	}

	@Override
	protected void handleCropResult(final int resultCode, final Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			AppLog.debug("free", "result " + Crop.getOutput(result).toString());
			uploadListener = new AccountInfoUploadHandler(this);
			final UploadFileInfo uploadFile = new UploadFileInfo();
			final String fname = AppUtils.buildImageNameFromSize(addressBookDoc.getContact().getUid(), 480, 480);
			final String nname = fname + ".jpg";
			FileInputStream is = null;
			try {
				final File file = new File(AppApplication.getInstance(getApplicationContext()).getTempDirectory().getAbsoluteFile(), nname);
				uploadFile.setTitle(fname);
				uploadFile.setFileName(nname);
				uploadFile.setPath(file.getAbsolutePath());

				// The cropped output comes back as a URI string, so it is turned back into a File.
				// The inner finally closes the output even when the URI, the source file or the
				// copy fails; the outer finally closes the input.
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 32 * 1024);
				try {
					final File sourceFile = new File(new URI(Crop.getOutput(result).toString()));
					is = new FileInputStream(sourceFile);
					IoUtils.copyStream(is, bos, null);
				} finally {
					IoUtils.closeSilently(bos);
				}
				// The length is read after bos is closed, so every buffered byte is counted; the
				// long is narrowed to int.
				uploadFile.setSize((int) file.length());
				new UploadTask(file.getAbsolutePath(), fname, uploadListener).start();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} finally {
				IoUtils.closeSilently(is);
			}

			// Only the latest crop is kept queued; this runs only when the copy above succeeded.
			this.uploadFileInfos.clear();
			this.uploadFileInfos.add(uploadFile);
			AppUtils.showProgressDialog("", getString(R.string.sending_upload),this);
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
