/*
 * Animates the PullToZoomListView header container back from a stretched height to headerHeight by
 * re-posting itself to the list view once per run. start records the current stretch as a scale.
 * Each run then shrinks that scale toward 1 along zoomInterpolator over the given duration, and
 * stop makes the next run do nothing.
 */
package com.mirilia.views.custom_views;

import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

class PullToZoomAnimator implements Runnable {

    final PullToZoomListView listView;
    long startTime;
    long duration;
    float startScale;
    boolean stopped;

    PullToZoomAnimator(final PullToZoomListView listView) {
        this.listView = listView;
        this.stopped = true;
    }

    public void stop() {
        this.stopped = true;
    }

    public void start(final long duration) {
        // Uptime, not thread CPU time, is used for both the start and elapsed readings.
        this.startTime = SystemClock.uptimeMillis();
        this.duration = duration;
        // The float cast keeps the fraction: a header bottom of 450 with a headerHeight of 300
        // gives a start scale of 1.5.
        this.startScale = (float) listView.headerContainer.getBottom() / listView.headerHeight;
        this.stopped = false;
        listView.post(this);
    }

    @Override
    public void run() {
        if (!this.stopped && this.startScale > 1.0) {
            float fraction = ((float) SystemClock.uptimeMillis() - this.startTime) / (float) this.duration;
            // With a start scale of 1.5 and an interpolated value of 0.5, the scale is 1.25, so
            // the height becomes 375.
            float scale = this.startScale - (this.startScale - 1.0f) * PullToZoomListView.zoomInterpolator.getInterpolation(fraction);
            ViewGroup.LayoutParams params = listView.headerContainer.getLayoutParams();
            if (scale > 1.0f) {
                Log.d("mmm", "f2>1.0");
                params.height = listView.headerHeight;
                params.height = ((int) (scale * listView.headerHeight));

                listView.headerContainer.setLayoutParams(params);
                // Runs again next frame while the scale is still above 1; after that it stops and
                // sets the height to headerHeight.
                listView.post(this);
                return;
            }
            params.height = listView.headerHeight;
            listView.headerContainer.setLayoutParams(params);
            stopped = true;
        }
    }

}
