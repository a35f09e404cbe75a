/*
 * Scheduled by startLocation, it calls stopLocation when it runs only if the one-slot
 * pending-request queue still holds an entry, ending a request that never finished.
 */
package com.mirilia.application;

import java.util.TimerTask;

class CheckLocationTimerTask extends TimerTask{

    final MiriliaApplication application;
    CheckLocationTimerTask(MiriliaApplication application){
        this.application = application;
    }
    @Override
    public void run() {
        if (application.requestLocationtQueue != null && application.requestLocationtQueue.size()!=0) { 
        application.stopLocation();}
        
    }

}
