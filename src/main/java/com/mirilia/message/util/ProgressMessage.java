package com.mirilia.message.util;

/**
 * Progress of one file transfer, sent by HttpHelper to the transfer's handler: the file length,
 * the bytes done so far and the id of the transfer.
 */
public class ProgressMessage {
    private long total;
    private long done;
    private String threadId;

    public ProgressMessage(long total, long done, String threadId) {
        this.total = total;
        this.done = done;
        this.threadId = threadId;
    }
}
