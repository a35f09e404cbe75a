/*
 * Background service that manages a message connection. onCreate records the start time, registers
 * with MessageEventManager and runs ConnectTask on its own thread. onEvent wraps every posted
 * object in a Message with what 0 and sends it to MessageHandler, so the handling happens on the
 * handler's thread and not on the poster's. onDestroy closes the connection, cancels the heartbeat
 * and send timers, and releases the manager. buildMessageJson turns one outgoing message, together
 * with the current user's profile, into a JSON string.
 */
package com.mirilia.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mirilia.common.application.AppApplication;
import com.mirilia.common.helper.MessageEntity;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.message.net.MessageConnection;
import com.mirilia.message.net.ReceiveTask;
import com.mirilia.message.util.MessageEventListener;
import com.mirilia.message.util.MessageEventManager;

import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageService extends Service implements MessageEventListener {

	private final int connectTimeout = 40000;
	private final int maxRetries = 10;
	private final int heartbeatInterval = 60 * 1000;
	AppApplication app;
	MessageConnection connection;
	MessageEventManager messageManager = null;

	/**
	 * Static and shared by all instances; with a capacity of 1 it holds at most one element.
	 */
	public static ArrayBlockingQueue messageQueue = new ArrayBlockingQueue(1);

	PendingTask pendingTask;
	AppDataStore userInfo;
	DataTask dataTask;

	ReceiveTask receiveTask;
	/**
	 * Static, so it keeps the time of the most recent onCreate.
	 */
	public static long startTime = 0;
	private Handler handler = new MessageHandler(this);
	Timer heartbeatTimer;
	Timer sendTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startTime = System.currentTimeMillis();
		app = (AppApplication) getApplication();
		messageManager = MessageEventManager.getInstance();
		messageManager.register((MessageEventListener) MessageService.this);
		userInfo = app.getDataStore();
		LogUtils.info("free", "onCreate  MessageService ");

		ConnectTask connectTask = new ConnectTask(this);
		Thread connectThread = new Thread(connectTask);
		connectThread.start();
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

		if (connection != null) {
			connection.close();
			// Clearing the field stops a later null check from closing the connection a second
			// time.
			connection = null;
		}

		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
		}

		if (sendTimer != null) {
			sendTimer.cancel();
		}

		messageManager.release();
		LogUtils.debug("free", "ConnectionCloseTask   onDestroy ");

		super.onDestroy();
	}

	@Override
	public void onEvent(Object object) {
		// obtainMessage reuses a pooled Message that is already bound to this handler.
		Message msg = handler.obtainMessage();
		msg.obj = object;
		msg.what = 0;
		handler.sendMessage(msg);
	}

	public String buildMessageJson(MessageEntity emessage) {
		JSONObject json = new JSONObject();
		try {

			json.put("msg", emessage.getMsg());
			json.put("fileUrl", emessage.getFileUrl());
			// The type is stored as a string, while fileLen keeps its own value type.
			json.put("type", String.valueOf(emessage.getType()));
			json.put("fileLen", emessage.getFileLen());
			json.put("UserId", "");
			json.put("nickName", userInfo.getUser().getNickName());
			json.put("profileUrl", userInfo.getUser().getProfileUrl());

			json.put("gener", userInfo.getUser().getGender());

		} catch (JSONException e) {
			// A JSONException is only printed, and the partly built JSON is still returned.
			e.printStackTrace();
		}

		// The result is the plain JSON text; the log line and the return value are the same
		// string.
		String encryptionMessage = json.toString();
		LogUtils.debug("free", "send encryptionMessage: " + encryptionMessage);
		return encryptionMessage;
	}

}
