/*
 * Background service that runs a chat room session. onCreate registers with ChatRoomEventManager,
 * starts a PollingThread and listens for the "android.intent.action.outroom" broadcast. Chat
 * commands arriving in onEvent each run AddressBookTask on a new thread. handleResponse turns each
 * command listed in a server JSON reply into a ChatRoomResponse and posts it back to listeners. A
 * successful INROOM starts a timer that runs PollTask every second, and OUTROOM cancels that timer
 * and stops the service.
 */
package com.mirilia.common.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.mirilia.common.addressbook.model.ChatRoomCommand;
import com.mirilia.application.AppApplication;
import com.mirilia.common.parser.ChatMessageParser;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.common.utils.data.AppDataStore;
import com.mirilia.message.util.ChatRoomEventListener;
import com.mirilia.message.util.ChatRoomEventManager;
import com.mirilia.message.util.ChatRoomResponse;
import com.mirilia.utils.JsonRequestUtils;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomMessageService extends Service implements ChatRoomEventListener {

	private final int timeout = 60000;
	/**
	 * Milliseconds, used as both the first delay and the repeat period of PollTask.
	 */
	private final int pollPeriod = 1000;

	private AppApplication app;
	private AppDataStore appState;
	/**
	 * Stays null until an INROOM reply succeeds.
	 */
	private Timer timer;

	private ChatRoomEventManager messageManager = null;
	boolean inRoom = false;
	/**
	 * Set when the session ends, either by an OUTROOM reply or in onDestroy.
	 */
	boolean leaving = false;

	boolean running = false;
	private PollTask pollTask;
	private PollingThread pollingThread;
	private OutRoomReceiver outRoomReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		app = (AppApplication) getApplication();
		appState = app.getDataStore();

		messageManager = ChatRoomEventManager.getInstance();
		// Registration makes the manager deliver posted objects to onEvent.
		messageManager.register((ChatRoomEventListener) ChatRoomMessageService.this);
		LogUtils.info("free", "onCreate  MessageService ");

		pollingThread = new PollingThread(this);
		pollingThread.start();

		outRoomReceiver = new OutRoomReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// The receiver catches only broadcasts with exactly this action string.
		intentFilter.addAction("android.intent.action.outroom");

		registerReceiver(outRoomReceiver, intentFilter);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true asks the system to call onRebind for later binds.
		return true;
	}

	@Override
	public void onDestroy() {
		leaving = true;
		// The timer is null if the room was never joined.
		if (timer != null) {
			timer.cancel();
		}
		pollingThread.interrupt();
		app.getDataStore().getChatRoomMessages().clear();
		messageManager.release();
		// Pairs with the registerReceiver call in onCreate; without it the registered receiver
		// would leak.
		unregisterReceiver(outRoomReceiver);

		super.onDestroy();
	}

	/**
	 * The "order" array lists command names in sequence, and each name keys an object under "cmd"
	 * that carries an integer "Result". Names it does not recognize are skipped, and a missing key
	 * throws JSONException to the caller.
	 */
	void handleResponse(org.json.JSONObject json) throws JSONException {
		JSONArray order = json.getJSONArray("order");

		for (int i = 0; i < order.length(); i++) {
			ChatRoomResponse response = new ChatRoomResponse();
			String cmdName = order.get(i).toString();
			JSONObject cmds = json.getJSONObject("cmd");

			if (cmdName.equals("INROOM")) {
				JSONObject innerCmd = cmds.getJSONObject(cmdName);

				response.setCommand("INROOM");
				response.setResult(innerCmd.getInt("Result"));
				// Result 1 means the join worked: PollTask is scheduled to run after 1000 ms and
				// then every 1000 ms.
				if (innerCmd.getInt("Result") == 1) {

					inRoom = true;
					timer = new Timer();
					pollTask = new PollTask(this);
					timer.schedule(pollTask, pollPeriod, pollPeriod);
				}

				messageManager.post(response);

			} else if (cmdName.equals("SENDMSG")) {
				JSONObject innerCmd = cmds.getJSONObject(cmdName);
				response.setCommand("SENDMSG");
				response.setResult(innerCmd.getInt("Result"));
				messageManager.post(response);

			} else if (cmdName.equals("OUTROOM")) {
				JSONObject innerCmd = cmds.getJSONObject(cmdName);
				response.setCommand("OUTROOM");
				// Reason is read only when Result is 1.
				if (innerCmd.getInt("Result") == 1) {
					response.setReason(innerCmd.getInt("Reason"));
				}
				response.setResult(innerCmd.getInt("Result"));

				if (timer != null) {
					timer.cancel();
				}
				leaving = true;
				messageManager.post(response);
				// Ends the service, after which onDestroy runs the rest of the cleanup.
				stopSelf();
			} else if (cmdName.equals("GETMSG")) {
				JSONObject innerCmd = cmds.getJSONObject(cmdName);
				response.setCommand("GETMSG");
				response.setResult(innerCmd.getInt("Result"));
				// Msgs is parsed only when JsonRequestUtils.hasValue reports it as present, so
				// otherwise the response carries no message list.
				if (JsonRequestUtils.hasValue(innerCmd, "Msgs")) {
					response.setMessages(ChatMessageParser.parseMessages(innerCmd.getJSONArray("Msgs")));
				}

				messageManager.post(response);
			}
		}
	}

	@Override
	public void onEvent(Object msg) {
		if (msg instanceof ChatRoomCommand) {
			// Each command gets its own thread, so the code that posts it is not held up.
			Thread t = new Thread(new AddressBookTask(this, msg));
			t.start();
		}

	}

}
