/*
 * Shows message notices grouped by contact with unread counts, and lets the user open a
 * conversation, clear one contact's history, or clear all of it. The rows (items) and the counts
 * by uid (unreadCounts) are shared with the ContactAdapter built in initViews, and a
 * NoFlowerMsgLoadTask is started on each resume. Deletes go through MessageDao, then a message to
 * handler refreshes the adapter, the title count and the clear-all button: what 0 after clearing
 * all, what 1 after removing one row. onCreate resolves the user and the DAOs before building the
 * views.
 */
package com.mirilia.views.activities.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.application.AppApplication;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.provider.ContactDao;
import com.mirilia.provider.MessageDao;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.actions.ContactAdapter;
import com.mirilia.views.activities.MangerActivity;
import com.mirilia.views.custom_views.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息通知列表
 * 按联系人(或好友)汇总
 */
public class NoFlowerMsgNoticeActivity extends MangerActivity {
    final Activity activity = this;
    final String tag = NoFlowerMsgNoticeActivity.class.getSimpleName();
    private TextView backButton;
    TextView countText;
    TextView clearAllButton;
    ContactAdapter adapter;
    MessageDao messageProvider;
    ContactDao noticeStore;
    ListView listView;
    /**
     * Rows in display order. A row's getPosition() serves as the contact uid, and getAlbum() and
     * getUrl() as its name and head picture.
     */
    public List<PlaybackState> items = new ArrayList<PlaybackState>();
    /**
     * Unread count keyed by contact uid. It is a concurrent map because the clear-all thread
     * writes to it off the UI thread.
     */
    ConcurrentHashMap<Integer, Integer> unreadCounts = new ConcurrentHashMap<Integer, Integer>();
    List<Integer> idList = new ArrayList<Integer>();
    private AddressBookDoc userDoc = null;
    private int userId = 0;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_back_btn:
                    finish();
                    break;
                case R.id.clear_all_msg_btn:
                    // Nothing to clear, so no dialog is shown.
                    if (items==null||items.size()<=0) {
                        break;
                    }
                    String title = activity.getString(R.string.notice);
                    String content = activity.getString(R.string.clear_all_message_notice);
                    String buttonText = getResources().getString(R.string.clear_reminders);
                    final ConfirmDialog dialog = new ConfirmDialog(activity, title, content, false, false);
                    dialog.showTitle();
                    dialog.setPositiveButton(buttonText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Stays unclickable until handler case 0 re-enables it, so a second
                            // clear cannot start while one is running.
                            clearAllButton.setClickable(false);
                            // Snapshot of the rows, so the background loop walks a fixed list even
                            // if items changes on the UI thread in the meantime.
                            final List<PlaybackState> rows = new ArrayList<PlaybackState>(items);
                            Thread clearAllThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < rows.size(); i++) {
                                        int uid = rows.get(i).getPosition();
                                        messageProvider.deleteMessagesByUid(Long.valueOf(uid));
                                        // Counts are set to zero, not removed, so these rows stay
                                        // in items with 0 unread.
                                        unreadCounts.put(rows.get(i).getPosition(), 0);
                                    }
                                    Message msg = new Message();
                                    msg.what = 0;
                                    // The adapter and views must be changed on the UI thread, so
                                    // the refresh is posted to handler instead of being done here.
                                    handler.sendMessage(msg);
                                }
                            });
                            clearAllThread.start();
                        }
                    });
                    dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // After clear-all every row has a zero count, so the title drops its number
                    // and the clear button is hidden.
                    adapter.updateData(items, unreadCounts, new HashMap<>());
                    countText.setText(getString(R.string.no_flower_approval_notice));
                    clearAllButton.setClickable(true);
                    clearAllButton.setVisibility(View.GONE);
                    break;
                case 1:
                    // After a single delete with rows left, the title shows the remaining unread
                    // total; counts 2 and 3 give the title followed by "(5)".
                    if(items!=null&&items.size()>0) {
                        adapter.updateData(items, unreadCounts, null);
                        // A removed row's count is dropped from unreadCounts, so the total covers
                        // the rows still in items.
                        int c = getUnreadTotal();
                        if (c == 0) {
                            countText.setText(getString(R.string.no_flower_approval_notice));
                            clearAllButton.setVisibility(View.GONE);
                            break;
                        }
                        countText.setText(getString(R.string.no_flower_approval_notice)+"("+c+")");
                        clearAllButton.setVisibility(View.VISIBLE);
                        break;
                    }
                    // The last row was removed: the list empties, a no-history toast appears and
                    // the clear button is hidden.
                    adapter.updateData(items, unreadCounts, null);
                    countText.setText(getString(R.string.no_flower_approval_notice));
                    ToastUtil.showToast(activity, R.string.no_chat_history);
                    clearAllButton.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void initViews() {
        backButton = (TextView) findViewById(R.id.message_back_btn);
        countText = (TextView) findViewById(R.id.message_count_notice_text);
        clearAllButton = (TextView)findViewById(R.id.clear_all_msg_btn);
        listView = (ListView) findViewById(R.id.no_flower_msg_list_view);
        // The adapter is handed these same list and map instances, which the handler later passes
        // back through updateData.
        adapter = new ContactAdapter(activity, items, unreadCounts, idList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (items == null || items.size() == 0) {
                    return;
                }

                // A position outside items is ignored, so a click never indexes past the list.
                if (position >= 0 && position < items.size()) {
                    Intent intent = new Intent(activity, MessageDetailActivity.class);
                    // The uid is sent as a String extra, not an int.
                    intent.putExtra("uid", String.valueOf(items.get(position).getPosition()));
                    intent.putExtra("name", items.get(position).getAlbum());
                    intent.putExtra("headpic", items.get(position).getUrl());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row at the pressed position, read from the adapter; its album becomes the dialog
                // title.
                PlaybackState item = (PlaybackState) listView.getAdapter().getItem(position);//获取list中的数据
                final String name = item.getAlbum();
                String s1 = getResources().getString(R.string.mark_read);
                String s2 = getResources().getString(R.string.clear_history);
                new AlertDialog.Builder(activity).setTitle(name)
                        .setItems(new String[]{s1, s2}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only option 1 acts. Option 0 just closes the dialog.
                                switch (which) {
                                    case 1:
                                        // Looked up again when the option is chosen, using the
                                        // position captured at the long press.
                                        PlaybackState item = (PlaybackState)listView.getAdapter().getItem(position);
                                        // Runs on the UI thread, unlike the clear-all loop.
                                        messageProvider.deleteMessagesByUid(Long.valueOf(item.getPosition()));
                                        items.remove(item);
                                        // Removing the key keeps getUnreadTotal from counting a
                                        // row that is no longer shown.
                                        unreadCounts.remove(item.getPosition());
                                        Message message = handler.obtainMessage();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            }
        });

        backButton.setOnClickListener(clickListener);
        clearAllButton.setOnClickListener(clickListener);
    }

    /**
     * Sums every value in unreadCounts; {7:2, 9:3} gives 5, and an empty map gives 0.
     */
    final int getUnreadTotal() {
        int c = 0;
        if(unreadCounts!=null){
            for(Integer uid: unreadCounts.keySet()){
                c+=unreadCounts.get(uid);
            }
        }
        return c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message_notice);
        // Both DAOs are per user, so the contact uid is read first and passed to each getInstance
        // call.
        userDoc = AppApplication.getInstance(this).getAddressBookDoc();
        userId = userDoc.getContactUid();
        messageProvider = MessageDao.getInstance(userId, this);
        noticeStore = ContactDao.getInstance(userId, this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume, not only the first, so the task runs again each time the screen
        // returns to the foreground.
        new NoFlowerMsgLoadTask(this).execute();
    }
}
