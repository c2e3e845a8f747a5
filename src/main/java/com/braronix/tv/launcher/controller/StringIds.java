/*
 * Resource ids of the launcher's action labels and of its hints. Apart from tutorialSeenKey, each
 * hint is a triple of id, title and text, kept in that order and named with a shared prefix.
 * FocusTarget takes the three ids of one triple together, so a new hint needs all three entries.
 */
package com.braronix.tv.launcher.controller;

/**
 * String resources read by the launcher's views. A hint's id names the preference that records it
 * was shown.
 */
public final class StringIds {
	/**
	 * Labels for the all-apps entry and for the remove, uninstall, hide and unhide actions; hide
	 * and unhide are a pair of opposite actions.
	 */
	public static final int allAppsLabel = R.string.allAppsLabel;
	public static final int removeLabel = R.string.removeLabel;
	public static final int uninstallLabel = R.string.uninstallLabel;
	public static final int hideLabel = R.string.hideLabel;
	public static final int unhideLabel = R.string.unhideLabel;

	/**
	 * tutorialSeenKey is a key of its own and not part of a triple, so it has no title or text
	 * beside it.
	 */
	public static final int tutorialSeenKey = R.string.tutorialSeenKey;
	public static final int tutorialHintId = R.string.tutorialHintId;
	public static final int tutorialHintTitle = R.string.tutorialHintTitle;
	public static final int tutorialHintText = R.string.tutorialHintText;

	/**
	 * Hints of the home screen's menu and footer; each triple is read together for one target.
	 */
	public static final int homeMenuHintId = R.string.homeMenuHintId;
	public static final int homeMenuHintTitle = R.string.homeMenuHintTitle;
	public static final int homeMenuHintText = R.string.homeMenuHintText;
	public static final int homeFooterHintId = R.string.homeFooterHintId;
	public static final int homeFooterHintTitle = R.string.homeFooterHintTitle;
	public static final int homeFooterHintText = R.string.homeFooterHintText;

	/**
	 * Per-area hints for the header, footer, settings menu, apps grid, apps lists and sign-in.
	 * Each triple's id also names the preference that records the hint as shown.
	 */
	public static final int headerHintId = R.string.headerHintId;
	public static final int headerHintTitle = R.string.headerHintTitle;
	public static final int headerHintText = R.string.headerHintText;
	public static final int footerHintId = R.string.footerHintId;
	public static final int footerHintTitle = R.string.footerHintTitle;
	public static final int footerHintText = R.string.footerHintText;
	public static final int settingsMenuHintId = R.string.settingsMenuHintId;
	public static final int settingsMenuHintTitle = R.string.settingsMenuHintTitle;
	public static final int settingsMenuHintText = R.string.settingsMenuHintText;
	public static final int appsHintId = R.string.appsHintId;
	public static final int appsHintTitle = R.string.appsHintTitle;
	public static final int appsHintText = R.string.appsHintText;
	public static final int appsListHintId = R.string.appsListHintId;
	public static final int appsListHintTitle = R.string.appsListHintTitle;
	public static final int appsListHintText = R.string.appsListHintText;
	public static final int mainAppsListHintId = R.string.mainAppsListHintId;
	public static final int mainAppsListHintTitle = R.string.mainAppsListHintTitle;
	public static final int mainAppsListHintText = R.string.mainAppsListHintText;
	public static final int oauthHintId = R.string.oauthHintId;
	public static final int oauthHintTitle = R.string.oauthHintTitle;
	public static final int oauthHintText = R.string.oauthHintText;
}
