/*
 * Keeps a single static list of hint targets, each pairing a view with a hint id, title and text
 * resource, for the current screen. Each setup method first clears the list and then adds its
 * targets in order, so only the last setup call's targets remain. prepareTutorial adds a tutorial
 * hint only until markTutorialSeen records a preference flag. Readers use the public list
 * directly, or its size through getFocusTargetCount.
 */
package com.braronix.tv.launcher.apps;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;

import com.braronix.tv.launcher.controller.StringIds;
import com.braronix.tv.launcher.controller.ViewIds;
import com.braronix.tv.utils.FocusTarget;

import java.util.ArrayList;

public final class FocusHints {
    /**
     * Public and static, so every screen shares it. clearTargets recreates it if something has set
     * it to null.
     */
    public static ArrayList<FocusTarget> focusTargets = new ArrayList<FocusTarget>();

    /**
     * Returns 0 when the list is null, so callers need no null check.
     */
    public static int getFocusTargetCount() {
        return focusTargets != null ? focusTargets.size() : 0;
    }

    /**
     * Once this flag is stored, prepareTutorial returns false and adds no target. apply writes the
     * flag asynchronously.
     */
    public static void markTutorialSeen(View view) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        SharedPreferences.Editor ed = sharedPref.edit();
        String key = view.getResources().getString(StringIds.tutorialSeenKey);

        ed.putBoolean(key, true);
        ed.apply();
    }

    /**
     * Returns false with an empty list if the tutorial has been seen. Otherwise it adds exactly
     * one target and returns true. The hint view is used when it exists and getLocalVisibleRect
     * reports part of it on screen; otherwise the fallback view is used.
     */
    public static boolean prepareTutorial(Activity activity) {
        clearTargets();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

        Boolean hasSeenTutorial = sharedPref.getBoolean(activity.getString(StringIds.tutorialSeenKey), false);

        if (hasSeenTutorial)
            return false;

        View view = activity.findViewById(ViewIds.tutorialHintView);
        if (view != null) {
            Rect r = new Rect();
            ((View)view.getParent()).getHitRect(r);

            // fall back to another view when this one is off screen
            if (!view.getLocalVisibleRect(r)) {
                view = activity.findViewById(ViewIds.tutorialFallbackView);
            }
        }
        else {
            view = activity.findViewById(ViewIds.tutorialFallbackView);
        }

        focusTargets.add(
                new FocusTarget(view,
                        StringIds.tutorialHintId,
                        StringIds.tutorialHintTitle,
                        StringIds.tutorialHintText));

        return true;
    }

    /**
     * Reuses the existing list when possible, so references already held to focusTargets see the
     * cleared contents.
     */
    private static void clearTargets() {
        if (focusTargets == null)
            focusTargets = new ArrayList<FocusTarget>();
        else
            focusTargets.clear();
    }

    /**
     * Home screen: two targets, the menu hint first and then the footer hint.
     */
    public static void setupHomeTargets(Activity activity) {
        clearTargets();
        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.menuHintView),
                        StringIds.homeMenuHintId,
                        StringIds.homeMenuHintTitle,
                        StringIds.homeMenuHintText));

        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.footerHintView),
                        StringIds.homeFooterHintId,
                        StringIds.homeFooterHintTitle,
                        StringIds.homeFooterHintText));
    }

    /**
     * Settings screen: three targets in order, header, menu and footer, each with its own hint
     * strings.
     */
    public static void setupSettingsTargets(Activity activity) {
        clearTargets();
        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.headerHintView),
                        StringIds.headerHintId,
                        StringIds.headerHintTitle,
                        StringIds.headerHintText));

        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.menuHintView),
                        StringIds.settingsMenuHintId,
                        StringIds.settingsMenuHintTitle,
                        StringIds.settingsMenuHintText));

        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.footerHintView),
                        StringIds.footerHintId,
                        StringIds.footerHintTitle,
                        StringIds.footerHintText));
    }

    /**
     * Apps screen: the same header and footer hints as settings, with the apps hint between them.
     */
    public static void setupAppsTargets(Activity activity) {
        clearTargets();
        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.headerHintView),
                        StringIds.headerHintId,
                        StringIds.headerHintTitle,
                        StringIds.headerHintText));

        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.appsHintView),
                        StringIds.appsHintId,
                        StringIds.appsHintTitle,
                        StringIds.appsHintText));

        focusTargets.add(
                new FocusTarget(activity.findViewById(ViewIds.footerHintView),
                        StringIds.footerHintId,
                        StringIds.footerHintTitle,
                        StringIds.footerHintText));
    }

    /**
     * Adds the apps-list hint only while that list exists and is visible; otherwise the list stays
     * empty.
     */
    public static void setupSingleTarget(Activity activity) {
        clearTargets();

        View appsList = activity.findViewById(ViewIds.appsListView);
        if (appsList != null && appsList.getVisibility() == View.VISIBLE) {
            focusTargets.add(
                    new FocusTarget(appsList,
                            StringIds.appsListHintId,
                            StringIds.appsListHintTitle,
                            StringIds.appsListHintText));
        }
    }

    /**
     * Adds at most two targets. The sign-in hint is attached to oauthHintView, not to the panel,
     * and is added only while the panel is visible. The apps-list hint follows, with main-screen
     * strings, while that list is visible.
     */
    public static void setupMainTargets(Activity activity) {
        clearTargets();

        View oauth = activity.findViewById(ViewIds.oauthPanel);
        if (oauth != null && oauth.getVisibility() == View.VISIBLE) {
            focusTargets.add(
                    new FocusTarget(activity.findViewById(ViewIds.oauthHintView),
                            StringIds.oauthHintId,
                            StringIds.oauthHintTitle,
                            StringIds.oauthHintText));
        }

        View appsList = activity.findViewById(ViewIds.appsListView);
        if (appsList != null && appsList.getVisibility() == View.VISIBLE) {
            focusTargets.add(
                    new FocusTarget(appsList,
                            StringIds.mainAppsListHintId,
                            StringIds.mainAppsListHintTitle,
                            StringIds.mainAppsListHintText));
        }
    }
}
