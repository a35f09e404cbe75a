/*
 * RadioGroup that gives its inflated buttons segment backgrounds: left, middle and right pieces,
 * or a standalone button shape when there is a single child.
 */
package com.mirilia.views.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import com.mirilia.R;

public class SegmentedRadioGroup extends RadioGroup {
    
	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
       super(context, attrs);
    }
    
    private void applyBackgrounds()
    {
        final int count = super.getChildCount();
        
        if (count > 1)
        {
            super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
             
            // With four children, indexes 1 and 2 get the middle piece; with two children this
            // loop is skipped.
            for (int i = 1; i < count - 1; i++)
                super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);                 
                    
            super.getChildAt(count - 1).setBackgroundResource(R.drawable.segment_radio_right);
        }
        else if (count == 1)
        	super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
    }    
    
    @Override
    protected void onFinishInflate() {
       super.onFinishInflate();
       // Runs only after inflation, so children added later in code get no segment background.
       applyBackgrounds();
    } 

}
