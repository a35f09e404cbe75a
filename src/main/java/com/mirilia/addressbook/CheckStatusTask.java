/*
 * Runs ServerApi.addBlackList with the stored type and values in doWork and messages the handler:
 * what is 1 when the call returns 1, otherwise 0.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.utils.TaskThread;

public class CheckStatusTask extends TaskThread {
	private int type;
	private int []values;

	public CheckStatusTask(int t, int []s, Handler h) {
		handler = h;
          type=t;
          values=s;
	}

	@Override
	public void doWork() {
		
		
		Message msg = new Message();

        if(1!=ServerApi.addBlackList(type, values)){
	    msg.what = 0;
		handler.sendMessage(msg);

	} else {
	    msg.what = 1;
		handler.sendMessage(msg);
	}

}

	
}
