package com.mirilia.views.adapters3;

import com.mirilia.api.FeedWebService;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

/**
 * Sends the praise, then saves a timing record for it.
 */
class FeedLikeTask implements Runnable {

    public FeedLikeTask(final FeedAdapter feedAdapter1, long startTime, long feedId2, int type) {
        this.owner = feedAdapter1;
        this.feedId = feedId2;
        this.commentType = type;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        FeedWebService.addPraise(owner.addressBookDoc.getContactUid(), this.feedId, this.commentType);
        LoadRecord loadRecord = new LoadRecord();
        loadRecord.setUid(owner.addressBookDoc.getContactUid());
        loadRecord.setTuid(owner.selectedIndex);
        loadRecord.setActId(69);
        // End time is taken after addPraise returns, so totalTime covers the request: start 1000
        // and end 1350 give 350 ms.
        long endTime = System.currentTimeMillis();
        loadRecord.setStartTime(startTime);
        loadRecord.setEndTime(endTime);
        loadRecord.setTotalTime(endTime - startTime);
        // Status is always 1; run() sets no other value.
        loadRecord.setStatus(1);
        StatCollector.saveRecordAsync(owner.activity, loadRecord);
    }

    private long feedId;
    private int commentType;
    private long startTime;
    final FeedAdapter owner;
}
