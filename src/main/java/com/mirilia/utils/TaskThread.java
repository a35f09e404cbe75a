/*
 * A Thread subclass whose final run only calls doWork, which subclasses implement.
 */
package com.mirilia.utils;

import android.os.Handler;

/**
 * 需要使用异步步处理数据的抽象类
 * 
 * @class_name TaskThread
 */
public abstract class TaskThread extends Thread {

	protected Handler handler;

	public abstract void doWork();

	@Override
	public final void run() {
		doWork();
	}

}
