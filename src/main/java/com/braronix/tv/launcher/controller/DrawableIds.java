/*
 * Gives each drawable resource that the launcher's controls use a named constant in this package,
 * so callers pick backgrounds and badges by these names rather than reaching into the generated
 * R.drawable fields directly.
 */
package com.braronix.tv.launcher.controller;

/**
 * Drawables the launcher's controls set on themselves (and then tint).
 */
public final class DrawableIds {
	public static final int buttonNormal = R.drawable.button_normal;
	public static final int buttonFocused = R.drawable.button_focused;
	public static final int buttonSelected = R.drawable.button_selected;
	public static final int controlNormal = R.drawable.control_normal;
	public static final int controlPressed = R.drawable.control_pressed;
	public static final int normalBackground = R.drawable.normal_background;
	public static final int highlightBackground = R.drawable.highlight_background;
	public static final int installBadge = R.drawable.install_badge;
	public static final int widget_background = R.drawable.widget_background;
	public static final int widget_background_focused = R.drawable.widget_background_focused;
}
