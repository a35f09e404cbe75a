package com.mirilia.message.util;

import java.io.File;

/**
 * One voice recording of the chat room (AudioRecorder into a file); stop() ends it and keeps the
 * file for sending.
 */
public class AudioController {
	private final AudioRecorder recorder = new AudioRecorder();
	private final File file;
	private boolean recording;

	public AudioController(File file) {
		this.file = file;
		recorder.setOutputPath(file.getAbsolutePath());
	}

	/** False when the recorder could not start. */
	public boolean start() {
		recording = recorder.startRecording() == 1;
		return recording;
	}

	public void stop() {
		if (recording) {
			recorder.release();
			recording = false;
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public File getFile() {
		return file;
	}
}
