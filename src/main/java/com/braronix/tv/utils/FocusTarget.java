package com.braronix.tv.utils;

import android.view.View;

/**
 * A hint shown next to a view: the string resources of its id (the preference recording it was
 * shown), title and text.
 */
public final class FocusTarget {
	public final View view;
	public final int id;
	public final int title;
	public final int text;

	public FocusTarget(View view, int id, int title, int text) {
		this.view = view;
		this.id = id;
		this.title = title;
		this.text = text;
	}
}
