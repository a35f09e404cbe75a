/*
 * Calls ServerApi.deleteBlackList in doWork and messages the handler. When the call returns 1,
 * what is 1 and obj holds the stored value; otherwise what is 0 with no obj.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.utils.TaskThread;

public class QueryCountTask extends TaskThread {

	private int type;
	private int[]values;
	private int value;

	public QueryCountTask(int type, int[]values,int value,Handler h) {
		handler = h;
		this.type=type;
		this.values=values;
		this.value=value;
	}

	@Override
	public void doWork() {
		
		
		Message msg = new Message();

        if(1!=ServerApi.deleteBlackList(type, values)){
	    msg.what = 0;
		handler.sendMessage(msg);

	} else {
	    msg.what = 1;
		msg.obj = value;
		handler.sendMessage(msg);
	}

	}

}
