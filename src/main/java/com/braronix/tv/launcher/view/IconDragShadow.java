package com.braronix.tv.launcher.view;

import android.view.View;

/**
 * Drag shadow drawn from the dragged tile's view.
 */
final class IconDragShadow extends View.DragShadowBuilder {

	IconDragShadow(View view) {
		super(view);
	}
}
