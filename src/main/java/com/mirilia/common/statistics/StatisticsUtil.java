package com.mirilia.common.statistics;

import android.content.Context;

import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

/**
 * The older screens' visit records: one LoadRecord (action id, seconds spent, start and end in
 * seconds, target user, previous action, page) saved through StatCollector for the signed-in user.
 */
public class StatisticsUtil {

	public static void record(Context context, int actId, int totalTime, int startTime, int endTime,
			int tuid, int pactid, int page) {
		LoadRecord record = new LoadRecord();
		AddressBookDoc doc = AppApplication.getInstance(context).getAddressBookDoc();
		if (doc != null) {
			record.setUid(doc.getContactUid());
		}
		record.setActId(actId);
		record.setTotalTime(totalTime);
		record.setStartTime(startTime);
		record.setEndTime(endTime);
		record.setTuid(tuid);
		record.setPactid(pactid);
		record.setPage(page);
		StatCollector.saveRecordAsync(context, record);
	}
}
