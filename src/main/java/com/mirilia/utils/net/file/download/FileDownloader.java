package com.mirilia.utils.net.file.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a folder in one stream (the thread count asked for is not used): prepare reads the size and picks the file name (the last path
 * part of the URL), download saves it and reports to the listener.
 */
public class FileDownloader {

    private final String url;
    private final File dir;
    private int fileSize = -1;
    private File target;

    public FileDownloader(Context context, String url, File dir, int threadCount) {
        this.url = url;
        this.dir = dir;
    }

    /** Reads the size from the server and decides the target file; failures leave the size unknown. */
    public void prepare() {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.length() == 0) {
            name = String.valueOf(url.hashCode());
        }
        target = new File(dir, name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(30 * 1000);
            fileSize = connection.getContentLength();
            connection.disconnect();
        } catch (IOException e) {
            fileSize = -1;
        }
    }

    /** Saves the file; returns its size in bytes. */
    public int download(DownloadListener listener) throws IOException {
        if (target == null) {
            prepare();
        }
        if (listener != null && fileSize >= 0) {
            listener.onDownloadSize(fileSize);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(60 * 1000);
        int total = 0;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } finally {
                out.close();
            }
            in.close();
        } finally {
            connection.disconnect();
        }
        if (listener != null) {
            listener.onDownloadFinished(target.getAbsolutePath());
        }
        return total;
    }
}
