/*
 * Passes the name and password to RemoteApi.deleteUserCredit in doWork and sends the handler a
 * message whose what is that call's integer result, unchanged.
 */
package com.mirilia.addressbook;

import android.os.Handler;
import android.os.Message;

import com.mirilia.api.RemoteApi;
import com.mirilia.utils.TaskThread;

public class ValidateAccountTask extends TaskThread {

	private String name;
    private String password;
	
	public ValidateAccountTask(String n,String p,Handler h) {
		name=n;
		password=p;
		handler=h;

	}

	@Override
	public void doWork() {
		
		
		Message msg = new Message();

		msg.what = RemoteApi.deleteUserCredit(name, password);
        handler.sendMessage(msg);
	}

	
}
