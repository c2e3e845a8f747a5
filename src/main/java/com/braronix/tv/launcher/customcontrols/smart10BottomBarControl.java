package com.braronix.tv.launcher.customcontrols;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * This extension on button is used for the bottom bar of web view
 */
public class smart10BottomBarControl extends Button {
	public smart10BottomBarControl (Context context, AttributeSet attrs,
	    int defStyle) {
		super (context, attrs, defStyle);
	}
	
	public smart10BottomBarControl (Context context, AttributeSet attrs) {
		super (context, attrs);
	}
	
	public smart10BottomBarControl (Context context) {
		super (context);
	}
	
	/**
	 * Perform the click as soon as the control is pressed
	 */
	public boolean onTouchEvent (android.view.MotionEvent event) {
		switch (MotionEventCompat.getActionMasked (event)) {
			case MotionEvent.ACTION_DOWN :
				// Perform the click
				callOnClick ();
				break;
			case MotionEvent.ACTION_UP :
				// the press clicked already: the release is no second click
				event.setAction (MotionEvent.ACTION_CANCEL);
				break;
			default :
				break;
		}
		return super.onTouchEvent (event);
	}
}
