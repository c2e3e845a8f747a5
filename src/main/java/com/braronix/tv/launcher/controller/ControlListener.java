package com.braronix.tv.launcher.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures over the touches the home screen's views hand in. A long press on a view that is a
 * LongPressListener goes to it; any other long press toggles edit mode. A horizontal fling selects
 * the next or previous category and locks launches until the next touch down; over a bar (the top
 * bar's slots, the links bar) it is no gesture, so only the bar's own click acts. Active from a
 * gesture it took (fling or long press) until the next touch down, so containers keep the rest of
 * that touch from their children.
 */
public class ControlListener {
	private final Home home;
	private final GestureDetector detector;
	private View touchedView;
	private boolean detectLongPress;
	private boolean overBar;
	private boolean locked = false;
	private boolean active = false;

	public ControlListener(Home home) {
		this.home = home;
		detector = new GestureDetector(home, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (detectLongPress) {
					active = true;
					if (touchedView instanceof LongPressListener) {
						((LongPressListener) touchedView).onLongPress(e);
					} else {
						ControlListener.this.home.toggleEditMode();
					}
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (overBar || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				active = true;
				locked = true;
				// a swipe to the left brings the next category
				ControlListener.this.home.topBar.selectNext(velocityX < 0 ? 1 : -1);
				return true;
			}
		});
	}

	/**
	 * Touches of a view whose long presses this listener detects. bar is true from the links bar.
	 */
	public void handleTouch(View view, MotionEvent event, boolean bar) {
		track(view, event, true, bar);
	}

	/**
	 * Touches of a control that reports its own long clicks through onLongPressed.
	 */
	public void onControlTouched(View view, MotionEvent event, boolean bar) {
		track(view, event, false, bar);
	}

	private void track(View view, MotionEvent event, boolean longPress, boolean bar) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchedView = view;
			detectLongPress = longPress;
			overBar = bar;
			locked = false;
			active = false;
		}
		detector.onTouchEvent(event);
	}

	/**
	 * A touch down anywhere on the home screen, also on views that hand in no touches (edit mode).
	 */
	void onTouchDown() {
		active = false;
	}

	/**
	 * A long click a view got from the keys.
	 */
	public void onLongPress() {
		home.toggleEditMode();
	}

	/**
	 * A long click of a control.
	 */
	public void onLongPressed() {
		active = true;
		home.toggleEditMode();
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isActive() {
		return active;
	}

	void unlock() {
		locked = false;
	}
}
