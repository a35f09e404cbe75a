/*
 * Screen for typing a feed tag. It needs the app's address book and closes at once without it. The
 * screen then wires its title, done and clear controls and shows an icon-prefixed hint in the
 * input. The title and the back key both close with a slide animation; done rejects blank input
 * with a toast.
 */
package com.mirilia.views.activities.feed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilia.R;
import com.mirilia.application.AppApplication;
import com.mirilia.addressbook.AddressBookDoc;
import com.mirilia.model.feed.FeedKeyword;
import com.mirilia.utils.TextUtil;
import com.mirilia.utils.ToastUtil;
import com.mirilia.views.activities.MangerActivity;

import java.util.ArrayList;

public class AddFeedTagsActivity extends MangerActivity
{
    Activity context = this;
    protected AddressBookDoc addressBook = null;
    private int contactCount;
    private TextView titleView, doneView;
    EditText inputEdit;
    private ImageView clearButton;
    private ListView tagList;

    private ArrayList<FeedKeyword> selectedTags = new ArrayList<FeedKeyword>();
    private ArrayList<FeedKeyword> allTags = new ArrayList<FeedKeyword>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_tags_edit);
        addressBook = AppApplication.getInstance(context).getAddressBookDoc();
        // Returning here keeps initViews and bindListeners from running on a finishing activity.
        if (addressBook == null) {finish(); return; }
        contactCount = addressBook.getContactUid();
        initViews();
        bindListeners();
    }

    private void initViews()
    {
       titleView = (TextView) findViewById(R.id.title);
       doneView = (TextView) findViewById(R.id.done);
       inputEdit = (EditText) findViewById(R.id.input);
       clearButton = (ImageView) findViewById(R.id.clear_button);
       tagList = (ListView) findViewById(R.id.list);
       showHint();
    }

    private void bindListeners()
    {
        titleView.setOnClickListener(clickListener);
        doneView.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
            case R.id.title:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.done:
                // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and
                // triggers the toast.
                String content = inputEdit.getText().toString().trim();
                if(TextUtil.isEmpty(content) || content.length() == 0){
                    ToastUtil.showToast(context, "Not Empty", Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case R.id.clear_button:
                inputEdit.setText("");
                break;
            default:
                break;
            }
        }
    };

    /**
     * Builds the hint " 1 " + hint text and covers index 1 to 2, the "1", with the icon. " 1
     * ".length() - 1 is 2, so the surrounding spaces stay as padding around the image.
     */
    private void showHint()
    {
        Drawable d = context.getResources().getDrawable(R.drawable.tx_feed_compose_tag_icon_text);
        // Without a drawable the input keeps whatever hint the layout gives it.
        if (d != null)
        {
            // An ImageSpan draws nothing useful without bounds; these use the drawable's natural
            // size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            String hintStr = context.getResources().getString(R.string.feed_tag_edit_hint);
            SpannableString ss = new SpannableString(" 1 " + hintStr);
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 1, " 1 ".length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            inputEdit.setHint(ss);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key closes with the same slide animation as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

}
