package com.braronix.tv.launcher.controller;

import android.view.MotionEvent;

/**
 * A view that handles the long presses ControlListener detects on it, instead of the edit mode
 * toggle.
 */
public interface LongPressListener {
	void onLongPress(MotionEvent e);
}
