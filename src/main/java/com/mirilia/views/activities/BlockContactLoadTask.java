/*
 * Loads the block list for the address book's uid from ServerApi on a background thread, then
 * publishes it on the UI thread as the shared static MiriliaApplication.BlockContactList.
 * doInBackground delegates to loadBlockContacts and onPostExecute delegates to applyBlockContacts.
 * So the network call stays off the UI thread, and the static list is replaced only from the UI
 * thread.
 */
package com.mirilia.views.activities;

import android.os.AsyncTask;

import com.mirilia.api.ServerApi;
import com.mirilia.application.MiriliaApplication;
import com.mirilia.provider.BlockContact;

import java.util.List;

class BlockContactLoadTask extends AsyncTask<Void,Void,List<BlockContact>> {
    final MainActivity activity;

    public BlockContactLoadTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected synchronized List<BlockContact> loadBlockContacts(Void... params) {
        // The uid is read from the activity's addressBookDoc while still on the worker thread.
        int uid = activity.addressBookDoc.getUid();
        int version = 0;
                return ServerApi.getBlackList(uid, version).getIds();
    }

    protected void applyBlockContacts(List<BlockContact> blockList) {
        super.onPostExecute(blockList);
                // A null list leaves the previous MiriliaApplication.BlockContactList in place.
                // This runs on the UI thread.
                if (blockList != null) {
                    MiriliaApplication.BlockContactList = blockList;
                }
    }

    @Override
    protected List<BlockContact> doInBackground(Void... params) {
        return loadBlockContacts(params);
    }

    @Override
    protected void onPostExecute(List<BlockContact> result) {
        applyBlockContacts(result);
    }
}
