/*
 * A bottom sheet menu dialog. The constructor inflates the layout, sets up the window and attaches
 * a DrawerMenuAdapter. addItem keeps three collections aligned by index: items, callbacks and
 * adapter entries. show attaches the click listener and plays a slide-in animation. dismiss
 * removes the listener, plays a slide-out and only closes the window when that animation ends.
 */
package com.mirilia.views.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilia.R;

import java.util.Vector;

public class DrawerMenuDialog extends Dialog {
    protected ArrayAdapter adapter;
    TextView cancelButton;
    LinearLayout cancelContainer;
    /**
     * Parallel to items, so callbacks.elementAt(i) belongs to items.elementAt(i). Entries may be
     * null.
     */
    Vector<ItemSelectListener> callbacks;
    private Context context;
    private ActionListener closeListener;
    private LinearLayout containerLayout;
    CornerListView listView;
    LinearLayout listContainer;
    private int mode;
    /**
     * Read by the adapter for titles and by ItemClickListener for bounds checks.
     */
    Vector<MenuItem2> items = new Vector<>();
    private TextView titleView;
    /**
     * When true, the adapter draws the row with stored index 0 in the theme color.
     */
    boolean highlightFirst = false;
    /**
     * Attached only in show and removed in dismiss, so clicks do nothing while the menu is
     * closing.
     */
    ItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Calls initViews, which sets the content view, so this must run before any view field is
     * used.
     */
    private void setTitle(String str) {
        initViews();
        this.titleView = (TextView) findViewById(R.id.drawer_menu_dialog_title);
        this.titleView.setText(str);
        this.titleView.setVisibility(View.VISIBLE);
    }

    public DrawerMenuDialog(Context context, String str) {
        super(context, R.style.dialog);
        this.adapter = null;
        this.cancelButton = null;
        this.mode = 0;
        this.callbacks = new Vector<>();
        this.context = context;
        // This must come before the adapter is attached below, since it is what binds listView.
        setTitle(str);
        this.adapter = new DrawerMenuAdapter(this, getContext(), 0);
        this.listView.setAdapter(this.adapter);
    }

    private void initViews() {
        setContentView(R.layout.dialog_drawer_menu);
        initWindow();
        this.listView = (CornerListView) findViewById(R.id.drawer_menu_dialog_list);
        this.cancelButton = (TextView) findViewById(R.id.dialog_drawer_menu_cancel);
        this.cancelContainer = (LinearLayout) findViewById(R.id.drawer_menu_dialog_cancel_container);
        this.listContainer = (LinearLayout) findViewById(R.id.drawer_menu_dialog_list_container);
        this.containerLayout = (LinearLayout) findViewById(R.id.drawer_menu_dialog_container);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.translucent_background);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    public void closeImmediately() {
        super.dismiss();
        dismiss();
    }

    /**
     * Style 0 gives rounded corners and 1 gives square corners. Any other value leaves the
     * background unchanged.
     */
    public void setBackgroundStyle(int style) {
        switch (style) {
            case 0:
                this.containerLayout.setBackgroundResource(R.drawable.shape_dialog_background_round);
                return;
            case 1:
                this.containerLayout.setBackgroundResource(R.drawable.shape_dialog_background_square);
                return;
        }
    }

    public void setCloseListener(ActionListener actionListener) {
        this.closeListener = actionListener;
    }

    /**
     * The label is upper-cased before the comparison, so it matches only when the action_cancel
     * resource text is itself in upper case. A matching entry's listener is dropped.
     */
    public void addItem(String str, ItemSelectListener itemSelectListener) {
        // The cancel entry is shown as a separate button instead of a list row.
        if (str.toUpperCase().equals(getContext().getResources().getString(R.string.action_cancel))) {
            this.cancelContainer.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    DrawerMenuDialog.this.dismiss();
                }
            });
            return;
        }
        this.items.add(new MenuItem2(this, str));
        this.callbacks.add(itemSelectListener);
        // The adapter entry is the new item's index; for example, the third added item stores 2.
        this.adapter.add(Integer.valueOf(this.items.size() - 1));
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        // Removing the listener first stops further selections during the 500 ms exit animation.
        this.listView.setOnItemClickListener(null);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        // fillAfter keeps the list in its slid-out position until the window actually closes.
        loadAnimation.setFillAfter(true);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                // The real dismissal is deferred to here, after the slide-out finishes.
                DrawerMenuDialog.super.dismiss();
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
            }
        });
        loadAnimation.setDuration(500L);
        loadAnimation.setInterpolator(new AccelerateInterpolator(3.0f));
        // A delay of 0 makes every child of the container animate at the same time.
        this.listContainer.setLayoutAnimation(new LayoutAnimationController(loadAnimation, 0.0f));
        this.listContainer.startLayoutAnimation();
        if (this.closeListener != null) {
            // The close listener fires when the exit animation starts, not after the window has
            // closed.
            this.closeListener.onAction();
        }
    }

    @Override // android.app.Dialog
    public void show() {
        // The dialog is shown first, so the layout animation runs on a visible window.
        super.show();
        this.listView.setOnItemClickListener(this.itemClickListener);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
        loadAnimation.setDuration(700L);
        loadAnimation.setInterpolator(new DecelerateInterpolator(3.0f));
        this.listContainer.setLayoutAnimation(new LayoutAnimationController(loadAnimation, 0.0f));
        this.listContainer.startLayoutAnimation();
    }
}
