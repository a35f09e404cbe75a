package com.mirilia.application;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.testing.AppRunner;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The app's loops end when AppConfig.exitSystem is set (as at sign-out); waits 5 s at most. A
     * thread still parked when the others have ended waits for a looper or task of a test that is
     * over, and is not waited for.
     */
    private static void stopThreadsOfEarlierTests() throws InterruptedException {
        AppConfig.exitSystem = true;
        long deadline = System.currentTimeMillis() + 5000;
        List<Thread> parked = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getStackTrace()) {
                // the app's code, not test support (such as the server stand-in's output reader)
                if (frame.getClassName().startsWith("com.mirilia.") && !frame.getClassName().startsWith("com.mirilia.testing.")) {
                    if (thread.getState() == Thread.State.WAITING) {
                        parked.add(thread);
                    } else {
                        thread.join(Math.max(1, deadline - System.currentTimeMillis()));
                    }
                    break;
                }
            }
        }
        for (Thread thread : parked) {
            if (thread.getState() != Thread.State.WAITING) {
                thread.join(Math.max(1, deadline - System.currentTimeMillis()));
            }
        }
        AppConfig.exitSystem = false;
    }
}
