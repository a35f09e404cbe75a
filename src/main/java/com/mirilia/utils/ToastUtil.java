/*
 * Shows toasts through one shared Toast. The first call creates it with that call's context and
 * duration: LENGTH_SHORT for resource ids, LENGTH_LONG for strings. Later calls only replace the
 * text and show it again, so the first duration stays.
 */
package com.mirilia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @class_name ToastUtil
 */
public class ToastUtil {



	 public static void showToast(Context context,int stringId){
		    showToast(context,context.getResources().getText(stringId),Toast.LENGTH_SHORT);
	    }
	 
	    private static Toast toast = null;        
	    public static void showToast(Context context, CharSequence message,
	            int duration){
		    if(toast != null){    
		    	toast.setText(message);         
		    }else{
		    	toast = Toast.makeText(context, message, duration);       
		    }     
		    toast.show();       
	    } 

 
	    public static void showToast(Context context, String message){   
	        if(toast != null){  
	            toast.setText(message);   
	        }else  
	        toast = Toast.makeText(context, message,Toast.LENGTH_LONG);   
	        toast.show();       
	    }      
 
}
