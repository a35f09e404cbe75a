/*
 * Keeps one process-wide hub, created lazily, with separate observer lists for sent and received
 * messages. Register methods add an observer only when no equal one is already listed. Notify
 * methods call onMessage on each observer in registration order, on the caller's thread, while
 * holding the hub's lock. Every method except getInstance is synchronized on the hub, and
 * getInstance is synchronized on the class. Only the receive list can be unregistered one observer
 * at a time; clearObservers empties both lists.
 */
package com.mirilia.message.util;

import com.mirilia.utils.LogHelper;

import java.util.Vector;

public class MessageObserverHub {
    private static MessageObserverHub instance = null;
    private Vector<MessageObserver> sendObservers = new Vector<MessageObserver>();
    private Vector<MessageObserver> recvObservers = new Vector<MessageObserver>();

    private MessageObserverHub() {
    }

    /**
     * Synchronized on the class so that two threads calling it at the same time cannot each create
     * a hub.
     */
    public static synchronized MessageObserverHub getInstance() {
        if (null == instance) {
            instance = new MessageObserverHub();
            if (null == instance) {
                new Exception(" context is  null MessageDoc init fail ");
            }
        }
        return instance;
    }

    public synchronized void registerSendObserver(MessageObserver observer) {
        if (!sendObservers.contains(observer))
            sendObservers.add(observer);
    }

    public synchronized void notifySendObservers(Object message) {
        LogHelper.AppLog.info("free", "notifySendMessageObservers");
        // The loop re-reads size on each pass, and the hub's lock is reentrant. An observer
        // registered from inside onMessage is therefore reached in the same pass.
        for (int i = 0; i < sendObservers.size(); ++i) {
            MessageObserver observer = sendObservers.elementAt(i);
            // Vector accepts null, so a registered null entry stays in the list and is passed over
            // here.
            if (observer != null) {
                observer.onMessage(message);
                LogHelper.AppLog.debug("free", "notifySendMessageObservers  ");
            }
        }
    }

    /**
     * Synchronized on the hub so it cannot interleave with a notify loop.
     */
    public synchronized void clearObservers() {
        sendObservers.removeAllElements();
        recvObservers.removeAllElements();
    }

    public synchronized void registerRecvObserver(MessageObserver observer) {
        if (!recvObservers.contains(observer)) {
            recvObservers.add(observer);
            LogHelper.AppLog.debug("MessageObserverUtil", "registerRecvMessageObserver  success" + observer);
        } else {
            LogHelper.AppLog.debug("MessageObserverUtil", "registerRecvMessageObserver  fail" + observer);
        }
    }

    public synchronized void notifyRecvObservers(Object message) {
        LogHelper.AppLog.info("free", "notifyRecvMessageObservers");
        // Same dispatch as for sent messages. An observer that unregisters itself during onMessage
        // shifts the later entries down by one position while this index keeps counting.
        for (int i = 0; i < recvObservers.size(); ++i) {
            MessageObserver observer = recvObservers.elementAt(i);
            if (observer != null) {
                observer.onMessage(message);
                LogHelper.AppLog.debug("free", "notifyRecvMessageObservers");
            }
        }
    }

    /**
     * Removes the first entry equal to the observer, which is its only entry because registration
     * rejects duplicates.
     */
    public synchronized void unregisterRecvObserver(MessageObserver observer) {
        LogHelper.AppLog.debug("MessageObserverUtil", "unregisterRecvMessageObserver");
        if (recvObservers.contains(observer)) {
            recvObservers.remove(observer);
            LogHelper.AppLog.debug("MessageObserverUtil", "unregisterRecvMessageObserver  success" + observer);
        } else {
            LogHelper.AppLog.debug("MessageObserverUtil", "unregisterRecvMessageObserver  fail" + observer);
        }
    }
}
