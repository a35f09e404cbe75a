/*
 * Draws a circular badge behind a centred label and turns touches into drags run by the shared
 * DropController. MOVE forwards the finger's raw screen position, and UP or CANCEL finish the
 * drag. If the controller was not already dropping, the label text goes back through handler 50 ms
 * later. That makes the badge visible and restores the text. While a drag runs, the nearest
 * ListView or ScrollView ancestor is told not to intercept touches.
 */
package com.mirilia.views.custom_views.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirilia.R;
import com.mirilia.utils.log.AppLog;

/**
 * Circular badge with centred text. A touch sets dragEnabled when no other drag holds the cover;
 * then it is dragged via DropController until the finger lifts.
 */
public class WaterDrop extends RelativeLayout
{
  private Context context;
  private DropCallback mCallback;
  private DropListener mListener;
  private Paint paint = new Paint();
  private TextView textView;
  private boolean dragEnabled = false;
  private float downX = 0.0F;
  private float downY = 0.0F;

  /**
   * Uses the looper of the thread that built the view; message.obj must be the label String.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      setVisibility(View.VISIBLE);
      setText((String)message.obj);
    }
  };

  public WaterDrop(Context context)
  {
    super(context);
    this.context = context;
    init();
  }

  public WaterDrop(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
  }

  private void init()
  {
    this.paint.setAntiAlias(true);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
      setLayerType(LAYER_TYPE_SOFTWARE, null);
    // The label is centred, white and 10 sp, drawn over the circle that dispatchDraw paints.
    this.textView = new TextView(getContext());

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.textView.setTextSize(10);
    this.textView.setTextColor(Color.WHITE);
    this.textView.setLayoutParams(layoutParams);
    addView(this.textView);
  }

  // Returns the nearest ListView or ScrollView ancestor, or null
  private ViewGroup findScrollParent()
  {
    View parent = this;
    ViewGroup scrollParent;
    do
    {
      scrollParent = null;
      try
      {
        // At the top of the tree getParent returns a ViewParent that is not a View, so the cast
        // throws and the catch returns null.
        parent = (View)parent.getParent();
        if (parent == null)
          return null;
      }
      catch (Exception e)
      {
        return scrollParent;
      }

    } while (!(parent instanceof ListView) && !(parent instanceof ScrollView));
    scrollParent = (ViewGroup)parent;
    return scrollParent;
  }

  public void setListener(DropListener listener)
  {
    this.mListener = listener;
  }

  public void setCallback(DropCallback callback)
  {
    this.mCallback = callback;
  }

  public void setText(String text)
  {
    this.textView.setText(text);
  }

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    this.paint.setColor(this.context.getResources().getColor(R.color.wrong_color));
    // The circle is drawn before the children so the label sits on top; its diameter is the view's
    // width, centred at the integer half-sizes.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, this.paint);

    super.dispatchDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Null when no ListView or ScrollView encloses the badge; the interception calls below are
    // then skipped.
    ViewGroup scrollParent = findScrollParent();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.downX = event.getRawX();
      this.downY = event.getRawY();
      // The badge holds this gesture unless another badge's drag or burst still has the cover.
      this.dragEnabled = DropController.instance().cover == null;
      AppLog.verbose("WaterDrop", "ACTION_DOWN mHolderEventFlag =" + this.dragEnabled);
      if (this.dragEnabled)
      {
        // Keeps the scrolling ancestor from taking over the gesture as the finger moves.
        if (scrollParent != null)
          scrollParent.requestDisallowInterceptTouchEvent(true);
        DropController.instance().startDrag(this, event.getRawX(), event.getRawY(), this.mListener);
        AppLog.verbose("WaterDrop", "ACTION_DOWN start");
      }
      break;
    case MotionEvent.ACTION_MOVE:
      AppLog.verbose("WaterDrop", "ACTION_MOVE mHolderEventFlag =" + this.dragEnabled);
      if (this.dragEnabled)
      {
        DropController.instance().moveDrop(event.getRawX(), event.getRawY());
        AppLog.verbose("WaterDrop", "ACTION_MOVE update");
      }
      break;
    case MotionEvent.ACTION_UP:
      AppLog.verbose("WaterDrop", "ACTION_UP mHolderEventFlag =" + this.dragEnabled);
    // Lifting the finger (UP, falling through) and CANCEL both finish the drag.
    case MotionEvent.ACTION_CANCEL:
      AppLog.verbose("WaterDrop", "ACTION_CANCEL mHolderEventFlag =" + this.dragEnabled);
      if (this.dragEnabled)
      {
        // Gives interception back to the ancestor.
        if (scrollParent != null)
          scrollParent.requestDisallowInterceptTouchEvent(false);
        // The text and isDropping are read before finishDrag, so both reflect the state from
        // before the drag ends.
        final String text = textView.getText().toString();
        boolean isDropping = DropController.instance().isDropping();
        DropController.instance().finishDrag(this, event.getRawX(), event.getRawY());
        AppLog.verbose("WaterDrop", "ACTION_CANCEL finishDrag");
        if (!isDropping)
        {
          AppLog.verbose("WaterDrop", "ACTION_CANCEL text = " + text);
          // Runs 50 ms later on this view's thread and hands the captured text to handler.
          postDelayed(new Runnable()
          {
            @Override
            public void run() {
              Message message = new Message();
              message.obj = text;
              handler.sendMessage(message);
            }
          }, 50);

        }
      }
      break;
    default:
      break;
    }
    // Consumes every event so later MOVE, UP and CANCEL events arrive here.
    return true;
  }
}
