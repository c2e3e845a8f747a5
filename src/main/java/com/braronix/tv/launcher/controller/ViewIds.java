package com.braronix.tv.launcher.controller;

/**
 * View ids and request codes of the home screen. Ids come from the generated R; several hint
 * targets are other names for the part of the home screen they describe.
 */
public final class ViewIds {
	// top bar
	public static final int dockSlot1 = R.id.dockSlot1;
	public static final int dockSlot2 = R.id.dockSlot2;
	public static final int dockSlot3 = R.id.dockSlot3;
	public static final int dockSlot4 = R.id.dockSlot4;
	public static final int dockSlot5 = R.id.dockSlot5;
	public static final int dockSlot6 = R.id.dockSlot6;
	public static final int dockSlot7 = R.id.dockSlot7;
	public static final int dockSlot8 = R.id.dockSlot8;
	public static final int dockSlot9 = R.id.dockSlot9;
	public static final int trash = R.id.trash;

	// web panel
	public static final int webView = R.id.webView;
	public static final int leftBar = R.id.leftBar;
	public static final int rightBar = R.id.rightBar;

	// app tiles
	public static final int iconView = R.id.iconView;

	// links menu
	public static final int replaceLink = R.id.replaceLink;
	public static final int removeLink = R.id.removeLink;
	public static final int insertBefore = R.id.insertBefore;
	public static final int insertAfter = R.id.insertAfter;
	public static final int resetLinks = R.id.resetLinks;

	// widget area
	public static final int widget_button = R.id.widget_button;
	public static final int default_widget_slot = R.id.widget_slot1;
	public static final int focus_down_target = R.id.smartLinks;
	public static final int focus_down_fallback = R.id.themeSelector;
	public static final int focus_exit_target = R.id.appsGrid;
	public static final int menu_add_widget = R.id.menu_add_widget;
	public static final int menu_remove_widget = R.id.menu_remove_widget;
	public static final int menu_resize_widget = R.id.menu_resize_widget;
	public static final int menu_change_layout = R.id.menu_change_layout;
	public static final int menu_widen = R.id.menu_widen;
	public static final int menu_narrow = R.id.menu_narrow;
	public static final int menu_heighten = R.id.menu_heighten;
	public static final int menu_shorten = R.id.menu_shorten;
	public static final int menu_reset_sizes = R.id.menu_reset_sizes;
	public static final int appwidget_host = 1024;

	// request codes
	public static final int request_pick = 5;
	public static final int request_configure = 6;
	public static final int request_bind = 7;
	public static final int pickIconRequest = 8;

	// hint targets
	public static final int tutorialHintView = R.id.appsGrid;
	public static final int tutorialFallbackView = R.id.topBar;
	public static final int headerHintView = R.id.topBar;
	public static final int menuHintView = R.id.themeSelector;
	public static final int footerHintView = R.id.smartLinks;
	public static final int appsHintView = R.id.appsGrid;
	public static final int appsListView = R.id.appsGrid;
	// the launcher has no sign-in panel: these ids name no view, so its hint is left out
	public static final int oauthPanel = R.id.oauthPanel;
	public static final int oauthHintView = R.id.oauthHintView;
}
