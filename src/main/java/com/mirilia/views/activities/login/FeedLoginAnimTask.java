/*
 * Decides at launch whether a stored account can be logged in, then moves the launch screen on
 * after a one-second delay. loadAccount runs in the background and loads the saved Order2 account.
 * Only when that account has a non-zero status and a non-empty note does it ask anim.accountSyncer
 * to sync, and the sync result becomes the login flag. onLoginChecked stores the flag in
 * anim.loginSuccess and schedules a Timer that sends message 1 to anim.handler.
 */
package com.mirilia.views.activities.login;

import android.os.AsyncTask;

import com.mirilia.service.common.config.StringUtils;
import com.mirilia.service.common.model.Order2;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;

import java.util.Timer;
import java.util.TimerTask;

class FeedLoginAnimTask extends AsyncTask {

    final FeedLoginAnim anim;
    Order2 account = null;
    protected Boolean loadAccount(String... params) {
        AppLog.info("FeedLoginAnim", "FeedLoginAnim  start app mark 11");
        account = AppUtils.loadAccount(anim);
        AppLog.info("FeedLoginAnim", "FeedLoginAnim  start app mark 12");
        // A missing account, status 0 or an empty note skips the sync and yields false.
        boolean login_flag = false;
        if (account != null && account.getStatus() != 0 && !StringUtils.isEmpty(account.getNote()))
        {
            login_flag = true;
        }
        if (login_flag)
        {
            login_flag = anim.accountSyncer.sync(true, false);
            AppLog.info("FeedLoginAnim", "FeedLoginAnim  start app mark 13");
        }
        return Boolean.valueOf(login_flag);
    }

    protected void onLoginChecked(Boolean loginStatus) {
        anim.loginSuccess = loginStatus;
        final Timer timer = new Timer();
        // The launch screen stays up for a moment before the handler routes on.
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                // Cancelling the timer from inside its own task makes this the last run and lets
                // the timer thread end.
                timer.cancel();
                // Both branches send message 1 and differ only in the logged line.
                if (anim.loginSuccess)
                {
                    anim.handler.sendEmptyMessage(1);
                    AppLog.verbose("FeedLoginAnim", (new StringBuilder("FeedLoginAnim  start app mark 18 forward")).append(anim.loginSuccess).toString());
                } else
                {
                    anim.handler.sendEmptyMessage(1);
                    AppLog.verbose("FeedLoginAnim", (new StringBuilder("FeedLoginAnim  start app mark 19 forward")).append(anim.loginSuccess).toString());
                }
            }
        }, 1000L);
    }

    protected Object doInBackground(Object aobj[])
    {
        return loadAccount((String[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onLoginChecked((Boolean)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    FeedLoginAnimTask(FeedLoginAnim feedloginanim) {
        this.anim = feedloginanim;
    }
}
