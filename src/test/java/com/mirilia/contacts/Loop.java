package com.mirilia.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirilia.service.NotificationLoop;
import com.mirilia.service.NotificationService;
import com.mirilia.service.common.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's notification loop: the NotificationService that the signed-in app asked to start, run for a test. */
final class Loop {

    /** The threads the service started: the loop among them. */
    private static final java.util.Set<Thread> threads = new java.util.HashSet<>();

    private Loop() {
    }

    /** Creates and starts the NotificationService the app asked for; its loop syncs friends and notices at once. */
    static void start() {
        Intent started;
        Intent service = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (NotificationService.class.getName().equals(started.getComponent().getClassName())) {
                service = started;
            }
        }
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        threads.addAll(Thread.getAllStackTraces().keySet());
        threads.removeAll(before);
    }

    /**
     * Lets the loop end (it checks the flag between its 2 s sleeps) and waits for it, so that it does not go on
     * with the next test's session.
     */
    static void stop() throws InterruptedException {
        AppConfig.exitSystem = true;
        for (Thread thread : threads) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals(NotificationLoop.class.getName())) {
                    thread.join(20000);
                    break;
                }
            }
        }
        threads.clear();
        AppConfig.exitSystem = false;
    }
}
