package com.braronix.tv.launcher.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * Clicks and long clicks of the widgets, and the arrangement of the widget area: its children are
 * rows of slots.
 */
public final class WidgetLayout implements View.OnClickListener, View.OnLongClickListener {
	private final Home home;

	WidgetLayout(Home home) {
		this.home = home;
	}

	/**
	 * Shows the first rowCount rows with their first numRows slots each, and hides the rest.
	 */
	public static void arrange(ViewGroup widgetArea, int rowCount, int numRows) {
		for (int r = 0; r < widgetArea.getChildCount(); r++) {
			View row = widgetArea.getChildAt(r);
			row.setVisibility(r < rowCount ? View.VISIBLE : View.GONE);
			if (row instanceof ViewGroup) {
				ViewGroup slots = (ViewGroup) row;
				for (int s = 0; s < slots.getChildCount(); s++) {
					slots.getChildAt(s).setVisibility(s < numRows ? View.VISIBLE : View.GONE);
				}
			}
		}
	}

	/**
	 * A widget clicked from the keys: its own views lost their focus (tagged "fc"), so the click
	 * goes to the first of them.
	 */
	@Override
	public void onClick(View widget) {
		View target = widget.findViewWithTag("fc");
		if (target != null) {
			target.performClick();
		}
	}

	/**
	 * Starts widget editing; the widget may be null (a long press beside the widgets).
	 */
	@Override
	public boolean onLongClick(View widget) {
		home.setEditMode(true);
		return true;
	}
}
