package com.braronix.tv.launcher.view;

import android.view.ViewGroup;

/**
 * Posted after a widget is put into a slot, so the slot is laid out and drawn again after the
 * current layout pass.
 */
final class WidgetRefreshRunnable implements Runnable {

	private final WidgetHostLinearLayout host;
	private final ViewGroup slot;

	WidgetRefreshRunnable(WidgetHostLinearLayout host, ViewGroup slot) {
		this.host = host;
		this.slot = slot;
	}

	@Override
	public void run() {
		slot.requestLayout();
		host.invalidate();
	}
}
