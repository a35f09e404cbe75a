package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup whose children get backgrounds by position: first, middle or last, or a separate one
 * for a single child.
 */
public class SegmentedRadioGroup extends RadioGroup {
    
	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
       super(context, attrs);
    }
    
    private void applyBackgrounds()
    {
        final int count = super.getChildCount();
        
        if (count > 1)
        {
            super.getChildAt(0).setBackgroundResource(2130839154);
             
            for (int i = 1; i < count - 1; i++)
                super.getChildAt(i).setBackgroundResource(2130839155);                 
                    
            super.getChildAt(count - 1).setBackgroundResource(2130839156);
        }
        else if (count == 1)
        	super.getChildAt(0).setBackgroundResource(2130839141);
    }    
    
    @Override
    protected void onFinishInflate() {
       super.onFinishInflate();
       applyBackgrounds();
    } 

}
