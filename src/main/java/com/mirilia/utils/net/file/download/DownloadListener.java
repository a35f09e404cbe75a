package com.mirilia.utils.net.file.download;

/**
 * Hears about a FileDownloader's download: the size once known, the saved file at the end.
 */
public interface DownloadListener {

    void onDownloadSize(int size);

    void onDownloadFinished(String fileName);
}
