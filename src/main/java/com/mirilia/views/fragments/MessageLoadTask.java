/*
 * Loads MessageFragment's conversation list on a background thread and adds summary rows for
 * friend requests, replies, feed notices and visitors, each placed into the list by end time
 * through insertSorted. Both threads share state on the fragment: loadMessages stamps createTime
 * and creates messageProvider if needed, and onPostExecute later reads createTime to log how long
 * the load took. onPostExecute publishes the list to fragment.messages and posts refresh messages
 * to the fragment's refreshHandler. When enough minutes have passed since the last checks, it also
 * starts tasks that fetch online status and visitor data. The fragment's loading flag is cleared
 * at the end.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.addressbook.StringArrayCheckTask;
import com.mirilia.addressbook.ViewCountTask;
import com.mirilia.model.contacts.Contact;
import com.mirilia.model.contacts.Notice;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.MessageDao;
import com.mirilia.provider.NoticeRecord;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载消息的异步任务
 *
 */
class MessageLoadTask extends AsyncTask<Void, Void, Object> {

    /**
     * Owning fragment; its providers, handlers and timestamps are read and written both from the
     * background thread and from onPostExecute on the main thread.
     */
    final MessageFragment fragment;
    /** The list being built off the main thread; the fragment's list, which its adapter shows, changes only on the main thread. */
    private List<PlaybackState> loaded;

