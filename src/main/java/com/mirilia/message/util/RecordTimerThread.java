/*
 * Background thread that reads the button's recorder amplitude about every 200 ms and posts each
 * nonzero value to volumeHandler as a message's what field. It ends when stopRunning is called or
 * the recorder is null.
 */
package com.mirilia.message.util;

class RecordTimerThread extends Thread{
	final RecordButton button;
	/**
	 * Declared volatile so that stopRunning, called from another thread, is seen by the loop.
	 */
	private volatile boolean running = true;
	
	RecordTimerThread(RecordButton button){
		this.button = button;
	}
	
	public void stopRunning(){
		this.running = false;
	}
	
	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(200);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if(button.audioRecorder == null || !running)
				break;
			
			int db = button.audioRecorder.getAmplitude();
			if (db != 0) {
				button.volumeHandler.sendEmptyMessage(db);
			}
		}
	}
}
