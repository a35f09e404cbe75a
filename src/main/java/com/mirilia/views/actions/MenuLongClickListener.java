/*
 * Long-press handler that picks a popup menu by menuType and shows it as an AlertDialog in the
 * owner's activity. Type 7 offers copy, delete and close; types 1, 2, 4, 8, 9, 10 and 11 offer
 * delete and close; any other type shows nothing. Choosing delete calls the owner's
 * itemLongClickListener.onDelete with the item and position stored at construction, and copy reads
 * the text of the view tagged with that position. Every choice, including close, ends by
 * dismissing the dialog.
 */
package com.mirilia.views.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.media.PlaybackState;

/**
 *
 * long click menu
 */
class MenuLongClickListener implements View.OnLongClickListener {
    final MessageDetailAdapter owner;
    /**
     * Selects the menu in onLongClick; 0, the default, matches no case.
     */
    private int menuType = 0;
    PlaybackState item = null;
    /**
     * Used both as the tag that finds the text view to copy and as the position passed to
     * onDelete.
     */
    int position = 0;

    public MenuLongClickListener(MessageDetailAdapter owner, PlaybackState item, int position, int menuType) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.menuType = menuType;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Whatever the type, the method returns true, which tells Android the long press was
        // consumed so no ordinary click follows it.
        switch (menuType) {

            case 7:
                final String cancel = owner.activity.getResources().getString(R.string.cancel);
                final String copy = owner.activity.getResources().getString(R.string.message_copy);
                final String delete = owner.activity.getResources().getString(R.string.delete);
                final String close = owner.activity.getResources().getString(R.string.chat_menu_close);

                AlertDialog alertDialog;
                // The order of the labels fixes the indexes seen in onClick: 0 copy, 1 delete, 2
                // close.
                alertDialog = new AlertDialog.Builder(owner.activity).setAdapter(
                        new ActionListAdapter(new String[] {copy, delete, close},
                                owner.activity),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                switch (which) {
                                    case 0:
                                        // The copied text comes from the view under the pressed
                                        // view whose tag equals the boxed position, so the row
                                        // must tag its text view that way.
                                        TextView textView = (TextView)view.findViewWithTag(position);
                                        ClipboardManager clip = (ClipboardManager)owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);

                                        clip.setText(textView.getText());
                                        break;
                                    case 1:

                                        // Deletion is left to the owner's listener; this class
                                        // does not change any list itself.
                                        owner.itemLongClickListener.onDelete(item, position);

                                        break;
                                    // Index 2, close, lands here and only dismisses.
                                    default:
                                }
                                dialog.dismiss();
                            }
                        }).show();
                // The list view is read after show(), once the dialog has built it; the null check
                // covers a dialog with no list.
                if (alertDialog.getListView() != null) {
                    alertDialog.getListView().setSelector(R.drawable.menu_selector_holo_dark);
                }
                break;



            // These six types share one menu without copy, so no text is read from the view.
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:
            case 10:
                final String cancelText = owner.activity.getResources().getString(R.string.cancel);
                final String deleteText = owner.activity.getResources().getString(R.string.delete);
                final String closeText = owner.activity.getResources().getString(R.string.chat_menu_close);



                AlertDialog alertDialog2;
                // Here index 0 is delete and index 1, close, only dismisses.
                alertDialog2 = new AlertDialog.Builder(owner.activity).setAdapter(
                        new ActionListAdapter(new String[] {
                                deleteText, closeText
                        }, owner.activity),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                switch (which) {

                                    case 0:

                                        owner.itemLongClickListener.onDelete(item, position);

                                        break;
                                    default:
                                }
                                dialog.dismiss();
                            }
                        }).show();
                if (alertDialog2.getListView() != null) {
                    alertDialog2.getListView().setSelector(R.drawable.menu_selector_holo_dark);
                }
                break;

            // Same two-entry menu and handling as the shared case above.
            case 11:
                final String cancelLabel = owner.activity.getResources().getString(R.string.cancel);
                final String deleteLabel = owner.activity.getResources().getString(R.string.delete);
                final String closeLabel = owner.activity.getResources().getString(R.string.chat_menu_close);

                AlertDialog alertDialog3;
                alertDialog3 = new AlertDialog.Builder(owner.activity).setAdapter(
                        new ActionListAdapter(new String[] {
                                deleteLabel, closeLabel
                        }, owner.activity),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                switch (which) {

                                    case 0:

                                        owner.itemLongClickListener.onDelete(item, position);

                                        break;
                                    default:
                                }
                                dialog.dismiss();
                            }
                        }).show();
                if (alertDialog3.getListView() != null) {
                    alertDialog3.getListView().setSelector(R.drawable.menu_selector_holo_dark);
                }
                break;
        }
        return true;
    }
}
