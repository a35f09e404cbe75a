/*
 * Downloads the apk into service.apkFile on whatever thread runs it, and reports the outcome to
 * service.handler. It sends what 6 when the download length is positive and what 3 when an
 * exception is thrown.
 */
package com.mirilia.service;

import android.os.Message;

import com.mirilia.utils.HttpHelper;

import java.io.File;

/**
 * Runnable process that downloads apk file.
 */
class UpgradeDownloadTask implements Runnable {
    final UpgradeService service;
    Message message;
    private String downloadUrl;

    /**
     * @param service     owner service.
     * @param downloadUrl download apk file url.
     */
    public UpgradeDownloadTask(UpgradeService service, String downloadUrl) {
        this.service = service;
        // The Message is obtained from the service handler at construction, so run only has to set
        // what and send it.
        this.message = this.service.handler.obtainMessage();
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void run() {
        try {
            if (!this.service.apkFile.exists()) {
                this.service.apkFile.createNewFile();
            }

            File fullFileName = this.service.apkFile;

            long length = HttpHelper.downloadFile(
                    this.downloadUrl, fullFileName, this.service.handler);
            // A length of 0 or less sends no message.
            if (length > 0) {
                this.message.what = 6;
                this.service.handler.sendMessage(this.message);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.message.what = 3;
            this.service.handler.sendMessage(this.message);
        }
    }
}
