// Stand-in for the public MonitoredActivity of the app's modified android-crop copy: the served android-crop 0.9.10 AAR keeps MonitoredActivity package-private, so this public subclass opens it to the app.
package com.soundcloud.android.crop;

/**
 * An activity that tells its lifecycle listeners when it is created, started, stopped and
 * destroyed (CropHelper.startBackgroundJob closes its progress dialog with it).
 */
public abstract class MonitoredCropActivity extends MonitoredActivity {
}
