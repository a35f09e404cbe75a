/*
 * EditText whose right compound drawable acts as a clear button. The icon comes from XML or a
 * default resource and shows only while the field has focus and holds text. A tap on it empties
 * the field and notifies the clear listener. Text change callbacks are forwarded to an optional
 * text listener.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.mirilia.R;

public class SearchClearEditText extends EditText implements TextWatcher,View.OnFocusChangeListener {
	private Drawable clearIcon;
	private boolean hasFocus;
	private TextChangeListener textListener;
	private CancelListener clearListener;
	
	/**
	 * Delegates through the two-argument constructor with the system editTextStyle default, so
	 * every constructor reaches init.
	 */
	public SearchClearEditText(Context context) {
		this(context,null);
	}
	
	public SearchClearEditText(Context context,AttributeSet attrs) {
		this(context,attrs,android.R.attr.editTextStyle);
	}
	
	public SearchClearEditText(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		init();
	}
	
	private void init() {
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.search_clear);
		}
		// setCompoundDrawables uses the drawable's existing bounds, so they are set once here to
		// its intrinsic size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		showClearIcon(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	
	private void showClearIcon(boolean show) {
		Drawable rightIcon = null;
		if (show) {
			rightIcon = clearIcon;
		}
		// Keeps the left, top and bottom drawables and swaps only the right slot.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
	}
	
	public void setClearListener(CancelListener clearListener) {
		this.clearListener = clearListener;
	}
	
	public void setTextListener(TextChangeListener listener) {
		this.textListener = listener;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (textListener != null) {
			textListener.onAfterChange(s);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if(textListener != null) {
			textListener.onBeforeChange(s, start, count, after);
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
        if (hasFocus) {  
            showClearIcon(getText().length() > 0);  
        } else {  
            showClearIcon(false);  
        }  
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFocus) {
			// Applies only while focused; an unfocused field keeps the icon hidden, and gaining
			// focus rechecks the length.
			showClearIcon(s.length() > 0);
		}
		if (textListener != null) {
			textListener.onChanged(s, start, before, count);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {  
                // The hit area is the horizontal band between the start of the total right padding
                // and the inner padding edge, where the drawable sits; the vertical position is
                // not checked.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())  
                        && (event.getX() < ((getWidth() - getPaddingRight())));  
                if (touchable) {  
                    // setText triggers onTextChanged, which hides the icon when the field has
                    // focus.
                    setText("");  
                    if (clearListener != null) {
                    	clearListener.onCancel();
                    }
                }  
            }  
        }  
		return super.onTouchEvent(event);
	}
}
