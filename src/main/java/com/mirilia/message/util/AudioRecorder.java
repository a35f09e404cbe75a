/*
 * Records microphone audio with Android's MediaRecorder into an AMR narrowband file at a path the
 * caller sets beforehand. The expected sequence is setOutputPath, then startRecording, then
 * optional getAmplitude polling, then release. release stops and frees the recorder and clears the
 * reference and the recording flag, so the next startRecording builds a fresh recorder.
 */
package com.mirilia.message.util;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * 录音
 */
public class AudioRecorder {
    /**
     * Must be non-null and non-empty before startRecording; otherwise that call only logs and
     * returns -1, without creating a recorder.
     */
    private String outputPath;
    private MediaRecorder mediaRecorder;
    private boolean recording;

    /**
     * Returns -1 when no path is set, when creating the recorder took over one second, or when
     * preparing or starting the recorder fails; otherwise 1.
     */
    public int startRecording() {
        int result = -1;

        if (this.outputPath == null || this.outputPath.equals("")) {
            Log.d("AudioUtil", "AudioUtil 启动录音失败！");
        } else {
            long start = System.currentTimeMillis();
            this.mediaRecorder = new MediaRecorder();
            long end = System.currentTimeMillis();

            // 创建录音器耗时超过一秒时不启动录音
            if (1 * 1000 < end - start) {
                result = -1;
            } else {
                // MediaRecorder needs this order: source, format, encoder and output file, then
                // prepare and start. Calling these out of order makes it throw
                // IllegalStateException.
                this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                this.mediaRecorder.setOutputFile(this.outputPath);
                // The flag is set before prepare. If prepare or start throws, release lowers it
                // again and drops the recorder, so getAmplitude falls back to 0.
                this.recording = true;
                try {
                    this.mediaRecorder.prepare();
                } catch (IOException e) {
                    release();
                    e.printStackTrace();
                    return -1;
                }
                try {
                    this.mediaRecorder.start();
                } catch (Exception e) {
                    release();
                    e.printStackTrace();
                    return -1;
                }
                result = 1;
            }
        }

        return result;
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public int getAmplitude() {
        int result = 0;
        if (this.mediaRecorder != null && this.recording) {
            result = this.mediaRecorder.getMaxAmplitude();
            if (result != 0) {
                // Takes the peak since the previous call (1 to 32767), converts it to ten times
                // its base-10 log, then integer-divides by 7. For example, 1000 gives about 30 and
                // then 4, and 32767 gives 45 and then 6, so results run from 0 to 6.
                result = (int) (10.0D * Math.log(result) / Math.log(10.0D)) / 7;
            }
        }
        return result;
    }

    /**
     * stop throws if recording never started. The exception is swallowed and the recorder is
     * still released and the fields cleared.
     */
    public void release() {
        if (this.mediaRecorder != null) {
            try {
                this.mediaRecorder.setOnErrorListener(null);
                this.mediaRecorder.setPreviewDisplay(null);
                this.mediaRecorder.stop();
            } catch (Exception ex) {
            }
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            this.recording = false;
        }
    }
}
