/*
 * A ClickableSpan that draws its text in a fixed color with no underline and shows a pressed state
 * through a background color. The color goes on the span itself, or on the whole view when one is
 * given. Clicks are forwarded to the supplied listener, and a null listener is ignored.
 */
package com.nornezo.promotionapp.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TouchableSpan extends ClickableSpan implements View.OnClickListener {
   private boolean     mIsPressed;

   private View		 textview;
   private int         mPressedBackgroundColor;
   private int         mNormalTextColor;
   private final View.OnClickListener mListener;

   public TouchableSpan( View tv, int normalTextColor, int pressedBackgroundColor, View.OnClickListener l) {
       textview=tv;
	   mNormalTextColor = normalTextColor;
       mPressedBackgroundColor = pressedBackgroundColor;
       mListener = l;
   }
   
   public TouchableSpan( View tv, int normalTextColor, View.OnClickListener l) {
	   textview=tv;
       mNormalTextColor = normalTextColor;
       // With this constructor the pressed and normal backgrounds are the same value, so pressing
       // changes nothing.
       mPressedBackgroundColor = 0xEEEEEE;
       mListener = l;
   }

   /**
    * Only stores the flag; the color shows on the next updateDrawState call.
    */
   public void setPressed(boolean isSelected) {
       mIsPressed = isSelected;
   }

   @Override
   public void updateDrawState(TextPaint ds) {
       super.updateDrawState(ds);
       ds.setColor(mNormalTextColor);
      
       if( textview == null )
       {
           ds.bgColor = mIsPressed ? mPressedBackgroundColor : 0xEEEEEE;       
       }else
       {
    	   textview.setBackgroundColor(mIsPressed ? mPressedBackgroundColor : 0xEEEEEE); 
       }

       ds.setUnderlineText(false);
   }

   @Override
   public void onClick(View widget) {
       if(mListener != null) {
           mListener.onClick(widget);
       }
   }
}
