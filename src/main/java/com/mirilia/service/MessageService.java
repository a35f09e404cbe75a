/*
 * Keeps a message connection open for the logged-in contact, sends outgoing playback states over
 * it as JSON and stops itself when idle. onCreate registers with MessageObserverHub as a send
 * observer. A worker thread then opens the connection, sends the contact's uid, saves a load
 * statistic and, unless onDestroy ran meanwhile, starts a 40-second ConnectionStatusTask and a
 * one-minute ConnectionCloseTask. onMessage hands each observed object to the main-thread handler,
 * which sends it only over a replied connection with network available. The setup thread and
 * onDestroy coordinate through this service's monitor and the destroyed flag, so a late connection
 * is closed and timers are never left running.
 */
package com.mirilia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.message.protocol.MessageConnection;
import com.mirilia.message.protocol.MessageReceiver;
import com.mirilia.message.util.MessageObserver;
import com.mirilia.message.util.MessageObserverHub;
import com.mirilia.message.util.PacketHeader;
import com.mirilia.message.util.TypedValue2;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.log.AppLog;
import com.mirilia.utils.log.LoadRecord;
import com.mirilia.utils.log.StatCollector;

import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service implements MessageObserver {

	public static ArrayBlockingQueue<Integer> messageQueue = new ArrayBlockingQueue<Integer>(1);

	/** 最后访问的时间 **/
	public static long lastActivityTime = 0;

	/**
	 * Initial delay and period of ConnectionStatusTask: 40 seconds.
	 */
	private final int statusIntervalMs = 40*1000;

	private final int idleTimeoutMinutes = 10;

	MessageReceiver messageClient;

	AddressBookDoc addressBookDoc;

	AppApplication app;
	MessageObserverHub messageManager = null;
	MessageConnection connection;

	ConnectionCloseTask closeTask;

	ConnectionStatusTask statusTask;

	Timer connectionTimer;

	Timer closeTimer;

	/**
	 * Delay and period of ConnectionCloseTask. With a check once a minute, the ten-minute idle
	 * stop lands between 10 and 11 minutes after the last activity.
	 */
	private final int closeIntervalMs = 60*1000;

	/**
	 * Written by onDestroy and read by the setup thread, both under this service's monitor.
	 */
	private boolean destroyed = false;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Starting the idle clock here gives a fresh service ten minutes before
		// ConnectionCloseTask can stop it, even if nothing is sent.
		lastActivityTime = System.currentTimeMillis();
		app = (AppApplication) getApplication();
		messageManager = MessageObserverHub.getInstance();

		messageManager.registerSendObserver(this);
		addressBookDoc = app.getAddressBookDoc();
		AppLog.info("free", "onCreate  MessageService ");


		// Connection setup and the first send run on this worker thread, so onCreate returns
		// before they finish and connection is assigned from here.
		new Thread(new Runnable(){
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				messageClient = new MessageReceiver(MessageService.this);
				// Without a logged-in contact no connection is opened, but the timers are still
				// scheduled. The status task then skips its work, and the close task still stops
				// the service after ten idle minutes.
				if(addressBookDoc != null && addressBookDoc.getContact() != null) {
					connection = new MessageConnection(new PacketHeader(addressBookDoc.getContact().getUid(), addressBookDoc.getContact().getFinalName()),messageClient);
					short status = connection.send(addressBookDoc.getContact().getUid());
					AppLog.debug("free","start    conn.doConnect   :"+status);

					// the connection status is recorded as 1, 2 or 0 in the statistics
					if(status == 1){
						// Only send status 1 notifies the receive observers, with a TypedValue2 of
						// length 1.
						TypedValue2 loader = new TypedValue2();
						loader.length = 1;
						messageManager.notifyRecvObservers(loader);

						long end = System.currentTimeMillis();
						LoadRecord record = new LoadRecord();
						// All three branches save the same record: act id 35 with start, end and
						// elapsed time. Send status 1 records 1, 6 records 2 and anything else
						// records 0.
						record.setActId(35);
						record.setTotalTime(end-start);
						record.setStartTime(start);
						record.setEndTime(end);
						record.setStatus(1);
						record.setNum(1);
						record.setUid(addressBookDoc.getContactUid());
						StatCollector.saveRecordAsync(MessageService.this, record);
					}  else if(status == 6){
						long end = System.currentTimeMillis();
						LoadRecord record = new LoadRecord();
						record.setActId(35);
						record.setTotalTime(end-start);
						record.setStartTime(start);
						record.setEndTime(end);
						record.setStatus(2);
						record.setNum(1);
						record.setUid(addressBookDoc.getContactUid());
						StatCollector.saveRecordAsync(MessageService.this, record);
					}else{
						long end = System.currentTimeMillis();
						LoadRecord record = new LoadRecord();
						record.setActId(35);
						record.setTotalTime(end-start);
						record.setStartTime(start);
						record.setEndTime(end);
						record.setStatus(0);
						record.setNum(1);
						record.setUid(addressBookDoc.getContactUid());
						StatCollector.saveRecordAsync(MessageService.this, record);
					}
				}

				// If onDestroy ran during setup, the new connection is closed here and no timers
				// start. Otherwise the timers exist before the lock is released, so a later
				// onDestroy finds and cancels them.
				synchronized (MessageService.this) {
					if (destroyed) {
						if (connection != null) {
							connection.close();
							connection = null;
						}
						return;
					}
					connectionTimer = new Timer();
					statusTask = new ConnectionStatusTask(MessageService.this);
					connectionTimer.schedule(statusTask, statusIntervalMs, statusIntervalMs);

					closeTimer = new Timer();
					closeTask = new ConnectionCloseTask(MessageService.this);
					closeTimer.schedule(closeTask, closeIntervalMs, closeIntervalMs);
				}
			}
		}).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public void onDestroy() {
		synchronized (this) {
			destroyed = true;
			if (connection != null) {
				connection.close();
				connection = null;
			}

			if (connectionTimer != null) {
				connectionTimer.cancel();
			}
			if (closeTimer != null) {
				closeTimer.cancel();
			}
		}
		messageManager.clearObservers();
		AppLog.debug("free", "ConnectionCloseTask   onDestroy ");

		super.onDestroy();
	}


	/**
	 * Built while the service is constructed on the main thread, so posts from onMessage are
	 * handled there; only code 0 is handled.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					TypedValue2 loader = (TypedValue2) msg.obj;
					PlaybackState playbackState = (PlaybackState) loader.value;
					String encryptionMessage;

					encryptionMessage = buildMessageJson(playbackState);
					// Without a replied connection or network the message is dropped, not queued.
					// lastActivityTime is refreshed either way, so send attempts alone keep the
					// idle check from stopping the service.
					if(connection != null && connection.isReplied() && AppUtils.isNetworkAvailable(MessageService.this)) {
						connection.getMessageSender().sendMessage(playbackState.getDuration(), loader.type, encryptionMessage,playbackState.getPosition(),(int)playbackState.getDuration());
					}
					lastActivityTime = System.currentTimeMillis();
					break;

				default:
					super.handleMessage(msg);
			}
		}
	};

	/** Builds the JSON payload that is sent over the message connection. **/
	public String buildMessageJson(PlaybackState playbackState){
		// Reads the contact from addressBookDoc with no null check, so a logged-in contact is
		// required. On a JSONException the fields put so far are still returned.
		JSONObject object = new JSONObject();
		try {
			object.put("msg",playbackState.getGenre());
			object.put("fileUrl",playbackState.getCoverUrl());
			object.put("type",String.valueOf(playbackState.getBufferPercent()));
			object.put("fileLen",playbackState.getStartTime());
			object.put("UserId","");
			object.put("nickName",addressBookDoc.getContact().getFinalName());
			object.put("profileUrl",addressBookDoc.getContact().getHeadPic());
			object.put("gener",addressBookDoc.getContact().getGender());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String message = object.toString();
		AppLog.debug("free", "send encryptionMessage: "+message);

		return message;
	}

	@Override
	public void onMessage(Object obj) {

		// Runs on whatever thread notifies the hub; the message moves the work to the handler's
		// thread.
		Message message = handler.obtainMessage();
		message.obj = obj;
		message.what=0;
		handler.sendMessage(message);

	}

}
