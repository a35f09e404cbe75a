/*
 * Loads the moments feed off the main thread for MomentsFragment and reports the outcome to its
 * uiHandler2. doInBackground runs loadData, which uses the fragment's isLoading flag to keep loads
 * from overlapping. On the first run it loads the feed fresh, later it updates it for the given
 * page, and then it fills contacts. onPostExecute passes the result code to handleResult, which
 * maps it to a message code and adds a welcome feed when the list is empty.
 */
package com.mirilia.views.fragments;

import android.os.AsyncTask;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.concurrent.CopyOnWriteArrayList;

// Async Task Class
class GetDataTask extends AsyncTask<Void, Void, Integer> {

    final MomentsFragment fragment;
    private int page;
    private int loadType;

    public GetDataTask(MomentsFragment fragment, int flag, int loadType) {
        this.fragment = fragment;
        AppApplication.getInstance(fragment.activity).startLocation();

        page = flag;

        this.loadType = loadType;
    }

    // Result codes: 0 = success, 1 = failed, 2 = busy
    protected synchronized Integer loadData(Void... params) {
        // These two writes come before the busy check, so even a call that returns 2 resets the
        // start time and the sound flag.
        fragment.refreshTime = System.currentTimeMillis();

        // if has played sound, set to false for new task (newly loaded data)
        fragment.hasPlayedSound = false;


        // synchronized only locks this task object, so this flag is what stops a second task from
        // loading while one runs. The busy return happens before the try, so it skips the finally
        // and leaves the flag as the running load set it.
        if (fragment.isLoading) {
            return 2;
        } else {
            fragment.isLoading = true;
        }

        try {

            /**
             * If it's the first time to load data
             */
            if (fragment.isFirstRun) {
                fragment.isFirstRun = false;

                // A list already held on first run is kept; the feed is loaded only when the list
                // is empty.
                if(AppUtils.isCollectionEmpty(fragment.feedList)) {
                    fragment.loadFeedList();
                }

            } else {
                fragment.updateFeedLater(page);
            }

            fragment.fillContacts(fragment.feedList);

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.info("GetDataTask", "Exception ");
            // On failure an empty list is put in place so handleResult has a list to check and
            // fill.
            if (AppUtils
                    .isCollectionEmpty(fragment.feedList)) {
                fragment.feedList = new CopyOnWriteArrayList<>();
            }
            return 1;
        } finally {
            // Clears the flag after success and after any exception, so a failed load doesn't
            // block later ones.
            fragment.isLoading = false;
        }

        // Only load type 1 records timing, and only on success. For example, a refresh started at
        // 1000 ms and finished at 1450 ms is saved with a total of 450.
        if (loadType == 1) {
            long endTime = System.currentTimeMillis();

            LoadRecord loadRecord = new LoadRecord();
            loadRecord.setActId(81);
            loadRecord.setUid(fragment.userId);
            loadRecord.setTotalTime(endTime - fragment.refreshTime);
            loadRecord.setStartTime(fragment.refreshTime);
            loadRecord.setEndTime(endTime);
            loadRecord.setNum(1);
            StatCollector.saveRecordAsync(fragment.activity, loadRecord);

        }

        return 0;
    }

    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        AppLog.info("GetDataTask", "result " + result);
        Message msgToUI = new Message();
        switch (result) {
            case 0:
                AppLog.info("GetDataTask", "GET_FEED_IS_SUCCESS ");

                if (AppUtils.isCollectionEmpty(fragment.feedList)) {
                    AppLog.info("GetDataTask", "isEmptyCollection ");
                    fragment.addWelcomeFeed(fragment.feedList);
                    msgToUI.what = 97;
                } else {
                    AppLog.info("GetDataTask", "no isEmptyCollection ");
                    msgToUI.what = 97;
                }
                break;
            case 1:
                fragment.needsToast = true;
                if (AppUtils.isCollectionEmpty(fragment.feedList)) {
                    AppLog.info("GetDataTask", "GET_FEED_IS_FAILED ");
                    // No data can be loaded
                    fragment.addWelcomeFeed(fragment.feedList);
                    msgToUI.what = 95;
                } else {
                    // No new data but has older data
                    msgToUI.what = 100;
                }
                break;
            case 2:
                msgToUI.what = 2;
                break;
        }
        fragment.uiHandler2.sendMessage(msgToUI);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return loadData(params);
    }

    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

}
