/*
 * On click, shows a dialog titled with R.string.options_dialog_tip and two items taken from
 * R.string.add_black_list_label and R.string.delete_contact_label. Only the first item does
 * anything: it passes the stored PlaybackState to the ContactLongPressListener's
 * onContactLongPress. The second item only closes the dialog.
 */
package com.mirilia.views.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mirilia.R;
import com.mirilia.model.media.PlaybackState;
import com.mirilia.views.actions.ContactLongPressListener;

public class OptionsDialogListener implements View.OnClickListener{
    
    private Context context;
    
    PlaybackState item;
    
    ContactLongPressListener listener;
    
    public OptionsDialogListener(Context context,
            PlaybackState item,ContactLongPressListener listener) {
        this.item = item;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String title = context.getResources().getString(
                R.string.options_dialog_tip);
        String firstOptions = context.getResources().getString(
                R.string.add_black_list_label);
        String secondOptions = context.getResources().getString(
                R.string.delete_contact_label);
        String[] options = new String[] { firstOptions, secondOptions };
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(options, 
                        new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A null listener makes the first item act like the second and
                                // just dismiss.
                                if (which == 0) {
                                    if (null != listener) {
                                        listener.onContactLongPress(item);
                                    }
                                } 
                                // Whichever item is tapped, the dialog is closed here.
                                dialog.dismiss();
                            }
                        }).show();
    }

}
