/*
 * Runnable that sends a praise event for one feed through FeedWebService, then saves a timing
 * record with act id 69 and status 1 through StatCollector.
 */
package com.mirilia.views.adapters;

import com.mirilia.api.FeedWebService;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

class ReportTask implements Runnable
{
    private long feedId;
    private int  eventType;  
    private long startTime;  

    final FeedListAdapter2 owner;
   
    public ReportTask(FeedListAdapter2 owner1, 
                      long startTime1, long feedId1, int eventType1)
    {
        this.owner = owner1;
        this.feedId = feedId1;
        this.eventType = eventType1;
        this.startTime = startTime1;
    }

    @Override
    public void run()
    {
        FeedWebService.addPraise(owner.addressBook.getContactUid(), feedId, eventType);
        
        LoadRecord stat = new LoadRecord();
        stat.setUid(owner.addressBook.getContactUid());
        stat.setTuid(owner.selectedPosition);
        stat.setActId(69);
        
        // The end time is read after addPraise returns, so the total spans from the caller's start
        // time through the network call. For example, a start of 1000 and an end of 1450 give 450.
        long endTime = System.currentTimeMillis();
        
        stat.setStartTime(startTime);
        stat.setEndTime(endTime);
        stat.setTotalTime(endTime - startTime);
        stat.setStatus(1);
        StatCollector.saveRecordAsync(owner.activity, stat);
    }
}
