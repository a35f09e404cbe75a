/*
 * A push-to-talk button. Pressing it opens a dialog, plays a beep and, if the finger is still down
 * 500 ms later, starts an AudioRecorder into a new .amr file. Releasing it either delivers the
 * file to the progress listener or cancels and deletes it. While recording, a one-second Timer
 * task, a volume-monitor thread and several Handlers drive the timer text, a volume popup and the
 * layouts. The flags recordStarted, state, cancelling and recording, plus the dialog reference,
 * decide what ACTION_UP does. stopAll tears down the recorder, timer, monitor and popup and may
 * run several times per recording.
 */
package com.mirilia.message.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.utils.AppUtils;
import com.mirilia.utils.LogHelper;
import com.mirilia.utils.PermissionUtil;
import com.mirilia.views.custom_views.VolumeViewer;

import java.io.File;
import java.util.Timer;

/**
 * 语音录制按钮
 */
public class RecordButton extends Button {
    /**
     * These layouts are public and are never assigned in this class; they must be set before the
     * first touch, or the visibility calls throw NullPointerException.
     */
    public RelativeLayout sendHintLayout;
    public RelativeLayout cancelHintLayout;
    public LinearLayout promptLayout;
    public LinearLayout recordingLayout;
    public LinearLayout tooShortLayout;
    public boolean hasStarted = false;
    private boolean cancelling = false;
    boolean recording;
    /**
     * Set as soon as beginRecording runs, even when the recorder failed to start, and cleared on
     * each ACTION_UP. ACTION_UP reads it to tell a real recording from a press released within 500
     * ms.
     */
    boolean recordStarted = false;
    AudioRecorder audioRecorder;
    Handler volumeHandler;
    long recordStartTime;
    private Handler delayHandler = new Handler();
    /**
     * 1 when the last prepareRecording started the recorder, -1 when it failed. It is not reset
     * between presses.
     */
    private int state;
    RecordDialog dialog;
    VolumeViewer volumeViewer;
    private VoiceTimerTask tickTask;
    RecordTimerThread volumeMonitor;
    TextView timerText;
    PopupWindow volumePopup;
    RecognitionCallback progressListener;
    String filePath;
    RecordStateListener stateListener;
    private CompletionCallback recordCallback;
    /**
     * Screen Y read in init through getLocationOnScreen; ACTION_MOVE compares the touch Y against
     * it to detect a slide-up cancel.
     */
    private int screenTop = 0;
    private SoundPool soundPool;

    /**
     * Message 1 resets the dialog to the prompt with the send hint and reports onStop, the same
     * display ACTION_MOVE shows when the finger is not in the cancel zone.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    volumeViewer.setVisibility(View.VISIBLE);
                    promptLayout.setVisibility(View.VISIBLE);
                    recordingLayout.setVisibility(View.GONE);
                    tooShortLayout.setVisibility(View.GONE);
                    sendHintLayout.setVisibility(View.VISIBLE);
                    cancelHintLayout.setVisibility(View.GONE);
                    if (stateListener != null) {
                        stateListener.onStop();
                    }
                    break;
            }
        }
    };
    String fileName;
    /**
     * Any dismissal of the dialog also stops recording, which is why finishRecording and
     * cancelRecording can dismiss it after their own stopAll without harm.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            stopAll();
        }
    };
    private Timer timer;
    /**
     * The what codes that tickHandler understands: a one-second tick carrying the count in arg1,
     * and a request to finish.
     */
    private final int tickMessage = 1;
    private final int finishMessage = 2;
    int tickCount = 0;
    Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case tickMessage:
                    int tick = msg.arg1;
                    // Progress code 0 is reported on every fifth tick, with elapsed whole seconds.
                    // Tick 10 after 10.4 s gives onResult(fileName, 10, 0). The final result uses
                    // code 1.
                    if (progressListener != null && recordStarted && (tick % 5) == 0) {
                        progressListener.onResult(fileName, (int) ((System.currentTimeMillis() - recordStartTime) / 1000), 0);
                    }
                    LogHelper.AppLog.debug("free", "value VOICETIMETASK_NOTICE   " + tick);
                    if (timerText != null) {
                        timerText.setText(tick + "\"");
                    }
                    // The volume popup is shown on the first tick that finds recording true, 96dp
                    // from the bottom and centred horizontally. stopAll hides it again.
                    if (volumePopup != null && !volumePopup.isShowing()) {
                        if (recording) {
                            volumePopup.showAtLocation(RecordButton.this, Gravity.CENTER_HORIZONTAL, 0, (int) context.getResources().getDimension(R.dimen.size_96dp));
                        }
                    }
                    break;
                // Finishing works exactly as a normal release does, including the under-2-second
                // check.
                case finishMessage:
                    finishRecording();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    Context context;

