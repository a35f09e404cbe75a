/*
 * Loads the stored recommendations on its own thread and marks them all read. It keeps only
 * entries whose uid is not already in the contact database and deletes the others from the
 * recommendation store. Kept entries go into the activity's simpleContacts and idList, and the
 * thread then sends what 200 followed by what 300 to the activity's handler.
 */
package com.mirilia.views.activities.contacts;

import com.mirilia.model.contacts.SimpleContact;

import java.util.ArrayList;

class RecommendLoadThread extends Thread {
    final RecommendActivity activity;

    RecommendLoadThread(final RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.contactItems = this.activity.recommendDb.getAll();
        // simpleContacts is replaced with a new list on each run, while idList is appended to
        // without being cleared.
        this.activity.simpleContacts = new ArrayList<SimpleContact>();
        this.activity.recommendDb.markAllRead();
        for (int i = 0; i < this.activity.contactItems.size(); ++i) {
            // recommendations already present among the contacts are dropped
            if (this.activity.contactDao.findById(this.activity.contactItems.get(i).getUid().intValue()) != null) {
                this.activity.recommendDb.deleteByUid(this.activity.contactItems.get(i).getUid());
            } else {
                this.activity.simpleContacts.add(this.activity.contactItems.get(i).getSimpleContact());
                // The uid is narrowed to int before it is added to idList.
                this.activity.idList.add((int) this.activity.contactItems.get(i).getSimpleContact().getUid());
            }
        }
        this.activity.handler.sendEmptyMessage(200);
        this.activity.handler.sendEmptyMessage(300);
    }
}
