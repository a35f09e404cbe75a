/*
 * Receives a sync outcome; FriendSync passes 1 after saving friends and 0 on failure.
 */
package com.mirilia.service.sync;

public interface SyncCallback {

	public void onSyncFinished(int result);
}
