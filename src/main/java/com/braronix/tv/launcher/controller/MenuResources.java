package com.braronix.tv.launcher.controller;

/**
 * Popup menus of the apps grid, the links bar and the widget area.
 */
public final class MenuResources {
	public static final int appMenu = R.menu.app_menu;
	public static final int linkMenu = R.menu.link_menu;
	public static final int widget_slot_menu = R.menu.widget_slot_menu;
	public static final int resize_menu = R.menu.resize_menu;
}
