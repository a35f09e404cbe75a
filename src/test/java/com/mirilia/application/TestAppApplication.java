package com.mirilia.application;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;

/**
 * The application Robolectric creates for each test (it takes "Test" + the manifest's class): it
 * starts without the singletons of the test before, as a new process would.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        try {
            stopThreadsOfEarlierTests();
            AppRunner.dropSingletons(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** The app's loops end when AppConfig.exitSystem is set (as at sign-out); waits 5 s at most. */
    private static void stopThreadsOfEarlierTests() throws InterruptedException {
        AppConfig.exitSystem = true;
        long deadline = System.currentTimeMillis() + 5000;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("com.mirilia.")) {
                    thread.join(Math.max(1, deadline - System.currentTimeMillis()));
                    break;
                }
            }
        }
        AppConfig.exitSystem = false;
    }
}
