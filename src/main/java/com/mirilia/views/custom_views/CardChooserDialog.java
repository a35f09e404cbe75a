/*
 * Bottom sheet that lists cards with the given current card moved to the front, plus a cancel
 * action and an add-card row. The constructor reorders the caller's list in place, inflates the
 * layout and binds a CardPickerAdapter over that same list. The item listener reads the tapped
 * position from that list, stores the card, hands it to the listener and closes the dialog. The
 * add-card row closes the dialog and opens CardActivity. The context must be an Activity, because
 * it is cast both for the adapter and for the transition.
 */
package com.mirilia.views.custom_views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.model.address.ShareInfo;
import com.mirilia.views.activities.pay.CardActivity;
import com.mirilia.views.cardpicker.CardPickerAdapter;

import java.util.List;

public class CardChooserDialog extends Dialog implements View.OnClickListener {
    private Context            context;

    private TextView           cancelView;

    private RelativeLayout     addCardView;

    private ListView           cardListView;

    private List<ShareInfo>    cards;

    private ShareInfo          currentCard;

    private CardPickerAdapter  cardAdapter;

    /**
     * Package-visible field that holds the last tapped card, or null until a row is tapped.
     */
    ShareInfo                  selectedCard;

    public CardChooserDialog(Context context, final List<ShareInfo> cards, ShareInfo currentCard,
            final CardSelectListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.cards = cards;
        this.currentCard = currentCard;
        // Move the current card to the top of the list
        if (cards.contains(currentCard)) {
            // Example: for [A, B, C] with current card C, the loop stops at index 2, so C is
            // removed and reinserted to give [C, A, B]. When the match is at index 0, the list is
            // left as it is.
            int index = 0;
            ShareInfo matchedCard = null;
            for (; index < cards.size(); index++) {
                if (cards.get(index).equals(currentCard)) {
                    matchedCard = cards.get(index);
                    break;
                }
            }

            if (0 != index) {
                // This changes the list the caller passed in. With duplicate entries, only the
                // first equal entry is moved.
                cards.remove(matchedCard);
                cards.add(0, matchedCard);
            }
        }

        setContentView(R.layout.dialog_card_chooser);

        cancelView = (TextView) findViewById(R.id.btn_cancel_card);
        cancelView.setOnClickListener(this);

        cardListView = (ListView) findViewById(R.id.card_list);
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCard = cards.get(position);
                // The listener may be null, and the dialog still closes.
                if (listener != null) {
                    listener.onCardSelected(selectedCard);
                }
                dismiss();
            }
        });

        // This cast throws if the dialog was built with a context that is not an Activity.
        cardAdapter = new CardPickerAdapter((Activity) context, cards, currentCard);
        cardListView.setAdapter(cardAdapter);

        addCardView = (RelativeLayout) findViewById(R.id.layout_add_card);
        addCardView.setOnClickListener(this);

        // 位于底部

        Window pw = this.getWindow();
        pw.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams attributes = pw.getAttributes();
        attributes.width = LayoutParams.MATCH_PARENT;
        attributes.height = LayoutParams.WRAP_CONTENT;
        pw.setAttributes(attributes);
        pw.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.btn_cancel_card:
                dismiss();
                break;
            case R.id.layout_add_card:
                // The dialog is dismissed first, then CardActivity is started with the extra
                // "from" set to 1 and a custom open transition.
                dismiss();
                Intent addCardIntent = new Intent(context, CardActivity.class);
                addCardIntent.putExtra("from", 1);
                context.startActivity(addCardIntent);
                ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_quit);
                break;
            default:
                break;
        }
    }
}
