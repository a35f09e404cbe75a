/*
 * Fetches a contact's profile details off the UI thread and reports the outcome to a Handler as
 * message 98 or 104. loadFeed looks up the stored location and passes its extra value to
 * ServerApi.getUserInfoBeta, or an empty string when no location is stored. postResult then runs
 * on the UI thread and picks the message code.
 */
package com.mirilia.views.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mirilia.api.ServerApi;
import com.mirilia.model.feed.FeedLink;
import com.mirilia.model.response.ContactDetail;
import com.mirilia.provider.LocationDBService;

public class FeedLoadTask extends AsyncTask<Integer,Void,ContactDetail> {
    private Handler handler;

    private Context context;
    
    public FeedLoadTask(Handler handler,Context context) {
        this.handler=handler;
        this.context=context;
    }
    
    protected ContactDetail loadFeed(Integer... params) {
        ContactDetail contact=null;
        // The uid is the first execute argument, so execute must be given at least one Integer.
        int uid=params[0];
        FeedLink location=LocationDBService.getInstance(context.getApplicationContext()).getLocation();
        if(location!=null){
            contact=ServerApi.getUserInfoBeta(uid, location.getExtra(), context);
        }else{
            contact=ServerApi.getUserInfoBeta(uid,"",context);
        }
        return contact;
    }

    protected void postResult(ContactDetail result) {
        super.onPostExecute(result);
        // Both a null response and a response without a contact count as failure. The failure
        // message still carries the response, which may then be null.
        if(result!=null&&result.getContact()!=null){
            Message message=new Message();
            // load succeeded
            message.what=98;
            message.obj=result;
            handler.sendMessage(message);
        }else{
            Message message=new Message();
            // load failed
            message.what=104;
            message.obj=result;
            handler.sendMessage(message);
        }
    }

    
    @Override
    protected ContactDetail doInBackground(Integer... params) {
        return loadFeed(params);
    }

    @Override
    protected void onPostExecute(ContactDetail result) {
        postResult(result);
        
    }

    
}
