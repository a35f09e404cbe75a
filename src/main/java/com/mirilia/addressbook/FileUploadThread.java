/*
 * Downloads a PlaybackState's cover file on its own thread into the address book's voice cache
 * directory via HttpHelper.downloadFileWithResume, which is also given the Handler for reporting.
 */
package com.mirilia.addressbook;

import android.content.Context;
import android.os.Handler;

import com.mirilia.application.AppApplication;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;

import java.io.File;

public class FileUploadThread extends Thread {
    private PlaybackState attachment;
    private Handler handler;
    private AppApplication app;
    private int requestCode;

    public FileUploadThread(PlaybackState attachment, Handler handler,
                            Context context, int requestCode) {
        super();
        this.attachment = attachment;
        this.handler = handler;
        app = AppApplication.getInstance(context);
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // The cover url holds a name rather than a full address: buildImageUrlForType with type 2
        // turns it into the remote url, and the same name becomes the local file name.
        String url = AppConfig
                .buildImageUrlForType(attachment.getCoverUrl(), 2);

        String distination = app.getAddressBookDoc().getVoiceCacheDir()
                + File.separator + attachment.getCoverUrl();
        // The cover name's hashCode is passed as an id next to requestCode and the quality.
        HttpHelper.downloadFileWithResume(attachment, url, distination, handler,
                attachment.getCoverUrl().hashCode(), requestCode, attachment.getQuality());
    }
}
