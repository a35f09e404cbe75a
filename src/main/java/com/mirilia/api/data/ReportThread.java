package com.mirilia.api.data;

import android.os.Handler;

import com.mirilia.addressbook.UpdateTask;

/**
 * The report of a feed or user (USERREPORT): the same task as UpdateTask, under the name the
 * comment screen uses. Arguments: reporter uid, type, target id, reason, accused uid.
 */
public class ReportThread extends UpdateTask {

    public ReportThread(int uid, int type, long targetId, int reason, int accusedId, Handler handler) {
        super(uid, type, targetId, reason, accusedId, handler);
    }
}
