package com.braronix.tv.launcher.customcontrols;

import device.info.DeviceUtils;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braronix.tv.launcher.apps.DisplayConfig;
import com.braronix.tv.launcher.controller.DrawableIds;
import com.braronix.tv.launcher.controller.TopBarController;
import com.braronix.tv.launcher.controller.ViewIds;
import com.braronix.tv.utils.AppUtils;

/**
 * Control used to resize the web panel against the side panel by click, long
 * press or drag
 */
public class smart10WebViewControls extends Button implements
    View.OnClickListener,
    View.OnFocusChangeListener,
    View.OnLongClickListener {
	/**
	 * reference for web panel which should be re-sized
	 */
	private static View webPanel;
	
	/**
	 * reference for side panel which should be re-sized
	 */
	private static View sidePanel;
	
	/**
	 * hold drag variations X
	 */
	public float dragX = 0;
	
	/**
	 * hold drag variations Y
	 */
	public float dragY = 0;
	
	/**
	 * reference the drag target here
	 */
	static View dragTarget;
	
	/**
	 * hold the reference of gesture detector
	 */
	GestureDetectorCompat gestureDetector;
	
	public smart10WebViewControls (Context context, AttributeSet attrs,
	    int defStyle) {
		super (context, attrs, defStyle);
		init (context);
	}
	
	public smart10WebViewControls (Context context, AttributeSet attrs) {
		super (context, attrs);
		init (context);
	}
	
	public smart10WebViewControls (Context context) {
		super (context);
		init (context);
	}
	
	/**
	 * Grow the web panel by the given pixels at the expense of the side panel
	 */
	private final void shiftPanels (int linePixels) {
		LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) webPanel
		    .getLayoutParams ();
		LinearLayout.LayoutParams sideParams = (LinearLayout.LayoutParams) sidePanel
		    .getLayoutParams ();
		if (webPanel.getVisibility () != View.VISIBLE) {
			webPanel.setVisibility (View.VISIBLE);
			smart10WebView wv = (smart10WebView) webPanel
			    .findViewById (ViewIds.webView);
			wv.reloadCategory ();
		}
		if (!DeviceUtils.isPortrait (getContext ())) {
			int webPanelWidth = webPanel.getWidth ();
			int sPanelWidth = sidePanel.getWidth ();
			if (sPanelWidth - linePixels > 1) {
				webParams.width = webPanelWidth + linePixels;
				sideParams.width = sPanelWidth - linePixels;
			} else {
				webParams.width = webPanelWidth + sPanelWidth - 1;
				sideParams.width = 1;
				sidePanel.setVisibility (View.INVISIBLE);
			}
		} else {
			int webPanelHeight = webPanel.getHeight ();
			int sPanelHeight = sidePanel.getHeight ();
			if (sPanelHeight - linePixels > 1) {
				webParams.height = webPanelHeight + linePixels;
				sideParams.height = sPanelHeight - linePixels;
			} else {
				webParams.height = webPanelHeight + sPanelHeight - 1;
				sideParams.height = 1;
				sidePanel.setVisibility (View.INVISIBLE);
			}
		}
		webPanel.setLayoutParams (webParams);
		sidePanel.setLayoutParams (sideParams);
	}
	
	/**
	 * Initialize the gesture detector and listeners
	 * 
	 * @param context
	 *            context for the gesture detector
	 */
	private final void init (Context context) {
		gestureDetector = new GestureDetectorCompat (context,
		    new DragGestureListener (this));
		this.setOnClickListener (this);
		this.setOnLongClickListener (this);
		this.setOnFocusChangeListener (this);
		AppUtils.tintDrawable (this.getBackground (),
		    DisplayConfig.getNormalTint ());
	}
	
	/**
	 * Update the panel visibility and alignment
	 * 
	 * @param context
	 *            context used to detect the orientation
	 * @param category
	 *            key of the stored panel layout
	 */
	public static final void updateForCategory (Context context, String category) {
		if (category != null) {
			webPanel.setVisibility (DisplayConfig.getWebPanelVisibility (category));
		} else {
			webPanel.setVisibility (View.GONE);
		}
		sidePanel.setVisibility (DisplayConfig.getSidePanelVisibility (category));
		
		LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) webPanel
		    .getLayoutParams ();
		LinearLayout.LayoutParams sideParams = (LinearLayout.LayoutParams) sidePanel
		    .getLayoutParams ();
		
		if (!DeviceUtils.isPortrait (context)) {
			// landscape
			if (category != null) {
				webParams.width = DisplayConfig.getWebPanelWidth (category);
				sideParams.width = DisplayConfig.getSidePanelWidth (category);
			} else {
				sideParams.width = 0;
			}
		}

		else

		{
			// portrait
			if (category != null) {
				webParams.height = DisplayConfig.getWebPanelHeight (category);
				sideParams.height = DisplayConfig.getSidePanelHeight (category);
			} else {
				sideParams.height = 0;
			}
		}
		webPanel.setLayoutParams (webParams);
		sidePanel.setLayoutParams (sideParams);
		sidePanel.invalidate ();
	}
	
	/**
	 * Set the panels to resize and the drag target
	 * 
	 * @param wPanel
	 *            web panel
	 * @param sPanel
	 *            side panel
	 * @param dTarget
	 *            view moved while dragging
	 */
	public static final void setViews (View wPanel, View sPanel, View dTarget) {
		webPanel = wPanel;
		sidePanel = sPanel;
		dragTarget = dTarget;
	}
	
	/**
	 * Commit the web panel changes persistently
	 */
	private final void persistLayout () {
		LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) webPanel
		    .getLayoutParams ();
		LinearLayout.LayoutParams sideParams = (LinearLayout.LayoutParams) sidePanel
		    .getLayoutParams ();
		if (!DeviceUtils.isPortrait (getContext ())) {
			// commit changes
			DisplayConfig.saveWidths (TopBarController.getCurrentCategory (),
			    webParams.width, sideParams.width);
		} else {
			DisplayConfig.saveHeights (TopBarController.getCurrentCategory (),
			    webParams.height, sideParams.height);
		}
		DisplayConfig.saveVisibilities (TopBarController.getCurrentCategory (), webPanel
		    .getVisibility (), sidePanel.getVisibility ());
	}
	
	/**
	 * Shrink the web panel by the given pixels in favour of the side panel
	 */
	private final void shiftPanelsBack (int linePixels) {
		LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) webPanel
		    .getLayoutParams ();
		LinearLayout.LayoutParams sideParams = (LinearLayout.LayoutParams) sidePanel
		    .getLayoutParams ();
		sidePanel.setVisibility (View.VISIBLE);
		if (!DeviceUtils.isPortrait (getContext ())) {
			int webPanelWidth = webPanel.getWidth ();
			int sPanelWidth = sidePanel.getWidth ();
			if (webPanelWidth - linePixels > 1) {
				webParams.width = webPanelWidth - linePixels;
				sideParams.width = sPanelWidth + linePixels;
			} else {
				webParams.width = 1;
				sideParams.width = webPanelWidth + sPanelWidth - 1;
				webPanel.setVisibility (View.INVISIBLE);
			}
		} else {
			int webPanelHeight = webPanel.getHeight ();
			int sPanelHeight = sidePanel.getHeight ();
			if (webPanelHeight - linePixels > 1) {
				webParams.height = webPanelHeight - linePixels;
				sideParams.height = sPanelHeight + linePixels;
			} else {
				webParams.height = 1;
				sideParams.height = webPanelHeight + sPanelHeight - 1;
				webPanel.setVisibility (View.INVISIBLE);
			}
		}
		webPanel.setLayoutParams (webParams);
		sidePanel.setLayoutParams (sideParams);
	}
	
	/**
	 * Click helper to shift screens to 200 pixels
	 */
	@Override
	public void onClick (View v) {
		// identify the given view
		if (this.getText ().toString ().equalsIgnoreCase ("+")) {
			shiftPanels (200);
		} else {
			shiftPanelsBack (200);
		}
		persistLayout ();
	}
	
	@Override
	public void onFocusChange (View v, boolean hasFocus) {
		if (v.hasFocus ()) {
			/**
			 * Apply the focus tint
			 */
			AppUtils.tintDrawable (this.getBackground (),
			    DisplayConfig.getFocusTint ());
		} else {
			/**
			 * Apply the normal tint
			 */
			AppUtils.tintDrawable (this.getBackground (),
			    DisplayConfig.getNormalTint ());
		}
	}
	
	/**
	 * Complete the process if not dragged
	 */
	@Override
	public boolean onLongClick (View v) {
		if (Math.abs (dragX) < 5 && Math.abs (dragY) < 5) {
			if (this.getText ().toString ().equalsIgnoreCase ("+")) {
				shiftPanels (10000);
			} else {
				shiftPanelsBack (10000);
			}
			persistLayout ();
		}
		return true;
	}
	
	/**
	 * Complete the drop target drawing on release or cancel. Uses gesture detectors
	 * to detect dragging
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		gestureDetector.onTouchEvent (event);
		switch (MotionEventCompat.getActionMasked (event)) {
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP : {
				/**
				 * stop rendering drop target and do shift the panels
				 */
				dragTarget.setTranslationX (0F);
				dragTarget.setTranslationY (0F);
				if (!DeviceUtils.isPortrait (getContext ())) {
					// shift horizontally
					if (dragX > 0) {
						shiftPanels ((int) dragX);
					} else if (dragX < 0) {
						shiftPanelsBack ((int) (-dragX));
					}
				} else {
					// shift vertically
					if (dragY > 0) {
						shiftPanels ((int) dragY);
					} else if (dragY < 0) {
						shiftPanelsBack ((int) (-dragY));
					}
				}
				persistLayout ();
				sidePanel.setAlpha (1F);
				webPanel.setAlpha (1F);
				/**
				 * Restore the normal background
				 */
				this.setBackgroundResource (DrawableIds.controlNormal);
				AppUtils.tintDrawable (this.getBackground (),
				    DisplayConfig.getNormalTint ());
				break;
			}
			case MotionEvent.ACTION_DOWN : {
				/**
				 * update the drawable background with the focus tint
				 */
				this.setBackgroundResource (DrawableIds.controlPressed);
				
				AppUtils.tintDrawable (this.getBackground (),
				    DisplayConfig.getFocusTint ());
				sidePanel.setAlpha (0.5F);
				webPanel.setAlpha (0.5F);
				break;
			}
			default :
		}
		if (event.getActionMasked () == MotionEvent.ACTION_UP && (dragX != 0 || dragY != 0)) {
			// a drag moved the panels already: its release is no click
			event.setAction (MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent (event);
	}
}