    public RecordButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // A pool of up to 10 streams holding the record beep, used by showRecordDialog.
        soundPool = new SoundPool(10, 1, 5);
        soundPool.load(context, R.raw.record_bip, 1);
        this.volumeHandler = new RecordHandler(this);
        this.audioRecorder = new AudioRecorder();
        int[] location = new int[2];
        // The view's screen position, read once at construction; screenTop is not refreshed later.
        this.getLocationOnScreen(location);
        screenTop = location[1];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow releases the pool, so re-attaching reloads the beep. The first
        // attach keeps the pool built in init.
        if (soundPool == null) {
            soundPool = new SoundPool(10, 1, 5);
            soundPool.load(context, R.raw.record_bip, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Builds the dialog only on the first press after a finish or cancel has nulled it; it is
     * shown later, by beginRecording, and only if the recorder starts. The sound plays only when
     * sound is enabled and the pool still exists.
     */
    private void showRecordDialog() {
        if (this.dialog == null) {
            this.dialog = new RecordDialog(this, getContext());
            Window window = this.dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.transparent_bg);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
            // Consuming BACK stops the user from dismissing the dialog that way during a
            // recording; it closes through finish, cancel or stopAll paths.
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            handled = true;
                            break;
                    }
                    return handled;
                }
            });
            dialog.setOnDismissListener(this.dismissListener);
        }
        if (AppUtils.isSoundEnabled(context) && soundPool != null) {
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
        if (this.stateListener != null) {
            this.stateListener.onStart();
        }
    }

    final void beginRecording() {
        // The order matters: recordStarted is set whatever the outcome, so a failed start (state
        // -1) still leads ACTION_UP to cancelRecording and delete any partial file.
        this.state = prepareRecording();
        this.recordStarted = true;
        if (this.state == 1) {
            if (this.dialog != null) {
                this.dialog.show();
            }
            // The start time is taken just after the timer starts. finishRecording's 2-second rule
            // and all reported durations count from here.
            startTimer();
            this.recordStartTime = System.currentTimeMillis();
            volumeMonitor = new RecordTimerThread(this);
            this.volumeMonitor.start();
            this.promptLayout.setVisibility(View.GONE);
            this.recordingLayout.setVisibility(View.VISIBLE);
            this.tooShortLayout.setVisibility(View.GONE);
            ((Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
            // Handled on a later message-loop pass, so the recording layout set just above is soon
            // replaced by the prompt with the send hint.
            this.messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Stops everything, then branches on the elapsed time. 1500 ms counts as too short: the
     * too-short layout shows for 500 ms, then the file is deleted and the dialog closed. 3500 ms
     * delivers onResult(fileName, 3, 1). Both paths end with onTimeout and leave dialog null, so a
     * later ACTION_UP does nothing.
     */
    final void finishRecording() {
        stopAll();
        if (System.currentTimeMillis() - this.recordStartTime < 2000) {
            this.promptLayout.setVisibility(View.GONE);
            this.recordingLayout.setVisibility(View.GONE);
            this.tooShortLayout.setVisibility(View.VISIBLE);
            // The delay keeps the too-short notice visible for half a second before the dialog is
            // dismissed.
            this.delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    recording = false;
                    if (stateListener != null) {
                        stateListener.onTimeout();
                    }
                }
            }, 500);
        } else {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            this.dialog = null;
            this.recording = false;
            if (this.progressListener != null) {
                this.progressListener.onResult(this.fileName, (int) ((System.currentTimeMillis() - this.recordStartTime) / 1000), 1);
            }
            if (stateListener != null) {
                stateListener.onTimeout();
            }
        }
    }

    private void cancelRecording() {
        stopAll();
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        recording = false;
        // When the press ended before the 500 ms delay, no file was created, so there is nothing
        // to delete.
        if (recordStarted) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (stateListener != null) {
            stateListener.onTimeout();
        }
    }

    /**
     * Picks a new file path on every attempt and maps the recorder's result to the state codes 1
     * or -1.
     */
    private int prepareRecording() {
        createFilePath();
        audioRecorder.setOutputPath(this.filePath);
        if (-1 != this.audioRecorder.startRecording()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Each step checks for null or visibility first, and AudioRecorder.release ignores a recorder
     * that is already gone. Repeated calls from finishRecording, the dismiss listener and the
     * finish message therefore have no further effect.
     */
    final void stopAll() {
        if (this.volumeMonitor != null) {
            this.volumeMonitor.stopRunning();
            this.volumeMonitor = null;
        }
        if (this.audioRecorder != null) {
            this.audioRecorder.release();
        }
        stopTimer();
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
    }

    private void startTimer() {
        timer = new Timer();
        tickTask = new VoiceTimerTask(this);
        // First tick after 10 ms, then one every 1000 ms, run on the Timer's own thread rather
        // than the UI thread.
        timer.schedule(tickTask, 10, 1000);
    }

    private void stopTimer() {
        if (tickTask != null) {
            tickTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        tickTask = null;
        timer = null;
        // The tick count restarts at 0 for the next recording.
        tickCount = 0;
    }

    public void createFilePath() {
        // The file name is the current time in milliseconds plus .amr. fileName is what listeners
        // receive; filePath is what the recorder writes and the delete steps remove.
        this.fileName = System.currentTimeMillis() + ".amr";
        this.filePath = AppApplication.getInstance(context).getAddressBookDoc().getVoiceDir().getAbsolutePath() + File.separator + this.fileName;
    }

    public void setProgressListener(RecognitionCallback onProgressListener) {
        this.progressListener = onProgressListener;
    }

    public void setStateListener(RecordStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The returned callback ignores its first onComplete, which only sets hasStarted. Each later
     * call finishes the recording, but only while a volume monitor is running.
     */
    public CompletionCallback createRecordCallback() {
        this.recordCallback = new CompletionCallback() {
            @Override
            public void onComplete() {
                if (!hasStarted) {
                    hasStarted = true;
                    LogHelper.AppLog.debug("free", "OnRecordListener    " + hasStarted);
                } else {
                    if (volumeMonitor != null) {
                        LogHelper.AppLog.debug("free", "OnRecordListener finishRecord();   " + hasStarted);
                        finishRecording();
                    }
                }
            }
        };
        return recordCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without the microphone permission, every touch shows a toast and is still consumed, so
        // the button never records.
        if (!PermissionUtil.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(context, getResources().getString(R.string.dialog_permission_audio), Toast.LENGTH_SHORT).show();
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressed(true);
                    showRecordDialog();
                    // Recording starts only if the button is still pressed after 500 ms and this
                    // press has not already started one.
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPressed() && !recordStarted) {
                                beginRecording();
                            }
                        }
                    }, 500);
                    LogHelper.AppLog.info("RecordButton", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_MOVE: {
                    LogHelper.AppLog.info("RecordButton", "ACTION_MOVE");
                    if (dialog != null && this.recording) {
                        // getY is relative to this view while screenTop is a screen coordinate.
                        // With screenTop 0, Y -150 gives -50 < 0 and enters cancel mode; Y -50
                        // does not.
                        if (event.getY() + 100 < screenTop) {
                            cancelling = true;
                            promptLayout.setVisibility(View.VISIBLE);
                            recordingLayout.setVisibility(View.GONE);
                            tooShortLayout.setVisibility(View.GONE);
                            sendHintLayout.setVisibility(View.GONE);
                            cancelHintLayout.setVisibility(View.VISIBLE);
                            if (stateListener != null) {
                                stateListener.onCancel();
                            }
                        } else {
                            cancelling = false;
                            promptLayout.setVisibility(View.VISIBLE);
                            recordingLayout.setVisibility(View.GONE);
                            tooShortLayout.setVisibility(View.GONE);
                            sendHintLayout.setVisibility(View.VISIBLE);
                            cancelHintLayout.setVisibility(View.GONE);
                            if (stateListener != null) {
                                stateListener.onStop();
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    LogHelper.AppLog.info("RecordButton", "ACTION_UP");
                    this.setPressed(false);
                    if (this.dialog != null) {
                        // A release counts as a send only if the recorder started and the finger
                        // was not in the cancel zone. A release within 500 ms or a failed start
                        // falls to cancelRecording.
                        if (!cancelling && recordStarted && state == 1) {
                            finishRecording();
                        } else {
                            cancelRecording();
                        }
                    }
                    cancelling = false;
                    this.recordStarted = false;
                    break;
            }
        }
        // Returning true keeps the rest of this gesture's events coming to this view.
        return true;
    }
}
