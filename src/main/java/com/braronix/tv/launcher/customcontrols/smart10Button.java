package com.braronix.tv.launcher.customcontrols;

import device.info.DeviceUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.ControlListener;
import com.braronix.tv.launcher.controller.DrawableIds;
import com.braronix.tv.utils.AppUtils;

/**
 * Custom button control to apply the pre-defined font size and colors
 */
public class smart10Button extends Button implements View.OnFocusChangeListener,
    View.OnHoverListener,
    View.OnLongClickListener {
	/**
	 * hold button's label
	 */
	private CharSequence text = null;
	
	/**
	 * hold button's description
	 */
	private CharSequence description = null;
	
	/**
	 * maintain the current selected button application wide
	 */
	private static smart10Button selectedButton = null;
	
	/**
	 * maintain the status of button
	 */
	private boolean selected = false;
	
	private ControlListener controlListener;
	
	/**
	 * initialize the listener subscription
	 */
	private final void initListeners () {
		this.setOnFocusChangeListener (this);
		this.setOnHoverListener (this);
	}
	
	/**
	 * Install the given control listener
	 * 
	 * @param controlListener
	 *            listener receiving long presses and touches
	 */
	public final void setControlListener (ControlListener controlListener) {
		this.controlListener = controlListener;
		this.setOnLongClickListener (this);
	}
	
	/**
	 * Create a spannable object from input string with delimited colors and
	 * sizes, the first three characters being styled separately
	 * 
	 * @param t
	 *            text to mutate
	 * @param c1
	 *            color of the first part
	 * @param c2
	 *            color of the rest
	 * @param sz1
	 *            size of the first part
	 * @param sz2
	 *            size of the rest
	 * @return the styled text
	 */
	public static SpannableString buildSpanWithSize (String t, int c1, int c2,
	    int sz1, int sz2) {
		SpannableString str = new SpannableString (t);
		// set color for first line
		str.setSpan (new ForegroundColorSpan (c1), 0, 3, 0);
		if (str.length () > 1) {
			// set color for second line
			str.setSpan (new ForegroundColorSpan (c2), 3, str.length (), 0);
		}
		// set abs size for first line
		str.setSpan (new AbsoluteSizeSpan (sz1), 0, 3, 0);
		// set abs size for second line if we have
		str.setSpan (new AbsoluteSizeSpan (sz2), 3, str.length (), 0);
		str.setSpan (new StyleSpan (Typeface.BOLD), 0, 3, 0);
		return str;
	}
	
	/**
	 * Style the button's foreground
	 * 
	 * @param t
	 *            text to mutate
	 * @param c1
	 *            first line color
	 * @param c2
	 *            second line color
	 * @return the styled text
	 */
	private static SpannableString buildSpan (String t, int c1, int c2) {
		/**
		 * adjust large font based on current screen size
		 */
		int sz1 = DisplayConfig.getLargeTextSize ();
		/**
		 * adjust smaller font based on current screen size
		 */
		int sz2 = DisplayConfig.getSmallTextSize ();
		SpannableString str = new SpannableString (t);
		// set color for first line
		str.setSpan (new ForegroundColorSpan (c1), 0, 1, 0);
		if (str.length () > 1) {
			// set color for second line
			str.setSpan (new ForegroundColorSpan (c2), 1, str.length (), 0);
		}
		// set abs size for first line
		str.setSpan (new AbsoluteSizeSpan (sz1), 0, 1, 0);
		// set abs size for second line if we have
		str.setSpan (new AbsoluteSizeSpan (sz2), 1, str.length (), 0);
		str.setSpan (new StyleSpan (Typeface.BOLD), 0, 1, 0);
		return str;
	}
	
	public smart10Button (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		initListeners ();
	}
	
	public smart10Button (Context context, AttributeSet attrs) {
		super (context, attrs);
		initListeners ();
	}
	
	public smart10Button (Context context) {
		super (context);
		initListeners ();
	}
	
	/**
	 * Apply the styles to button
	 */
	public final void applyLabel () {
		if (this.text != null && this.text.length () > 0) {
			// set the label
			SpannableString str = buildSpan (this.text.toString (),
			    DisplayConfig.getPrimaryTextColor (), DisplayConfig.getSecondaryTextColor ());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams ();
			getPaint ().setTextSize (DisplayConfig.getLargeTextSize ());
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.weight = str.length ();
			int minWidth = (int) (AppUtils.measureText ("O", this.getPaint ()).width ()
			    + (20 * DeviceUtils.getDensity (getContext ())));
			// set the minimum width needed for button to apply the text
			this.setMinimumWidth (minWidth);
			this.setLayoutParams (params);
			this.setText (str, TextView.BufferType.SPANNABLE);
		}
	}
	
	/**
	 * Set the page label
	 * 
	 * @param label
	 *            label to show
	 */
	public final void setLabel (String label) {
		this.text = label;
	}
	
	/**
	 * Show the evaluated abbreviation for page name
	 */
	public final void showAbbreviation () {
		if (DisplayConfig.isFullLabelMode ()) {
			applyLabel ();
		} else {
			if (this.text != null && this.text.length () > 0) {
				// set the label
				SpannableString str = buildSpan (text.charAt (0) + "",
				    DisplayConfig.getPrimaryTextColor (), DisplayConfig.getSecondaryTextColor ());
				
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams ();
				params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.weight = 0;
				
				// set the minimum width needed for button to apply the text
				this.setMinimumWidth (0);
				this.setLayoutParams (params);
				this.setText (str, TextView.BufferType.SPANNABLE);
			}
		}
	}
	
	/**
	 * Set the description for given button
	 * 
	 * @param description
	 *            description to keep
	 */
	public final void setDescription (String description) {
		this.description = description;
	}
	
	/**
	 * Select this button
	 */
	public final void select () {
		if (selectedButton != null) {
			selectedButton.deselect ();
			// clean format
			showAbbreviation ();
		}
		selected = true;
		applyLabel ();
		selectedButton = this;
		this.setBackgroundResource (DrawableIds.buttonSelected);
		AppUtils.tintDrawable (getBackground (), DisplayConfig.getNormalTint ());
		this.invalidate ();
	}
	
	/**
	 * Deselect this button
	 */
	public final void deselect () {
		selected = false;
		this.setBackgroundResource (DrawableIds.buttonNormal);
		AppUtils.tintDrawable (this.getBackground (),
		    DisplayConfig.getNormalTint ());
		// clean format
		showAbbreviation ();
		this.invalidate ();
	}
	
	/**
	 * @return button's label
	 */
	public final CharSequence getLabel () {
		return this.text;
	}
	
	/**
	 * @return button's description
	 */
	public final CharSequence getDescription () {
		return this.description;
	}
	
	/**
	 * Check if the button is selected / not
	 */
	@Override
	public boolean isSelected () {
		return this.selected;
	}
	
	@Override
	public void onFocusChange (View v, boolean hasFocus) {
		if (!this.selected) {
			if (hasFocus) {
				this.setBackgroundResource (DrawableIds.buttonFocused);
				AppUtils.tintDrawable (this.getBackground (),
				    DisplayConfig.getFocusTint ());
				applyLabel ();
			} else {
				this.setBackgroundResource (DrawableIds.buttonNormal);
				AppUtils.tintDrawable (this.getBackground (),
				    DisplayConfig.getNormalTint ());
				this.showAbbreviation ();
				v.invalidate ();
			}
		}
	}
	
	/**
	 * Extending hover animation effects similar to focus change
	 */
	@Override
	public boolean onHover (View v, MotionEvent event) {
		switch (event.getAction ()) {
			case MotionEvent.ACTION_HOVER_ENTER : {
				setBackgroundResource (DrawableIds.buttonFocused);
				AppUtils.tintDrawable (this.getBackground (),
				    DisplayConfig.getFocusTint ());
				this.applyLabel ();
				break;
			}
			case MotionEvent.ACTION_HOVER_EXIT : {
				if (v.isSelected ()) {
					this.setBackgroundResource (DrawableIds.buttonSelected);
					AppUtils.tintDrawable (this.getBackground (),
					    DisplayConfig.getNormalTint ());
				} else if (!v.isSelected ()) {
					this.showAbbreviation ();
					setBackgroundResource (DrawableIds.buttonNormal);
					AppUtils.tintDrawable (this.getBackground (),
					    DisplayConfig.getNormalTint ());
				}
				break;
			}
			default :
		}
		return false;
	}
	
	/**
	 * Delegate the long press to control listener
	 */
	@Override
	public boolean onLongClick (View v) {
		boolean delegated = false;
		if (this.controlListener != null) {
			this.controlListener.onLongPressed ();
			delegated = true;
		}
		return delegated;
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		if (this.controlListener != null) {
			this.controlListener.onControlTouched (this, event, true);
		}
		return super.onTouchEvent (event);
	}
}