    MessageLoadTask(MessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Each source adds at most one row, built from its first record, and tags it with a volume
     * code (the one MessageFragment's click opens): 3 for requests, 6 for replies, 1 for feed
     * notices, 2 for visitors. A null or empty list adds nothing.
     */
    private void buildRecords() {
        List<NoticeRecord> noticeList = fragment.friendRequestProvider.getFriendRequests();
        // The count goes into the row's repeat mode, so the row carries the number of pending
        // requests rather than one record.
        int count = fragment.friendRequestProvider.getFriendRequestCount();
        if (noticeList != null && noticeList.size() > 0) {
            Notice notice = null;
            // A null first record leaves notice null, so no row is added even if later records
            // exist.
            if (noticeList.get(0) != null) {
                notice = noticeList.get(0).getNotice();
            }
            if (notice != null) {
                try {
                  // The change time must parse as a long; a non-numeric value throws, is caught
                  // below, and only this row is skipped.
                  long endTime = Long.parseLong(notice.getChangeTime());
                  PlaybackState temp = new PlaybackState();
                  temp.setRepeatMode(count);
                  temp.setVolume(3);
                  temp.setEndTime(endTime);
                  insertSorted(endTime, temp);
                } catch (NumberFormatException e) {
                  e.printStackTrace();
                }
            }
        }

        List<NoticeRecord> noticeList2 = fragment.friendRequestProvider.getFriendReplies();
        int count2 = fragment.friendRequestProvider.getFriendReplyCount();
        if (noticeList2 != null && noticeList2.size() > 0) {
            Notice notice = null;
            if (noticeList2.get(0) != null) {
                notice = noticeList2.get(0).getNotice();
            }
            if (notice != null) {
                try {
                  long endTime = Long.parseLong(notice.getChangeTime());
                  PlaybackState temp = new PlaybackState();
                  temp.setRepeatMode(count2);
                  temp.setVolume(6);
                  temp.setEndTime(endTime);
                  insertSorted(endTime, temp);
                } catch (NumberFormatException e) {
                  e.printStackTrace();
                }
            }
        }
        /*
    	 * 朋友圈
    	 */
        long count3 = fragment.friendRequestProvider.getFeedNoticeCount();
        AppLog.verbose("MessageFragment","feednoticeCount"+ count3);
        List<NoticeRecord> noticeList3 = fragment.friendRequestProvider.getFeedNotices();
        if(noticeList3 != null && noticeList3.size() > 0){
        	Notice notice = null;
            if (noticeList3.get(0) != null) {
                notice = noticeList3.get(0).getNotice();
            }
            if (notice != null) {
                try {
                  long endTime = Long.parseLong(notice.getChangeTime());
                  PlaybackState temp = new PlaybackState();
                  // The long count is narrowed to int to fit the row's repeat mode.
                  temp.setRepeatMode((int) count3);
                  temp.setVolume(1);
                  temp.setEndTime(endTime);
                  insertSorted(endTime, temp);
                } catch (NumberFormatException e) {
                  e.printStackTrace();
                }
            }
        }
    	long visitorCount = fragment.visitorProvider.getVisitCount();
        AppLog.verbose("MessageFragment","visitCount"+ visitorCount);
        List<Contact> visitorList = fragment.visitorProvider.getVisitors();
        if( visitorList != null && visitorList.size() > 0 ){
            PlaybackState temp = new PlaybackState();
            temp.setRepeatMode((int) visitorCount);
            temp.setVolume(2);

            // The visitor row's end time is the largest getLastTm among non-null visitors, e.g.
            // 50, 80 and 70 give 80; if the first entry is null the search starts from 0.
            long endTime = 0;
            if (visitorList.get(0) != null)
              endTime = visitorList.get(0).getLastTm();
            for (int i = 0; i < visitorList.size(); i++) {
              if ((visitorList.get(i) != null) && (visitorList.get(i).getLastTm() > endTime)) {
                endTime = visitorList.get(i).getLastTm();
              }
            }

            temp.setEndTime(endTime);
            insertSorted(endTime, temp);
        }
    }

    /**
     * Inserts temp before the first row whose end time is less than or equal to endTime, so ties
     * go ahead of existing rows. For example, end times [90, 60, 30] and a new 60 give index 1 and
     * [90, new 60, 60, 30]. If every row is newer, index stays -1 and temp is appended. A null or
     * empty list is replaced by a new list holding only temp.
     */
    private void insertSorted(long endTime, PlaybackState temp) {
        if (temp != null) {
            if (loaded != null && loaded.size() != 0) {
                if ((loaded != null) && (loaded.size() > 0)) {
                    int index = -1;
                    for (int i = 0; i < loaded.size(); i++) {
                        long endTimeTemp = loaded.get(i).getEndTime();
                        if (endTime >= endTimeTemp) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        loaded.add(temp);
                    } else {
                        loaded.add(index, temp);
                    }
                }
            } else {
                loaded = new ArrayList<>();
                loaded.add(temp);
            }
        }
    }

    /**
     * System messages are deleted before conversations are read, so they do not appear in the
     * result. loaded must be assigned before buildRecords runs because insertSorted adds into it.
     * If getConversations returns null, the result can still be a list when any summary row is
     * built.
     */
    protected Object loadMessages(Void... params) {
        // Start of the load, read in onPostExecute to compute the elapsed time.
        fragment.createTime = System.currentTimeMillis();
        if (fragment.messageProvider == null) {
            fragment.messageProvider = MessageDao.getInstance(fragment.userId, fragment.activity);
        }
        fragment.messageProvider.deleteSystemMessages();

        // 获取消息
        loaded = fragment.messageProvider.getConversations(fragment.unreadCounts, fragment.pendingIds);
        buildRecords();
        return loaded;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // Runs off the main thread; onPostExecute hands the list to the fragment.
        return loadMessages(params);
    }

    /**
     * 更新会话和消息列表
     *
     * @param result
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // result is the list returned by loadMessages; it may be null.
        fragment.messages = (List<PlaybackState>) result;

        // Logs one load record with act id 25 and status 1; total time is now minus createTime,
        // e.g. 1000 and 1350 give 350 ms.
        LoadRecord load = new LoadRecord();
        load.setUid(fragment.userId);
        load.setActId(25);

        long begin = System.currentTimeMillis();

        load.setStartTime(fragment.createTime);
        load.setEndTime(begin);
        load.setTotalTime(begin - fragment.createTime);
        load.setStatus(1);
        StatCollector.saveRecordAsync(fragment.activity, load);

        // A null result skips every refresh and background task, but loading is still cleared
        // below.
        if (result != null) {
            // 检查适配器是否另外创建
            if (fragment.adapter == null) {
                Message msg = fragment.refreshHandler.obtainMessage();
                if (msg != null) {
                    msg.what = 100;
                    fragment.refreshHandler.sendMessage(msg);
                }
            } else {
                Message msg = fragment.refreshHandler.obtainMessage();
                if (msg != null) {
                    msg.what = 200;
                    fragment.refreshHandler.sendMessage(msg);
                }
            }
            // 检查是否启动获取当前在线状态的线程
            long betweenTimeOnline = (System.currentTimeMillis() - fragment.lastOnlineRefreshTime)
                    / 1000 / 60;
            if (betweenTimeOnline > 1) {
                if (!AppUtils.isCollectionEmpty(fragment.messages)) {
                    // 抽取所有会话id，并开始获取在线状态的线程
                    String[] uids = new String[fragment.messages.size()];
                    for (int i = 0; i < uids.length; i++) {
                      if(fragment.messages.get(i) != null){
                        uids[i] = String.valueOf(fragment.messages.get(i).getPosition());
                        AppLog.debug("MessageFragment", "uids[i]  " + uids[i]);
                      }
                    }
                    // Replaces fragment.sessionProvider with a new task that reports to the
                    // fragment's onlineHandler.
                    fragment.sessionProvider = new StringArrayCheckTask(uids, fragment.onlineHandler);
                    fragment.sessionProvider.start();
                }
            } else {
                // Too soon for a status check, so only a refresh is requested.
                Message msg = fragment.refreshHandler.obtainMessage();
                if (msg != null) {
                    msg.what = 200;
                    fragment.refreshHandler.sendMessage(msg);
                }
            }

            // 检查访客记录
            long betweenTime = (System.currentTimeMillis() - fragment.lastVisitRequestTime)
                    / 1000 / 60;
            if (betweenTime > 5) {
                // -1 marks that the cache held no last visit.
                long time = -1;
                // 加载缓存中上次访客数据
                if (fragment.visitorInfoProvider.getVisitCache() != null
                        && fragment.visitorInfoProvider.getVisitCache().getLastVisit() != null) {
                    time = fragment.visitorInfoProvider.getVisitCache().getLastVisit().getVisitCTime();
                }
                AppLog.verbose("MessageFragment", "time:" + time);
                if (time == -1) {
                    // Fallback is two hours before now, in seconds, so time is measured in seconds
                    // here.
                    time = (System.currentTimeMillis() - 2 * 60 * 60 * 1000) / 1000;
                }
                AppLog.verbose("MessageFragment", "end time:" + time);
                // The request starts from one hour (3600 seconds) before time, e.g. T becomes T -
                // 3600, and results go to contactLoadHandler.
                fragment.sessionStore = new ViewCountTask(fragment.userId, 0, time - 60 * 60, true,
                        fragment.contactLoadHandler);
                fragment.sessionStore.start();

            } else {
                Message msg = fragment.refreshHandler.obtainMessage();
                if (msg != null) {
                    msg.what = 200;
                    fragment.refreshHandler.sendMessage(msg);
                }
            }
        }
        // Runs on every path, null result included, so the fragment can start another load.
        fragment.loading = false;
    }

}
