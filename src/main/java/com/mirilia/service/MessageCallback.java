/*
 * Callback that receives a batch of loaded notice records together with an untyped status map.
 */
package com.mirilia.service;

import com.mirilia.provider.NoticeRecord;

import java.util.Map;
import java.util.Vector;

public interface MessageCallback {

	public void onMessagesLoaded(Vector<NoticeRecord> loadedMessages,
			Map status);
}
