package com.mirilia.application;

import com.mirilia.testing.AppRunner;

/**
 * The application Robolectric creates for each test (it takes "Test" + the manifest's class): it
 * starts without the singletons of the test before, as a new process would.
 */
public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        try {
            AppRunner.dropSingletons(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
