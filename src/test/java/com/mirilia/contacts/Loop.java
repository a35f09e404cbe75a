package com.mirilia.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirilia.service.NotificationService;
import com.mirilia.service.common.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's notification loop: the NotificationService that the signed-in app asked to start, run for a test. */
final class Loop {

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
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
    }

    /** Lets the loop thread end (it checks the flag between its 2 s sleeps), so it does not outlive the test. */
    static void stop() throws InterruptedException {
        AppConfig.exitSystem = true;
        Thread.sleep(2500);
        AppConfig.exitSystem = false;
    }
}
