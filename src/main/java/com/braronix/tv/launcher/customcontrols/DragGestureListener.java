package com.braronix.tv.launcher.customcontrols;

import device.info.DeviceUtils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener tracking the drag distance used for resizing the web panel
 */
final class DragGestureListener extends
    GestureDetector.SimpleOnGestureListener {
	/**
	 * Hold the reference of {@link smart10WebViewControls}
	 */
	final smart10WebViewControls controls;

	DragGestureListener (smart10WebViewControls controls) {
		this.controls = controls;
	}

	@Override
	public final boolean onDown (MotionEvent e) {
		this.controls.dragX = 0;
		this.controls.dragY = 0;
		return true;
	}

	@Override
	public final boolean onFling (MotionEvent e1, MotionEvent e2, float vX,
	    float vY) {
		return false;
	}

	@Override
	public final void onLongPress (MotionEvent e) {

	}

	/**
	 * Move the drag target based on mode of operation
	 */
	@Override
	public final boolean onScroll (MotionEvent e1, MotionEvent e2,
	    float distanceX, float distanceY) {
		if (!DeviceUtils.isPortrait (controls.getContext ())) {
			// landscape mode
			controls.dragX = e1.getRawX () - e2.getRawX ();
			smart10WebViewControls.dragTarget.setTranslationX (-controls.dragX);
		} else {
			// portrait mode
			controls.dragY = e1.getRawY () - e2.getRawY ();
			smart10WebViewControls.dragTarget.setTranslationY (-controls.dragY);
		}
		return true;
	}
}
