/*
 * Notice list limited to notices from strangers: it replaces the inherited notices with the
 * provider's stranger query and closes with the stranger slide animations.
 */
package com.mirilia.views.activities.feed;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.mirilia.R;
import com.mirilia.provider.NoticeRecord;

import java.util.List;

/**
 * Notice list showing the notices from strangers.
 */


public class StrangerNoticeListActivity extends NoticeListActivity{

    @Override
    protected List<NoticeRecord> loadNotices() {
        notices = noticeProvider.queryStrangerNotices();
        return notices;
    }

    @Override
    protected void reloadNotices() {
        // notices is replaced first, so refresh message 5 is sent only after the new data is in
        // place.
        loadNotices();

        //message for noticing refresh data
        Message msg = refreshHandler.obtainMessage();
        msg.what = 5;
        refreshHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // must at first calling

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 添加返回键关闭按钮
        // Only the first back key-down closes; held-key repeats go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.display_stranger_in,R.anim.display_stranger_out);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
