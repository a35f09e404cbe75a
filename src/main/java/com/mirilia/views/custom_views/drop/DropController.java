package com.mirilia.views.custom_views.drop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs the drag of a WaterDrop badge: lays a DropCover over the window, draws the badge following
 * the finger with a stretched bridge back to its place, and on release either puts the badge back
 * (dragged less than the limit) or bursts it into drops and tells the DropListener.
 */
public class DropController {

    private static DropController instance;
    private static DropGroup group;

    /** How far (px) the badge may be pulled before it bursts on release. */
    private static final int MAX_DISTANCE = 200;
    private static final int DROP_COUNT = 30;

    DropCover cover;
    int offsetY;
    private View dragView;
    private DropListener listener;
    private boolean dropping;
    private StartStoppable drawThread;
    private final Handler handler = new DropEndHandler(this);

    public static DropController instance() {
        if (instance == null) {
            instance = new DropController();
        }
        return instance;
    }

    public static DropGroup getGroup() {
        return group;
    }

    /**
     * True while the badge is pulled beyond the burst limit.
     */
    public boolean isDropping() {
        return dropping;
    }

    public void startDrag(View view, float x, float y, DropListener listener) {
        if (!(view.getContext() instanceof Activity) || cover != null) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        this.dragView = view;
        this.listener = listener;
        this.dropping = false;

        Bitmap image = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(image));

        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        offsetY = frame.top;

        cover = new DropCover(activity);
        cover.setMaxDistance(MAX_DISTANCE);
        cover.setOffsetY(offsetY);
        cover.setImage(image);
        decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        cover.startDrag(location[0], location[1], x, y);
        view.setVisibility(View.INVISIBLE);
    }

    public void moveDrop(float x, float y) {
        if (cover == null) {
            return;
        }
        cover.moveDrop(x, y);
        dropping = cover.getDistance() > MAX_DISTANCE;
    }

    /**
     * Ends the drag on the cover's own thread; onDropFinished follows with the distance.
     */
    public void finishDrag(View view, float x, float y) {
        if (cover == null) {
            return;
        }
        cover.post(new DropFinishRunnable(this, view, x, y));
    }

    void onDropFinished(double distance, float x, float y) {
        if (cover == null) {
            return;
        }
        if (distance > MAX_DISTANCE) {
            // Burst: the drops fly from the release point until all have faded.
            group = new DropGroup(DROP_COUNT, (int) x, (int) (y - offsetY));
            DropDrawThread thread = new DropDrawThread(cover.getHolder(), cover, handler);
            drawThread = thread;
            thread.begin();
            if (listener != null) {
                listener.onDropEnd();
            }
        } else {
            if (dragView != null) {
                dragView.setVisibility(View.VISIBLE);
            }
            endDrop();
        }
    }

    /**
     * Takes the cover off the window.
     */
    public void endDrop() {
        DropCover oldCover = cover;
        release();
        if (oldCover != null && oldCover.getParent() instanceof ViewGroup) {
            ((ViewGroup) oldCover.getParent()).removeView(oldCover);
        }
    }

    public void release() {
        if (drawThread != null) {
            drawThread.halt();
            drawThread = null;
        }
        cover = null;
        dragView = null;
        listener = null;
        dropping = false;
    }
}
