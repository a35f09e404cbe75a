/*
 * Collects app statistics in static state and sends them as one JSON report. saveRecordAsync and
 * saveRecordAndNotify run on a new thread, open a report with device and location fields when none
 * is open, stamp memory and CPU, link each record to the previous action id and append it.
 * ImageLoadListener fills currentRecord and records alongside; buildReport merges those into
 * currentRecord before a send. submitLog or submitReport posts the report to the statistics
 * domain, and only a successful response clears the report, timer, currentRecord and records.
 */
package com.mirilia.utils.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.mirilia.application.AppApplication;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.provider.LocationDBService;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.service.common.config.StringUtils;
import com.mirilia.utils.DeviceUtil;
import com.mirilia.utils.HttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatCollector{

	/**
	 * Image-load summary filled by ImageLoadListener; buildReport sets its totals and adds it to
	 * the report at send time.
	 */
	public static LoadRecord currentRecord = new LoadRecord();
	/**
	 * One start/end interval per counted image load, merged by buildReport.
	 */
	public static ArrayList<LoadRecord> records = new ArrayList<LoadRecord>();

	//过度行为
	public static int lastActId = -1;
	/**
	 * Type-to-count pairs. flushTypeCounts turns them into actId 85 records, and they are cleared
	 * once flushed.
	 */
	public static SparseIntArray typeCounts = new SparseIntArray();


	/**
	 * Runs top once and returns the text of its first non-empty line between "User" and the first
	 * "%", trimmed: "User 5%, System 3%" gives "5". Any exception, including a line without
	 * "User", is printed and gives null, and the reader and process are closed in every case.
	 */
	public static String readCpuUsage() {
		Process process = null;
		BufferedReader reader = null;
		try {
			process = Runtime.getRuntime().exec("top -n 1");
			reader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				if (!TextUtils.isEmpty(line)) {
					line = line.split("%")[0];
					line = line.split("User")[1].trim();
					return line;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return null;
	}

	/**
	 * Sends a caller-supplied report, without flushing typeCounts; buildReport adds currentRecord
	 * to it. On success the shared report is replaced and the timer, currentRecord and records are
	 * cleared, whichever report was passed in. A null report sends nothing.
	 */
	public static void submitReport(Context context, final StatReport report){
		AppLog.verbose("LogUtils", " ---  start submitLog  --- ");
		if(report!=null){
			buildReport(context, report);
			AppLog.verbose("LogUtils", "logObj = "+report.toJson().toString());

			HttpHelper.sendAsyncJsonRequest(
					AppConfig.activeDomain.getStatisticalDomain().toString(),
					report.toJson().toString(), new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					AppLog.verbose("LogUtils", "submitLog - onFailure");
				}

				@Override
				public void onResponse(Response response) throws IOException {
					AppLog.verbose("LogUtils", "submitLog - onResponse:"+response.body().string());
					if(response.isSuccessful()){
						lastSubmitTime = "";
						StatCollector.report = new StatReport();
						currentRecord = new LoadRecord();
						records = new ArrayList<LoadRecord>();
					}
				}

			});
		}
	}

	/**
	 * The report being built; when it is null or lastSubmitTime is empty, the next save opens a
	 * new one.
	 */
	static StatReport report = new StatReport();
	/**
	 * Time in milliseconds, as text, when the current report was opened; empty means no report is
	 * open.
	 */
	static String lastSubmitTime = "";

	public static void saveRecordAsync(final Context context,final LoadRecord record){
		// Only actIds of 40 and above, or exactly 31, are kept; other records and a null context
		// are dropped without a thread.
		if(context!=null && (record.getActId() >= 40 || record.getActId() == 31)){
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Each save runs on its own thread; the lock makes reading and updating
					// lastActId and report one step per save.
					synchronized (StatCollector.class) {
						AppLog.verbose("LogUtils", " ---  start saveLog  --- ");
						// Example: saving actIds 45 then 41 gives the 41 record a pactid of 45.
						if(lastActId!=-1){
							record.setPactid(lastActId);
						}
						lastActId = record.getActId();
						// Opens a new report: the timer starts and device, network, SIM and
						// location fields are read once per report, with country taken from the
						// location's icon URL and city from its extra.
						if(StringUtils.isEmpty(lastSubmitTime) || report==null){
							lastSubmitTime = System.currentTimeMillis()+"";
							report = new StatReport();
							report.setAppVersion(DeviceUtil.getAppVersionName(context));
							report.setDevToken(DeviceUtil.getSimSerialNumber2(context));
							report.setImei(DeviceUtil.getDeviceId2(context));
							report.setNetwork(DeviceUtil.getNetworkTypeName(DeviceUtil.getNetworkType2(context)));
							report.setServiceProvider(DeviceUtil.getSimOperator(context));
							report.setSystem("android");
							report.setSystemVersion(DeviceUtil.getOsVersion(context));
							report.setChannel(DeviceUtil.getUmengChannel(context));
							report.setPackageName(DeviceUtil.getAppPackageName(context));
							report.setModel(DeviceUtil.getDeviceModel(context));
							LocationDBService ldbs = LocationDBService.getInstance(context);
							if (ldbs != null) {
								FeedLink baseLocation = ldbs.getLocation();
								if (baseLocation != null) {
									report.setCountry(baseLocation.getIconUrl());
									report.setCity(baseLocation.getExtra());
								}
							}
						}
						// Bytes are divided by 1024 twice to get MB: 3,221,225,472 available bytes
						// become 3072.
						record.setAvMemory((int)(getAvailMemory(context)/1024/1024));
						try {
							record.setMemory((int)(getTotalMemory(context)/1024/1024));
						}catch (NoSuchFieldError e){
							e.printStackTrace();
							record.setMemory(0);
						}


						record.setCpu(readCpuUsage());
						AppLog.verbose("LogUtils", " ---  Log Acid  --- "+record.getActId());
						// A non-empty list is appended to; otherwise it is replaced with a new
						// one-element list, which also covers null.
						if(report.getRecords()!=null && report.getRecords().size()>0){
							report.getRecords().add(record);
						}else{
							List<LoadRecord> l = new ArrayList<LoadRecord>();
							l.add(record);
							report.setRecords(l);
						}

						AppLog.verbose("LogUtils", " ---  log.getArray().size()  --- "+report.getRecords().size());
						AppLog.verbose("LogUtils", " ---  end saveLog  --- ");

						// ActId 41 sends the report straight away from this worker thread.
						if(record.getActId() == 41){
							submitReport(context, report);
						}
					}
				}
			}).start();
		}
	}


    /**
     * Same as saveRecordAsync except there is no null-context check, and instead of sending on
     * actId 41 it posts message 1 to the handler once the record is added.
     */
    public static void saveRecordAndNotify(final Context context, final LoadRecord record, final Handler handler) {
        if (record.getActId() >= 40 || record.getActId() == 31) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    synchronized (StatCollector.class) {
                        AppLog.verbose("LogUtils", " ---  start saveLog  --- ");
                        if (lastActId != -1) {
                            record.setPactid(lastActId);
                        }
                        lastActId = record.getActId();
                        if (StringUtils.isEmpty(lastSubmitTime) || report == null) {
                            lastSubmitTime = System.currentTimeMillis() + "";
                            report = new StatReport();
                            report.setAppVersion(DeviceUtil.getAppVersionName(context));
 							report.setDevToken(DeviceUtil.getSimSerialNumber2(context));
							report.setImei(DeviceUtil.getDeviceId2(context));
							report.setNetwork(DeviceUtil.getNetworkTypeName(DeviceUtil.getNetworkType2(context)));
							report.setServiceProvider(DeviceUtil.getSimOperator(context));
							report.setSystem("android");
							report.setSystemVersion(DeviceUtil.getOsVersion(context));
							report.setChannel(DeviceUtil.getUmengChannel(context));
							report.setPackageName(DeviceUtil.getAppPackageName(context));
							report.setModel(DeviceUtil.getDeviceModel(context));
                            LocationDBService ldbs = LocationDBService.getInstance(context);
                            if (ldbs != null) {
								FeedLink baseLocation = ldbs.getLocation();
								if (baseLocation != null) {
									report.setCountry(baseLocation.getIconUrl());
									report.setCity(baseLocation.getExtra());
								}
							}
                        }
                        record.setAvMemory((int) (getAvailMemory(context) / 1024 / 1024));
						try {
							record.setMemory((int) (getTotalMemory(context) / 1024 / 1024));
						}catch (NoSuchFieldError e){
							e.printStackTrace();
							record.setMemory(0);
						}
                        record.setCpu(readCpuUsage());
                        AppLog.verbose("LogUtils", " ---  Log Acid  --- " + record.getActId());
                        if (report.getRecords() != null && report.getRecords().size() > 0) {
                            report.getRecords().add(record);
                        } else {
                            List<LoadRecord> l = new ArrayList<LoadRecord>();
                            l.add(record);
                            report.setRecords(l);
                        }
                        handler.sendEmptyMessage(1);

                        AppLog.verbose("LogUtils", " ---  log.getArray().size()  --- " + report.getRecords().size());
                        AppLog.verbose("LogUtils", " ---  end saveLog  --- ");
                    }
                }
            }).start();
        }
    }

	public static void addRecord(Context context, LoadRecord record) {
		saveRecordAsync(context, record);
	}

	public static void submit(Context context) {
		submitLog(context);
	}

	/**
	 * True once two minutes (120,000 ms) have passed since the current report opened; false when
	 * no report is open.
	 */
	public static boolean isSubmitDue(Context context) {
		if(StringUtils.isEmpty(lastSubmitTime)){
			return false;
		}
		long duration = System.currentTimeMillis() - Long.parseLong(lastSubmitTime);
		if(duration>=1000 * 60 * 2){
			return true;
		}
		return false;
	}


	/**
	 * Sends the shared report after merging image statistics into it and adding one record per
	 * counted type. Nothing is sent when report is null.
	 */
	public static void submitLog(Context context){
		AppLog.verbose("LogUtils", " ---  start submitLog  --- ");
		if(report!=null){
			buildReport(context, report);
			flushTypeCounts(context);
			AppLog.verbose("LogUtils", "logObj = "+report.toJson().toString());

			HttpHelper.sendAsyncJsonRequest(
					AppConfig.activeDomain.getStatisticalDomain().toString(),
					report.toJson().toString(), new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					AppLog.verbose("LogUtils", "submitLog - onFailure");
				}

				@Override
				public void onResponse(Response response) throws IOException {
					AppLog.verbose("LogUtils", "submitLog - onResponse:"+response.body().string());
					// State is reset only on success. After a failure, the report and its
					// records are kept.
					if(response.isSuccessful()){
                        lastSubmitTime = "";
                        report = new StatReport();
						currentRecord = new LoadRecord();
						records = new ArrayList<LoadRecord>();
					}
				}

			});
		}
    }

	/**
	 * Merges ImageLoadListener's intervals into currentRecord and adds it to the report. Nothing
	 * happens unless currentRecord exists with a positive uid; with no intervals it keeps its
	 * earlier times and speed.
	 */
	private static void buildReport(Context context, StatReport report) {
		if (currentRecord == null || currentRecord.getUid() <= 0) {
			return;
		}
		if (records != null && records.size() > 0) {
			// The merge loop relies on this order: each interval must start no earlier than the
			// one before it.
			Collections.sort(records, new StartTimeComparator());
			long need = 0;
			LoadRecord temp = new LoadRecord();
			for (int i = 0; i < records.size(); i++) {
				AppLog.verbose("LogUtils", "map - start:" + records.get(i).getStartTime());
				if (i == 0) {
					temp = records.get(i);
				} else {
					// With records sorted by start time, a record becomes the reference if it
					// starts at or after the reference's end, with the gap going into need, or if
					// it overlaps and ends later. For intervals 0-100, 50-120 and 300-400, the
					// second extends the reference, and need = 300 - 120 = 180.
					if (temp.getEndTime() <= records.get(i).getStartTime()) {
						need += records.get(i).getStartTime() - temp.getEndTime();
						temp = records.get(i);
					} else if (records.get(i).getEndTime() > temp.getEndTime()) {
						temp = records.get(i);
					}
				}
			}
			currentRecord.setStartTime(records.get(0).getStartTime());
			currentRecord.setEndTime(records.get(records.size() - 1).getEndTime());
			// Span from the earliest start to the end of the last-started record, minus the gaps.
			// In the example above this is 400 - 0 - 180 = 220 ms.
			currentRecord.setTotalTime((currentRecord.getEndTime() - currentRecord.getStartTime()) - need);

			// Kilobytes per second: 512,000 bytes over 2000 ms gives 500 / 2 = 250. A total time
			// of 0 gives infinity or NaN in float math rather than an exception.
			float avLoadSpeed = (currentRecord.getAllLoadSize() / 1024.0f) / (currentRecord.getTotalTime() / 1000.0f);
			currentRecord.setSpeed(avLoadSpeed);
			AppLog.verbose("LogUtils", "submitLog need:" + need);
		}
		AppLog.verbose("LogUtils", "submitLog Ttm:" + currentRecord.getTotalTime() + "\nAllLoadSize:" + currentRecord.getAllLoadSize() + "; AvLoadSpeed:" + currentRecord.getSpeed());
		// Memory and CPU are read again at send time, so they describe the device when the report
		// goes out.
		currentRecord.setAvMemory((int) (getAvailMemory(context) / 1024 / 1024));
		try {
			currentRecord.setMemory((int) (getTotalMemory(context) / 1024 / 1024));
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
			currentRecord.setMemory(0);
		}
		currentRecord.setCpu(readCpuUsage());
		// LoadRecord does not override equals, so this is an identity check: repeated sends before
		// a reset add the same object once.
		if (!report.getRecords().contains(currentRecord)) {
			report.getRecords().add(currentRecord);
		}
	}

	/**
	 * Turns each type count into an actId 85 record; for example, counts {3 → 5} give one record
	 * with type 3 and typeNum 5. Counts are cleared after being copied, so from then on they live
	 * only in the report.
	 */
	public static void flushTypeCounts(Context context){
		for (int i = 0; i < typeCounts.size(); i++) {
			LoadRecord item = new LoadRecord();
			// Each type becomes its own zero-length actId 85 record, added straight to the
			// report.
			item.setUid(AppApplication.getInstance(context).getAddressBookDoc().getUid());
			item.setStartTime(System.currentTimeMillis());
			item.setEndTime(System.currentTimeMillis());
			item.setTotalTime(0);
			item.setType(typeCounts.keyAt(i));
			item.setTypeNum(typeCounts.get(typeCounts.keyAt(i)));
			item.setActId(85);
			item.setAvMemory((int) (getAvailMemory(context) / 1024 / 1024));
			item.setMemory((int) (getTotalMemory(context) / 1024 / 1024));
			item.setCpu(readCpuUsage());
			// Each item joins the previous-action chain, so after a non-empty flush lastActId is
			// 85.
			synchronized (StatCollector.class) {
				if (lastActId != -1) {
					item.setPactid(lastActId);
				}
				lastActId = item.getActId();
				if (report.getRecords() == null) {
					report.setRecords(new ArrayList<LoadRecord>());
				}
				report.getRecords().add(item);
			}
		}
		typeCounts.clear();
	}

	/**
	 * Returns total memory in bytes, or 0 when an Exception is raised; NoSuchFieldError is an
	 * Error and reaches the caller.
	 */
	public static long getTotalMemory(Context context) {
		long l = 0;
		try {
			android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
			android.app.ActivityManager am = (android.app.ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.getMemoryInfo(mi);
			l = mi.totalMem;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Returns available memory in bytes, or 0 when an Exception is raised.
	 */
	public static long getAvailMemory(Context context) {
		long l = 0;
		try {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

			android.app.ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.getMemoryInfo(mi);
			l = mi.availMem;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

  }
