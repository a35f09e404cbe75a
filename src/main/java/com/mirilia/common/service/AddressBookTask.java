package com.mirilia.common.service;

import com.mirilia.common.addressbook.model.ChatRoomCommand;
import com.mirilia.common.utils.LogUtils;
import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.HttpHelper;
import com.mirilia.utils.JsonRequestUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends one chat room command to the room server: a CHATROOM command of the main domain (common
 * header, the user's session) carrying {"order": [name], "cmd": {name: fields}}; the CHATROOM
 * reply, of the same shape, goes to the service.
 */
class AddressBookTask implements Runnable {
	private final ChatRoomMessageService service;
	private final ChatRoomCommand command;

	AddressBookTask(ChatRoomMessageService service, Object command) {
		this.service = service;
		this.command = (ChatRoomCommand) command;
	}

	@Override
	public void run() {
		try {
			JSONObject request = new JSONObject();
			JsonRequestUtils.fillCommonHeader(request);
			JSONObject room = new JSONObject();
			room.put("order", new JSONArray().put(command.getName()));
			room.put("cmd", new JSONObject().put(command.getName(), command.getData()));
			request.put("Command", new JSONObject().put("CHATROOM", room));
			JSONObject reply = HttpHelper.sendJsonRequest(AppConfig.activeDomain.getMainDomain().toString(),
					request.toString());
			service.handleResponse(reply.getJSONObject("Command").getJSONObject("CHATROOM"));
		} catch (Exception e) {
			LogUtils.info("ChatRoomMessageService", command.getName() + " failed: " + e);
		}
	}
}
